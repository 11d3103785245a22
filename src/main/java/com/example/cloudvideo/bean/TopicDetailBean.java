/*
 * Models a topic page. The outer class gives the topic name, an interactive title, a collect flag
 * and a list of HotTopicItemsBean videos. Each video carries its address, duration, uploader
 * details and its own collect and praise flags. Only those per-video flags have setters;
 * everything else is read-only.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 专题详情与专题下的视频
 */
public class TopicDetailBean {

    private String name;
    private String interactiveTitle;
    /**
     * A boolean with no setter, while each item's isCollect is an int with a setter, so page-level
     * and item-level collect state use different types.
     */
    private boolean collect;
    private List<HotTopicItemsBean> hotTopicItems;

    public String getName() {
        return name;
    }

    public String getInteractiveTitle() {
        return interactiveTitle;
    }

    public boolean isCollect() {
        return collect;
    }

    public List<HotTopicItemsBean> getHotTopicItems() {
        return hotTopicItems;
    }

    public static class HotTopicItemsBean {

        /**
         * A String, unlike the int ids in the other beans, so it must be compared with equals and
         * parsed before any numeric use.
         */
        private String id;
        private String name;
        private String coverImg;
        private String videoUrl;
        /**
         * Duration is kept as text, so formatting or arithmetic needs parsing.
         */
        private String duration;
        private String sign;
        private int userId;
        private String nickName;
        private String userImg;
        private String career;
        private int userAuthType;
        private int isCollect;
        private int isPraise;

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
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

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getDuration() {
            return duration;
        }

        public String getSign() {
            return sign;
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

        public String getCareer() {
            return career;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public int getIsPraise() {
            return isPraise;
        }
    }
}
