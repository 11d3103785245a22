/*
 * Sends three POST requests through the NetWorkUtil singleton, to give a praise, to cancel one and
 * to fetch a video's praise list, and turns each reply into calls on the one
 * PraiseRequestBackListener supplied at construction. Every request forwards the network layer's
 * failure and completion signals to that listener. Praise and cancel failures also fire
 * praiseFailure, while list failures fire onGetPraiseListFailure. Only the give-praise reply is
 * inspected: its code selects success or a generic failure, and code "1" leads to a check of the
 * locally stored user that can end in bangDingPhone. The embedded UserModelimpl serves only that
 * local user lookup, and its login callbacks land in the empty methods below.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.impl.UserModelimpl;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.module.square.model.IPreaiseModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;

import java.util.List;
import java.util.Map;

/**
 * 点赞相关的数据处理
 *
 */
public class PreaiseModelimpl implements IPreaiseModel, UserModelimpl.LoginRequestCallBackListener {
    /**
     * Receives every outcome of this instance's requests and is not replaced after construction.
     */
    private PraiseRequestBackListener praiseRequestBackListener;
    /**
     * Built with this object as its callback listener; only its getUserInfo lookup is called here,
     * when the give-praise reply carries code "1".
     */
    private IUserModel iUserModel;
    /**
     * Passed to the network layer with each request and used to reach SPUtils storage.
     */
    private Context context;
    public PreaiseModelimpl(Context context, PraiseRequestBackListener praiseRequestBackListener) {
        this.context = context;
        this.praiseRequestBackListener = praiseRequestBackListener;
        iUserModel = new UserModelimpl(context, this);
    }

    @Override
    public void praiseToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize()
                .sendPostRequest(context, "http://api.app.example/twitter/v11/service/user/praiseService/toPraise", params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
                            // The code is trimmed before comparing, so " 0 " counts as success; a
                            // null code falls through to the final else branch and is reported as
                            // a failure.
                            if (jsonBean.getCode() != null && "0".equals(jsonBean.getCode().trim())) {
                                praiseRequestBackListener.onPraiseSuccess(jsonBean.getResult());
                            } else if (jsonBean.getCode() != null && "1".equals(jsonBean.getCode().trim())) {
                                // Code "1" needs the user id saved under LOGIN_USER; a missing or
                                // empty id goes to the plain failure branch below.
                                String userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
                                if(userId != null && !TextUtils.isEmpty(userId)){
                                    UserInfoDB userInfoDB = iUserModel.getUserInfo(userId);
                                    // A user with a stored phone gets the server message and
                                    // praiseFailure; a user with no phone, or with no local record
                                    // at all, gets bangDingPhone only, with no onFailure or
                                    // praiseFailure call.
                                    if(userInfoDB != null){
                                        if(!TextUtils.isEmpty(userInfoDB.getPhone())){
                                            if(jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())){
                                                praiseRequestBackListener.onFailure(jsonBean.getMsg());
                                            }else{
                                                praiseRequestBackListener.onFailure("请求失败");
                                            }
                                            praiseRequestBackListener.praiseFailure();
                                        }else{
                                            praiseRequestBackListener.bangDingPhone();
                                        }
                                    }else{
                                        praiseRequestBackListener.bangDingPhone();
                                    }
                                }else{
                                    praiseRequestBackListener.onFailure("请求失败");
                                    praiseRequestBackListener.praiseFailure();
                                }
                            } else {
                                // A missing or blank msg is replaced by the fixed fallback text,
                                // so onFailure receives non-empty text in this branch.
                                if(jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())){
                                    praiseRequestBackListener.onFailure(jsonBean.getMsg());
                                }else{
                                    praiseRequestBackListener.onFailure("请求失败");
                                }
                                praiseRequestBackListener.praiseFailure();
                            }
                        } catch (Exception e) {
                            // The try also wraps every listener call, so an exception thrown by
                            // onPraiseSuccess or bangDingPhone is reported here as onFailure plus
                            // praiseFailure.
                            e.printStackTrace();
                            praiseRequestBackListener.onFailure("请求失败");
                            praiseRequestBackListener.praiseFailure();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Network-level failures skip the code check and pass the network layer's
                        // message on unchanged.
                        praiseRequestBackListener.onFailure(msg);
                        praiseRequestBackListener.praiseFailure();
                    }

                    @Override
                    public void onComplete() {
                        praiseRequestBackListener.onComplete();
                    }
                });
    }

    @Override
    public void canclePraiseToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize()
                .sendPostRequest(context, "http://api.app.example/twitter/v11/service/user/praiseService/cancelPraise", params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply body is not read, so any reply that reaches onSuccess is
                        // reported as a cancelled praise.
                        praiseRequestBackListener.onCanclePraiseSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        praiseRequestBackListener.onFailure(msg);
                        praiseRequestBackListener.praiseFailure();
                    }

                    @Override
                    public void onComplete() {
                        praiseRequestBackListener.onComplete();
                    }
                });
    }

    /**
     * These login-listener callbacks have empty bodies, so anything UserModelimpl reports through
     * them has no effect here.
     */
    @Override
    public void registerSuccesss(UesrInfoBean result) {

    }

    @Override
    public void emailRegisterSuccesss(UesrInfoBean result) {

    }

    @Override
    public void findPassWordSuccess(UesrInfoBean result) {

    }

    @Override
    public void emailFindPassWordSuccess(String result) {

    }

    @Override
    public void onLoginSuccess(String result) {

    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void updatePassWordSuccess(String result) {

    }

    @Override
    public void getPraiseListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.app.example/twitter/v11/service/pub/praise/findVideoPraiseList", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The body is parsed as a JSON list of PraiseUserBean and the result of jsonToList
                // is passed on as it is; a parse exception is not caught in this method.
                List<VideoPraiseListBean.PraiseUserBean> listMess = GsonUtil.jsonToList(result, VideoPraiseListBean.PraiseUserBean.class);
                praiseRequestBackListener.onGetPraiseListSuccess(listMess);
            }

            @Override
            public void onFailure(String msg) {
                praiseRequestBackListener.onFailure(msg);
                // List failures use onGetPraiseListFailure instead of praiseFailure, so a listener
                // can tell them apart from praise failures.
                praiseRequestBackListener.onGetPraiseListFailure();
            }

            @Override
            public void onComplete() {
                praiseRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Adds praise-specific outcomes to the inherited onFailure and onComplete callbacks, which
     * this class also calls; bangDingPhone fires only for a code "1" reply when the stored user
     * has no phone or no local record.
     */
    public interface PraiseRequestBackListener extends BaseRequestCallBackListener {
        void onPraiseSuccess(String result);

        void onGetPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> praiseUsers);

        void onCanclePraiseSuccess();

        void praiseFailure();

        void onGetPraiseListFailure();

        void bangDingPhone();
    }
}
