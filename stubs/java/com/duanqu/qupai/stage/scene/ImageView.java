/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.scene.ImageView (not served): a scene node showing one image source.
 */
package com.duanqu.qupai.stage.scene;

public class ImageView {

    public String src;
    public float[] transform;
    public int width;
    public int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
