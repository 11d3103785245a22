/*
 * Holds one album's id, name, two image addresses, remark and the list of videos in it, each video
 * carried as a nested VideoListBean entry. Both types are plain holders filled through setters and
 * read through getters. Every getter returns the stored value unchanged except the nested
 * getDuration, which turns a stored count of seconds into display text.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 *
 * 获取专辑下的视频列表
 */

public class AlbumVideoListBean {

    private int id;
    private String name;
    private String img;
    private String bigImg;
    private String remark;
    /**
     * Null until setVideoList is called. The getter returns this same list reference, so adding to
     * or removing from the returned list changes the bean's contents.
     */
    private List<VideoListBean> videoList;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getRemark() {
        return remark;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    /**
     * One video entry in the album list. The id here is a String, while the album's own id is an
     * int, so the two can't be compared without converting one of them.
     */
    public static class VideoListBean {

        private String id;
        private String name;
        private String coverImg;
        /**
         * View count as stored; no getter changes or formats it.
         */
        private int lookNum;
        /**
         * Kept as long, but the only setter takes an int, so any stored value fits in int range.
         * getDuration reads it as seconds.
         */
        private long duration;
        private String nickName;
        private int userAuthType;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        /**
         * Declared below its accessors; Java resolves fields regardless of order. It stays null
         * until setSign is called.
         */
        private String sign;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setLookNum(int lookNum) {
            this.lookNum = lookNum;
        }

        /**
         * The int argument widens to long on assignment, so no value passed here can overflow the
         * field.
         */
        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserAuthType(int userAuthType) {
            this.userAuthType = userAuthType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public int getLookNum() {
            return lookNum;
        }

        /**
         * A value of 0 or less gives an empty string. Exactly 60 takes the minutes branch and
         * gives "1'0''". Example: 125 gives "2'5''" with seconds not zero-padded, and 45
         * gives "45''".
         */
        public String getDuration() {
            if (duration > 0) {
                if (duration >= 60) {
                    // Integer division drops the remainder, which the next line takes as the
                    // seconds part.
                    long min = duration / 60;
                    long sec = duration % 60;
                    return min + "'" + sec + "''";
                } else {
                    // Only reached when duration is 1 to 59, so the modulo leaves the value
                    // unchanged.
                    long sec = duration % 60;
                    return sec + "''";
                }
            } else
                return "";
        }

        public String getNickName() {
            return nickName;
        }

        public int getUserAuthType() {
            return userAuthType;
        }
    }
}
