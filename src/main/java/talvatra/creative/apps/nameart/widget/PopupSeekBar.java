/*
 * Lets the SeekBar handle each touch first, then shows the attached popup with the current
 * progress on every event except up or cancel, which dismiss it. With no popup attached, it
 * behaves as a plain SeekBar.
 */
package talvatra.creative.apps.nameart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that shows its value in a popup while the thumb is dragged.
 */
public class PopupSeekBar extends SeekBar {
    private ValuePopupWindow valuePopupWindow;

    public PopupSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValuePopupWindow(ValuePopupWindow valuePopupWindow) {
        this.valuePopupWindow = valuePopupWindow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs first so that the getProgress read below already reflects the touch point.
        boolean handled = super.onTouchEvent(event);
        if (valuePopupWindow != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                valuePopupWindow.dismiss();
            } else {
                valuePopupWindow.show(this, getProgress());
            }
        }
        return handled;
    }
}
