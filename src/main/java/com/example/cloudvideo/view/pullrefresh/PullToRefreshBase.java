/*
 * Adapts the base refresh container to a Mode switch and to a listener whose callbacks receive
 * this subclass type. It also merges the two busy states, and the two completion calls, into one
 * each.
 */
package com.example.cloudvideo.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.example.cloudvideo.view.pulltorefresh.PullToRefreshBaseNew;

/**
 * 按 Mode 开关下拉 / 上拉的刷新控件，拖动与提示由 PullToRefreshBaseNew 完成。
 * 默认只能下拉刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends PullToRefreshBaseNew<T> {

    public enum Mode {
        /** 不能拉动 */
        DISABLED,
        /** 只能上拉加载 */
        PULL_FROM_END,
        /** 下拉刷新和上拉加载都可以 */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        // DISABLED turns both pulls off, PULL_FROM_END enables only pull-up, and BOTH enables
        // both.
        setPullRefreshEnabled(mode == Mode.BOTH);
        setPullLoadEnabled(mode == Mode.BOTH || mode == Mode.PULL_FROM_END);
    }

    public void setOnRefreshListener(final OnRefreshListener2<T> listener) {
        // Wraps the listener so its callbacks receive this object rather than the base-typed
        // argument; it replaces any listener set earlier.
        setOnRefreshListener(new OnRefreshListener<T>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBaseNew<T> refreshView) {
                listener.onPullDownToRefresh(PullToRefreshBase.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBaseNew<T> refreshView) {
                listener.onPullUpToRefresh(PullToRefreshBase.this);
            }
        });
    }

    public boolean isRefreshing() {
        return isPullRefreshing() || isPullLoading();
    }

    public void onRefreshComplete() {
        // Each completion acts only in its matching state, so calling both ends whichever
        // operation is running.
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }
}
