/*
 * A GridView subclass that holds the state for a zoomable pull-down header. That state covers the
 * header container and image, the screen and header sizes, the current and previous scale with
 * their bounds, the touch slop, the last touch coordinates with the active pointer id, and an
 * optional OnRefreshListener. Its three constructors forward unchanged to GridView. sInterpolator
 * gives a curve that eases out toward its end value.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

public class PullFreshZoomGridView extends GridView {
    private FrameLayout mHeaderContainer;
    private ImageView mHeaderImg;
    private int mScreenHeight;
    private int mScreenWidth;
    //item btn 的最大放大倍数
    private final float mMaxScale = 2F;
    private int mHeaderHeight;
    //放大完毕后 头部的高度 是原始头部的 REFRESH_SCALE 倍
    private final float REFRESH_SCALE = 1.2F;
    /**
     * Starts at INVALID_POINTER (-1), meaning no pointer is tracked. That constant is a
     * compile-time static final, so it is already set here even though it is declared further
     * down.
     */
    protected int mActivePointerId = INVALID_POINTER;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    private AbsListView.OnScrollListener mScrollListener;
    //多点触控判断
    private final static int INVALID_POINTER = -1;
    //当前缩放倍数
    private float mScale;
    //上一次的缩放倍数
    private float mLastScale;
    private boolean isNeedCancelParent;
    private static final int MIN_SETTLE_DURATION = 200;
    private OnRefreshListener mRefreshListener;
    /**
     * Quintic ease-out: with f = t - 1 it returns 1 + f^5, so t = 0 gives 0 and t = 1 gives 1. At
     * t = 0.5 it gives 1 - 1/32 = 0.96875, so most of the change happens early and the end is
     * slow.
     */
    private static final Interpolator sInterpolator = new Interpolator() {

        @Override
        public float getInterpolation(float t) {
            float f = t - 1.0F;
            return 1.0F + f * (f * (f * (f * f)));
        }
    };

    public PullFreshZoomGridView(Context context) {
        super(context);
    }

    public PullFreshZoomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullFreshZoomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
