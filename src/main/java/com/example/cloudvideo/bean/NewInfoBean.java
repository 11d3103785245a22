/*
 * Carries one message-center entry as read-only values: title and content text, two image
 * addresses, a link, a creation time and an integer authentication type, with no way to change
 * them through the class's own methods.
 */
package com.example.cloudvideo.bean;

/**
 * 消息中心条目
 */
public class NewInfoBean {

    private int id;
    private String title;
    private String content;
    private String img;
    private String bgImg;
    private String url;
    private long createTime;
    private int userAuthType;

    public int getId() {
        return id;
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

    public String getBgImg() {
        return bgImg;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getUserAuthType() {
        return userAuthType;
    }
}
