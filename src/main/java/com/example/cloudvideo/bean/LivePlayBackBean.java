package com.example.cloudvideo.bean;

/**
 * 直播回放详情：the playback's name and the address of its recording (LivePlayBackActivity plays it)
 */
public class LivePlayBackBean {

    /**
     * Shares its simple name with FindBean.LivePlayBackBean, so code using both must qualify one
     * of them.
     */
    private int id;
    private String liveName;
    private String playUrl;

    public int getId() {
        return id;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
