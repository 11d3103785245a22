/*
 * Stand-in for the Qupai SDK's project options (not served): the output size and frame rate of a session.
 */
package com.duanqu.qupai.engine.session;

public class ProjectOptions {

    public int videoWidth;
    public int videoHeight;
    public int videoFrameRate;

    public ProjectOptions(int videoWidth, int videoHeight, int videoFrameRate) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFrameRate = videoFrameRate;
    }
}
