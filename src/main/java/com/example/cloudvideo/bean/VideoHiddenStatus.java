/*
 * Pairs a hidden-status code with a marker naming which list it applies to. The marker starts as
 * "all", and the status starts at 0.
 */
package com.example.cloudvideo.bean;

/**
 * description: 视频隐藏状态
 */

public class VideoHiddenStatus {
    /**
     * Plain int with no range check; any value passed to setStatus is kept.
     */
    private int status;

    private String biaoji = "all"; //标记是那个列表


    public String getBiaoji() {
        return biaoji;
    }

    public void setBiaoji(String biaoji) {
        this.biaoji = biaoji;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
