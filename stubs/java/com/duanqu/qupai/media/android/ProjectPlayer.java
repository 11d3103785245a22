/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.media.android.ProjectPlayer (not served). Plain stand-in for the native
 * player: keeps its settings and plays nothing.
 */
package com.duanqu.qupai.media.android;

import android.view.SurfaceHolder;

public class ProjectPlayer {

    public interface OnProgressCallback {
        void onProgress(ProjectPlayer player, long timeNano);
    }

    private float weight;
    private boolean silence;
    private SurfaceHolder surface;

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    public void setSurface(SurfaceHolder surface) {
        this.surface = surface;
    }
}
