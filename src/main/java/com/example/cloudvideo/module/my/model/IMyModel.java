/*
 * Declares the void server requests that MyPresenter drives. None returns a value, so results must
 * reach the caller some other way. The first group takes a Map, while the later group requires the
 * support library's ArrayMap, so a plain HashMap cannot be passed to those.
 */
package com.example.cloudvideo.module.my.model;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public interface IMyModel {
    void getUserInfoByServer(Map<String, String> map);

    /**
     * 获取用户的视频
     * @param map
     */
    void getMyVideolistByServer(Map<String, String> map);


    /**
     * 获取用户的创建或订阅的专辑
     * @param map
     */
    void getMyAlbumListByServer(Map<String, String> map);
    /**
     * 获取广场{精选，视频列表}上面的数据
     */
    void getDongTaiInfoByServer(Map<String, String> map);
    /**
     * 获取粉丝或关注列表
     * @param url
     */
    void getFenSiOrGuanZhuInfoByServer(String url, Map<String, String> map);

    /**
     * Like getFenSiOrGuanZhuInfoByServer, this takes the endpoint url from the caller in addition
     * to the parameters.
     */
    void getMyOrOtherDongTaiServer(String url, Map<String, String> map);

    void getShouCangAlbumInfoByServer(Map<String, String> map);

    void getMyCanYUTopicByServer(Map<String, String> map);

    void getMyLiveListByServer(ArrayMap<String, String> params);

    /**
     * 创建直播流
     * @param params
     */
    void getMyLiveByServer(ArrayMap<String, String> params);
    /**
     * 获取直播回放
     */
    void getPlayBackDetailsByServer(ArrayMap<String, String> params);
    /**
     * 获取我的播放历史
     */
    void getMyPlayHistoryListByServer(ArrayMap<String, String> params);
    /**
     * 清空播放历史
     */
    void getClearPlayHistoryByServer(ArrayMap<String, String> params);
}
