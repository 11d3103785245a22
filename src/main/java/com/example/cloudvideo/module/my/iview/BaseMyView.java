/*
 * Callbacks for a profile screen. It gets user info, follow lists, album, video and dynamic lists,
 * and collected albums.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;

import java.util.List;

/**
 * 我的 获取动态和视频 view
 */

public interface BaseMyView extends BaseView{

    /**
     * Takes no arguments, so any paging state lives in the implementer.
     */
    void onCommonPage();

    void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean userInfo);

    /**
     * A failure callback just for the user-info request, paired with onGetUserInfoSuccess.
     */
    void onGetUserInfoFailure();

    /**
     * A single callback for both fans and follows, so the caller must know which one it asked for.
     */
    void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> list);

    //获取我的和别人的播视频列表
    void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> list);
    /**
     * Same signature as in UserInfoView.
     */
    void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> list);

    //获得自己 (他人)的动态列表
    void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> list);

    //获取收藏的专辑
    void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> list);

    /**
     * Gets MoreBean items, a different nested type of SquareMoreInfoBean than the VideoInfo list
     * above.
     */
    void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> list);

}
