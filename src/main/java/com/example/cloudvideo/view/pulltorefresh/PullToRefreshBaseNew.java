/*
 * Frame that stacks a header above the refreshable content and a footer below it, and reveals them
 * by scrolling itself: a negative scrollY shows the header, a positive one the footer. Touch
 * handling decides when a vertical drag belongs to the frame and follows the finger at half speed.
 * On release it either settles at one indicator height, enters the refreshing or loading state and
 * calls the listener, or scrolls back to 0. A single state field keeps the two operations apart,
 * and the completion methods return it to none.
 */
package com.example.cloudvideo.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的容器：头部提示在内容上方、底部提示在内容下方，
 * 内容到顶时下拉、到底时上拉即拖出提示，拉过提示高度松手触发监听器，
 * 调用方拿到数据后调用 onPullDownRefreshComplete / onPullUpRefreshComplete 收回。
 * 布局里写在本控件内的子 View 会放进可刷新的内容 View 里。
 */
public abstract class PullToRefreshBaseNew<T extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBaseNew<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBaseNew<V> refreshView);
    }

    /**
     * Only one of refreshing or loading can be active, and a new drag starts only from STATE_NONE.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /**
     * Finger travel is divided by this value, so 200px of drag moves the content 100px.
     */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int indicatorHeight;
    private final int touchSlop;
    /**
     * Set at the end of the constructor; the header, content and footer are added through
     * super.addView, which bypasses the forwarding override.
     */
    private final boolean forwardChildren;
    private OnRefreshListener<T> onRefreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean noMoreData;
    private int state = STATE_NONE;
    private boolean dragging;
    private boolean pullingDown;
    private float downY;
    private float lastY;

    public PullToRefreshBaseNew(Context context) {
        this(context, null);
    }

    public PullToRefreshBaseNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 50dp rounded to whole pixels: at density 2.0, (int)(100 + 0.5) = 100px.
        indicatorHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        headerView = createIndicator(context, "下拉刷新");
        footerView = createIndicator(context, "上拉加载更多");
        // Called from this constructor, so a subclass's instance fields are not yet initialised
        // when its implementation runs.
        refreshableView = createRefreshableView(context, attrs);
        // The header, content and footer stay direct children of this frame, added in that order.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        forwardChildren = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * These two report whether the content sits at its top or bottom edge; drags and
     * scroll-loading start only when the matching one is true.
     */
    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    private static TextView createIndicator(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        return textView;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    protected void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** 是否可以上拉加载 */
    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /** 是否在内容滚到底部时自动加载 */
    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    /** 没有更多数据：上拉只提示，不再回调；下次下拉刷新后恢复 */
    public void setNoMoreData() {
        noMoreData = true;
        footerView.setText("没有更多数据了");
    }

    public boolean isPullRefreshing() {
        return state == STATE_REFRESHING;
    }

    public boolean isPullLoading() {
        return state == STATE_LOADING;
    }

    public void onPullDownRefreshComplete() {
        // Nothing happens unless a refresh is in progress, so an extra or mismatched call is
        // ignored.
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            headerView.setText("下拉刷新");
            scrollTo(0, 0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            // Restores the no-more text if setNoMoreData was called during the load.
            footerView.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            scrollTo(0, 0);
        }
    }

    /** 子类在内容滚动时调用：开启了滚动加载且已到底部时开始加载 */
    protected void onRefreshableViewScrolled() {
        // Requires no refresh or load in progress and more data to come, so repeated scroll events
        // during a load trigger nothing.
        if (scrollLoadEnabled && state == STATE_NONE && !noMoreData && isReadyForPullUp()) {
            startLoading();
        }
    }

    private void startRefreshing() {
        // noMoreData is cleared on every refresh, which lets pull-up load again.
        state = STATE_REFRESHING;
        noMoreData = false;
        headerView.setText("正在刷新...");
        // Holds the header fully visible while the listener works.
        scrollTo(0, -indicatorHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        state = STATE_LOADING;
        footerView.setText("正在加载...");
        // Holds the footer fully visible until onPullUpRefreshComplete is called.
        scrollTo(0, indicatorHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children inflated from layout XML arrive here and go into the content when it is a
        // ViewGroup; otherwise they join this frame.
        if (forwardChildren && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        headerView.measure(exactWidth, indicatorSpec);
        footerView.measure(exactWidth, indicatorSpec);
        int height;
        // With no height limit, such as inside another scroller, the frame takes the content's own
        // measured height; otherwise the content fills exactly the given height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            refreshableView.measure(exactWidth, heightMeasureSpec);
            height = refreshableView.getMeasuredHeight();
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
            refreshableView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The header and footer lie just outside the frame's bounds and show only when scrollY
        // moves them in.
        headerView.layout(0, -indicatorHeight, width, 0);
        refreshableView.layout(0, 0, width, height);
        footerView.layout(0, height, width, height + indicatorHeight);
    }

    /** 手指移动超过阈值且方向与内容位置相符时开始拖动 */
    private boolean checkStartDrag(float y) {
        if (state != STATE_NONE) {
            return false;
        }
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        // Downward movement needs pull-refresh enabled and the content at its top; upward movement
        // needs pull-load enabled and the content at its bottom. Movement in a blocked direction
        // returns false and is checked again on the next move.
        if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
            pullingDown = true;
        } else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
            pullingDown = false;
        } else {
            return false;
        }
        dragging = true;
        // Measuring from here rather than from downY keeps the slop distance out of the pull.
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        // Once dragging is true, the rest of the gesture is taken from the content and delivered
        // to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                // Claiming DOWN keeps the gesture coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !checkStartDrag(ev.getY())) {
                    return true;
                }
                // The new scroll is the current scroll minus half the finger movement since lastY;
                // for example, at scrollY -40 a 60px move down gives -70.
                float offset = getScrollY() - (ev.getY() - lastY) / FRICTION;
                lastY = ev.getY();
                if (pullingDown) {
                    // A down-pull is clamped at 0, so reversing the finger cannot reveal the
                    // footer; the prompt switches once the offset reaches -indicatorHeight.
                    offset = Math.min(0, offset);
                    headerView.setText(-offset >= indicatorHeight ? "松开刷新" : "下拉刷新");
                } else {
                    offset = Math.max(0, offset);
                    // When there is no more data, the footer keeps its no-more text throughout the
                    // drag.
                    if (!noMoreData) {
                        footerView.setText(offset >= indicatorHeight ? "松开加载更多" : "上拉加载更多");
                    }
                }
                scrollTo(0, (int) offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A release past a full indicator height starts the operation, which keeps the
                    // indicator shown; a shorter pull, or a pull-up with no more data, springs
                    // back to 0.
                    if (pullingDown && -getScrollY() >= indicatorHeight) {
                        startRefreshing();
                    } else if (!pullingDown && getScrollY() >= indicatorHeight && !noMoreData) {
                        startLoading();
                    } else {
                        scrollTo(0, 0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
