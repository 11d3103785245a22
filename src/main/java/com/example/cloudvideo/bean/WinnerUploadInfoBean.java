package com.example.cloudvideo.bean;

/**
 * 获奖视频上传信息（调用方只用到类型本身）
 */
public class WinnerUploadInfoBean {
}
