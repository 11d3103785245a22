/*
 * Read-only holder for a profession verification record: a status code, the stated career and two
 * image references.
 */
package com.example.cloudvideo.bean;

/**
 * 职业认证信息
 */
public class UserProfessionInfoBean {

    private int status;
    private String career;
    private String idImg;
    private String vcardImg;

    public int getStatus() {
        return status;
    }

    public String getCareer() {
        return career;
    }

    public String getIdImg() {
        return idImg;
    }

    public String getVcardImg() {
        return vcardImg;
    }
}
