/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.quirks.QuirksStorage (not served). Plain stand-in: no per-device quirks are
 * known, so every key answers its default.
 */
package com.duanqu.qupai.quirks;

import com.duanqu.qupai.media.ColorRange;

public class QuirksStorage {

    public static Object get(Quirk quirk) {
        switch (quirk) {
            case CAMERA_COLOR_RANGE:
                return ColorRange.MPEG;
            default:
                return null;
        }
    }
}
