/*
 * Server requests for user verification: sending a phone code, fetching stored verification info,
 * and uploading form fields together with files mapped by String key.
 */
package com.example.cloudvideo.module.left.model;

import java.io.File;
import java.util.Map;

/**
 * 用户认证的model
 */

public interface IUserRenZhengModel {
    void getRenZhengPhoneCodeByServer(Map<String, String> params);

    void getUserRenZhengInfoByServer(Map<String, String> params);

    void uploadUserRenZhengInfoToServer(Map<String, String> params, Map<String, File> file);
}
