/*
 * Describes a live room being watched. ResultBean gives the room id, status, stream address text
 * and viewer total. Its static nested UserBean gives the room's user: name, image, chat room id,
 * token and creation time. Both classes expose only getters, so callers read the user through
 * getUser() on a filled ResultBean.
 */
package com.example.cloudvideo.bean;

/**
 * 观看直播时的直播间信息
 */
public class PlayLiveBean {

    public static class ResultBean {

        private int id;
        private int status;
        private String liveUrls;
        private int userTotal;
        /**
         * Defaults to null when not set, so callers need a null check before reading the nested
         * user fields.
         */
        private UserBean user;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getLiveUrls() {
            return liveUrls;
        }

        public int getUserTotal() {
            return userTotal;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private int id;
            private String name;
            private String img;
            private String chatRoomId;
            private String rongToken;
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

            public String getChatRoomId() {
                return chatRoomId;
            }

            public String getRongToken() {
                return rongToken;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
