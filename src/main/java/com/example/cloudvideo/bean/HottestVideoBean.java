/*
 * HottestBean is one ranked video row. It holds an int number, the video and its album, and the
 * uploader's id, name, image and auth type.
 */
package com.example.cloudvideo.bean;

/**
 * 最热视频排行条目
 */
public class HottestVideoBean {

    public static class HottestBean {

        /**
         * Read as given; this class neither sorts nor checks it against the position in any list.
         */
        private int number;
        private int videoId;
        private String videoName;
        private String videoCover;
        private int albumId;
        private String albumName;
        private int userId;
        private String nickName;
        /**
         * Spelled avator, so the getter is getAvator, unlike getAvatar in FindBean.LikeBean.
         */
        private String avator;
        private int userAuthType;

        public int getNumber() {
            return number;
        }

        public int getVideoId() {
            return videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public int getAlbumId() {
            return albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvator() {
            return avator;
        }

        public int getUserAuthType() {
            return userAuthType;
        }
    }
}
