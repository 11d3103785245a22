/*
 * Stand-in for Qiniu streaming's com.qiniu.pili.droid.streaming.widget.AspectFrameLayout (plain
 * stand-in): a FrameLayout holding the camera preview; it keeps the show mode it is given and
 * lays out its children as a FrameLayout does.
 */
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
    private SHOW_MODE showMode = SHOW_MODE.REAL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
        showMode = mode;
    }

    public enum SHOW_MODE {
        REAL,
        FULL
    }
}
