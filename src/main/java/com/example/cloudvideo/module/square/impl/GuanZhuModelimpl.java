/*
 * Sends follow and unfollow requests for a user as NetWorkUtil POSTs and passes the outcome to the
 * listener given to the constructor. Both methods forward failure messages and completion
 * unchanged, and report success without reading the response body.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.module.square.model.IGuanZhuModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;

import java.util.Map;

/**
 * 关注/取消关注用户
 */
public class GuanZhuModelimpl implements IGuanZhuModel {
    private Context context;
    private GuanZhuRequestBackListener guanZhuRequestBackListener;

    public GuanZhuModelimpl(Context context,GuanZhuRequestBackListener guanZhuRequestBackListener) {
        this.context = context;
        this.guanZhuRequestBackListener = guanZhuRequestBackListener;
    }


    @Override
    public void guanZhuUserToServer(Map<String, String> params) {
        // params are posted exactly as the caller built them.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/focus/addFocus", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response body is ignored; any success response counts as a completed follow.
                guanZhuRequestBackListener.onGuanZhuSuccess();
            }

            @Override
            public void onFailure(String msg) {
                guanZhuRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                guanZhuRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void cancleGuanZhuUserToServer(Map<String, String> params) {
        // Same flow as guanZhuUserToServer but against the cancel endpoint, and success ends in
        // cancleGuanZhuSuccess.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/focus/cancelFocus", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                guanZhuRequestBackListener.cancleGuanZhuSuccess();
            }

            @Override
            public void onFailure(String msg) {
                guanZhuRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                guanZhuRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Adds the two success callbacks; onFailure and onComplete come from
     * BaseRequestCallBackListener.
     */
    public interface GuanZhuRequestBackListener extends BaseRequestCallBackListener {
        void onGuanZhuSuccess();
        void cancleGuanZhuSuccess();
    }
}
