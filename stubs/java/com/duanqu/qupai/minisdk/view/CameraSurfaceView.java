/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.minisdk.view.CameraSurfaceView (not served). Plain stand-in for the camera
 * preview and its native recorder: the preview surface opens and shows nothing, settings are kept,
 * and recording never starts (startRecord answers ERROR_UNKNOWN, nothing is written).
 */
package com.duanqu.qupai.minisdk.view;

import android.content.Context;
import android.view.SurfaceView;

import com.duanqu.qupai.minisdk.RecorderInterface.ReturnCode;
import com.duanqu.qupai.minisdk.record.Recorder9;
import com.duanqu.qupai.minisdk.record.VideoParam;

public class CameraSurfaceView extends SurfaceView {

    private VideoParam videoParam;
    private Recorder9.OnFeedbackListener listener;
    private boolean showing = false;
    private boolean beauty = false;
    private String audioEncoder = "aac";
    private int rotation = 0;

    public CameraSurfaceView(Context context, VideoParam videoParam) {
        super(context);
        this.videoParam = videoParam;
    }

    public void setCallback(Recorder9.OnFeedbackListener listener) {
        this.listener = listener;
    }

    public ReturnCode show() {
        showing = true;
        return ReturnCode.SUCCESS;
    }

    public void onPause() {
        showing = false;
    }

    public void destroy() {
        showing = false;
        listener = null;
    }

    public void setZoom(float scale) {
    }

    public void setFoucs(float x, float y) {
    }

    public void switchBeauty(boolean open) {
        beauty = open;
    }

    public void setBeautyParam(float blur, float white, float sat) {
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAudioEncoder(String encoder) {
        audioEncoder = encoder;
    }

    public ReturnCode startRecord(String path) {
        return ReturnCode.ERROR_UNKNOWN;
    }

    public ReturnCode stopRecord() {
        return ReturnCode.ERROR_RECORDNOTSTART;
    }

    public ReturnCode changeCamera() {
        return showing ? ReturnCode.SUCCESS : ReturnCode.ERROR_THEARGSSHOULDSETAFTERSHOW;
    }

    public ReturnCode openLight() {
        return ReturnCode.ERROR_DEVICEWITHOUTLIGHT;
    }

    public ReturnCode closeLight() {
        return ReturnCode.SUCCESS;
    }
}
