/*
 * Loads the list of invite entries and sends an invite, reporting both through one
 * InviteDaLeiRequestListener. Each method posts the caller's params via NetWorkUtil to its own
 * endpoint. Failure and completion of either request go to the listener's shared onFailure and
 * onComplete, which do not say which request ended.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.InviteDaLeiListBean;
import com.example.cloudvideo.module.arena.model.IInviteDaLeiModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class InviteDaLeiModelimpl implements IInviteDaLeiModel {
    private Context context;
    /**
     * Public and non-final, so other code can replace the listener after construction. The
     * callbacks read this field when they run, so they use whatever listener it holds at that
     * moment.
     */
    public InviteDaLeiRequestListener inviteDaLeiRequestListener;

    public InviteDaLeiModelimpl(Context context, InviteDaLeiRequestListener inviteDaLeiRequestListener) {
        this.context = context;
        this.inviteDaLeiRequestListener = inviteDaLeiRequestListener;
    }

    public interface InviteDaLeiRequestListener extends BaseRequestCallBackListener {
        void getInviteDaLeiListSuccess(List<InviteDaLeiListBean.ResultBean> resultList);

        /**
         * Takes no arguments because the invite response is never parsed.
         */
        void getInviteDaLeiSuccess();
    }

    @Override
    public void getInviteDaLeiListBySerVer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/competition/invite/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed as a list of ResultBean items and passed on unfiltered; a
                // parse exception is not caught here.
                List<InviteDaLeiListBean.ResultBean> resultBeanList = GsonUtil.jsonToList(result, InviteDaLeiListBean.ResultBean.class);
                inviteDaLeiRequestListener.getInviteDaLeiListSuccess(resultBeanList);
            }

            @Override
            public void onFailure(String msg) {
                inviteDaLeiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                inviteDaLeiRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getInviteDaLeiBySerVer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/competition/invite", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response body is ignored, so reaching onSuccess is the only signal and
                // getInviteDaLeiSuccess carries no data.
                inviteDaLeiRequestListener.getInviteDaLeiSuccess();
            }

            @Override
            public void onFailure(String msg) {
                inviteDaLeiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                inviteDaLeiRequestListener.onComplete();
            }
        });
    }


}
