/*
 * Callbacks for a user's arena lists: topics arrive as nested MyTopic items, competitions as whole
 * MyArenaListBean items.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.MyArenaListBean;

import java.util.List;

/**
 * 我的（MyCenter) 擂台 view接口
 */

public interface BaseMyArenaView extends BaseView{

    /**
     * Failure here carries no message.
     */
    void onFailure();

    void getMyTopicSuccess(List<MyArenaListBean.MyTopic> list);

    /**
     * Gets whole MyArenaListBean objects, not a nested type as in getMyTopicSuccess.
     */
    void getMyCompetitiontSuccess(List<MyArenaListBean> list);

}
