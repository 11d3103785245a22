package com.example.cloudvideo.bean;

/**
 * 认证详情（调用方只用到类型本身）
 */
public class UserAuthDetailsBean {
}
