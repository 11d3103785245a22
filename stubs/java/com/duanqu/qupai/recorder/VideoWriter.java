/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.recorder.VideoWriter (not served). Plain stand-in for the native video
 * encoder: it keeps its settings and writes nothing.
 */
package com.duanqu.qupai.recorder;

public class VideoWriter {

    public void miniConfigure(int width, int height, int left, int top, int dstWidth, int dstHeight,
                              int quality, int rotate, int mirror, int colorRange, int bps, int fps, int gop) {
    }

    public void write(long address, long timestamp) {
    }

    public void writeEOS() {
    }
}
