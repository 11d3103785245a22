/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.bean.FrameTime (not served): one timed block of an overlay animation (seconds).
 */
package com.duanqu.qupai.bean;

public class FrameTime {

    public float beginTime;
    public float endTime;
    public float minTime;
    public float maxTime;
    public boolean shrink;
}
