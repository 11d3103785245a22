/*
 * Request operations for the arena details screen; each takes a string parameter map and returns
 * nothing, so results must come back through a callback.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

public interface IArenaDetailsModel {
    void getZhangKuangByServer(Map<String, String> params);
    void getRenQiByServer(Map<String, String> params);
    void getGuanZhuByServer(Map<String, String> params);
    void getUploadStatus(Map<String, String> params);
    void getHongBaoByServer(Map<String, String> params);
}
