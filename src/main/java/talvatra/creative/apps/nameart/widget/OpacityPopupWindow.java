/*
 * Appends a percent sign to the rounded number from the base class, so a value of 100 shows as
 * 100%.
 */
package talvatra.creative.apps.nameart.widget;

import android.content.Context;

/**
 * Shows the opacity bar's value as a percentage.
 */
public class OpacityPopupWindow extends ValuePopupWindow {
    public OpacityPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected String format(float value) {
        return super.format(value) + "%";
    }
}
