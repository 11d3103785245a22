/*
 * Centres the left icon and the text together as one block, by shifting a left-aligned drawing
 * sideways.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标与文字作为一个整体水平居中显示的 TextView。
 */
public class DrawableLeftTextView extends TextView {

    public DrawableLeftTextView(Context context) {
        this(context, null);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Left gravity makes super draw from the left edge, which the shift in onDraw relies on.
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Measures the whole text as one line, plus the icon width and the gap.
            float contentWidth = getPaint().measureText(getText().toString())
                    + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            if (free > 0) {
                canvas.save();
                // For example, in a 200 px wide view with no padding, text 80 + icon 24 + gap 8 =
                // 112 leaves 88 px free, so the content moves 44 px right.
                canvas.translate(free / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        // With no left icon, or content at least as wide as the view, drawing is left unchanged.
        super.onDraw(canvas);
    }
}
