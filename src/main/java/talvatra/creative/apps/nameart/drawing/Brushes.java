/*
 * Builds a fresh brush array on each call, converting dp bounds to pixels with the screen density.
 * An index into this array is the brushId that BrushSelectActivity returns.
 */
package talvatra.creative.apps.nameart.drawing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import talvatra.creative.apps.nameart.R;

public class Brushes {

    /**
     * The app's brushes, sized in dp; index 0 is the default.
     */
    public static Brush[] get(Context context) {
        // Density is pixels per dp, so at density 2 the pen spans 4 to 48 pixels.
        float dp = context.getResources().getDisplayMetrics().density;
        return new Brush[]{
                new Brush(R.drawable.brush_pen, Color.BLACK, 2 * dp, 24 * dp, Paint.Cap.ROUND),
                new Brush(R.drawable.brush_marker, Color.RED, 8 * dp, 48 * dp, Paint.Cap.SQUARE),
                new Brush(R.drawable.brush_highlighter, Color.YELLOW, 16 * dp, 64 * dp, Paint.Cap.BUTT)};
    }
}
