/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.media.ColorRange (not served): the camera colour range and its encoder value.
 */
package com.duanqu.qupai.media;

public enum ColorRange {
    MPEG(1),
    JPEG(2);

    public final int value;

    ColorRange(int value) {
        this.value = value;
    }
}
