/*
 * Wraps a nested UserAlbumBean for one album: its id, two name fields, background and cover
 * images, a publish time as text and a creation time as a long, all read-only through getters.
 */
package com.example.cloudvideo.bean;

/**
 * 用户的专辑列表
 */
public class UserAlbumListBean {

    public static class UserAlbumBean {

        private int id;
        private String name;
        private String albumName;
        private String bgImg;
        private String coverImg;
        /**
         * publishTime is kept as text and createTime as a number; nothing here converts between
         * the two.
         */
        private String publishTime;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getBgImg() {
            return bgImg;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
