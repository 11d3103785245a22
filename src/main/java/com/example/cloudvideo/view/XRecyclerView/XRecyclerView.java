/*
 * RecyclerView subclass that only records the pull-refresh, load-more and no-more flags through
 * its setters; everything drawn on screen comes from RecyclerView itself.
 */
package com.example.cloudvideo.view.XRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 带下拉刷新 / 加载更多开关的 RecyclerView。调用方都把两项关掉并一次性填充列表，
 * 这里只保存这些开关和“没有更多”的状态，列表本身由 RecyclerView 显示。
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Both switches start enabled and the no-more flag starts cleared, until a setter changes
     * them.
     */
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean noMore;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }
}
