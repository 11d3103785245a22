/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.android.BitmapGenerator (not served). Plain stand-in: a generated
 * bitmap source for the stage, which draws nothing here.
 */
package com.duanqu.qupai.stage.android;

public class BitmapGenerator implements StageHost.BitmapResolver {

    public BitmapGenerator(SceneFactoryClient client, int width) {
    }
}
