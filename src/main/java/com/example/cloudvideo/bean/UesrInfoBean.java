package com.example.cloudvideo.bean;

import java.io.Serializable;

/**
 * 登录与注册返回的用户信息，经 Intent 传递
 */
public class UesrInfoBean implements Serializable {

    private String id;
    private String username;
    private String nickName;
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
}
