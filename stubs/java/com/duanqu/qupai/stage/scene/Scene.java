/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.scene.Scene (not served): the root of a scene the renderer draws.
 */
package com.duanqu.qupai.stage.scene;

public class Scene {

    public long duration;
    public int timeScale;
    public int timeStep;
    public int width;
    public int height;
    public Object root;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
