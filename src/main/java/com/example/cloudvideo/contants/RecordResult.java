/*
 * Reads a recording result back out of an Intent using the three shared keys; each getter reads
 * the Intent on every call, and nothing is cached.
 */
package com.example.cloudvideo.contants;

import android.content.Intent;

/**
 * 录制页返回的结果：视频路径、缩略图路径、时长（毫秒）。
 * 录制页用这里的键把结果放进返回的Intent。
 */
public class RecordResult {

    public static final String XTRA_PATH = "record.result.path";
    public static final String XTRA_THUMBNAIL = "record.result.thumbnail";
    public static final String XTRA_DURATION = "record.result.duration";

    private Intent intent;

    public RecordResult(Intent intent) {
        this.intent = intent;
    }

    public String getPath() {
        return intent.getStringExtra(XTRA_PATH);
    }

    /**
     * The sender must put a String[] under this key for the thumbnails to be found.
     */
    public String[] getThumbnail() {
        return intent.getStringArrayExtra(XTRA_THUMBNAIL);
    }

    /**
     * Returns 0 when the duration extra is absent.
     */
    public long getDuration() {
        return intent.getLongExtra(XTRA_DURATION, 0);
    }
}
