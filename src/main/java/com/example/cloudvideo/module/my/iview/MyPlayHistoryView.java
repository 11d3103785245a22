/*
 * Callbacks for play history: fetching returns a list, and clearing reports success with no data.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.PlayHistoryBean;

import java.util.List;

/**
 * 我的 播放历史listView
 */

public interface MyPlayHistoryView extends BaseView{

    void getPlayHistoryListSuccess(List<PlayHistoryBean> list);

    void getClearPlayHistorySuccess();

}
