/*
 * Event object for a dislike on the standings page: the sender sets the video id, competition id,
 * new dislike count and disliked flag; only the count and the flag have getters.
 */
package com.example.cloudvideo.bean;

/**
 * 战况页踩事件（EventBus）
 */
public class ZhangKuangPeiBean {

    private int videoId;
    private int competitionId;
    private int hatesNum;
    private boolean hate;

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public void setHatesNum(int hatesNum) {
        this.hatesNum = hatesNum;
    }

    public void setHate(boolean hate) {
        this.hate = hate;
    }

    public int getHatesNum() {
        return hatesNum;
    }

    public boolean isHate() {
        return hate;
    }
}
