/*
 * Keeps the ValuePopupWindow formatting: the rounded number with no unit.
 */
package talvatra.creative.apps.nameart.widget;

import android.content.Context;

/**
 * Shows the brush size of the size bar.
 */
public class SizePopupWindow extends ValuePopupWindow {
    public SizePopupWindow(Context context) {
        super(context);
    }
}
