/*
 * Holds the data for one contest-entry video. AuditionInfoBean pairs a VideoInfoBean with the
 * VipInfo of the user who posted it. Every field is private and is read through a getter. The
 * follow flag is the only value a caller can change after the object is filled.
 */
package com.example.cloudvideo.bean;

/**
 * 活动报名视频：视频信息与发布者信息
 */
public class BannerAuditionVideoInfoBean {

    public static class AuditionInfoBean {

        private VideoInfoBean videoInfo;
        /**
         * Like videoInfo, this holds Java's default of null when nothing assigned it, so check it
         * before reading publisher fields.
         */
        private VipInfo vipInfo;

        public VideoInfoBean getVideoInfo() {
            return videoInfo;
        }

        public VipInfo getVipInfo() {
            return vipInfo;
        }
    }

    public static class VideoInfoBean {

        private int videoId;
        private String videoName;
        private String img;
        private String url;
        private int userId;
        private int bannerLabelId;
        private int commentNum;
        private int hits;
        /**
         * Held as a long, unlike the int counters above, so copying it into an int would cut off
         * large values.
         */
        private long createTime;

        public int getVideoId() {
            return videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getUserId() {
            return userId;
        }

        public int getBannerLabelId() {
            return bannerLabelId;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getHits() {
            return hits;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    public static class VipInfo {

        private int id;
        private String nickName;
        private String img;
        private String gender;
        private int fans;
        /**
         * This is the only field with a setter, so it can change in place while every other field
         * keeps its first value.
         */
        private boolean focus;

        public void setFocus(boolean focus) {
            this.focus = focus;
        }

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getGender() {
            return gender;
        }

        public int getFans() {
            return fans;
        }

        public boolean isFocus() {
            return focus;
        }
    }
}
