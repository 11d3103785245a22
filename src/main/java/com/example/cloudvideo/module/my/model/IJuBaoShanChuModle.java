/*
 * Declares two void server requests, each taking only a string parameter map.
 */
package com.example.cloudvideo.module.my.model;

import java.util.Map;

public interface IJuBaoShanChuModle {
    void juBaoToServer(Map<String, String> map);

    void deleteVideoToServer(Map<String, String> map);
}
