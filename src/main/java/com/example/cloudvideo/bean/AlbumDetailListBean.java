/*
 * Holds the album detail page's data: the album's own details and the list of videos in it, each
 * exposed only through getters.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 专辑详情与专辑下的视频列表
 */
public class AlbumDetailListBean {

    private AlbumDetailsBean albumDetails;
    private List<AlbumVideoBean> videoList;

    public AlbumDetailsBean getAlbumDetails() {
        return albumDetails;
    }

    public List<AlbumVideoBean> getVideoList() {
        return videoList;
    }

    /**
     * The album header: name, descript, bgImg and publish time, isCollect as a String and status
     * as an int, the publisher's userId, nickName, img and userAuthType, and its label names.
     */
    public static class AlbumDetailsBean {

        private String name;
        private String descript;
        private String bgImg;
        private String albumPublishTime;
        private String isCollect;
        private int status;
        private int userId;
        private String nickName;
        private String img;
        private int userAuthType;
        private List<LabelsBean> labels;

        public String getName() {
            return name;
        }

        public String getDescript() {
            return descript;
        }

        public String getBgImg() {
            return bgImg;
        }

        public String getAlbumPublishTime() {
            return albumPublishTime;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public int getStatus() {
            return status;
        }

        public int getUserId() {
            return userId;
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

        public List<LabelsBean> getLabels() {
            return labels;
        }

        /**
         * A label carrying only its name.
         */
        public static class LabelsBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * One video in the album; hits is held as a String while createTime is a long.
     */
    public static class AlbumVideoBean {

        private int id;
        private String name;
        private String descript;
        private String img;
        private String adImg;
        private String hits;
        private long createTime;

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

        public String getAdImg() {
            return adImg;
        }

        public String getHits() {
            return hits;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
