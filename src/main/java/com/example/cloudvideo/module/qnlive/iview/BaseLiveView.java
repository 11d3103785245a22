/*
 * Callbacks that LivePresenter forwards from the live requests. Only the status check has its own
 * failure callback; a null create-stream result reaches the view through showErrMess instead.
 */
package com.example.cloudvideo.module.qnlive.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.PlayLiveBean;

/**
 * 直播View
 */
public interface BaseLiveView extends BaseView {

    void getCreateStreamSuccess(CreateLiveBean.ResultBean bean);

    void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean bean);

    void getCheckLiveStatusSuccess(String result);

    void getCheckLiveStatusFailure();

    void getListStreamSuccess(String result);

    void getLiveSnapshotSuccess(String result);

    void deleteLiveStreamSuccess(String result);
}
