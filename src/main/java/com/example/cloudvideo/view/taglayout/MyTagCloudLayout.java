/*
 * Tag flow layout for display only: its one-argument setAdapter binds the adapter with selection
 * turned off, so the tags get no click listeners.
 */
package com.example.cloudvideo.view.taglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * 只用来展示的流式标签布局（首页话题卡片的看点标签），标签不可点选。
 */
public class MyTagCloudLayout extends TagCloudLayout {

    public MyTagCloudLayout(Context context) {
        super(context);
    }

    public MyTagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(BaseAdapter adapter) {
        setAdapter(adapter, false);
    }
}
