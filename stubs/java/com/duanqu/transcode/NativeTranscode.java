/*
 * Stand-in for the Qupai SDK's com.duanqu.transcode.NativeTranscode (not served). Plain stand-in for the native
 * transcoder: it keeps the clips and settings it is given; there is no encoder here, so start()
 * makes nothing and reports an error (-1) to its callback.
 */
package com.duanqu.transcode;

import java.util.ArrayList;
import java.util.List;

public class NativeTranscode {

    public interface TranscodeCallback {
        void onProgress(int percent);

        void onError(int errorCode);

        void onPartComplete(int index);

        void onExit(long duration);
    }

    private TranscodeCallback callback;
    private final List<String> elements = new ArrayList<String>();

    public void NativeSetExtraParam(int key, int value) {
    }

    public int init(int width, int height, String target, String cachePath) {
        return 0;
    }

    public void addElement(String path) {
        elements.add(path);
    }

    public void setCallback(TranscodeCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void cancel() {
    }

    public void release() {
        elements.clear();
    }
}
