/*
 * Live stream requests, one method per server call; each takes the request parameters and returns
 * nothing, since results arrive later through the listener.
 */
package com.example.cloudvideo.module.qnlive.model;

import java.util.Map;

/**
 * 直播推流Model: results come back through LiveModelimpl.LiveRequestListener.
 */
public interface ILiveModel {

    void getCreateStreamByServer(Map<String, String> params);

    void getRtmpLiveUrlsByServer(Map<String, String> params);

    void getCheckLiveStatusByServer(Map<String, String> params);

    void getListStreamByServer(Map<String, String> params);

    void getLiveSnapshotByServer(Map<String, String> params);

    void deleteLiveStreamByServer(Map<String, String> params);
}
