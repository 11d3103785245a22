/*
 * Holds a home-page notice popup as three read-only values: an id, an image address and a link.
 */
package com.example.cloudvideo.bean;

/**
 * 首页公告弹窗
 */
public class NoticeBean {

    private int id;
    private String img;
    private String url;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
