/*
 * Pairs a total count with a list of TopicBean entries. total is a separate field, so it need not
 * equal list.size(). Each entry holds the topic text, its image strings and an attached video.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 用户参与的话题列表
 */
public class CanYuTopicBean {

    private int total;
    private List<TopicBean> list;

    public int getTotal() {
        return total;
    }

    public List<TopicBean> getList() {
        return list;
    }

    public static class TopicBean {

        private int topicId;
        private String name;
        private String content;
        private long createTime;
        /**
         * commentNum and praiseNum are Strings, so arithmetic needs parsing first, and
         * Integer.parseInt throws NumberFormatException on non-numeric text.
         */
        private String commentNum;
        private String praiseNum;
        /**
         * Holds null when unset, so guard before looping.
         */
        private List<String> imgs;
        /**
         * videoId reads 0 when unset, while videoImg and videoUrl read null.
         */
        private int videoId;
        private String videoImg;
        private String videoUrl;

        public int getTopicId() {
            return topicId;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public List<String> getImgs() {
            return imgs;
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
}
