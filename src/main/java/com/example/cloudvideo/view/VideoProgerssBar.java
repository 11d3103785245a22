/*
 * Bar that fills its width from the left in proportion to progress over max, and redraws on each
 * setter call.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制进度条：从左向右按 progress / max 填充。
 */
public class VideoProgerssBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public VideoProgerssBar(Context context) {
        this(context, null);
    }

    public VideoProgerssBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoProgerssBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#FFD200"));
    }

    public void setMax(int max) {
        // A non-positive max becomes 1, so onDraw never divides by zero.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped into the range 0..max.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The float cast avoids integer division; for example, width 300, progress 25 and max 100
        // give right = 75.
        float right = getWidth() * (float) progress / max;
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
