/*
 * Wraps a list of FindBean.ClubBean, the same club type the discovery data uses.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 俱乐部列表
 */
public class ClubListBean {

    private List<FindBean.ClubBean> list;

    public List<FindBean.ClubBean> getList() {
        return list;
    }
}
