/*
 * ResultBean gathers a live room's data. It holds an int room id, a LiveBean with the stream id
 * and publish address, and a UserBean with the host's id, name, image, chat room id and token.
 * ResultBean and both nested types implement Serializable, which Java needs for the whole object
 * graph to be written out.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

/**
 * 创建直播返回的直播间信息，经 Intent 传递
 */
public class CreateLiveBean {

    public static class ResultBean implements Serializable {

        private int id;
        private LiveBean live;
        private UserBean user;

        public int getId() {
            return id;
        }

        public LiveBean getLive() {
            return live;
        }

        public UserBean getUser() {
            return user;
        }

        public static class LiveBean implements Serializable {

            /**
             * This stream id is a String, while ResultBean.id is an int, and the two are separate
             * values.
             */
            private String id;
            /** The RTMP URL the host's streamer publishes to. */
            private String publishUrl;

            public String getId() {
                return id;
            }

            public String getPublishUrl() {
                return publishUrl;
            }
        }

        public static class UserBean implements Serializable {

            private int id;
            private String name;
            private String img;
            private String chatRoomId;
            /**
             * Kept as an opaque string next to chatRoomId; this class neither reads nor checks it.
             */
            private String rongToken;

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
        }
    }
}
