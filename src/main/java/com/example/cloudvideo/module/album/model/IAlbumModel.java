/*
 * Declares the album server requests. Each takes a map of string request parameters and returns
 * nothing, so any result reaches the caller by some other path than a return value.
 */
package com.example.cloudvideo.module.album.model;

import java.util.Map;

public interface IAlbumModel {
    void getAlbumVideoListByServer(Map<String,String> params);
    void collectAlbumByServer(Map<String,String> params);
    void cancelCollectAlbumByServer(Map<String, String> params);
    void getAlbumBannerListByServer(Map<String, String> params);
    void getAlbumLabelVideoListByServer(Map<String, String> stringStringMap);
    void getAlbumClassifyDetailByServer(Map<String, String> params);
}
