/*
 * Declares four server requests that each take a string-keyed parameter map and return nothing.
 */
package com.example.cloudvideo.module.my.model;

import java.util.Map;

public interface IDongTaiModel {
    void getTuiJianUserInfoByServer(Map<String, String> map);

    void getDongTaiTopNewsServer(Map<String, String> map);

    void getDynamicMessageDELServer(Map<String, String> map);

    void getDynamicMessageEmptyServer(Map<String, String> map);
}
