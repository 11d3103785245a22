/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.minisdk.RecorderInterface (not served): the interface RecordView implements,
 * with the codes and switches it uses. In ReturnCode, SUCCESS and every warning come before the errors
 * (RecordView relies on that order).
 */
package com.duanqu.qupai.minisdk;

public interface RecorderInterface {

    enum ReturnCode {
        SUCCESS,
        WARNING_PAUSEVIDEORECORD,
        WARNING_BPSTOLOW,
        WARNING_BPSTOHIGH,
        WARNING_FPSTOLOW,
        WARNING_FPSTOHIGH,
        WARNING_UNKNOWN,
        ERROR_CALLSHOWMULTIPLES,
        ERROR_OPENCAMERAFAILED,
        ERROR_FILECREATEFAILED,
        ERROR_CALLSTARTMULTIPLES,
        ERROR_STARTRECORDWITHOUTSHOW,
        ERROR_LICENSEFAILED,
        ERROR_WAITFORLASTPART,
        ERROR_RECORDNOTSTART,
        ERROR_RECORDNOTRESUME,
        ERROR_RECORDNOTPAUSE,
        ERROR_WITHOUTSTART,
        ERROR_WITHOUTPAUSE,
        ERROR_THEARGSSHOULDSETBEFORESHOW,
        ERROR_THEARGSSHOULDSETBEFORESTART,
        ERROR_THEARGSSHOULDSETAFTERSHOW,
        ERROR_NEGATIVEVIDEOBPS,
        ERROR_NEGATIVEVIDEOFPS,
        ERROR_NEGATIVEVIDEOGOP,
        ERROR_DEVICEWITHOUTLIGHT,
        ERROR_VIDEOENCODEPARAM,
        ERROR_UNKNOWN
    }

    enum QupaiSwitch {
        OPEN,
        CLOSE
    }

    enum CameraId {
        FRONTCAMERA,
        BACKCAMERA
    }

    enum QupaiStatus {
        RECORDING,
        PAUSE,
        PAUSEING,
        STOPING,
        STOP
    }

    ReturnCode onResume();

    ReturnCode onPause();

    void onDestroy();

    ReturnCode startRecord();

    ReturnCode pauseRecord();

    ReturnCode resumeRecord();

    void setSurfaceVisibility(int visibility);

    ReturnCode stopRecordToVideo();

    ReturnCode stopRecordToJson();

    ReturnCode deletePart(int number);

    int getPartCount();

    long getDuration();

    ReturnCode switchZoom(QupaiSwitch status);

    ReturnCode setDefualtCamera(CameraId camera);

    ReturnCode setDefaultFoucsImage(int focusXML, int focusImage);

    ReturnCode setVideoSize(int width, int height);

    ReturnCode setManualFocuse(QupaiSwitch status);

    ReturnCode setBps(int bps);

    ReturnCode setFps(int fps);

    ReturnCode setGop(int gop);

    ReturnCode selectAudioEncoder(String encoder);

    ReturnCode setFormat(String format);

    ReturnCode setOutputPath(String path);

    ReturnCode setPngPath(String pngPath);

    ReturnCode setTempPath(String dir);

    ReturnCode setRotation(int rotate);

    ReturnCode changeCamera();

    boolean isFrontCamera();

    ReturnCode setBeautyParam(float blur, float white, float sat);

    ReturnCode switchBeauty(QupaiSwitch status);

    ReturnCode switchLight(QupaiSwitch status);

    ReturnCode switchDebug(QupaiSwitch status);

    QupaiStatus getRecordStatus();
}
