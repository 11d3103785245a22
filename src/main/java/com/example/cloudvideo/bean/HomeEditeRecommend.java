/*
 * ResultBean is a read-only item of id, name and image; the outer class only scopes it.
 */
package com.example.cloudvideo.bean;

/**
 * 首页编辑推荐视频条目
 */
public class HomeEditeRecommend {

    public static class ResultBean {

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
