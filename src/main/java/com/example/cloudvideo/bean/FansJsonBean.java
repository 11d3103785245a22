/*
 * FansListBean holds a fan count and a list of FansBean. Each FansBean is one user with a name,
 * image, remark, fan count as text, badge, gender, auth type and follow flag. FansBean has setters
 * for the image, remark, fan count and follow state, so those four can be changed in place.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansJsonBean {

    public static class FansBean {

        private int id;
        private String nickName;
        private String img;
        private String remark;
        /**
         * This is text, unlike the int fansNum in FansListBean, so compare the two only after
         * parsing.
         */
        private String fanNum;
        private int badge;
        private String gender;
        private int userAuthType;
        /**
         * Defaults to false when never set, and setFocus changes only this object.
         */
        private boolean focus;

        public void setImg(String img) {
            this.img = img;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setFanNum(String fanNum) {
            this.fanNum = fanNum;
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

        public String getFanNum() {
            return fanNum;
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

    public static class FansListBean {

        /**
         * Kept apart from fansList, so it need not match fansList.size().
         */
        private int fansNum;
        private List<FansBean> fansList;

        public int getFansNum() {
            return fansNum;
        }

        public List<FansBean> getFansList() {
            return fansList;
        }
    }
}
