/*
 * Models an event page. BannerInfoBean carries a title, a form count and a total, and it wraps one
 * BannerDetailInfoBean. That detail object holds the event's text, image and video addresses,
 * link, publish time, counters, limit and display switches. The two are independent static nested
 * classes, so a detail object can be used without its wrapper. All fields are read-only through
 * getters.
 */
package com.example.cloudvideo.bean;

/**
 * 活动详情与报名信息
 */
public class SpeakerAuditionBean {

    public static class BannerDetailInfoBean {

        private int bannerId;
        private int type;
        private String title;
        private String details;
        private String imgUrl;
        private String videoUrl;
        private String url;
        private String publishTime;
        /**
         * Browse and share counts are held as text while limitNum is an int, so arithmetic on the
         * first two needs parsing.
         */
        private String browseTimes;
        private String shareTimes;
        private int limitNum;
        /**
         * Both display switches are ints rather than booleans; this class gives no particular
         * value a meaning.
         */
        private int isShowComment;
        private int isShowEnroll;

        public int getBannerId() {
            return bannerId;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDetails() {
            return details;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getBrowseTimes() {
            return browseTimes;
        }

        public String getShareTimes() {
            return shareTimes;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public int getIsShowComment() {
            return isShowComment;
        }

        public int getIsShowEnroll() {
            return isShowEnroll;
        }
    }

    public static class BannerInfoBean {

        private String bannerTitle;
        private int bannerFormCount;
        private int total;
        /**
         * Defaults to null when not set, so reading detail fields through this wrapper needs a
         * null check.
         */
        private BannerDetailInfoBean bannerDetailInfo;

        public String getBannerTitle() {
            return bannerTitle;
        }

        public int getBannerFormCount() {
            return bannerFormCount;
        }

        public int getTotal() {
            return total;
        }

        public BannerDetailInfoBean getBannerDetailInfo() {
            return bannerDetailInfo;
        }
    }
}
