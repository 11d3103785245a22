/*
 * LitePal model for one user's profile row: string identity and contact fields, int counters such
 * as fans, focus, works and collects, int flags such as status, isLive and userVerified, and a
 * long createTime. Extending DataSupport gives it LitePal's save, update and query methods. Nearly
 * every member is a plain getter or setter. The one piece of logic keeps userNameUnique as the
 * string form of whatever object is passed to setUnique, and both getUnique and getUserNameUnique
 * return that string.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

public class UserInfoDB extends DataSupport{

    /**
     * A long here, unlike the int id of the sharing-flag model, so row ids past Integer.MAX_VALUE
     * still fit.
     */
    private long id;
    private String userId;
    private String username;
    private String nickName;
    private String img;
    /**
     * Stored as an int rather than a boolean, as are isLive, status and the other flag-like
     * fields, so the setter stores any number it is given without a range check.
     */
    private int isCompetionWinner;
    private String phone;
    private String remark;
    private String groups;
    private int gender;
    private int status;
    private String wxAcc;
    private int badge;
    private int userAuthType;
    public int getUserAuthType() {
        return userAuthType;
    }

    public void setUserAuthType(int userAuthType) {
        this.userAuthType = userAuthType;
    }

    public String getWxAcc() {
        return wxAcc;
    }

    public void setWxAcc(String wxAcc) {
        this.wxAcc = wxAcc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsCompetionWinner() {
        return isCompetionWinner;
    }

    public void setIsCompetionWinner(int isCompetionWinner) {
        this.isCompetionWinner = isCompetionWinner;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getReportTimes() {
        return reportTimes;
    }

    public void setReportTimes(int reportTimes) {
        this.reportTimes = reportTimes;
    }

    public int getWorks() {
        return works;
    }

    public void setWorks(int works) {
        this.works = works;
    }

    public int getCommptions() {
        return commptions;
    }

    public void setCommptions(int commptions) {
        this.commptions = commptions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    /**
     * These counters are declared after the accessors that use them; Java resolves fields by name,
     * so their position within the class changes nothing.
     */
    private int fans;
    private int focus;
    private int reportTimes;
    private int works;
    private int commptions;
    private int albumNum;
    private int hot;
    private int collects;
    private long createTime;


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    private String career;

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public void setAlbumNum(int albumNum) {
        this.albumNum = albumNum;
    }

    private String rongToken;

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    private int isLive;

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    private String channelCode;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    private String pinYin;

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public int getUserVerified() {
        return userVerified;
    }

    public void setUserVerified(int userVerified) {
        this.userVerified = userVerified;
    }

    /**
     * Keeps the raw object passed to setUnique, of any type; the class reads it only through
     * toString().
     */
    private Object unique;
    private int userVerified;
    /**
     * In this class it is assigned only from unique.toString(), so it stays null until a non-null
     * unique has been set.
     */
    private String userNameUnique;

    /**
     * Returns the string copy, not the stored object: after setUnique(12345L), unique holds a Long
     * but this returns the String "12345".
     */
    public Object getUnique() {
        return userNameUnique;
    }

    /**
     * A null argument clears unique but leaves userNameUnique as before: setUnique("a") followed
     * by setUnique(null) still reads back "a" from both getters.
     */
    public void setUnique(Object unique) {
        this.unique = unique;
        if (unique != null){
            userNameUnique = unique.toString();
        }
    }

    public String getUserNameUnique() {
        return userNameUnique;
    }

    /**
     * Takes its value from unique, not from the parameter: when unique is non-null it stores
     * unique.toString(), otherwise userNameUnique keeps its earlier value.
     */
    public void setUserNameUnique(String userNameUnique) {
        if (unique != null){
            this.userNameUnique = unique.toString();
        }
    }
}
