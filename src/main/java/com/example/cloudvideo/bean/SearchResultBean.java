/*
 * Models a search response and its recommendations as an object graph that Java serialization can
 * write whole. SearchBean holds a status code and seven lists: albums, topics, videos and users
 * found by the search, plus recommended albums, videos and users. Every element type implements
 * Serializable, because writing SearchBean walks each list and each element, and one
 * non-serializable element would make the whole write throw NotSerializableException. Values are
 * read-only except the collect flag on found albums and the focus flag on found users.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果与推荐内容，经 Bundle 传递
 */
public class SearchResultBean {

    /**
     * Static nested, so serializing it pulls in no SearchResultBean instance; with no
     * serialVersionUID declared, the stream id is computed from the class structure and changes
     * when members are added or removed.
     */
    public static class SearchBean implements Serializable {

        private int status;
        /**
         * Declared as the List interface, so serialization succeeds only if the actual list object
         * is serializable, as ArrayList is; a null list is written as null and must be checked
         * before iterating.
         */
        private List<SearchAlbumsBean> searchAlbums;
        private List<SearchTopicBean> searchTopic;
        private List<SearchVideosBean> searchVideos;
        private List<SearchVipsBean> searchVips;
        /**
         * The recommend lists use their own element types, separate from the search lists, so a
         * found video and a recommended video cannot share one list.
         */
        private List<SearchRecommendAlbumsBean> recommendAlbums;
        private List<SearchRecommendVideosBean> recommendVideos;
        private List<SearchRecommendVipsBean> recommendVips;

        public int getStatus() {
            return status;
        }

        public List<SearchAlbumsBean> getSearchAlbums() {
            return searchAlbums;
        }

        public List<SearchTopicBean> getSearchTopic() {
            return searchTopic;
        }

        public List<SearchVideosBean> getSearchVideos() {
            return searchVideos;
        }

        public List<SearchVipsBean> getSearchVips() {
            return searchVips;
        }

        public List<SearchRecommendAlbumsBean> getRecommendAlbums() {
            return recommendAlbums;
        }

        public List<SearchRecommendVideosBean> getRecommendVideos() {
            return recommendVideos;
        }

        public List<SearchRecommendVipsBean> getRecommendVips() {
            return recommendVips;
        }

        public static class SearchAlbumsBean implements Serializable {

            private int id;
            private String name;
            private String img;
            private int userId;
            private String userName;
            private String userImg;
            /**
             * The only field here with a setter; setIsCollect rewrites it in place, and a
             * serialized copy carries whatever value it had when it was written.
             */
            private boolean isCollect;
            private List<LabelsBean> labels;

            public void setIsCollect(boolean isCollect) {
                this.isCollect = isCollect;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserImg() {
                return userImg;
            }

            public boolean isIsCollect() {
                return isCollect;
            }

            public List<LabelsBean> getLabels() {
                return labels;
            }

            /**
             * A different class from SearchRecommendAlbumsBean.LabelsBean despite the same simple
             * name; inside each album class the plain name resolves to its own nested type, so a
             * label list of one cannot be assigned to the other.
             */
            public static class LabelsBean implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * A recommended album; its key is albumId rather than id, and the user image is img while
         * the album picture is coverImg.
         */
        public static class SearchRecommendAlbumsBean implements Serializable {

            private int albumId;
            private String name;
            private String coverImg;
            /**
             * Publish time is text here, unlike the long creation times in other beans, so numeric
             * comparison needs parsing.
             */
            private String publishTime;
            private int userId;
            private String userName;
            private String img;
            private int userAuthType;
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

            public int getUserAuthType() {
                return userAuthType;
            }

            public List<LabelsBean> getLabels() {
                return labels;
            }

            public static class LabelsBean implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * A recommended video with only id, name and image, carrying no uploader fields, unlike
         * SearchVideosBean.
         */
        public static class SearchRecommendVideosBean implements Serializable {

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

        /**
         * A recommended user with id, nickname and image only; unlike SearchVipsBean it has no
         * focus flag.
         */
        public static class SearchRecommendVipsBean implements Serializable {

            private int id;
            private String nickName;
            private String img;

            public int getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getImg() {
                return img;
            }
        }

        public static class SearchTopicBean implements Serializable {

            private int id;
            private String name;
            private String descript;
            private String img;
            /**
             * Stored as text, not a number.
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

        public static class SearchVideosBean implements Serializable {

            private int id;
            private String name;
            private String img;
            private int userId;
            private String nickName;
            private String userImg;
            private int userAuthType;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public int getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserImg() {
                return userImg;
            }

            public int getUserAuthType() {
                return userAuthType;
            }
        }

        /**
         * A found user with career, remark and authentication type; focus is its only mutable
         * field.
         */
        public static class SearchVipsBean implements Serializable {

            private int id;
            private String nickName;
            private String img;
            private String career;
            private String remark;
            private int userAuthType;
            private boolean focus;

            /**
             * Rewrites the flag in place, so this list entry shows the new value without a new
             * search result.
             */
            public void setFocus(boolean focus) {
                this.focus = focus;
            }

            public int getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getImg() {
                return img;
            }

            public String getCareer() {
                return career;
            }

            public String getRemark() {
                return remark;
            }

            public int getUserAuthType() {
                return userAuthType;
            }

            public boolean isFocus() {
                return focus;
            }
        }
    }
}
