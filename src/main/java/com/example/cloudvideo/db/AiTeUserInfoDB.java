/*
 * LitePal row for one mention candidate: the user's id, nickname, avatar, a pinyin string and the
 * id of the logged-in user it belongs to. It is also Serializable, so it can travel in an Intent.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 可以@的用户（当前用户关注的人），从服务器取得后按 aboutUserId（当前登录用户）缓存在本地；
 * 选中后作为 Serializable 通过 Intent 的 "names" 返回。
 */
public class AiTeUserInfoDB extends DataSupport implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int userId;
    private String nickName;
    private String img;
    /**
     * pinYin is only stored here; nothing in this class computes it from the nickname.
     */
    private String pinYin;
    private int aboutUserId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public int getAboutUserId() {
        return aboutUserId;
    }

    public void setAboutUserId(int aboutUserId) {
        this.aboutUserId = aboutUserId;
    }
}
