/*
 * Models the response for another user's profile: msg, code and an OtherBean result. OtherBean
 * groups whether the viewer is a fan, a circle URL, a MessInfo of counts, a UserInfoDB record and
 * a list of SubAlbumVideos. MessInfo keeps its counts as ints directly, unlike NewsNumberBean's
 * string-backed counts, and it adds a circles count. Every member is a plain accessor with no
 * checks, so any part not filled stays null or 0.
 */
package com.example.cloudvideo.bean;

import com.example.cloudvideo.db.UserInfoDB;

import java.util.List;

/**
 * Description: 他人用户详情
 */

public class OtherUserInfoBean {

    private String msg;
    private String code;
    /**
     * Null until setResult is called; reading getResult().getMessInfo() without a check can throw
     * NullPointerException.
     */
    private OtherBean result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OtherBean getResult() {
        return result;
    }

    public void setResult(OtherBean result) {
        this.result = result;
    }

    /**
     * Container for the profile result; its object and list fields are null until set.
     */
    public static class OtherBean {

        /**
         * Named isFans with getter isFans() and setter setFans(), the bean naming for a boolean.
         */
        private boolean isFans;
        private String circleUrl;
        private MessInfo messInfo;
        /**
         * Typed as the database class UserInfoDB, so the same user record type is used here and in
         * the db package.
         */
        private UserInfoDB userInfo;
        /**
         * The getter returns the stored list itself, so changes made through it affect this bean.
         */
        private List<SubAlbumVideos> subVideos;


        public boolean isFans() {
            return isFans;
        }

        public void setFans(boolean fans) {
            isFans = fans;
        }

        public MessInfo getMessInfo() {
            return messInfo;
        }

        public void setMessInfo(MessInfo messInfo) {
            this.messInfo = messInfo;
        }

        public UserInfoDB getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoDB userInfo) {
            this.userInfo = userInfo;
        }

        public List<SubAlbumVideos> getSubVideos() {
            return subVideos;
        }

        public void setSubVideos(List<SubAlbumVideos> subVideos) {
            this.subVideos = subVideos;
        }

        public String getCircleUrl() {
            return circleUrl;
        }

        public void setCircleUrl(String circleUrl) {
            this.circleUrl = circleUrl;
        }
    }

    /**
     * Per-category counts held as ints; any field left unset reads as 0.
     */
    public static class MessInfo {
        /**
         * comments : 1
         * praises : 1
         * fans : 1
         */

        private int comments;
        private int praises;
        private int fans;
        private int ats;
        private int replys;
        private int topicPraise;
        private int topicReply;
        private int systems;
        /**
         * Has no counterpart in NewsNumBean, so mapping between the two types drops it.
         */
        private int circles;

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getPraises() {
            return praises;
        }

        public void setPraises(int praises) {
            this.praises = praises;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getAts() {
            return ats;
        }

        public void setAts(int ats) {
            this.ats = ats;
        }

        public int getReplys() {
            return replys;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }

        public int getTopicPraise() {
            return topicPraise;
        }

        public void setTopicPraise(int topicPraise) {
            this.topicPraise = topicPraise;
        }

        public int getTopicReply() {
            return topicReply;
        }

        public void setTopicReply(int topicReply) {
            this.topicReply = topicReply;
        }

        public int getSystems() {
            return systems;
        }

        public void setSystems(int systems) {
            this.systems = systems;
        }

        public int getCircles() {
            return circles;
        }

        public void setCircles(int circles) {
            this.circles = circles;
        }

        /**
         * Declared after the other counts, but accessed the same way; defaults to 0.
         */
        private int featuresPraise;
        private int featuresReply;

        public int getFeaturesPraise() {
            return featuresPraise;
        }

        public void setFeaturesPraise(int featuresPraise) {
            this.featuresPraise = featuresPraise;
        }

        public int getFeaturesReply() {
            return featuresReply;
        }

        public void setFeaturesReply(int featuresReply) {
            this.featuresReply = featuresReply;
        }


    }

    /**
     * Entry in the user's video list, tying a video id to its album id with an image and a name.
     */
    public static class SubAlbumVideos {
        /**
         * videoId : nnnn
         * albumId : nnnn
         * img : nnnn
         * name : nnnn
         */

        private int videoId;
        /**
         * An int here, while AlbumVideoListBean.VideoListBean uses a String id for videos.
         */
        private int albumId;
        private String img;
        private String name;

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
