/*
 * Sends report and video-delete POST requests and signals the result through one
 * JuBaoShanChuListener. Neither call parses the reply: reaching onSuccess fires the matching hook
 * with no data. Failures and completion are forwarded unchanged to the inherited onFailure and
 * onComplete.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.module.my.model.IJuBaoShanChuModle;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;

import java.util.Map;

public class JuBaoShanChuModelimpl implements IJuBaoShanChuModle {
    private Context context;
    /**
     * Public and not final; the callbacks read it when a reply arrives, so replacing it redirects
     * replies to requests still in flight.
     */
    public JuBaoShanChuListener juBaoShanChuListener;

    /**
     * juBaoSuccess belongs to juBaoToServer and shanChuSuccess to deleteVideoToServer. onFailure
     * and onComplete are shared by both requests and do not say which one they belong to.
     */
    public interface JuBaoShanChuListener extends BaseRequestCallBackListener {
        void juBaoSuccess();
        void shanChuSuccess();
    }

    public JuBaoShanChuModelimpl(Context context, JuBaoShanChuListener juBaoShanChuListener) {
        this.context = context;
        this.juBaoShanChuListener = juBaoShanChuListener;
    }

    @Override
    public void juBaoToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/report/toReport", params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply body is ignored; reaching onSuccess alone counts as the report
                        // being accepted.
                        juBaoShanChuListener.juBaoSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        juBaoShanChuListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        juBaoShanChuListener.onComplete();
                    }
                });
    }

    @Override
    public void deleteVideoToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/video/delete", params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Like the report call, the reply body is ignored, and onSuccess alone
                        // signals that the video was deleted.
                        juBaoShanChuListener.shanChuSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        juBaoShanChuListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        juBaoShanChuListener.onComplete();
                    }
                });
    }
}
