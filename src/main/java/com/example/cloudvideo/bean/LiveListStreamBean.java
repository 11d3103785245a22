/*
 * Declares code and msg but no accessors, so code outside this class can't read or set them
 * directly.
 */
package com.example.cloudvideo.bean;

public class LiveListStreamBean {
    private int code;
    private String msg;
}
