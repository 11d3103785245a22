/*
 * FindUserInfo describes one suggested user with profile fields, a follow flag and a list of that
 * user's VideosInfo thumbnails. Each thumbnail gives an id, name and image. Only the follow flag
 * has a setter.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 发现用户（推荐关注）列表
 */
public class FindUserInfoBean {

    public static class FindUserInfo {

        private int id;
        private String nickName;
        private String img;
        private String remark;
        private int userAuthType;
        /**
         * The field keeps its is prefix, so its accessors are setIsFocus and isIsFocus rather than
         * the setFocus and isFocus used by the other user beans.
         */
        private boolean isFocus;
        /**
         * Holds null when unset, so check it before showing thumbnails.
         */
        private List<VideosInfo> videos;

        public void setIsFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getRemark() {
            return remark;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public boolean isIsFocus() {
            return isFocus;
        }

        public List<VideosInfo> getVideos() {
            return videos;
        }

        public static class VideosInfo {

            private int id;
            private String name;
            private String img;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
