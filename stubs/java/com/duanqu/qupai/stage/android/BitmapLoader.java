/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.android.BitmapLoader (not served). Plain stand-in: a bitmap source
 * for the stage, which draws nothing here.
 */
package com.duanqu.qupai.stage.android;

import android.content.Context;

public class BitmapLoader implements StageHost.BitmapResolver {

    public BitmapLoader(Context context) {
    }
}
