/*
 * Runs the wallet and withdrawal requests. Each public method posts the caller's parameter map
 * through the shared NetWorkUtil instance, passing the stored Context. It then turns the network
 * callback into a call on the one RetrieveRequestListener given to the constructor. Two methods
 * parse the JSON reply into a bean and report a fixed failure message when parsing gives null. The
 * mobile lookup passes the raw JSON on, and the rest ignore the reply body. onFailure and
 * onComplete are forwarded unchanged from every request.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.AccountBalanceBean;
import com.example.cloudvideo.bean.WithDrawCashBean;
import com.example.cloudvideo.module.my.model.IWithDrawModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.Map;

/**
 * 钱包(提现) 具体的model操作类
 */

public class WithDrawModelimpl implements IWithDrawModel{

    /**
     * Given to NetWorkUtil with every request and kept for as long as this object lives.
     */
    private Context mContext;
    /**
     * The only receiver of results, set once in the constructor. Every callback calls it without a
     * null check, so a null listener throws on the first reply.
     */
    private RetrieveRequestListener retrieveRequestListener;

    public WithDrawModelimpl(Context context, RetrieveRequestListener retrieveRequestListener) {
        mContext = context;
        this.retrieveRequestListener = retrieveRequestListener;
    }

    /**
     * Parses the reply into WithDrawBean. When GsonUtil returns null, the listener gets onFailure
     * with a fixed message instead of a success, so the view still hears an outcome.
     */
    @Override
    public void getWithdrawCashByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "https://api.videohost.example/twitter/v11/service/user/account/withdrawCash", map,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        WithDrawCashBean.WithDrawBean withDrawBean = GsonUtil.jsonToBean(jsonStr, WithDrawCashBean.WithDrawBean.class);
                        if (withDrawBean != null){
                            retrieveRequestListener.getWithdrawCashSuccess(withDrawBean);
                        }else {
                            retrieveRequestListener.onFailure("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        retrieveRequestListener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        retrieveRequestListener.onComplete();
                    }
                });
    }

    /**
     * openId is final so the anonymous callback can capture it. On success the reply body is
     * ignored and the listener gets back the openId the caller passed in, not a value read from
     * the server.
     */
    @Override
    public void bangDingWXToServer(Map<String, String> map, final String openId) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "https://api.videohost.example/twitter/v11/service/user/vip/bindThirdpartyAccount", map,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        retrieveRequestListener.bangDingWXSuccess(openId);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        retrieveRequestListener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        retrieveRequestListener.onComplete();
                    }
                });
    }

    /**
     * Success carries no data: the reply body is dropped and only setPayPwdSuccess is signalled.
     */
    @Override
    public void setPayPwdByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "https://api.videohost.example/twitter/v11/service/user/account/setPayPwd", map,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        retrieveRequestListener.setPayPwdSuccess();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        retrieveRequestListener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        retrieveRequestListener.onComplete();
                    }
                });
    }

    /**
     * Like setPayPwdByServer, success only signals the listener and the reply body is not read.
     */
    @Override
    public void getRealNamePayPwdByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "https://api.videohost.example/twitter/v11/service/user/account/realNamePayPwd", map,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        retrieveRequestListener.getRealNamePayPwdSuccess();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        retrieveRequestListener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        retrieveRequestListener.onComplete();
                    }
                });
    }

    /**
     * Success only signals the listener, and the reply body is discarded.
     */
    @Override
    public void updatePayPwdByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "https://api.videohost.example/twitter/v11/service/user/account/updatePayPwd", map,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        retrieveRequestListener.updatePayPwdSuccess();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        retrieveRequestListener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        retrieveRequestListener.onComplete();
                    }
                });
    }

    /**
     * The reply is not parsed here. The raw JSON string goes to getBangDingMobileSuccess, so the
     * listener must parse it.
     */
    @Override
    public void getBangDingMobileByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "https://api.videohost.example/twitter/v11/service//user/vip/getMobile", map,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        retrieveRequestListener.getBangDingMobileSuccess(jsonStr);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        retrieveRequestListener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        retrieveRequestListener.onComplete();
                    }
                });
    }

    /**
     * Same pattern as getWithdrawCashByServer: the reply is parsed into BalanceBean, and a null
     * parse result becomes onFailure with the fixed message.
     */
    @Override
    public void getAccountBalanceByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "https://api.videohost.example/twitter/v11/service/user/account/balance", map,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        AccountBalanceBean.BalanceBean balance = GsonUtil.jsonToBean(jsonStr, AccountBalanceBean.BalanceBean.class);
                        if (balance != null){
                            retrieveRequestListener.getAccountBalanceSuccess(balance);
                        }else {
                            retrieveRequestListener.onFailure("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        retrieveRequestListener.onFailure(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        retrieveRequestListener.onComplete();
                    }
                });
    }

    /**
     * 钱包 获得提现页面信息、绑定微信
     */
    public interface RetrieveRequestListener extends BaseRequestCallBackListener {

        /**
         * These success callbacks match the methods of BaseWithDrawView by name and argument type.
         * onFailure and onComplete, which the model also calls, come from
         * BaseRequestCallBackListener.
         */
        void getWithdrawCashSuccess(WithDrawCashBean.WithDrawBean withDrawBean);

        void bangDingWXSuccess(String openId);

        void setPayPwdSuccess();

        void getRealNamePayPwdSuccess();

        void updatePayPwdSuccess();

        void getBangDingMobileSuccess(String jsonStr);

        void getAccountBalanceSuccess(AccountBalanceBean.BalanceBean balance);

    }
}
