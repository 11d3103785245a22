/*
 * FenSiOrGuanZhuBean is one user row with a name, image, remark, badge, gender, auth type and
 * follow flag. Setters cover the name, image, remark, badge, gender and follow flag, so a row can
 * be built or edited in place, while id and userAuthType have only getters.
 */
package com.example.cloudvideo.bean;

/**
 * 粉丝或关注的用户列表
 */
public class FenSiOrGuanZhuJsonBean {

    public static class FenSiOrGuanZhuBean {

        private int id;
        private String nickName;
        private String img;
        private String remark;
        private int badge;
        private String gender;
        private int userAuthType;
        /**
         * Defaults to false until setFocus is called or a value is assigned.
         */
        private boolean focus;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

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

        public int getBadge() {
            return badge;
        }

        public String getGender() {
            return gender;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public boolean isFocus() {
            return focus;
        }
    }
}
