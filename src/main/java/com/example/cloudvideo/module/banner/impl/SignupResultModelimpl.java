/*
 * Requests audition video lists through two methods named for hot and new videos and reports the
 * results to a listener given at construction. Both methods post the caller's map to the same
 * endpoint, so the request differs only by that map. They differ in code only by which listener
 * callbacks receive the outcome.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.module.banner.model.ISignupResultModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 报名结果
 */
public class SignupResultModelimpl implements ISignupResultModel{

    private Context context;
    private SignupRequestListener signupRequestListener;

    /**
     * Each list has its own success and failure callback on top of the base onFailure and
     * onComplete. A failed request notifies both the generic callback and its own.
     */
    public interface SignupRequestListener extends BaseRequestCallBackListener{

        void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoList);
        void getHotVideoFailure();

        void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoList);
        void getNewVideoFailure();

    }


    public SignupResultModelimpl(Context context,SignupRequestListener signupRequestListener){
        this.context=context;
        this.signupRequestListener = signupRequestListener;
    }
    /**
     * 向服务器请求获取更多热门视频
     *
     * @param map
     */
    @Override
    public void getHotVideoByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/bannerAuditionVideolist", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
               // The parsed list is passed on as is, with no null check. Whatever jsonToList
               // yields for an empty or unreadable body reaches getHotVideoSuccess.
               List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList = GsonUtil.jsonToList(msg,BannerAuditionVideoInfoBean.VideoInfoBean.class);
                signupRequestListener.getHotVideoSuccess(videoInfoBeanList);
            }

            @Override
            public void onFailure(String msg) {
                // The generic onFailure with the server message runs first. The argument-free
                // getHotVideoFailure follows it.
                signupRequestListener.onFailure(msg);
                signupRequestListener.getHotVideoFailure();
            }

            @Override
            public void onComplete() {
                signupRequestListener.onComplete();
            }

        });
    }

    /**
     * 向服务器请求获取更多最新视频
     *
     * @param map
     */
    @Override
    public void getNewVideoByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/bannerAuditionVideolist", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
                // As in the hot request, the parsed list reaches getNewVideoSuccess without a null
                // check.
                List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList = GsonUtil.jsonToList(msg,BannerAuditionVideoInfoBean.VideoInfoBean.class);
                signupRequestListener.getNewVideoSuccess(videoInfoBeanList);
            }

            @Override
            public void onFailure(String msg) {
                // The same two-step failure order applies here: the generic message first, then
                // getNewVideoFailure.
                signupRequestListener.onFailure(msg);
                signupRequestListener.getNewVideoFailure();
            }

            @Override
            public void onComplete() {

                signupRequestListener.onComplete();
            }

        });
    }
}
