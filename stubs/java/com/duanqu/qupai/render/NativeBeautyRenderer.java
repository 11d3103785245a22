/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.render.NativeBeautyRenderer (not served). Plain stand-in for the native
 * renderer: it hands out no frames.
 */
package com.duanqu.qupai.render;

public class NativeBeautyRenderer {

    public interface NativeFrameCapture {
        void getFrame(long address, int width, int height, long timestamp);
    }

    private NativeFrameCapture capture;

    public void startRecord(NativeFrameCapture capture) {
        this.capture = capture;
    }

    public void stopRecord() {
        capture = null;
    }
}
