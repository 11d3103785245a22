/*
 * Builds a batch import job on a native engine: the constructor obtains a native handle,
 * addElement queues source clips with crop and time range, init sets output encoding and music,
 * then start and cancel drive the job and release frees it. Native code reports progress,
 * completion, errors and finished parts through the @CalledByNative methods, which forward each
 * event to the registered callback.
 */
package com.duanqu.qupai.trim;

import android.graphics.Rect;

import com.duanqu.qupai.jni.CalledByNative;

public class LotImportTask {

    /**
     * Native handle from nativeCreate, passed to init, start, cancel and release.
     */
    long jniHandle;
    LotImportCallback callback;
    /**
     * Counts elements the native side accepted (return value 0); init refuses to run while it is
     * zero.
     */
    int  partCount;

    public LotImportTask()
    {
        jniHandle = nativeCreate();
    }

    public void setCallback(LotImportCallback callback) {
        this.callback = callback;
    }

    public void addElement(String path,Rect crop,int srcwidth,int srcheight,long fade,long start,long end)
    {
        // Sends the crop's left and bottom edges plus its size, e.g. Rect(10, 20, 110, 220) sends
        // left 10, bottom 220, width 100, height 200.
        int ret = nativeAddElement(path,crop.left,crop.bottom,crop.width(),crop.height(),
                srcwidth,srcheight,fade,start,end);
        if(ret == 0) partCount++;
    }

    public int init(int bps, int fps, int gop, int width, int height, String music, String outPath)
    {
        // With no accepted element this returns -1 without calling native init. Otherwise it
        // returns the result of native init.
        if (partCount <= 0) {
            return -1;
        }

        return nativeInit(jniHandle,bps,fps,gop,width,height,music,outPath);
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

    @CalledByNative
    public void onProgress(long curPos) {
        // With no callback set the event is dropped; the same holds for every callback method
        // below.
        if(callback!=null)
            callback.onProgress(curPos);
    }

    @CalledByNative
    public void onComplete(long sizeOfFile) {
        if(callback!=null)
            callback.onComplete(sizeOfFile);
    }

    @CalledByNative
    public void onError(int error) {
        if(callback!=null)
            callback.onError(error);
    }

    @CalledByNative
    public void onPartComplete(int partIndex) {
        if(callback!=null)
            callback.onPartComplete(partIndex);
    }

    private native long nativeCreate();
    static private native int nativeAddElement(
	        String srcfile, int left, 
	        int bottom, int cropw, int croph, 
	        int srcwidth, int srcheight,
	        long fade, long start, long end);
    static private native int nativeInit
    (
        long handle, int bps,int fps,int gop,
        int width,int height, 
        String music,
	    String outPath);
    
    static private native void nativeStart(long handle);
    static private native void nativeCancel(long handle);
    private native void nativeRelase(long handle);
}
