/*
 * Uses the video URI unchanged as its cache key.
 */
package com.duanqu.qupai.cache.utils;

/**
 * 缓存工具模块
 */
public class CacheUtil {

    public static String generateKey(String videoUri) {
        return videoUri;
    }
}
