/*
 * Pairs a total with a list of saved topics. Each topic carries an id, a name, img2, a video count
 * held as text and an int state, all read-only.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 收藏的专题列表
 */
public class CollectionTopicListBean {

    /**
     * Kept apart from list, so it can differ from list.size().
     */
    private int total;
    private List<CollectionTopicBean> list;

    public int getTotal() {
        return total;
    }

    public List<CollectionTopicBean> getList() {
        return list;
    }

    public static class CollectionTopicBean {

        private int id;
        private String name;
        private String img2;
        /**
         * This is text, not an int, so parse it before comparing or adding.
         */
        private String reviewVideoNum;
        private int state;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg2() {
            return img2;
        }

        public String getReviewVideoNum() {
            return reviewVideoNum;
        }

        public int getState() {
            return state;
        }
    }
}
