/*
 * Requests the settings model sends to the server; every method returns void, so results reach the
 * caller through another path, which for LeftModelimpl is the listener it is constructed with.
 */
package com.example.cloudvideo.module.left.model;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Model是获取数据的，是区别于Presenter的
 */

public interface ILeftModel {
    void updateSofftVersion(Map<String, String> parms);

    void yiJianToServer(Map<String, String> params, ArrayList<File> imagesFile);

    void updateUserInfoToServer(Map<String, String> params, RequestParams requestParams, String filePath);
}
