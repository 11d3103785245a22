/*
 * Wraps a view in a weak reference, so the wrapper never keeps the view alive. Once the view is
 * collected, the getter returns null.
 */
package com.duanqu.qupai.cache.videoaware;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class VideoViewAware implements VideoAware {

    protected Reference<View> videoViewRef;

    public VideoViewAware(View videoView) {
        videoViewRef = new WeakReference<View>(videoView);
    }

    @Override
    public View getWrappedView() {
        return videoViewRef.get();
    }

    @Override
    public boolean isCollected() {
        return videoViewRef.get() == null;
    }

    @Override
    public int getId() {
        View view = videoViewRef.get();
        // After collection the id falls back to this wrapper's own Object hash code, so it no
        // longer matches the view's id.
        return view == null ? super.hashCode() : view.hashCode();
    }
}
