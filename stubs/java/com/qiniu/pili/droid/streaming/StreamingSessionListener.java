/*
 * Stand-in for Qiniu streaming's StreamingSessionListener (plain stand-in): the session's
 * recovery questions; with no session running, none are asked.
 */
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int code);

    boolean onRestartStreamingHandled(int code);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> list);
}
