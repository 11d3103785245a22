/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.widget.AutoScaleEditText (not served). Plain stand-in: an EditText that
 * keeps a stroke setting and reports its measured size to a listener.
 */
package com.duanqu.qupai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AutoScaleEditText extends EditText {

    private float strokeWidth;
    private int strokeColor;
    private AutoScaleTextView.OnMeasureListener measureListener;

    public AutoScaleEditText(Context context) {
        super(context);
    }

    public AutoScaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
    }

    public void setStroke(int color) {
        strokeColor = color;
    }

    public float getTextStrokeWidth() {
        return strokeWidth;
    }

    public void setOnMeasureListener(AutoScaleTextView.OnMeasureListener listener) {
        measureListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureListener != null) {
            measureListener.onMeasure(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
