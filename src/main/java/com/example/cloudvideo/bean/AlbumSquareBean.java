/*
 * Holds the home page's past recommendations, one AlbumResultBean per date. Each date carries the
 * album's background image, recommended videos and live entries. RecommendVideoListBean holds both
 * video fields and live fields, and every LiveBean field has a same-named setter in it, so a live
 * entry's values can be copied into a recommendation row.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 首页往期推荐：按日期分组的推荐视频、专辑与直播
 */
public class AlbumSquareBean {

    /**
     * One date group; date stays the String as received and is not parsed here.
     */
    public static class AlbumResultBean {

        private String date;
        /**
         * The album part carries only bgImg.
         */
        private AlbumBean album;
        private List<RecommendVideoListBean> recommendVideoList;
        private List<LiveBean> liveList;

        public String getDate() {
            return date;
        }

        public AlbumBean getAlbum() {
            return album;
        }

        public List<RecommendVideoListBean> getRecommendVideoList() {
            return recommendVideoList;
        }

        public List<LiveBean> getLiveList() {
            return liveList;
        }

        public static class AlbumBean {

            private String bgImg;

            public String getBgImg() {
                return bgImg;
            }
        }

        /**
         * A row that can describe a recommended video or a live entry; videoId, videoName,
         * videoCover, videoDescript and album have getters only, while the publisher, ad, time,
         * albumBg and live fields also have setters for filling a row in code.
         */
        public static class RecommendVideoListBean {

            private int videoId;
            private String videoName;
            private String videoCover;
            private String videoDescript;
            private String adImg;
            private String userId;
            private String nickName;
            private String avator;
            private int userAuthType;
            /**
             * time and albumBg have setters but no counterpart in LiveBean.
             */
            private String time;
            private String albumBg;
            private String chatRoomId;
            private String liveId;
            private String liveName;
            private String startTime;
            /**
             * A video can list several albums, each as an id and a name.
             */
            private List<VideoAlbumBean> album;

            public void setAdImg(String adImg) {
                this.adImg = adImg;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public void setUserAuthType(int userAuthType) {
                this.userAuthType = userAuthType;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setAlbumBg(String albumBg) {
                this.albumBg = albumBg;
            }

            public void setChatRoomId(String chatRoomId) {
                this.chatRoomId = chatRoomId;
            }

            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            public void setLiveName(String liveName) {
                this.liveName = liveName;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public int getVideoId() {
                return videoId;
            }

            public String getVideoName() {
                return videoName;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public String getVideoDescript() {
                return videoDescript;
            }

            public String getAdImg() {
                return adImg;
            }

            public String getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvator() {
                return avator;
            }

            public int getUserAuthType() {
                return userAuthType;
            }

            public String getTime() {
                return time;
            }

            public String getAlbumBg() {
                return albumBg;
            }

            public String getChatRoomId() {
                return chatRoomId;
            }

            public String getLiveId() {
                return liveId;
            }

            public String getLiveName() {
                return liveName;
            }

            public List<VideoAlbumBean> getAlbum() {
                return album;
            }

            /**
             * An album a video belongs to, by albumId and albumName.
             */
            public static class VideoAlbumBean {

                private int albumId;
                private String albumName;

                public int getAlbumId() {
                    return albumId;
                }

                public String getAlbumName() {
                    return albumName;
                }
            }
        }
    }

    /**
     * One live entry in a date group: ad image, userId, nickName, avator and userAuthType, chat
     * room and live ids, liveName and startTime.
     */
    public static class LiveBean {

        private String adImg;
        private String avator;
        private String chatRoomId;
        private String liveId;
        private String liveName;
        private String nickName;
        private String startTime;
        /**
         * userAuthType is an int while userId is a String, the same types as in
         * RecommendVideoListBean.
         */
        private int userAuthType;
        private String userId;

        public String getAdImg() {
            return adImg;
        }

        public String getAvator() {
            return avator;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public String getUserId() {
            return userId;
        }
    }
}
