/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.widget.AbstractEditOverlay (not served). Plain stand-in for the overlay
 * editing frame: a FrameLayout whose first child is the content; it keeps the content's size and
 * transform (a Matrix) and applies moves, scales and turns to that matrix.
 */
package com.duanqu.qupai.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AbstractEditOverlay extends FrameLayout {

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * 拖动变换按钮时缩放、旋转内容。
     */
    public class RotationScaleBinding {
        private float lastX;
        private float lastY;

        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                float s = 1f + (dx + dy) / Math.max(1, contentWidth + contentHeight);
                scaleContent(s, s);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    }

    private final Matrix transform = new Matrix();
    private final Matrix fingerTransform = new Matrix();
    private Matrix dotteMatrix;
    private int layoutWidth;
    private int layoutHeight;
    private int contentWidth;
    private int contentHeight;
    private float showDotteWhenArrivedMin = 40;
    private boolean showTextLabel;
    private boolean dottedFrameActive;

    public AbstractEditOverlay(Context context) {
        super(context);
    }

    public AbstractEditOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public View getContentView() {
        return getChildAt(0);
    }

    public View getTextLabel() {
        return null;
    }

    public void setLayoutWidthAndHeight(int width, int height) {
        layoutWidth = width;
        layoutHeight = height;
    }

    public void setContentWidth(int width) {
        contentWidth = width;
    }

    public void setContentHeight(int height) {
        contentHeight = height;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public float getShowDotteWhenArrivedMin() {
        return showDotteWhenArrivedMin;
    }

    public void setShowDotteWhenArrivedMin(float min) {
        showDotteWhenArrivedMin = min;
    }

    public void setShowTextLabel(boolean show) {
        showTextLabel = show;
    }

    public boolean isCouldShowLabel() {
        return showTextLabel;
    }

    public void setDottedFrameActivied(boolean active) {
        dottedFrameActive = active;
    }

    public void reset() {
        transform.reset();
        fingerTransform.reset();
    }

    public void translate(float dx, float dy) {
        transform.postTranslate(dx, dy);
        fingerTransform.postTranslate(dx, dy);
    }

    public void scaleContent(float sx, float sy) {
        transform.preScale(sx, sy, contentWidth / 2f, contentHeight / 2f);
        fingerTransform.preScale(sx, sy, contentWidth / 2f, contentHeight / 2f);
    }

    public void rotateContent(float degree) {
        transform.preRotate(degree, contentWidth / 2f, contentHeight / 2f);
        fingerTransform.preRotate(degree, contentWidth / 2f, contentHeight / 2f);
    }

    public void setTransform(Matrix m) {
        transform.set(m);
        fingerTransform.set(m);
    }

    public void getTransform(Matrix out) {
        out.set(transform);
    }

    public void getDragTransformFromFinger(Matrix out) {
        out.set(fingerTransform);
    }

    public void setDotteMatrixAndMin(Matrix m, float min) {
        dotteMatrix = m;
        showDotteWhenArrivedMin = min;
    }

    public Matrix getDotteMatrix() {
        return dotteMatrix;
    }

    public boolean contentContains(float x, float y) {
        RectF rect = new RectF(0, 0, contentWidth, contentHeight);
        transform.mapRect(rect);
        return rect.contains(x, y);
    }
}
