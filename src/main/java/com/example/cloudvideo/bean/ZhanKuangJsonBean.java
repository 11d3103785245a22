/*
 * Describes one ranked entry on the standings page in ZhangKuangInfoBean, plus an empty
 * ZhangKuangResult type. Each entry carries the video, its owner, the rank, like and dislike
 * counts, a heat value, the creation time and the current user's like and dislike flags.
 */
package com.example.cloudvideo.bean;

/**
 * 战况排行条目
 */
public class ZhanKuangJsonBean {

    /**
     * Only the two counts and the two flags have setters, so a like or dislike can update one row
     * in place while the rank, heat and identity fields stay as received.
     */
    public static class ZhangKuangInfoBean {

        private int videoId;
        private String videoImg;
        private int userId;
        private String nickName;
        private String userImg;
        private int userAuthType;
        private int rank;
        /**
         * praiseNum and hatesNum pair with the praise and hate flags, but each setter changes one
         * value only, so a count and its flag are updated by separate calls.
         */
        private int praiseNum;
        private int hatesNum;
        private int hotDigree;
        private long createTime;
        private boolean praise;
        private boolean hate;

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public void setHatesNum(int hatesNum) {
            this.hatesNum = hatesNum;
        }

        public void setPraise(boolean praise) {
            this.praise = praise;
        }

        public void setHate(boolean hate) {
            this.hate = hate;
        }

        public int getVideoId() {
            return videoId;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public int getRank() {
            return rank;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public int getHatesNum() {
            return hatesNum;
        }

        public int getHotDigree() {
            return hotDigree;
        }

        public long getCreateTime() {
            return createTime;
        }

        public boolean isPraise() {
            return praise;
        }

        public boolean isHate() {
            return hate;
        }
    }

    /**
     * Empty type with no fields or methods.
     */
    public static class ZhangKuangResult {
    }
}
