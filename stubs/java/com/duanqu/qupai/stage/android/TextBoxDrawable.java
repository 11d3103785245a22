/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.android.TextBoxDrawable (not served). Real work, simply: draws its
 * text centred in its bounds with the fill colour and typeface set.
 */
package com.duanqu.qupai.stage.android;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TextBoxDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private int strokeColor;

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
    }

    public void setSize(int width, int height) {
        setBounds(0, 0, width, height);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setFillColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeJoin(Paint.Join join) {
        paint.setStrokeJoin(join);
    }

    public void setFakeBoldText(boolean fake) {
        paint.setFakeBoldText(fake);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text.toString(), b.exactCenterX(), b.exactCenterY(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
