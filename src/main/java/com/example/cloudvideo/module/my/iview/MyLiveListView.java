/*
 * Callbacks for a live list: creating a stream returns one ResultBean, and fetching returns a
 * list.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.MyLiveListBean;

import java.util.List;

/**
 * 我的 直播列表view
 */

public interface MyLiveListView extends BaseView{

    void getCreateStreamSuccess(CreateLiveBean.ResultBean bean);

    void getLiveListSuccess(List<MyLiveListBean> list);

}
