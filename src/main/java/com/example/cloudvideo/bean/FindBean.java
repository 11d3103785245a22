/*
 * Bundles each section of the discovery page as its own list. Albums reuse
 * BoutiqueAlbumBean.GoodAlbumBean and album categories reuse JingXuanBean. Clubs, liked videos,
 * live playbacks and topics use the nested types declared here. Every list is read-only and holds
 * null, not an empty list, when never assigned, so guard before iterating.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 发现页各栏目的数据
 */
public class FindBean {

    private List<BoutiqueAlbumBean.GoodAlbumBean> album;
    private List<JingXuanBean> albumClassify;
    private List<ClubBean> club;
    /**
     * The elements have no typed shape, so a reader must check each element's runtime type before
     * casting.
     */
    private List<Object> compation;
    private List<LikeBean> like;
    /**
     * Inside FindBean, the simple name LivePlayBackBean means the nested type below, not the
     * top-level class of the same name in this package.
     */
    private List<LivePlayBackBean> livePlayback;
    private List<TopicBean> topic;

    public List<BoutiqueAlbumBean.GoodAlbumBean> getAlbum() {
        return album;
    }

    public List<JingXuanBean> getAlbumClassify() {
        return albumClassify;
    }

    public List<ClubBean> getClub() {
        return club;
    }

    public List<Object> getCompation() {
        return compation;
    }

    public List<LikeBean> getLike() {
        return like;
    }

    public List<LivePlayBackBean> getLivePlayback() {
        return livePlayback;
    }

    public List<TopicBean> getTopic() {
        return topic;
    }

    /**
     * Describes one club card with an int status and a long startTime.
     */
    public static class ClubBean {

        private int id;
        private String name;
        private String img;
        private String url;
        private int status;
        private long startTime;
        /**
         * Read through getDefaultCover rather than an is-prefixed getter.
         */
        private boolean defaultCover;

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

        public int getStatus() {
            return status;
        }

        public long getStartTime() {
            return startTime;
        }

        public boolean getDefaultCover() {
            return defaultCover;
        }
    }

    /**
     * Has nearly the same fields as HottestVideoBean.HottestBean. This type adds duration where
     * that one has number, and it spells the image field avatar where that one uses avator.
     */
    public static class LikeBean {

        private int videoId;
        private String videoName;
        private String videoCover;
        private String duration;
        private int albumId;
        private String albumName;
        private int userId;
        private String nickName;
        private String avatar;
        private int userAuthType;

        public int getVideoId() {
            return videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getDuration() {
            return duration;
        }

        public int getAlbumId() {
            return albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getUserAuthType() {
            return userAuthType;
        }
    }

    /**
     * Lists playback cards with an id, an int type, a name, a cover, a view count as text and a
     * host name. It has no play address, unlike the top-level LivePlayBackBean.
     */
    public static class LivePlayBackBean {

        private int id;
        private int type;
        private String liveName;
        private String coverImg;
        /**
         * The view count is text, so parse it before any numeric use.
         */
        private String lookNum;
        private String nickName;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getLookNum() {
            return lookNum;
        }

        public String getNickName() {
            return nickName;
        }
    }

    /**
     * Shares its simple name with CanYuTopicBean.TopicBean, but the fields differ, so import the
     * intended one by its outer class.
     */
    public static class TopicBean {

        private int id;
        private String name;
        private String img;
        private String reviewVideoNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getReviewVideoNum() {
            return reviewVideoNum;
        }
    }
}
