/*
 * AlbumItemBean is one recommended album. It holds the album's id, name, cover and publish time,
 * the owner's id, name and image, an auth type and a list of LabelsBean, each holding only a name.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 首页推荐专辑条目
 */
public class HomeAlbumRecommend {

    public static class AlbumItemBean {

        private int albumId;
        private String name;
        private String coverImg;
        /**
         * The publish time is a String here, while other beans keep times as long values.
         */
        private String publishTime;
        private int userId;
        private String userName;
        private String img;
        /**
         * This is a String here but an int in the other user types, so convert before comparing
         * across them.
         */
        private String userAuthType;
        private List<LabelsBean> labels;

        public int getAlbumId() {
            return albumId;
        }

        public String getName() {
            return name;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getPublishTime() {
            return publishTime;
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

        public String getUserAuthType() {
            return userAuthType;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public static class LabelsBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
