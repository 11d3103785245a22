/*
 * Holds two lists for the "more videos" area: albums as id-name pairs, and videos as
 * SquareMoreInfoBean.AlbumOtherVideoInfo entries; each list is null unless set.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 播放页“更多视频”：专辑列表与视频列表
 */
public class VideoSeeMoreBean {

    private List<AlbumListBean> albumList;
    private List<SquareMoreInfoBean.AlbumOtherVideoInfo> videoList;

    public List<AlbumListBean> getAlbumList() {
        return albumList;
    }

    public List<SquareMoreInfoBean.AlbumOtherVideoInfo> getVideoList() {
        return videoList;
    }

    public static class AlbumListBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
