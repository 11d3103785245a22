/*
 * HomeBean declares no fields or methods, so an instance holds no data.
 */
package com.example.cloudvideo.bean;

/**
 * 首页更多视频（调用方只用到类型本身）
 */
public class HomeMoreBean {

    public static class HomeBean {
    }
}
