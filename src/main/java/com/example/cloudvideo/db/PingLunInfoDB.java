/*
 * LitePal row for one unsent comment draft, keyed by user id and video id (both stored as
 * Strings), with the draft text.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * 未发出的评论草稿，每个用户每个视频一条。
 */
public class PingLunInfoDB extends DataSupport {
    /**
     * LitePal treats a field named id as the row's primary key.
     */
    private int id;
    private String userId;
    private String videoId;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
