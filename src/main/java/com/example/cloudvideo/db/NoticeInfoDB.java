/*
 * LitePal row holding only a notice id as a String, used to record which notices have already been
 * shown.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * 已经弹出过的活动通知，按 noticeId 记录，同一通知只弹一次。
 */
public class NoticeInfoDB extends DataSupport {
    private String noticeId;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
