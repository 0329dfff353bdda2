/*
 * Holds one brush's settings as fixed values. Only the stroke width is computed, by straight-line
 * interpolation between the two size bounds.
 */
package talvatra.creative.apps.nameart.drawing;

import android.graphics.Paint;

/**
 * One brush: its icon, its default colour, the range of its stroke size and the cap it ends a
 * stroke with.
 */
public class Brush {
    public final int iconId;
    public final int defaultColor;
    private final float minSize;
    private final float maxSize;
    /**
     * Package-private so that PaintView, in the same package, can read it when a stroke starts.
     */
    final Paint.Cap cap;

    public Brush(int iconId, int defaultColor, float minSize, float maxSize, Paint.Cap cap) {
        this.iconId = iconId;
        this.defaultColor = defaultColor;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.cap = cap;
    }

    /**
     * A scaled size from 0 to 1 maps onto this brush's sizes, from its smallest to its largest.
     */
    public float getSizeFromScaledSize(float scaledSize) {
        // For a pen from 2 to 24 at scaled 0.3: 2 + 22 × 0.3 = 8.6. Values outside 0 to 1 are not
        // clamped, so they go past the bounds.
        return minSize + (maxSize - minSize) * scaledSize;
    }
}
