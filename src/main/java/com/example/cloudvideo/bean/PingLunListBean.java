/*
 * Wraps one page of video comments with a total; the list reuses SquareMoreInfoBean.CommentInfo,
 * and total is stored separately from the list's size.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 视频评论列表
 */
public class PingLunListBean {

    public static class PingLunListResultBean {

        private int total;
        private List<SquareMoreInfoBean.CommentInfo> list;

        public int getTotal() {
            return total;
        }

        public List<SquareMoreInfoBean.CommentInfo> getList() {
            return list;
        }
    }
}
