/*
 * Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
 * written from the editor's calls, with only the members it uses.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A sticker that draws one line of text.
 */
public class TextSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextSticker(Context context) {
        paint.setTextSize(40 * context.getResources().getDisplayMetrics().density);
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    @Override
    public int getWidth() {
        // Grows with the text; the library keeps a fixed box and resizes the text to fit it.
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getHeight() {
        return (int) Math.ceil(paint.descent() - paint.ascent());
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawText(text, 0, -paint.ascent(), paint);
    }
}
