/*
 * Model requests used by JingXuanPresenter for the jingXuan list and the duplicate-names notice.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface JingXuanModel {
    void getJingXuanListByServer(Map<String, String> params);
    void getDuplicateNamesTipsByserver(Map<String, String> params);
}
