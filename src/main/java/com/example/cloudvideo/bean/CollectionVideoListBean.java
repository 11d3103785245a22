/*
 * Uses the same total-plus-list shape as the saved-topic list, here for saved videos with an int
 * status code.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 收藏的视频列表
 */
public class CollectionVideoListBean {

    private int total;
    private List<CollectionVideoBean> list;

    public int getTotal() {
        return total;
    }

    public List<CollectionVideoBean> getList() {
        return list;
    }

    public static class CollectionVideoBean {

        private int id;
        private String name;
        private String img;
        /**
         * The duration is a String, so sorting or summing by length needs parsing first.
         */
        private String duration;
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getDuration() {
            return duration;
        }

        public int getStatus() {
            return status;
        }
    }
}
