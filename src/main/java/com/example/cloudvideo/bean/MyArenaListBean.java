/*
 * Declares three types for a topic page. ToplicInfoBean gives the topic's name, creation time,
 * read count, remark and a headline MyTopic. TopicListBean gives a total, a rule text and a list
 * of MyTopic. MyTopic is one viewpoint with its author, text, images, praise state and an optional
 * attached video. It is the only Serializable type here, and only its praise count and praise flag
 * have setters.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题（赛事）信息、观点列表与单条观点
 */
public class MyArenaListBean {

    public static class MyTopic implements Serializable {

        private int id;
        private int competitionId;
        private int userId;
        private String userName;
        private String img;
        private int userAuthType;
        private String content;
        private long createTime;
        /**
         * This is an array, not a List; it holds null when unset, and a length of 0 means no
         * images.
         */
        private String[] imgs;
        private int praiseNum;
        /**
         * Stored as an int, not a boolean, and neither setter touches the other field. When
         * toggling, update praiseNum as well, for example from 4 to 5 when marking.
         */
        private int isPraise;
        private String replyUserName;
        private int videoId;
        private String videoImg;
        private String videoUrl;

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getId() {
            return id;
        }

        public int getCompetitionId() {
            return competitionId;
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

        public int getUserAuthType() {
            return userAuthType;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String[] getImgs() {
            return imgs;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public int getVideoId() {
            return videoId;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    public static class TopicListBean {

        /**
         * Kept apart from list, so it need not equal list.size().
         */
        private int total;
        private String comTopicRule;
        private List<MyTopic> list;

        public int getTotal() {
            return total;
        }

        public String getComTopicRule() {
            return comTopicRule;
        }

        public List<MyTopic> getList() {
            return list;
        }
    }

    public static class ToplicInfoBean {

        private String competitionName;
        private long competitionCreateTime;
        private int readNum;
        private String remark;
        /**
         * Holds null when unset, so check it before reading the headline's fields.
         */
        private MyTopic headline;

        public String getCompetitionName() {
            return competitionName;
        }

        public long getCompetitionCreateTime() {
            return competitionCreateTime;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getRemark() {
            return remark;
        }

        public MyTopic getHeadline() {
            return headline;
        }
    }
}
