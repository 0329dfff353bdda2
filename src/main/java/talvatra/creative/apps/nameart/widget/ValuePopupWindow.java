/*
 * Uses a TextView as its whole content and sets that view's text on each show. convertValue and
 * then format turn the raw progress into the label, and subclasses may override either step.
 */
package talvatra.creative.apps.nameart.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The popup that a PopupSeekBar shows below itself with the value of its progress.
 */
public class ValuePopupWindow extends PopupWindow {
    private final TextView valueText;

    public ValuePopupWindow(Context context) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content view passed to super is that TextView, so this cast always holds.
        valueText = (TextView) getContentView();
        valueText.setBackgroundColor(Color.DKGRAY);
        valueText.setTextColor(Color.WHITE);
        // These padding values are in pixels, not dp.
        valueText.setPadding(16, 8, 16, 8);
    }

    /**
     * The value shown for a progress; by default the progress itself.
     */
    public float convertValue(float f) {
        return f;
    }

    protected String format(float value) {
        return String.valueOf(Math.round(value));
    }

    void show(View anchor, int progress) {
        // With the defaults, progress 37 shows as 37.
        valueText.setText(format(convertValue(progress)));
        // The popup opens once per drag; later calls only change the text, so it stays where it
        // first opened.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }
}
