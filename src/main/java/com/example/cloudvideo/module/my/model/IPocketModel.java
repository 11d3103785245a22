/*
 * Declares six void server requests that each take only a string parameter map, so callers get no
 * result from the call itself.
 */
package com.example.cloudvideo.module.my.model;

import java.util.Map;

public interface IPocketModel {
    void getWalletHome(Map<String, String> map);

    void getAccountDetail(Map<String, String> map);

    void getAccountList(Map<String, String> map);

    void getAuthUpload(Map<String, String> map);

    void getAuthDetails(Map<String, String> map);

    void getAuthSmsPhone(Map<String, String> map);
}
