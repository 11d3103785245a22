/*
 * Models a feed message. The outer holder has no fields of its own. Its static nested TopMessInfo
 * carries one message's sender, text, time and integer flags. Through its reply field, TopMessInfo
 * links to a ReplyBean holding the content, image, video and topic that the message answers. Both
 * nested types implement Serializable, so a TopMessInfo can be written out together with its
 * reply. Every field has only a getter.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

/**
 * 动态消息条目及其被回复的内容
 */
public class MyTopNewsBean {

    /**
     * Static nested, so an instance keeps no reference to a MyTopNewsBean and serializes on its
     * own.
     */
    public static class TopMessInfo implements Serializable {

        private int id;
        private int userId;
        private String nickName;
        private String userAvatar;
        private int userAuthType;
        private String content;
        private long createTime;
        private int commentId;
        private int isDel;
        private int messageType;
        /**
         * Serializing a TopMessInfo also serializes this object, which works only because
         * ReplyBean implements Serializable; a null reply is written as null, and callers must
         * check for it before reading reply fields.
         */
        private ReplyBean reply;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getCommentId() {
            return commentId;
        }

        public int getIsDel() {
            return isDel;
        }

        public int getMessageType() {
            return messageType;
        }

        public ReplyBean getReply() {
            return reply;
        }

        public static class ReplyBean implements Serializable {

            private int isDel;
            private String content;
            private String img;
            private String videoCover;
            private int videoId;
            private int topicId;

            public int getIsDel() {
                return isDel;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public int getVideoId() {
                return videoId;
            }

            public int getTopicId() {
                return topicId;
            }
        }
    }
}
