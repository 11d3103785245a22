/*
 * Response envelope for a single video: code and msg are strings, and result reuses
 * SquareMoreInfoBean.MoreBean as the video entry.
 */
package com.example.cloudvideo.bean;

/**
 * 视频详情回复：code、msg 与视频条目
 */
public class VideoInfoBean {

    private String code;
    private String msg;
    private SquareMoreInfoBean.MoreBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SquareMoreInfoBean.MoreBean getResult() {
        return result;
    }
}
