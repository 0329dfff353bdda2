/*
 * Builds the whole dialog view in code. The initial colour is split into hue, saturation and value
 * in the shared hsv array, each bar edits one entry of it, and every change repaints the swatch
 * from that array. Both buttons read the same array at click time, so OK returns whatever the bars
 * last set.
 */
package talvatra.creative.apps.nameart.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour by hue, saturation and value, with a swatch of the colour above the three bars.
 * OK reports the colour; Cancel reports null.
 */
public class HSVColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void colorSelected(Integer color);
    }

    /**
     * Shared by the three bar listeners and the OK button. Index 0 holds hue in degrees; indexes 1
     * and 2 hold fractions from 0 to 1.
     */
    private final float[] hsv = new float[3];

    public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        Color.colorToHSV(initialColor, hsv);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View swatch = new View(context);
        swatch.setBackgroundColor(initialColor);
        // The swatch spans the full width and is 120 pixels tall.
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        for (int i = 0; i < 3; i++) {
            // Copied to a final local so that each listener keeps its own bar's index.
            final int index = i;
            // hue runs 0 to 360 degrees, saturation and value 0 to 100 percent
            final float max = index == 0 ? 360 : 100;
            SeekBar bar = new SeekBar(context);
            bar.setMax((int) max);
            // Hue is used as is, while saturation and value are scaled up, so saturation 0.5
            // becomes progress 50. Progress is set before the listener is attached, so building
            // the bars does not rewrite hsv.
            bar.setProgress(Math.round(hsv[index] * (index == 0 ? 1 : max)));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // This is the reverse mapping: progress 50 on bar 1 stores 0.5, and progress
                    // 200 on bar 0 stores 200 degrees.
                    hsv[index] = index == 0 ? progress : progress / max;
                    swatch.setBackgroundColor(Color.HSVToColor(hsv));
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        setView(layout);
        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // HSVToColor gives an opaque ARGB colour from the array; listener is called
                // without a null check, so it must be non-null.
                listener.colorSelected(Color.HSVToColor(hsv));
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.colorSelected(null);
            }
        });
    }
}
