/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.utils.ScaleTypeUtils (not served). Plain stand-in: names the MV folder for a
 * canvas ratio (width / height): "" for square, "_9_16" for portrait, "_16_9" for landscape.
 */
package com.duanqu.qupai.utils;

public class ScaleTypeUtils {

    public static String getFolderFromScaleType(float ratio) {
        if (Math.abs(ratio - 1f) < 0.01f) {
            return "";
        }
        return ratio < 1f ? "_9_16" : "_16_9";
    }
}
