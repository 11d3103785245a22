/*
 * Fetches audition video data over POST and hands the parsed results to a listener supplied at
 * construction. Each method sends the caller's map through the shared NetWorkUtil instance and
 * parses the response with GsonUtil. Success, failure and completion are then forwarded to that
 * listener. Apart from the context and the listener, the class keeps no state.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.module.banner.model.IParticpatingVideoModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 参赛视频
 */
public class ParticpatingVideoModelimpl implements IParticpatingVideoModel{


    private Context context;

    /**
     * Every callback below calls this listener without a null check, so it must be non-null.
     */
    private ParticpatingVideoRequestBackLisenter particpatingVideoRequestBackLisenter;

    /**
     * Beyond the base failure and completion callbacks, the listener adds two success callbacks:
     * one for a single audition record and one for a list of records.
     */
    public interface ParticpatingVideoRequestBackLisenter extends BaseRequestCallBackListener {

        void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean auditionInfoBean);
        void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> list);
    }

    public ParticpatingVideoModelimpl(Context context,ParticpatingVideoRequestBackLisenter particpatingVideoRequestBackLisenter){
        this.context=context;
        this.particpatingVideoRequestBackLisenter=particpatingVideoRequestBackLisenter;
    }
    /**
     * 获取服务器上视频信息
     *
     * @param map
     */
    @Override
    public void getParticpatingVideoInfo(Map<String, String> map) {
        // The caller's map is posted as the request parameters, and the response body is parsed as
        // one AuditionInfoBean.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/bannerAuditionVideoInfo", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
                BannerAuditionVideoInfoBean.AuditionInfoBean auditionInfoBean = GsonUtil.jsonToBean(msg, BannerAuditionVideoInfoBean.AuditionInfoBean.class);
                // A body that parses to null is reported through onFailure with a fixed message
                // instead of the success callback. As a result, getParticpatingVideoInfoSuccess
                // never receives null from this path.
                if (auditionInfoBean != null) {
                    particpatingVideoRequestBackLisenter.getParticpatingVideoInfoSuccess(auditionInfoBean);
                }else{
                    particpatingVideoRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                particpatingVideoRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                particpatingVideoRequestBackLisenter.onComplete();
            }
        });
    }

    /**
     * 获取相同视频列表
     *
     * @param map
     */
    @Override
    public void getParticpatingVideoListSuccess(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/bannerSameVideoInfo", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
                // The parsed list goes to the listener without a null check. Whatever jsonToList
                // returns for an empty or unreadable body reaches getParticpatingVideoListSuccess.
                List<BannerAuditionVideoInfoBean.AuditionInfoBean> videoListBeanList = GsonUtil.jsonToList(msg, BannerAuditionVideoInfoBean.AuditionInfoBean.class);
                particpatingVideoRequestBackLisenter.getParticpatingVideoListSuccess(videoListBeanList);
            }

            @Override
            public void onFailure(String msg) {
                particpatingVideoRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                particpatingVideoRequestBackLisenter.onComplete();
            }
        });
    }
}
