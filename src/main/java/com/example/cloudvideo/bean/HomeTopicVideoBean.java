/*
 * Describes one flat feed entry with no nested types. It holds the item's id, int type, name,
 * description and cover, its label, the author's name, image and auth type, four int counters and
 * a list of strings, all read-only.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 首页竖滑的话题与视频条目
 */
public class HomeTopicVideoBean {

    private int id;
    private int type;
    private String name;
    private String descript;
    private String coverImg;
    private String labelName;
    private String userName;
    private String userImg;
    private int userAuthType;
    /**
     * The counters here are ints, unlike the text counts elsewhere, and the getters keep the field
     * spellings getColletNum and getPariseNum.
     */
    private int colletNum;
    private int pariseNum;
    private int readNum;
    private int reviewVideoNum;
    /**
     * Holds null when unset, so guard before iterating.
     */
    private List<String> looks;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescript() {
        return descript;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public int getUserAuthType() {
        return userAuthType;
    }

    public int getColletNum() {
        return colletNum;
    }

    public int getPariseNum() {
        return pariseNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getReviewVideoNum() {
        return reviewVideoNum;
    }

    public List<String> getLooks() {
        return looks;
    }
}
