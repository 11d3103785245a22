/*
 * Adds the Runnable interface to a HorizontalScrollView, so the view itself can be posted as a
 * task. run is gated on the isScoll flag, which starts false. Every constructor forwards to the
 * matching super constructor and keeps the Context in myContext, and onMeasure defers entirely to
 * the base class.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 定时滚动
 */
public class AutoHorizontalScrollView extends HorizontalScrollView
        implements Runnable {

    private Context myContext;

    /**
     * Starts false, and no code in this class changes it.
     */
    private boolean isScoll = false;

    private Drawable drawable1;

    public AutoHorizontalScrollView(Context context) {
        super(context);
        myContext = context;
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myContext = context;
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        myContext = context;
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        myContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void run() {
        if(isScoll){

        }

    }
}
