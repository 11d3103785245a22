/*
 * Supplies a GridView as the refreshable content and checks its first and last visible children to
 * tell whether it sits at its top or bottom edge. That check decides whether pulling down or up
 * may start.
 */
package com.example.cloudvideo.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 内容为 GridView 的刷新控件；布局上写的 GridView 属性（列数、间距等）交给内部的 GridView。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The grid is built from the container's own attributes, so it would inherit the same id;
        // clearing it leaves the id on the container alone.
        GridView gridView = new GridView(context, attrs);
        gridView.setId(View.NO_ID);
        return gridView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown() {
        GridView gridView = getRefreshableView();
        // An empty grid counts as both top and bottom, so pulls always work on it.
        if (gridView.getCount() == 0) {
            return true;
        }
        View first = gridView.getChildAt(0);
        // A null first child, meaning nothing is laid out yet, counts as being at the top.
        return gridView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= gridView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        GridView gridView = getRefreshableView();
        int count = gridView.getCount();
        if (count == 0) {
            return true;
        }
        View last = gridView.getChildAt(gridView.getChildCount() - 1);
        // The grid is at the bottom when the last adapter position is visible and its child ends
        // inside the bottom padding.
        return gridView.getLastVisiblePosition() == count - 1
                && (last == null || last.getBottom() <= gridView.getHeight() - gridView.getPaddingBottom());
    }
}
