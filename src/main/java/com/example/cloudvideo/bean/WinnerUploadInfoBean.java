/*
 * Read-only winner record; CommitIdentifyActivity prefills its form from realName and idCard and
 * picks its status text from status.
 */
package com.example.cloudvideo.bean;

/**
 * 获奖者信息：已提交的真实姓名、证件号与审核状态（0 未提交，1 已提交待审核，2 审核通过）
 */
public class WinnerUploadInfoBean {

    private String realName;
    private String idCard;
    private int status;

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getStatus() {
        return status;
    }
}
