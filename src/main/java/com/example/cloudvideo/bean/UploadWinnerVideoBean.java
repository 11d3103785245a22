/*
 * Describes the share content returned after a video upload. ResultEntity wraps one ShareEntity,
 * which holds a title, text, an image, two share links, a type code and the video, topic, club and
 * comment ids.
 */
package com.example.cloudvideo.bean;

/**
 * 视频上传成功后的分享内容
 */
public class UploadWinnerVideoBean {

    public static class ResultEntity {

        private ShareEntity share;

        public ShareEntity getShare() {
            return share;
        }

        /**
         * Only videoId has a setter, so every other field is read-only here and stays null or 0
         * unless it is set outside these methods.
         */
        public static class ShareEntity {

            private String title;
            private String content;
            private String img;
            private String shareUrl;
            private String sinaShareUrl;
            private int type;
            /**
             * videoId is a long while the other ids are int, so it can hold values beyond the int
             * range.
             */
            private long videoId;
            private int topicId;
            private int clubId;
            private int commentId;

            public void setVideoId(long videoId) {
                this.videoId = videoId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public String getSinaShareUrl() {
                return sinaShareUrl;
            }

            public int getType() {
                return type;
            }

            public long getVideoId() {
                return videoId;
            }

            public int getTopicId() {
                return topicId;
            }

            public int getClubId() {
                return clubId;
            }

            public int getCommentId() {
                return commentId;
            }
        }
    }
}
