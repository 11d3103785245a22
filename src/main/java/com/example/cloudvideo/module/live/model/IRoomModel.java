/*
 * The three room requests, each taking its POST parameters as a string map.
 */
package com.example.cloudvideo.module.live.model;

import java.util.Map;

public interface IRoomModel {

    void  findBannerZonePlay(Map<String,String>parmas);
    void  characterCheck(Map<String, String> parmas);

    void getBannerLiveUserOut(Map<String, String> parmas);
}
