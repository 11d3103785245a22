/*
 * Callbacks for another user's profile: user info plus album and video lists.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;

import java.util.List;

/**
 * 我的 好友的个人信息view
 */
public interface UserInfoView extends BaseView{

    /**
     * Same signature as the matching method in BaseMyView.
     */
    void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean userInfo);

    //获取我的和别人的播视频列表
    void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> list);

    void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> list);

}
