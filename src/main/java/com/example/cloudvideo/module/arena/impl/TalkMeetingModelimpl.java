/*
 * Requests a headline list and a competition list, handing each parsed list to one
 * TalkMeetingRequestListener. It also sends a banner-preview request whose outcome is only logged.
 * The two list requests forward failure and completion to the listener's shared onFailure and
 * onComplete. The preview request never calls the listener at all.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.TouTiaoListBean;
import com.example.cloudvideo.module.arena.model.ITalkMeetingModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class TalkMeetingModelimpl implements ITalkMeetingModel {
    private Context mContext;


    public TalkMeetingModelimpl(Context mContext, TalkMeetingRequestListener requestListener) {
        this.mContext = mContext;
        this.requestListener = requestListener;
    }

    /**
     * Declared after the constructor but assigned there; the callbacks read it when they run.
     */
    private TalkMeetingRequestListener requestListener;

    public interface TalkMeetingRequestListener extends BaseRequestCallBackListener {

        void getHeaderNewsSuccess(List<TouTiaoListBean.ResultBean> resultList);

        void getCompetitionSuccess(List<ArenaJsonBean.ArenaInfoBean> resultList);
    }

    @Override
    public void getHeaderNewsByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v11/service/pub/headlines/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Parsed as a list of TouTiaoListBean.ResultBean items; a parse exception is not
                // caught here.
                List<TouTiaoListBean.ResultBean> resultList = GsonUtil.jsonToList(result, TouTiaoListBean.ResultBean.class);
                requestListener.getHeaderNewsSuccess(resultList);
            }

            @Override
            public void onFailure(String msg) {
                requestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
    }

    @Override
    public void getCompetitionByServer(Map<String, String> params) {
        // Same pattern as getHeaderNewsByServer, with the competition endpoint and ArenaInfoBean
        // elements.
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v11/service/pub/comption/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                List<ArenaJsonBean.ArenaInfoBean> resultList = GsonUtil.jsonToList(result, ArenaJsonBean.ArenaInfoBean.class);
                requestListener.getCompetitionSuccess(resultList);
            }

            @Override
            public void onFailure(String msg) {
                requestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
    }

    /**
     * Fire-and-forget: success only logs the response, and failure and completion are empty.
     * Neither the caller nor its listener learns how this request ended, and a listener waiting on
     * onComplete is not notified for it.
     */
    @Override
    public void getBannerPreviewByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoapp.example/twitter/v11/service/pub/log/banner/preview", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e("BannerPreview" + result);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
