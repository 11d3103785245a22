/*
 * Holds carousel data. BannerCloumnsInfo carries a show flag and a list of BannerInfo slides, each
 * with an id, name, image and link. CloumnsInfo holds one column's name pair.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 发现页与首页的轮播图和栏目
 */
public class BannerCloumnsBean {

    public static class BannerCloumnsInfo {

        /**
         * Defaults to false when never assigned, so a reader that checks it first would hide the
         * carousel even if banners has items.
         */
        private boolean showBanner;
        private List<BannerInfo> banners;

        public boolean isShowBanner() {
            return showBanner;
        }

        public List<BannerInfo> getBanners() {
            return banners;
        }
    }

    public static class BannerInfo {

        private int id;
        private String name;
        private String img;
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class CloumnsInfo {

        private String name;
        private String enName;

        public String getName() {
            return name;
        }

        public String getEnName() {
            return enName;
        }
    }
}
