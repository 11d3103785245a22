/*
 * Serializable holder for a user's id, username, nickname and gender, filled through setters and
 * read through getters; being Serializable lets one instance travel whole as an Intent extra.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

/**
 * 登录与注册返回的用户信息，经 Intent 传递
 */
public class UesrInfoBean implements Serializable {

    private String id;
    private String username;
    private String nickName;
    /**
     * Gender is a bare int, and nothing here maps its values to meanings.
     */
    private int gender;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
