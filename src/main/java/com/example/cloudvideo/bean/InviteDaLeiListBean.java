/*
 * ResultBean is one user who can be invited, with profile fields and an invite flag. Only the flag
 * has a setter.
 */
package com.example.cloudvideo.bean;

/**
 * 可邀请的达人列表
 */
public class InviteDaLeiListBean {

    public static class ResultBean {

        private int id;
        private String nickName;
        private String img;
        private String remark;
        private int userAuthType;
        /**
         * Keeps its is prefix, so the accessors are setIsInvite and isIsInvite, the same pattern
         * as FindUserInfo.isFocus.
         */
        private boolean isInvite;

        public void setIsInvite(boolean isInvite) {
            this.isInvite = isInvite;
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

        public boolean isIsInvite() {
            return isInvite;
        }
    }
}
