/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.widget.AutoScaleTextView (not served). Plain stand-in: a TextView that keeps
 * a stroke setting and reports its measured size to a listener.
 */
package com.duanqu.qupai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoScaleTextView extends TextView {

    public interface OnMeasureListener {
        void onMeasure(int width, int height);
    }

    private float strokeWidth;
    private int strokeColor;
    private boolean scaleByDrawable;
    private OnMeasureListener measureListener;

    public AutoScaleTextView(Context context) {
        super(context);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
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

    public void setScaleByDrawable(boolean scaleByDrawable) {
        this.scaleByDrawable = scaleByDrawable;
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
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
