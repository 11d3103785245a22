/*
 * Describes one section of the featured page. It holds a type, an id, a name, a list of ItemVo
 * entries and a list of HotTopicVo groups, and each group carries its own ItemVo list. ItemVo is
 * one wide record that holds video, album, user, live and banner fields side by side, and nothing
 * here decides which of them apply to a given item. FindBean uses this type for its album category
 * list.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 精选页的一个版块及其条目
 */
public class JingXuanBean {

    private int type;
    private int itemId;
    private String name;
    /**
     * Holds null when unset, and so does hotTopics, so check both before iterating.
     */
    private List<ItemVo> items;
    private List<HotTopicVo> hotTopics;

    public int getType() {
        return type;
    }

    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public List<ItemVo> getItems() {
        return items;
    }

    public List<HotTopicVo> getHotTopics() {
        return hotTopics;
    }

    public static class HotTopicVo {

        /**
         * This id is a String, while the section's itemId is an int.
         */
        private String id;
        private String name;
        private String descript;
        private String coverImg;
        private List<ItemVo> hotTopicItems;

        public String getId() {
            return id;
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

        public List<ItemVo> getHotTopicItems() {
            return hotTopicItems;
        }
    }

    public static class ItemVo {

        /**
         * This id is a String, but albumId, userId, bannerId and zoneId in the same record are
         * ints.
         */
        private String id;
        private String name;
        private String descript;
        private String coverImg;
        private String duration;
        /**
         * lookNum and reviewVideoNum are text, so parse them before any numeric use.
         */
        private String lookNum;
        private String reviewVideoNum;
        private String sign;
        private String url;
        private int albumId;
        private String albumName;
        private String nickName;
        private String userImg;
        private int userAuthType;
        private int liveStatus;
        private int liveType;
        private int userId;
        private int bannerId;
        private int zoneId;
        /**
         * roomId is another String identifier, kept apart from the int ids above.
         */
        private String roomId;

        public String getId() {
            return id;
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

        public String getDuration() {
            return duration;
        }

        public String getLookNum() {
            return lookNum;
        }

        public String getReviewVideoNum() {
            return reviewVideoNum;
        }

        public String getSign() {
            return sign;
        }

        public String getUrl() {
            return url;
        }

        public int getAlbumId() {
            return albumId;
        }

        public String getAlbumName() {
            return albumName;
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

        public int getLiveStatus() {
            return liveStatus;
        }

        public int getLiveType() {
            return liveType;
        }

        public int getUserId() {
            return userId;
        }

        public int getBannerId() {
            return bannerId;
        }

        public int getZoneId() {
            return zoneId;
        }

        public String getRoomId() {
            return roomId;
        }
    }
}
