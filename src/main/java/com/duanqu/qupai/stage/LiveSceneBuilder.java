/*
 * Assembles a live camera scene and serializes it to JSON. The constructor makes the camera view a
 * child of the skin-beautifier view and applies default beautifier settings. Setters configure the
 * input, crop, output size and the active flag, and most return this so calls can be chained.
 * buildScene reads the flag at call time to choose the root, so a change to it takes effect on the
 * next build.
 */
package com.duanqu.qupai.stage;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.stage.resource.SkinBeatifier;
import com.duanqu.qupai.stage.scene.ImageView;
import com.duanqu.qupai.stage.scene.Scene;
import com.duanqu.qupai.stage.scene.SkinBeautifierView;

public class LiveSceneBuilder {


    private final ImageView _CameraView;
    private final SkinBeautifierView _SkinBeautifier;

    private boolean _SkinBeautifierActive;

    private final Scene _Scene;

    private final JSONSupport _JSON;

    public LiveSceneBuilder(JSONSupport json) {
        _CameraView = new ImageView();
        _SkinBeautifier = new SkinBeautifierView();
        _SkinBeautifierActive = false;
        _Scene = new Scene();
        _JSON = json;
        // initialize scene

        _SkinBeautifier.addChild(_CameraView);

        // These timing values are fixed here, and no setter in this builder changes them.
        _Scene.duration = 0;
        _Scene.timeScale = 10;
        _Scene.timeStep = 1;


        // setup defaults
        SkinBeatifier config = new SkinBeatifier();

        config.radius = 60;
        config.sigma = 10.f;
        setSkinBeautifier(config);
    }

    public LiveSceneBuilder setCameraInput(String src) {
        _CameraView.src = src;
        return this;
    }

    public void setCameraCrop(int width, int height, Rect clip) {
        _CameraView.setSize(width, height);

        Matrix m = new Matrix();

        // Shifts the image by the negative clip origin so the clip's top-left corner lands at the
        // view's origin; for example, a clip at left 80 moves the image 80 pixels left.
        m.setTranslate(-clip.left, -clip.top);

        _CameraView.transform = SceneFactory.getTransform(m);
    }

    public LiveSceneBuilder setSkinBeautifierActive(boolean yes) {
        _SkinBeautifierActive = yes;

        return this;
    }

    public LiveSceneBuilder setSkinBeautifier(SkinBeatifier value) {
        _SkinBeautifier.configure(value);

        return this;
    }

    public LiveSceneBuilder setOutputSize(int width, int height) {
        _Scene.setSize(width, height);
        // The beautifier layer and view get the same size as the scene, so the whole output is
        // covered.
        _SkinBeautifier.setLayerSize(width, height);
        _SkinBeautifier.setSize(width, height);
        return this;
    }

    public Scene buildScene(){
        // The camera view stays a child of the beautifier either way; only the root changes.
        _Scene.root =  _SkinBeautifierActive ? _SkinBeautifier : _CameraView;

        // Runs even when the beautifier is not the root.
        _SkinBeautifier.update();

        return _Scene;
    }

    public String build() {
        Scene root = buildScene();

        try {

            return _JSON.writeValue(root);

        } catch (Exception e) {

            throw new AssertionError(e);
        }
    }


}
