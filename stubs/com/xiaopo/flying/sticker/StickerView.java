/*
 * Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
 * written from the editor's calls, with only the members it uses.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers in order, the current one framed while the view is unlocked. A tap selects
 * the sticker under it, a drag moves it, two fingers scale it and a double tap reports it.
 */
public class StickerView extends View {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint();
    private Sticker current;
    private Sticker lastTapped;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener listener;
    private float lastX, lastY, lastSpan;
    private boolean moved, zoomed;
    private long lastTapTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GRAY);
    }

    /**
     * Adds the sticker in the middle of the view and makes it the current one.
     */
    public StickerView addSticker(Sticker sticker) {
        // The sticker is centred at its own size; the library also scales a new sticker to half
        // the size that would fit the view.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        return this;
    }

    /**
     * Puts the sticker in the current one's place and draws it again.
     */
    public boolean replace(Sticker sticker) {
        int index = stickers.indexOf(current);
        if (index < 0) {
            return false;
        }
        sticker.matrix.set(current.matrix);
        stickers.set(index, sticker);
        current = sticker;
        invalidate();
        return true;
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (current != null && !locked) {
            // A plain grey box; the library also draws its corner icons here when they are shown.
            canvas.drawRect(current.getBounds(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        current = stickers.get(i);
                    }
                }
                moved = false;
                zoomed = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                zoomed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                if (zoomed && event.getPointerCount() > 1) {
                    float span = span(event);
                    current.matrix.postScale(span / lastSpan, span / lastSpan,
                            (x + event.getX(1)) / 2, (y + event.getY(1)) / 2);
                    lastSpan = span;
                } else if (!zoomed) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    moved = true;
                }
                constrain(current);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null && listener != null) {
                    if (zoomed) {
                        listener.onStickerZoomFinished(current);
                    } else if (moved) {
                        listener.onStickerDragFinished(current);
                    } else if (current == lastTapped && event.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                        listener.onStickerDoubleTapped(current);
                    } else {
                        listener.onStickerClicked(current);
                    }
                }
                lastTapped = moved || zoomed ? null : current;
                lastTapTime = event.getEventTime();
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * With the view constrained, moves the sticker back inside the view where it has left it.
     */
    private void constrain(Sticker sticker) {
        if (!constrained) {
            return;
        }
        RectF bounds = sticker.getBounds();
        // The whole box is kept inside the view; the library only brings the sticker's centre back
        // inside.
        float dx = bounds.left < 0 ? -bounds.left : Math.min(0, getWidth() - bounds.right);
        float dy = bounds.top < 0 ? -bounds.top : Math.min(0, getHeight() - bounds.bottom);
        sticker.matrix.postTranslate(dx, dy);
    }
}
