/*
 * Connects the signup-result view to its model for two independent requests, hot videos and new
 * videos. Each request method shows a loading dialog and then forwards its parameter map to the
 * model. The constructor builds the model impl and passes this presenter to it. Four listener
 * callbacks relay each success list or failure to the matching view method unchanged. Because the
 * two requests have separate callbacks, their results never share a handler.
 */
package com.example.cloudvideo.module.banner.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.module.banner.impl.SignupResultModelimpl;
import com.example.cloudvideo.module.banner.iview.BaseSigupResultView;
import com.example.cloudvideo.module.banner.model.ISignupResultModel;

import java.util.List;
import java.util.Map;

public class SignupResultPresenter extends BasePresenter implements SignupResultModelimpl.SignupRequestListener {

    private BaseSigupResultView iSigupResultView;
    private ISignupResultModel iSignupResultModel;

    /**
     * The view is passed to BasePresenter and is also kept in a field so the callbacks below can
     * reach it.
     */
    public SignupResultPresenter(Context context, BaseSigupResultView baseSigupResultView) {
        super(baseSigupResultView);
        this.iSigupResultView = baseSigupResultView;
        iSignupResultModel = new SignupResultModelimpl(context,this);
    }

    public void getHotVideoByServer(Map<String, String> params) {
        iSigupResultView.showProgressDialog("正在加载,请稍后...");
        iSignupResultModel.getHotVideoByServer(params);
    }

    public void getNewVideoByServer(Map<String, String> params) {
        iSigupResultView.showProgressDialog("正在加载,请稍后...");
        iSignupResultModel.getNewVideoByServer(params);
    }

    @Override
    public void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        iSigupResultView.getHotVideoSuccess(videoInfoBeanList);
    }

    @Override
    public void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        iSigupResultView.getNewVideoSuccess(videoInfoBeanList);
    }

    @Override
    public void getHotVideoFailure() {
        iSigupResultView.getHotVideoFailure();
    }

    @Override
    public void getNewVideoFailure() {
        iSigupResultView.getNewVideoFailure();
    }

}
