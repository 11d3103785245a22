/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.bean.Frame (not served): one picture of an overlay animation.
 */
package com.duanqu.qupai.bean;

public class Frame {

    public float time;
    public String pic;
}
