package com.example.cloudvideo.module.news.model;

import java.util.Map;

/**
 * Operations for loading and deleting messages, each driven by request parameters.
 */
public interface INewsModel {
    //根据服务器获取消息
    void getNewsInfoByServer(Map<String, String> params);

    //删除消息
    void deleteNews(Map<String, String> params, int ID);
}
