/*
 * Wraps a list of HotTopicBean, each with an id, name, description, image and video count. Unlike
 * the saved lists, it has no total field.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 热门话题列表
 */
public class HotTopicListBean {

    private List<HotTopicBean> list;

    public List<HotTopicBean> getList() {
        return list;
    }

    public static class HotTopicBean {

        private int id;
        private String name;
        private String descript;
        private String img;
        /**
         * This video count is text, so parse it before comparing or adding.
         */
        private String reviewVideoNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescript() {
            return descript;
        }

        public String getImg() {
            return img;
        }

        public String getReviewVideoNum() {
            return reviewVideoNum;
        }
    }
}
