/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.project.DIYOverlayDescriptor (not served): one saved overlay, with the
 * fields the overlay code reads and writes.
 */
package com.duanqu.qupai.project;

import android.graphics.Matrix;

public class DIYOverlayDescriptor {

    public long id;
    public long fontId = -1L;
    public String uri;
    public String text;
    public Matrix transform;
    public Matrix transformFromFinger;
    public Matrix dotteMatrix;
    public float showDotteWhenArrivedMin;
    public int x;
    public int y;
    public long start;
    public long end;
    public int textColor;
    public int textStrokeColor;
    public int textLabelColor;
    public int textWidth;
    public int textHeight;
    public float maxTextSize;
    public boolean isTextOnly;
    public boolean mirror;
    public boolean hasTextLabel;
    public int overlayLayout;

    public DIYOverlayDescriptor(String uri, Matrix transform, String text, int x, int y, long start, long end,
                                int textColor, int textStrokeColor, boolean isTextOnly, boolean mirror,
                                boolean hasTextLabel) {
        this.uri = uri;
        this.transform = transform;
        this.text = text;
        this.x = x;
        this.y = y;
        this.start = start;
        this.end = end;
        this.textColor = textColor;
        this.textStrokeColor = textStrokeColor;
        this.isTextOnly = isTextOnly;
        this.mirror = mirror;
        this.hasTextLabel = hasTextLabel;
    }
}
