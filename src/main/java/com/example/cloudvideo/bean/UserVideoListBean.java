/*
 * Wraps a nested UserVideoBean for one of a user's videos: its id, name, cover image, album name,
 * play count and creation time, all exposed read-only.
 */
package com.example.cloudvideo.bean;

/**
 * 用户的视频列表
 */
public class UserVideoListBean {

    public static class UserVideoBean {

        private int id;
        private String name;
        private String img;
        private String albumName;
        /**
         * hits is the play count as an int, with no setter here.
         */
        private int hits;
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

        public String getAlbumName() {
            return albumName;
        }

        public int getHits() {
            return hits;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
