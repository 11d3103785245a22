/*
 * Holds the most recent upload's data in one process-wide instance, so later screens can share it
 * or retry the upload.
 */
package com.example.cloudvideo.util;

import com.example.cloudvideo.bean.VideoUploadBean;

/**
 * 保存最近一次上传的视频信息，供上传完成后的分享或失败重试使用。
 */
public class ShareManagerUtil {

    private static ShareManagerUtil shareManagerUtil;

    private VideoUploadBean videoUploadBean;

    private ShareManagerUtil() {
    }

    /**
     * Lazily creates the instance under a lock. The stored bean stays until it is replaced, or
     * cleared by setting null.
     */
    public static synchronized ShareManagerUtil getInitialization() {
        if (shareManagerUtil == null) {
            shareManagerUtil = new ShareManagerUtil();
        }
        return shareManagerUtil;
    }

    public VideoUploadBean getVideoUploadBean() {
        return videoUploadBean;
    }

    public void setVideoUploadBean(VideoUploadBean videoUploadBean) {
        this.videoUploadBean = videoUploadBean;
    }
}
