/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.scene.SkinBeautifierView (not served): a scene node that applies the
 * beauty filter to its children.
 */
package com.duanqu.qupai.stage.scene;

import com.duanqu.qupai.stage.resource.SkinBeatifier;

import java.util.ArrayList;
import java.util.List;

public class SkinBeautifierView {

    public List<Object> children = new ArrayList<Object>();
    public int radius;
    public float sigma;
    public int width;
    public int height;
    public int layerWidth;
    public int layerHeight;

    public void addChild(Object child) {
        children.add(child);
    }

    public void configure(SkinBeatifier config) {
        radius = config.radius;
        sigma = config.sigma;
    }

    public void setLayerSize(int width, int height) {
        layerWidth = width;
        layerHeight = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void update() {
    }
}
