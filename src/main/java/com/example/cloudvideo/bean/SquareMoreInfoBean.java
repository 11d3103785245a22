/*
 * Models a video page. MoreBean pairs a UserInfo for the publisher with a VideoInfo. VideoInfo
 * carries the video's text, address, counters, the viewer's flags and a list of CommentInfo.
 * AlbumOtherVideoInfo describes another video in the same album and is read-only. CommentInfo,
 * UserInfo and VideoInfo have setters, so values can be changed after loading. UserInfo is the
 * only type here that implements Serializable.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频条目：视频信息、发布者信息、评论与专辑内其他视频
 */
public class SquareMoreInfoBean {

    public static class AlbumOtherVideoInfo {

        private int id;
        private String name;
        private String img;
        private String adImg;
        /**
         * The hit count is text, so it must be parsed for any numeric comparison.
         */
        private String hits;
        private String signName;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getAdImg() {
            return adImg;
        }

        public String getHits() {
            return hits;
        }

        public String getSignName() {
            return signName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    /**
     * Every field has a setter, so a comment can be assembled field by field in code as well as
     * read; PingLunListBean reuses this type for its list.
     */
    public static class CommentInfo {

        private int id;
        private int userId;
        private String userName;
        private String img;
        private String content;
        /**
         * Boxed Long, so it is null until set; unboxing it into a long, for example in arithmetic,
         * throws NullPointerException when it is missing.
         */
        private Long createTime;
        private String hf;
        /**
         * The int reply fields default to 0 and replyUserName to null when not set.
         */
        private int replyCommId;
        private int replyUserId;
        private String replyUserName;
        /**
         * Kept as a single String; this class does not parse it.
         */
        private String atUserData;

        public void setId(int id) {
            this.id = id;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public void setHf(String hf) {
            this.hf = hf;
        }

        public void setReplyCommId(int replyCommId) {
            this.replyCommId = replyCommId;
        }

        public void setReplyUserId(int replyUserId) {
            this.replyUserId = replyUserId;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public void setAtUserData(String atUserData) {
            this.atUserData = atUserData;
        }

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public String getHf() {
            return hf;
        }

        public int getReplyCommId() {
            return replyCommId;
        }

        public int getReplyUserId() {
            return replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public String getAtUserData() {
            return atUserData;
        }
    }

    /**
     * Has no setters; its user and video each default to null, so read them through null checks.
     */
    public static class MoreBean {

        private UserInfo userInfo;
        private VideoInfo videoInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }
    }

    public static class UserInfo implements Serializable {

        /**
         * A long here, while the other ids in these beans are int, so copying it into an int field
         * needs a narrowing cast.
         */
        private long id;
        private String nickName;
        private String img;
        private String remark;
        private int badge;
        private int userAuthType;
        /**
         * Changed in place through setFocus; nothing in this class links the value to other copies
         * of the same user.
         */
        private boolean focus;

        public void setId(long id) {
            this.id = id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public void setUserAuthType(int userAuthType) {
            this.userAuthType = userAuthType;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }

        public long getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public boolean isFocus() {
            return focus;
        }
    }

    /**
     * Unlike UserInfo it does not implement Serializable, so writing it with Java serialization
     * throws NotSerializableException.
     */
    public static class VideoInfo {

        private int id;
        private String name;
        private String descript;
        private String img;
        private String url;
        private long createTime;
        /**
         * Counters and flags are separate fields with separate setters, and setting praise does
         * not touch praiseNum; callers update both, for example praise false with praiseNum 10
         * becomes praise true with praiseNum 11.
         */
        private int commentNum;
        private int praiseNum;
        private int hatesNum;
        /**
         * Read-only, with no setter, unlike the other counters.
         */
        private int hotDigree;
        private boolean praise;
        private boolean hate;
        private boolean collect;
        private boolean winnerVideo;
        /**
         * setComments replaces the whole list reference; commentNum is not derived from the list's
         * size and must be updated separately.
         */
        private List<CommentInfo> comments;

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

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

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public void setComments(List<CommentInfo> comments) {
            this.comments = comments;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescript() {
            return descript;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getCommentNum() {
            return commentNum;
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

        public boolean isPraise() {
            return praise;
        }

        public boolean isHate() {
            return hate;
        }

        public boolean isCollect() {
            return collect;
        }

        public boolean isWinnerVideo() {
            return winnerVideo;
        }

        public List<CommentInfo> getComments() {
            return comments;
        }
    }
}
