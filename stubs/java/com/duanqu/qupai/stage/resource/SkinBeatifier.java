/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.resource.SkinBeatifier (not served): the beauty filter settings.
 */
package com.duanqu.qupai.stage.resource;

public class SkinBeatifier {

    public int radius;
    public float sigma;
}
