/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.media.android.ProjectPlayerControl (not served). Plain stand-in for the
 * native player's controls: nothing is played, no progress is reported, the length is 0.
 */
package com.duanqu.qupai.media.android;

import com.duanqu.qupai.stage.android.StageHost;

public class ProjectPlayerControl {

    private final ProjectPlayer impl = new ProjectPlayer();
    private ProjectPlayer.OnProgressCallback callback;
    private String videoContent;
    private String audioContent;

    public ProjectPlayerControl(StageHost host) {
    }

    public ProjectPlayer getImpl() {
        return impl;
    }

    public void setOnProgressCallback(ProjectPlayer.OnProgressCallback callback) {
        this.callback = callback;
    }

    public void setContent(String videoContent, String audioContent, String baseUrl) {
        this.videoContent = videoContent;
        this.audioContent = audioContent;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void start() {
    }

    public void startAt(float sec) {
    }

    public void startAtNano(long nano) {
    }

    public void seek(float sec) {
    }

    public void seekNano(long nano) {
    }

    public void stopAt(float sec) {
    }

    public void stop() {
    }

    public float getDuration() {
        return 0;
    }
}
