/*
 * Drives a native transcoder through a handle made in the constructor: callers register source
 * files with addElement or setElementParam, call init with encoder settings, output path and a map
 * file, then start, and later cancel or release. The onProgress, onComplete, onError and
 * onPartComplete methods forward events to the TranscodeCallback when one is set and do nothing
 * otherwise.
 */
package com.duanqu.transcode;

public class Transcode {

    TranscodeCallback   callback = null;
    long                jniHandle;
    /**
     * Incremented for each native-accepted add from either addElement or setElementParam, so one
     * file added through both counts twice.
     */
    int                 partCount;

    public Transcode() {
        jniHandle = nativeCreate();
    }

    public void setCallback(TranscodeCallback callback) {
        this.callback = callback;
    }

    public int addElement(String srcfile) {
        int ret = nativeAddElement(jniHandle,srcfile);
        if(ret == 0) partCount++;
        return ret;
    }

    /**
     * Returns the native result unchanged; only 0 counts as an added part.
     */
    public int setElementParam(String srcfile, long start, long stop, long fade, int posx, int posy, int crop_width, int height) {
        int ret = nativeAddParamElement(jniHandle, srcfile, start, stop, fade, posx, posy, crop_width, height);
        if(ret == 0) partCount++;
        return ret;
    }

    public int init(int bps, int fps, int gop, int width, int height, String outPath, String map_file) {
        // With no accepted parts init returns -1 and skips native setup; otherwise it returns
        // nativeInit's result.
        if(partCount <= 0) return -1;

        int ret = nativeInit(jniHandle,bps,fps,gop,width,height, outPath, map_file);

        return ret;
    }

    public void start() {
        nativeStart(jniHandle);
    }

    public void cancel() {
        nativeCancel(jniHandle);
    }

    public void release() {
        nativeRelase(jniHandle);
    }

    public void onProgress(int progress) {
        if(callback != null)
            callback.onProgress(progress);
    }

    public void onComplete(long fileSize) {
        if(callback != null)
            callback.onComplete(fileSize);
    }

    public void onError(int error) {
        if(callback != null)
            callback.onError(error);
    }

    public void onPartComplete(int partIndex) {
        if(callback!= null)
            callback.onPartComplete( partIndex);
    }

    /**
     * Implemented by callers; progress arrives as an int while completion reports the output size
     * as a long.
     */
    public interface TranscodeCallback {
        public void onProgress(int progress);
        public void onComplete(long filesize);
        public void onError(int errcode);
        public void onPartComplete(int partIndex);
    }

    private static native int nativeAddElement(long handle, String srcfile);
    private static native int nativeAddParamElement(long handle, String srcfile,
                                                   long start, long stop, long fade,
                                                   int posx, int posy, int crop_width, int height);
    private static native int nativeInit(long handle,int bps,int fps,int gop,int width,int height, String out_file, String map_file);

    private native void nativeRelase(long handle);
    private native long nativeCreate();
    private static native void nativeStart(long handle);
    private static native void nativeCancel(long handle);
}
