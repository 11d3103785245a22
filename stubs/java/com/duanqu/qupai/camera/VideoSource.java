/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.camera.VideoSource (not served): the interface VideoSurfaceSource
 * implements and Recorder9 drives.
 */
package com.duanqu.qupai.camera;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.duanqu.qupai.recorder.VideoWriter;
import com.duanqu.qupai.utils.ProgressIndicator;

public interface VideoSource {

    void start(long startTime);

    void stop();

    long getDuration();

    void setVideoWriter(VideoWriter writer);

    VideoWriter getVideoWriter();

    Matrix getDisplayMatrix(Matrix outResult);

    Rect getDataCrop();

    int getWidth();

    int getHeight();

    boolean isReady();

    void setProgressListener(ProgressIndicator.ProgressListener listener);
}
