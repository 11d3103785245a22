package com.example.cloudvideo.bean;

/**
 * 认证上传结果（调用方只用到类型本身）
 */
public class UserAuthUploadBean {
}
