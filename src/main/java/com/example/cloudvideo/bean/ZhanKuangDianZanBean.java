/*
 * Event object for a like on the standings page: the sender sets the video id, competition id, new
 * like count and liked flag, while receivers can read back only the count and the flag.
 */
package com.example.cloudvideo.bean;

/**
 * 战况页点赞事件（EventBus）
 */
public class ZhanKuangDianZanBean {

    private int videoId;
    private int competitionId;
    private int praiseNumber;
    private boolean praise;

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public boolean isPraise() {
        return praise;
    }
}
