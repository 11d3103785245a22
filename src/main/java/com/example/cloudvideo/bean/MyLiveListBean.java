/*
 * Holds one entry of a user's live and replay list as read-only values: an id, integer type and
 * status codes, a name, a cover image, a viewer count and a creation time.
 */
package com.example.cloudvideo.bean;

/**
 * 我的直播与回放列表条目
 */
public class MyLiveListBean {

    private int id;
    private int type;
    private int status;
    private String liveName;
    private String coverImg;
    /**
     * Stored as text rather than a number, so it must be parsed before any arithmetic or numeric
     * comparison.
     */
    private String lookNum;
    private long createTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getLookNum() {
        return lookNum;
    }

    public long getCreateTime() {
        return createTime;
    }
}
