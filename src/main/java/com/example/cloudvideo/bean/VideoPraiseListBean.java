/*
 * Wraps PraiseUserBean, one user who liked a video, with an id, nickname, avatar, remark, an int
 * auth type and whether the current user follows them.
 */
package com.example.cloudvideo.bean;

/**
 * 视频点赞用户列表
 */
public class VideoPraiseListBean {

    public static class PraiseUserBean {

        private int id;
        private String nickName;
        private String img;
        private String remark;
        private int userAuthType;
        /**
         * focus is the only writable field, so a row's follow state can change without touching
         * the rest of the entry.
         */
        private boolean focus;

        public void setFocus(boolean focus) {
            this.focus = focus;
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

        public boolean isFocus() {
            return focus;
        }
    }
}
