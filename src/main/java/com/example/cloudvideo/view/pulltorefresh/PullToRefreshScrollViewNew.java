/*
 * Supplies a ScrollView whose scroll callback feeds the base class's scroll-to-load check, and
 * reads the scroll position to decide whether pulling down or up may start.
 */
package com.example.cloudvideo.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 内容为 ScrollView 的下拉刷新 / 上拉加载控件。
 */
public class PullToRefreshScrollViewNew extends PullToRefreshBaseNew<ScrollView> {

    public PullToRefreshScrollViewNew(Context context) {
        super(context);
    }

    public PullToRefreshScrollViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Every scroll change asks the base to load, which it does only if scroll loading
                // is enabled and the bottom has been reached.
                onRefreshableViewScrolled();
            }
        };
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // With no child there is nothing to scroll, so this is true. Otherwise, for example, a
        // height of 800 over a child ending at 1200 counts as the bottom from scrollY 400.
        return child == null
                || scrollView.getScrollY() + scrollView.getHeight() >= child.getBottom() + scrollView.getPaddingBottom();
    }
}
