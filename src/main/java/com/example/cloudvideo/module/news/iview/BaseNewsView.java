/*
 * Callbacks a news screen implements to receive the loaded message list and the deleted message's
 * id.
 */
package com.example.cloudvideo.module.news.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.NewInfoBean;

import java.util.List;

public interface BaseNewsView extends BaseView {
    /**
     * 获取消息列表成功
     */
    void getNewsInfoSuccess(List<NewInfoBean> newInfos);

    /**
     * 删除消息
     */
    void deleteNewsSuccess(int ID);
}
