/*
 * Holds the album list page's data: a list of albums, each with labels and videos, plus the
 * banners shown above them; every field has a getter only.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 专辑列表页：专辑与顶部轮播图
 */
public class AlbumBannerListBean {

    private List<AlbumBean> albumList;
    private List<BannerBean> bannerList;

    public List<AlbumBean> getAlbumList() {
        return albumList;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    /**
     * One album: its id, name and cover, plus img, nickName and userAuthType, with its labels and
     * videos as nested lists.
     */
    public static class AlbumBean {

        private int albumId;
        private String albumName;
        private String coverImg;
        private String img;
        private String nickName;
        private int userAuthType;
        private List<LabelsBean> labels;
        private List<VideoBean> videoList;

        public int getAlbumId() {
            return albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getImg() {
            return img;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public List<VideoBean> getVideoList() {
            return videoList;
        }

        public static class LabelsBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * One banner: id, name, the image to show and a url.
     */
    public static class BannerBean {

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

    /**
     * Declares no fields, so elements of videoList carry no values through this type.
     */
    public static class VideoBean {
    }
}
