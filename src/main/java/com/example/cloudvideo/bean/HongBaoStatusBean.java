/*
 * HongBaoMoreBean declares no fields or methods, so an instance holds no data.
 */
package com.example.cloudvideo.bean;

/**
 * 红包状态（调用方只用到类型本身）
 */
public class HongBaoStatusBean {

    public static class HongBaoMoreBean {
    }
}
