package com.example.cloudvideo.bean;

/**
 * 直播回放详情（调用方只用到类型本身）
 */
public class LivePlayBackBean {
}
