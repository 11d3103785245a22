package com.example.cloudvideo.module.arena.model;

import java.util.Map;

/**
 * Model requests behind FindPresenter; each sends a string parameter map and returns nothing, so
 * FindPresenter receives results through its listener callbacks.
 */
public interface IFindModel {
     void getBannerCloumnsInfoByServer(Map<String,String> params);
     void getFindByServer(Map<String,String> params);
     void getHotTopicListByServer(Map<String,String> params);
     void getClubListByServer(Map<String,String> params);
     void getPlayBackListByServer(Map<String,String> params);
}
