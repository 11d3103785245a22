/*
 * Read-only holder for a real-name verification record: a status code with its failure message,
 * the person's name and id number, a phone number with a numeric country code, and two id image
 * references.
 */
package com.example.cloudvideo.bean;

/**
 * 实名认证信息
 */
public class UserRenZhengInfoBean {

    private int authStatus;
    private String failMessage;
    private String realName;
    private String idNo;
    private String phone;
    /**
     * As an int, the country code keeps no leading zeros.
     */
    private int countryCode;
    private String idImg1;
    private String idImg2;

    public int getAuthStatus() {
        return authStatus;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getPhone() {
        return phone;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getIdImg1() {
        return idImg1;
    }

    public String getIdImg2() {
        return idImg2;
    }
}
