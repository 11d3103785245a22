/*
 * LitePal row for one search entry: the query text, the user id as a String and the save time as a
 * long.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史：搜索内容、搜索时登录的用户（未登录为null）和保存时间。
 */
public class SearchHistoryDB extends DataSupport {
    private String content;
    private String userId;
    /**
     * saveTime lets entries be ordered by recency; its unit depends on whoever writes it.
     */
    private long saveTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
