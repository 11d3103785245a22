/*
 * Passes live requests from a BaseLiveView to LiveModelimpl and relays the model's callbacks back,
 * acting as the model's listener. Only stream creation shows a progress dialog and checks its
 * result; the other calls forward params and results as they come. The string results are handed
 * on raw for the view to parse.
 */
package com.example.cloudvideo.module.qnlive.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.module.qnlive.impl.LiveModelimpl;
import com.example.cloudvideo.module.qnlive.iview.BaseLiveView;
import com.example.cloudvideo.module.qnlive.model.ILiveModel;

import java.util.Map;

/**
 * 直播Presenter: sends the live requests through LiveModelimpl and hands the replies to the view.
 */
public class LivePresenter extends BasePresenter implements LiveModelimpl.LiveRequestListener {

    private BaseLiveView iLiveView;
    private ILiveModel iLiveModel;

    public LivePresenter(Context context, BaseLiveView iLiveView) {
        super(iLiveView);
        this.iLiveView = iLiveView;
        // Registering this presenter as the model's listener here is what routes every callback
        // below from this model.
        iLiveModel = new LiveModelimpl(context, this);
    }

    public void getCreateStreamByServer(Map<String, String> params) {
        iLiveView.showProgressDialog("正在创建直播,请稍后...");
        iLiveModel.getCreateStreamByServer(params);
    }

    public void getRtmpLiveUrlsByServer(Map<String, String> params) {
        iLiveModel.getRtmpLiveUrlsByServer(params);
    }

    public void getCheckLiveStatusByServer(Map<String, String> params) {
        iLiveModel.getCheckLiveStatusByServer(params);
    }

    public void deleteLiveStreamByServer(Map<String, String> params) {
        iLiveModel.deleteLiveStreamByServer(params);
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean liveBean) {
        // A null result is reported as a generic failure, so the view's success callback always
        // receives a bean.
        if (liveBean == null) {
            iLiveView.showErrMess("请求失败");
        } else {
            iLiveView.getCreateStreamSuccess(liveBean);
        }
    }

    @Override
    public void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean liveBean) {
        iLiveView.getRtmpLiveUrlsSuccess(liveBean);
    }

    @Override
    public void getCheckLiveStatusSuccess(String result) {
        // The raw reply string is passed on unparsed; the view decides what the status means.
        iLiveView.getCheckLiveStatusSuccess(result);
    }

    @Override
    public void getCheckLiveStatusFailure() {
        iLiveView.getCheckLiveStatusFailure();
    }

    @Override
    public void getListStreamSuccess(String result) {
        iLiveView.getListStreamSuccess(result);
    }

    @Override
    public void getLiveSnapshotSuccess(String result) {
        iLiveView.getLiveSnapshotSuccess(result);
    }

    @Override
    public void deleteLiveStreamSuccess(String result) {
        iLiveView.deleteLiveStreamSuccess(result);
    }
}
