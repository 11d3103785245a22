/*
 * Describes one live room: banner zone and id, user counts, title, advice text, live stream
 * address, enroll and register details, red-packet fields, a status code and the host as a nested
 * UserBean. Every member is a plain field with a matching getter and setter, and no method checks
 * or derives a value. Fields not set stay at Java defaults: 0 for numbers and null for strings and
 * the user.
 */
package com.example.cloudvideo.bean;

public class LiveRoomBean {
    private int id;

    private String bannerZoneName;
    private int bannerId;
    private int userTotal;
    /**
     * Used alongside hasRedPacket; nothing here checks that the two agree.
     */
    private String redPacketUrl;
    private String title;
    private int baseCount;
    private String adviceContent;
    /**
     * A single String despite the plural name; any splitting into several addresses is left to the
     * caller.
     */
    private String liveUrls;
    /**
     * An int flag rather than a boolean, so callers compare it against the numbers they expect.
     */
    private int isShowEnroll;
    private String registerUrl;
    /**
     * A String, not a boolean, so callers test its text.
     */
    private String hasRedPacket;

    /**
     * Null until setUser is called, and the getter returns the same object, so changes made
     * through it show up in this room.
     */
    private UserBean user;
    private int status;//0 已结束 1进行中
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBannerZoneName() {
        return bannerZoneName;
    }

    public void setBannerZoneName(String bannerZoneName) {
        this.bannerZoneName = bannerZoneName;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    public String getRedPacketUrl() {
        return redPacketUrl;
    }

    public void setRedPacketUrl(String redPacketUrl) {
        this.redPacketUrl = redPacketUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBaseCount() {
        return baseCount;
    }

    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
    }

    public String getAdviceContent() {
        return adviceContent;
    }

    public void setAdviceContent(String adviceContent) {
        this.adviceContent = adviceContent;
    }

    public String getLiveUrls() {
        return liveUrls;
    }

    public void setLiveUrls(String liveUrls) {
        this.liveUrls = liveUrls;
    }


    public int getIsShowEnroll() {
        return isShowEnroll;
    }

    public void setIsShowEnroll(int isShowEnroll) {
        this.isShowEnroll = isShowEnroll;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getHasRedPacket() {
        return hasRedPacket;
    }

    public void setHasRedPacket(String hasRedPacket) {
        this.hasRedPacket = hasRedPacket;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The host of the room, with chat credentials (rongToken, chatRoomId), name, image, creation
     * time, a base count and an id. The id field is declared after its accessors, which Java
     * allows.
     */
    public static class UserBean {
        private String rongToken;
        private String chatRoomId;
        private String name;
        private String img;
        /**
         * Kept as long; no unit or format is applied here.
         */
        private long createTime;
        private int baseNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRongToken() {
            return rongToken;
        }

        public void setRongToken(String rongToken) {
            this.rongToken = rongToken;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getBaseNum() {
            return baseNum;
        }

        public void setBaseNum(int baseNum) {
            this.baseNum = baseNum;
        }

    }
}
