/*
 * A single no-argument refresh callback; PullFreshZoomGridView keeps one in mRefreshListener.
 */
package com.example.cloudvideo.view;

public abstract interface OnRefreshListener
{
    public abstract void onRefresh();
}
