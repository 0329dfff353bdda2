/*
 * Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
 * written from the editor's calls, with only the members it uses.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A sticker on a StickerView: its matrix places and scales it on the view.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker at the origin; the view applies its matrix first.
     */
    protected abstract void draw(Canvas canvas);

    RectF getBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    boolean contains(float x, float y) {
        return getBounds().contains(x, y);
    }
}
