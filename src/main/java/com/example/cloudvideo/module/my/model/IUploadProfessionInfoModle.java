/*
 * Declares two void server requests: the upload takes four strings besides the parameter map, and
 * the fetch takes only the map.
 */
package com.example.cloudvideo.module.my.model;

import java.util.Map;

public interface IUploadProfessionInfoModle {
    void uploadProfessionInfoToServer(Map<String, String> map, String phone, String sex, String portrait, String cert);

    void getProfessionInfoToServer(Map<String, String> map);
}
