/*
 * Model requests for the square and home feeds, each taking a string parameter map and returning
 * void. Their names line up with the success callbacks in BaseSquareView and HomeView, for example
 * getHottestVideoByServer and getHottestVideoSuccess.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface ISquareModel
{
    void getHotVideoInfoByServer(Map<String, String> params);

    void getHomeRecommendVideoInfoByServer(Map<String,String> params);

    void getGoodAlbumByServer(Map<String, String> params);

    void getSquareAlbumListByServer(Map<String, String> params);

    void getHottestVideoByServer(Map<String, String> params);

    void getBannerCloumnsInfoByServer(Map<String, String> params);

    void getHomeRecommendAlbum(Map<String, String> params);

    void getHomeRecommendEdite(Map<String, String> params);

    void getRecommendDaily(Map<String, String> params);

    void getDuplicateNamesTipsByserver(Map<String, String> params);

    void getHomeRecommendTopicList(Map<String, String> params);
}
