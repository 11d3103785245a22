/*
 * Single-line text item that fixes its colour, size, width, height and per-frame speed at
 * construction. Only its x and y stay mutable, for BarrageView to place and move it.
 */
package com.example.cloudvideo.view.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;

/**
 * 单行文字弹幕。
 */
public class BarrageItem implements IBarrageItem {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float width;
    private final float height;
    private final float speed;
    private float x;
    private float y;

    /**
     * @param startX      起始横坐标（像素），通常为弹幕区域宽度，即从右边缘进入
     * @param startY      起始纵坐标（像素），BarrageView 加入时会按空闲的行重新指定
     * @param colorResId  文字颜色资源
     * @param textSizeSp  文字大小（sp）
     * @param speedFactor 速度倍数，1.0 为默认速度
     */
    public BarrageItem(Context context, SpannableString text, int startX, int startY, int colorResId,
                       int textSizeSp, float speedFactor) {
        // Only the characters are kept, so any spans in the SpannableString are not drawn.
        this.text = text.toString();
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(textSizeSp * scaledDensity);
        paint.setColor(context.getResources().getColor(colorResId));
        // Draws a black shadow of 2dp radius around the text.
        paint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        this.width = paint.measureText(this.text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Row height is the full font extent (top is negative, so bottom - top) plus 4dp of
        // spacing.
        this.height = fm.bottom - fm.top + 4 * density;
        // This is the number of pixels moved per frame; at density 2.0 and speedFactor 1.5 it is 2
        // * 2 * 1.5 = 6px.
        this.speed = 2 * density * speedFactor;
        this.x = startX;
        this.y = startY;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void draw(Canvas canvas) {
        // y is the row's top; subtracting the negative font top moves the baseline down so that
        // the glyph tops sit at y.
        canvas.drawText(text, x, y - paint.getFontMetrics().top, paint);
    }
}
