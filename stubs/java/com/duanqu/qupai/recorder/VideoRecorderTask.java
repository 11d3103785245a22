/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.recorder.VideoRecorderTask (not served). Plain stand-in for the native
 * muxer: there is no encoder here, so start() answers -1 and nothing is recorded.
 */
package com.duanqu.qupai.recorder;

public class VideoRecorderTask {

    public interface OnFeedbackListener {
        void OnCompletion();

        void onError(int errno);
    }

    private OnFeedbackListener listener;
    private String output;
    private String format;

    public void setFeedbackListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    public void setOutPut(String output, String format) {
        this.output = output;
        this.format = format;
    }

    public int start() {
        return -1;
    }

    public boolean isRecording() {
        return false;
    }

    public void stop() {
    }

    public void release() {
    }
}
