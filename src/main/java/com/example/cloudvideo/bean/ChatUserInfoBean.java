/*
 * Describes a member as an id, a name and an image, with a setter for each field, so code can
 * build one by hand as well as read one.
 */
package com.example.cloudvideo.bean;

/**
 * 直播聊天室成员
 */
public class ChatUserInfoBean {

    private int id;
    private String name;
    private String img;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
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
}
