/*
 * Stand-in for Qiniu streaming's SurfaceTextureCallback (plain stand-in): the GL hooks for
 * processing preview textures; there is no preview here, so none are called.
 */
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix);
}
