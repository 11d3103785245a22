/*
 * Stand-in for Qiniu streaming's com.qiniu.pili.droid.streaming.MediaStreamingManager (plain
 * stand-in: no camera is opened, no frames are captured and nothing is streamed). It reports
 * honest states to its StreamingStateChangedListener on the main thread: resume() reports
 * PREPARING then READY; startStreaming() returns false and reports INVALID_STREAMING_URL when
 * the profile has no publish URL, otherwise CONNECTING then IOERROR, as there is no streaming
 * server to reach. The camera controls (zoom, torch, switch, focus) have no camera to act on:
 * getMaxZoom() is 0 and the torch and switch calls return false.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType codecType) {
    }

    /** The third argument (a watermark setting in the real SDK) is not used. */
    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, Object watermark, StreamingProfile profile) {
        this.profile = profile;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }

    public boolean resume() {
        report(StreamingState.PREPARING);
        report(StreamingState.READY);
        return true;
    }

    public void pause() {
    }

    public void destroy() {
        stateListener = null;
    }

    public boolean startStreaming() {
        if (profile == null || profile.getPublishUrl() == null) {
            report(StreamingState.INVALID_STREAMING_URL);
        } else {
            report(StreamingState.CONNECTING);
            report(StreamingState.IOERROR);
        }
        return false;
    }

    public boolean stopStreaming() {
        return false;
    }

    public void updateEncodingType(AVCodecType codecType) {
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
    }

    /**
     * Empty here; the real manager mutes the microphone in the stream, but nothing is recorded.
     */
    public void mute(boolean mute) {
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
    }

    public void doSingleTapUp(int x, int y) {
    }

    public boolean turnLightOn() {
        return false;
    }

    public boolean turnLightOff() {
        return false;
    }

    public boolean switchCamera() {
        return false;
    }

    private void report(final StreamingState state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, null);
                }
            }
        });
    }
}
