/*
 * Model requests for shouCang of videos and topics: adding and cancelling it, loading collected
 * info and the topic list, and collecting or cancelling a topic. ShouCangPresenter calls each one
 * after showing a progress dialog.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface IShouCangModel
{
    void shouCangToServer(Map<String, String> params);
    void cancleShouCangToServer(Map<String, String> params);
    void getShouCangInfoByServer(Map<String, String> params);
    void getTopicCollectListByServer(Map<String, String> params);
    void getCollectTopicByServer(Map<String, String> params);
    void getCancelCollectTopicByServer(Map<String, String> params);
}
