/*
 * Nests ArenaInfoBean, which declares no fields or methods of its own.
 */
package com.example.cloudvideo.bean;

/**
 * 赛事列表条目（调用方只用到类型本身）
 */
public class ArenaJsonBean {

    public static class ArenaInfoBean {
    }
}
