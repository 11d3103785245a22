/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.SceneFactory (not served). Plain stand-in: the scene options and the
 * client interface the editor uses; getTransform gives a Matrix's values.
 */
package com.duanqu.qupai.stage;

import android.graphics.Matrix;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.bean.DynamicImage;

public class SceneFactory {

    public interface Client {
        String resolveAsset(AssetID id);

        DynamicImage readDIYAnimation(String location);
    }

    public static class SceneOptions {
        public int flags;
    }

    private final Client client;

    public SceneFactory(Client client) {
        this.client = client;
    }

    public Client getClient() {
        return client;
    }

    public static float[] getTransform(Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        return values;
    }
}
