package com.example.cloudvideo.module.qnlive.gles;

import android.content.Context;

/**
 * The streaming screen's frame stage between the camera texture and the encoder (called on the
 * render thread from SurfaceTextureCallback). No filter is set in this app, so drawFrame hands the
 * camera texture on unchanged; the surface size is kept for a filter to draw at.
 */
public class FBO {

    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * The size stays 0 until updateSurfaceSize is called, and release sets it back to 0.
     */
    public void initialize(Context context) {
        surfaceWidth = 0;
        surfaceHeight = 0;
    }

    public void updateSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Hands back the camera texture id as it came. The width and height arguments do not change
     * the result.
     */
    public int drawFrame(int texId, int texWidth, int texHeight) {
        return texId;
    }

    public void release() {
        surfaceWidth = 0;
        surfaceHeight = 0;
    }
}
