/*
 * Replaces the Qupai SDK's com.duanqu.qupai.cache.videoaware.VideoAware (not served): the interface
 * VideoViewAware implements.
 */
package com.duanqu.qupai.cache.videoaware;

import android.view.View;

public interface VideoAware {

    View getWrappedView();

    boolean isCollected();

    int getId();
}
