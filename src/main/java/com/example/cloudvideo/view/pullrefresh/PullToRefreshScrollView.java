/*
 * Supplies a plain ScrollView as the refreshable content and reads its scroll position to tell
 * whether it is at the top or the bottom.
 */
package com.example.cloudvideo.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 内容为 ScrollView 的刷新控件；布局里写在它里面的子 View 放进这个 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // With no child there is nothing to scroll, so pull-up is allowed. Otherwise, for example,
        // a height of 800 over a child ending at 1200 counts as the bottom from scrollY 400.
        return child == null
                || scrollView.getScrollY() + scrollView.getHeight() >= child.getBottom() + scrollView.getPaddingBottom();
    }
}
