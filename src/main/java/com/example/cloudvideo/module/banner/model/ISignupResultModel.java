/*
 * Model contract for issuing the hot video and new video requests, each with a string parameter
 * map.
 */
package com.example.cloudvideo.module.banner.model;

import java.util.Map;

public interface ISignupResultModel {
    void getHotVideoByServer(Map<String, String> params);
    void getNewVideoByServer(Map<String, String> params);
}
