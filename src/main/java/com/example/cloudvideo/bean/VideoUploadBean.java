/*
 * Tracks one video upload: ids, byte progress (current of total), success, uploading and failure
 * flags, file and cover paths, length text, tag, type, competition and banner ids, share data,
 * extra record parameters and a description. The constructor sets videoType to 1 and competitionId
 * to -1, and bannerId starts at -1. getShareid creates a default value the first time it is read.
 * Because the class is Serializable, its non-null fields are written out with it, so shareEntity's
 * type must also be Serializable.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * description: 视频上传
 */

public class VideoUploadBean implements Serializable {
    private int id;
    /**
     * Both counters start at 0. No method here computes a percentage or checks that current stays
     * at or below total.
     */
    private long total = 0;
    private long current = 0;
    private boolean isSuccess = false; //是否上传成功
    /**
     * The success, uploading and failure flags are independent fields, and nothing in this class
     * keeps them from being true at the same time.
     */
    private boolean isUploading = false;

    private String videoName;
    private String videoPath;

    private boolean isFailure; //是否上传失败

    private String videoPicPath; //视频图片路径
    private String videoTime; //视频长度
    /**
     * Explicitly null, the same as the default; it stays null until setVideoTag is called.
     */
    private String videoTag = null; //视频词条
    private int videoType;
    private int competitionId;
    /**
     * -1 before any banner is set, matching the -1 default in RecordParamsBean.
     */
    private int bannerId = -1;
    private boolean isLeiZhu = false;

    /**
     * Null until getShareid or setShareid assigns it.
     */
    private char[] shareid;
    /**
     * A nested type from UploadWinnerVideoBean; it is null until set, and a non-null value is
     * serialized with this bean.
     */
    private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;
    private HashMap<String, String> recordMaps;
    private String descript;
    /**
     * Gives videoType 1 and competitionId -1 instead of Java's 0 defaults, so a new upload starts
     * with that type and no competition.
     */
    public VideoUploadBean() {
        videoType = 1;
        competitionId = -1;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPicPath() {
        return videoPicPath;
    }

    public void setVideoPicPath(String videoPicPath) {
        this.videoPicPath = videoPicPath;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public boolean isLeiZhu() {
        return isLeiZhu;
    }

    public void setLeiZhu(boolean leiZhu) {
        isLeiZhu = leiZhu;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public char[] getShareid() {
        // First read of an unset value: it is filled with four '0' characters and stored, so later
        // calls return the same array.
        if (shareid == null) {
            shareid = new char[]{'0', '0', '0', '0'};
        }
        // The array itself is returned, not a copy, so writing into it changes this bean's
        // shareid.
        return shareid;
    }

    public void setShareid(char[] shareid) {
        this.shareid = shareid;
    }

    public boolean isFailure() {
        return isFailure;
    }

    public void setFailure(boolean failure) {
        isFailure = failure;
    }

    public UploadWinnerVideoBean.ResultEntity.ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public HashMap<String, String> getRecordMaps() {
        return recordMaps;
    }

    public void setRecordMaps(HashMap<String, String> recordMaps) {
        this.recordMaps = recordMaps;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }
}
