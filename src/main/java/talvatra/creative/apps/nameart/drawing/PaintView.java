/*
 * A stroke in progress lives in path and is drawn over the bitmap each frame. When the finger
 * lifts, the stroke is drawn into the bitmap and path is reset, so finished strokes become pixels
 * that only clear() or a resize removes. Brush, colour, alpha and size are read only at
 * touch-down, so changing them affects the next stroke, not the current one. setBrush must be
 * called before the first touch.
 */
package talvatra.creative.apps.nameart.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The paint layer: each touch stroke is drawn with the current brush, colour, size and alpha,
 * and kept in a bitmap once the finger lifts.
 */
public class PaintView extends View {
    /**
     * One paint serves both the live path and the commit into the bitmap, so a finished stroke
     * keeps the look it had while being drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Brush brush;
    private int color = Color.BLACK;
    /**
     * Ranges from 0 to 1 and is turned into 0 to 255 at touch-down.
     */
    private float alpha = 1f;
    /**
     * Ranges from 0 to 1 and is mapped through the current brush's own size range.
     */
    private float scaledSize = 0.3f;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    public Brush getBrush() {
        return brush;
    }

    public void setDrawingColor(int color) {
        this.color = color;
    }

    public void setDrawingScaledSize(float scaledSize) {
        this.scaledSize = scaledSize;
    }

    public float getDrawingScaledSize() {
        return scaledSize;
    }

    public void setDrawingAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void clear() {
        path.reset();
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new blank bitmap replaces the old one on every size change, so strokes drawn before a
        // resize are dropped.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                paint.setColor(color);
                // setColor also sets alpha, so alpha has to be applied after it. For example,
                // alpha 0.5 gives round(127.5) = 128.
                paint.setAlpha(Math.round(alpha * 255));
                // The width is fixed for the whole stroke from the brush and scaled size at this
                // moment.
                paint.setStrokeWidth(brush.getSizeFromScaledSize(scaledSize));
                paint.setStrokeCap(brush.cap);
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The lift point ends the path before it is drawn into the bitmap; after the
                // reset, only the bitmap holds the stroke.
                path.lineTo(x, y);
                new Canvas(bitmap).drawPath(path, paint);
                path.reset();
                break;
        }
        // Every event redraws. Returning true keeps delivering the move and up events of the
        // gesture to this view.
        invalidate();
        return true;
    }
}
