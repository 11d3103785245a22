/*
 * Holds one album label's detail page: the label name, a large image, a remark and the albums
 * under it. albumList takes HomeAlbumRecommend.AlbumItemBean as its element type, while
 * AlbumListBean and LabelsBean are nested types for an album and its label names.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 专辑分类（标签）详情
 */
public class AlbumClassifyDetailBean {

    /**
     * The label and its albums; every field has a getter only.
     */
    public static class AlbumLabelDetailBean {

        private String albumLabelName;
        private String albumLabelBigImg;
        private String remark;
        private List<HomeAlbumRecommend.AlbumItemBean> albumList;

        public String getAlbumLabelName() {
            return albumLabelName;
        }

        public String getAlbumLabelBigImg() {
            return albumLabelBigImg;
        }

        public String getRemark() {
            return remark;
        }

        public List<HomeAlbumRecommend.AlbumItemBean> getAlbumList() {
            return albumList;
        }

        /**
         * One album with publish time and publisher fields; userAuthType is a String here but an
         * int in AlbumDetailListBean.
         */
        public static class AlbumListBean {

            private int albumId;
            private String name;
            private String coverImg;
            private String publishTime;
            private int userId;
            private String userName;
            private String img;
            private String userAuthType;
            private List<LabelsBean> labels;

            public int getAlbumId() {
                return albumId;
            }

            public String getName() {
                return name;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getImg() {
                return img;
            }

            public String getUserAuthType() {
                return userAuthType;
            }

            public List<LabelsBean> getLabels() {
                return labels;
            }

            /**
             * A label carrying only its name.
             */
            public static class LabelsBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
