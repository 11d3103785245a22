/*
 * Holds only an empty nested UploadStatus type with no fields or methods.
 */
package com.example.cloudvideo.bean;

/**
 * 上传状态（调用方只用到类型本身）
 */
public class UploadStatusBean {

    public static class UploadStatus {
    }
}
