/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.scene.ImageFadeSceneBuilder (not served). Plain stand-in: collects the
 * photo-movie scene (size, duration, images with their timing) and writes it with the JSON writer.
 */
package com.duanqu.qupai.scene;

import com.duanqu.qupai.json.JSONSupport;

import java.util.ArrayList;
import java.util.List;

public class ImageFadeSceneBuilder {

    public static class Image {
        public String src;
        public int width;
        public int height;
        public float begin;
        public float end;
        public float[] alphaTimes;
        public float[] alphas;
        public float[] transform;
    }

    public static class SceneData {
        public int width;
        public int height;
        public long duration;
        public int timeScale;
        public int timeStep;
        public List<Image> images = new ArrayList<Image>();
    }

    private final JSONSupport json;
    private final SceneData scene = new SceneData();

    public ImageFadeSceneBuilder(JSONSupport json) {
        this.json = json;
    }

    public void setSize(int width, int height) {
        scene.width = width;
        scene.height = height;
    }

    public void setDuration(long duration, int timeScale, int timeStep) {
        scene.duration = duration;
        scene.timeScale = timeScale;
        scene.timeStep = timeStep;
    }

    public void addImage(String src, int width, int height, float begin, float end, float[] alphaTimes,
                         float[] alphas, float[] transform) {
        Image image = new Image();
        image.src = src;
        image.width = width;
        image.height = height;
        image.begin = begin;
        image.end = end;
        image.alphaTimes = alphaTimes;
        image.alphas = alphas;
        image.transform = transform;
        scene.images.add(image);
    }

    public String get() throws Exception {
        return json.writeValue(scene);
    }
}
