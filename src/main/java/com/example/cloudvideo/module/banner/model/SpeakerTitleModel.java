/*
 * Model contract for loading banner title info, loading comment lists and posting a new comment,
 * each from a parameter map.
 */
package com.example.cloudvideo.module.banner.model;

import java.util.Map;

public interface SpeakerTitleModel {
    void getBannerTitleInfoByServer(Map<String, String> choseBack);
    void getPunLunListByServer(Map<String, String> choseBack);
    void addPingLunToServer(Map<String, String> map);
}
