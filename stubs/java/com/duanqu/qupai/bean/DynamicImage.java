/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.bean.DynamicImage (not served): an overlay animation's description, with the
 * fields the overlay code reads.
 */
package com.duanqu.qupai.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicImage {

    public String n;
    public String pText;
    public int type;
    public float du;
    public float x;
    public float y;
    public float w;
    public float h;
    public long fontId = -1L;
    public int strokeWidth;
    public float tAngle;
    public float tSize;
    public float tWidth;
    public float tHeight;
    public float tLeft;
    public float tTop;
    public float tBegin;
    public float tEnd;
    public boolean pExtend;
    public int textColor;
    public int textStrokeColor;
    public List<FrameTime> timeArry = new ArrayList<FrameTime>();
    public List<Frame> frameArry = new ArrayList<Frame>();

    public int getTextColor() {
        return textColor;
    }

    public int getTextStrokeColor() {
        return textStrokeColor;
    }
}
