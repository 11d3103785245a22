/*
 * Stand-in for Qiniu streaming's StreamingPreviewCallback (plain stand-in): camera preview
 * frames; there is no camera here, so none are delivered.
 */
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
