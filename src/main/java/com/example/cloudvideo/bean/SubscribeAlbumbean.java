/*
 * Describes one subscribed album as read-only values in ResultBean: id, name, cover and head
 * images, the owner's nickname, status, video count and authentication type.
 */
package com.example.cloudvideo.bean;

/**
 * 订阅的专辑列表
 */
public class SubscribeAlbumbean {

    public static class ResultBean {

        private int id;
        private String name;
        private String img;
        private String headImg;
        private String nickName;
        /**
         * A String here, while other beans hold userAuthType as an int, so checks must use text
         * equality rather than ==.
         */
        private String userAuthType;
        private int status;
        private int videoNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserAuthType() {
            return userAuthType;
        }

        public int getStatus() {
            return status;
        }

        public int getVideoNum() {
            return videoNum;
        }
    }
}
