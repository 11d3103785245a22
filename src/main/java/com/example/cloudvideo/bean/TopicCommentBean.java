/*
 * Models a topic comment with its replies. The outer class holds the comment's author, text,
 * images, time, flags, praise count and an attached video, and replyList holds NewTopicCommentVo
 * replies. Setters exist only for the praise state and count, the more-reply flag and count, and
 * the reply list, so those are the parts that can change after loading. NewTopicCommentVo is an
 * inner, non-static class, so each reply is tied to an enclosing TopicCommentBean.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题评论及其回复，经 Intent 传递
 */
public class TopicCommentBean implements Serializable {

    private int id;
    private int userId;
    private String userName;
    private String avatar;
    private int userAuthType;
    private String content;
    /**
     * Boxed Long, unlike the primitive long in replies, so it can be null, and unboxing it then
     * throws NullPointerException.
     */
    private Long createTime;
    private List<String> imgList;
    private int isDel;
    /**
     * setIsPraise does not touch praiseNum, so any change of praise state needs a matching
     * setPraiseNum call.
     */
    private int isPraise;
    private int isShowDel;
    private int praiseNum;
    private int replyId;
    private int replyUserId;
    private String replyUserName;
    private boolean replyOfReply;
    /**
     * moreReply and moreReplyNum are independent fields; nothing here keeps the flag consistent
     * with the count, so both setters should be called together.
     */
    private boolean moreReply;
    private int moreReplyNum;
    /**
     * Serializing this comment also serializes each reply, so the list object itself must be
     * serializable.
     */
    private List<NewTopicCommentVo> replyList;
    private int videoId;
    private String videoCover;
    private String videoUrl;

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setMoreReply(boolean moreReply) {
        this.moreReply = moreReply;
    }

    public void setMoreReplyNum(int moreReplyNum) {
        this.moreReplyNum = moreReplyNum;
    }

    public void setReplyList(List<NewTopicCommentVo> replyList) {
        this.replyList = replyList;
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

    public String getAvatar() {
        return avatar;
    }

    public int getUserAuthType() {
        return userAuthType;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getIsDel() {
        return isDel;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getIsShowDel() {
        return isShowDel;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getReplyId() {
        return replyId;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public boolean isReplyOfReply() {
        return replyOfReply;
    }

    public boolean isMoreReply() {
        return moreReply;
    }

    public int getMoreReplyNum() {
        return moreReplyNum;
    }

    public List<NewTopicCommentVo> getReplyList() {
        return replyList;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * An inner class, not static. Each instance keeps a hidden reference to an enclosing
     * TopicCommentBean and must be created as outer.new NewTopicCommentVo(). Serializing an
     * instance also writes that enclosing comment, which works only because TopicCommentBean
     * implements Serializable.
     */
    public class NewTopicCommentVo implements Serializable {

        private int id;
        private int userId;
        private String userName;
        private String content;
        private long createTime;
        private int isDel;
        private int replyId;
        private int replyUserId;
        private String replyUserName;
        private boolean replyOfReply;

        public void setId(int id) {
            this.id = id;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        public void setReplyUserId(int replyUserId) {
            this.replyUserId = replyUserId;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public void setReplyOfReply(boolean replyOfReply) {
            this.replyOfReply = replyOfReply;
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

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getIsDel() {
            return isDel;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public boolean isReplyOfReply() {
            return replyOfReply;
        }
    }
}
