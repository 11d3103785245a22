/*
 * Holds a share-text reply. The code is a String, so checks against it need text equality, and
 * result reuses the share type declared under UploadWinnerVideoBean.ResultEntity.
 */
package com.example.cloudvideo.bean;

/**
 * 分享文案回复：code、msg 与分享内容
 */
public class ShareTextBean {

    private String code;
    private String msg;
    private UploadWinnerVideoBean.ResultEntity.ShareEntity result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UploadWinnerVideoBean.ResultEntity.ShareEntity getResult() {
        return result;
    }
}
