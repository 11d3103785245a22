/*
 * Holds only an empty nested ResultBean type; neither class carries any fields.
 */
package com.example.cloudvideo.bean;

/**
 * 头条列表（调用方只用到类型本身）
 */
public class TouTiaoListBean {

    public static class ResultBean {
    }
}
