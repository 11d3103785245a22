/*
 * Model requests behind PingLunPresenter for posting, listing and deleting pingLun entries and
 * fetching aiTe users. Each takes a string map and returns void.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface IPingLunModel
{
    void pingLunToServer(Map<String, String> params);

    void getPunLunListByServer(Map<String, String> parms);

    void deletePingLunToServer(Map<String, String> params);

    void getAiteUserInfoListByServer(Map<String, String> params);
}
