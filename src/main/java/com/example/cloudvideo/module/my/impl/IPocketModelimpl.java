/*
 * Wraps six wallet, identity-check and transaction POST endpoints behind IPocketModel and reports
 * each result through one PocketRequestListener. Every method sends its params through the
 * NetWorkUtil singleton with the held Context and forwards onFailure and onComplete unchanged.
 * Single-object replies are parsed with GsonUtil.jsonToBean, and a null result is turned into
 * onFailure with a fixed message, so those success hooks never receive null. The SMS call ignores
 * its reply body. The transaction list call treats a null or blank reply as an empty result and
 * passes null to its success hook.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.bean.UserAuthDetailsBean;
import com.example.cloudvideo.bean.UserAuthUploadBean;
import com.example.cloudvideo.bean.WalletHomeBean;
import com.example.cloudvideo.module.my.model.IPocketModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class IPocketModelimpl implements IPocketModel {
    private Context mContext;
    /**
     * Private and set only in the constructor, so every request made by this instance reports to
     * the same listener.
     */
    private PocketRequestListener pocketRequestListener;

    /**
     * Each success hook matches one request method below. Errors from all six requests arrive
     * through the inherited onFailure, including the fixed message used when parsing yields null.
     */
    public interface PocketRequestListener extends BaseRequestCallBackListener {
        void getWalletHomeSuccess(WalletHomeBean walletHomeBean);
        void getAuthDetailsSuccess(UserAuthDetailsBean authDetailsBean);
        void getAuthUploadSuccess(UserAuthUploadBean authDetailsBean);
        void getAuthSmsPhoneSuccess();
        void getAccountListSuccess(List<JiaoYiListBean.JiaoYiDetailBean> accountList);
        void getAccountDetailSuccess(JiaoYiListBean.JiaoYiDetailBean accountDetail);
    }

    public IPocketModelimpl(Context context, PocketRequestListener pocketRequestListener) {
        this.mContext = context;
        this.pocketRequestListener = pocketRequestListener;
    }

    @Override
    public void getWalletHome(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videohost.example/twitter/v11/service/user/wallet/home",
                params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        WalletHomeBean walletHomeBean = GsonUtil.jsonToBean(result, WalletHomeBean.class);
                        // A null bean, for example when jsonToBean cannot map the reply, is
                        // reported as a failure instead of a success. The listener then sees
                        // onFailure with the fixed text, not its success hook.
                        if(walletHomeBean != null){
                            pocketRequestListener.getWalletHomeSuccess(walletHomeBean);
                        }else {
                            pocketRequestListener.onFailure("请求失败");
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        pocketRequestListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        pocketRequestListener.onComplete();
                    }
                });
    }

    @Override
    public void getAuthDetails(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videohost.example/twitter/v11/service/user/auth/details",
                params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        UserAuthDetailsBean bean = GsonUtil.jsonToBean(result, UserAuthDetailsBean.class);
                        // Same null-to-failure rule as the wallet home call, applied to
                        // UserAuthDetailsBean.
                        if(bean != null){
                            pocketRequestListener.getAuthDetailsSuccess(bean);
                        }else {
                            pocketRequestListener.onFailure("请求失败");
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        pocketRequestListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        pocketRequestListener.onComplete();
                    }
                });
    }

    @Override
    public void getAuthUpload(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videohost.example/twitter/v11/service/user/auth/upload",
                params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        UserAuthUploadBean bean = GsonUtil.jsonToBean(result, UserAuthUploadBean.class);
                        // Same null-to-failure rule, applied to the upload result bean.
                        if(bean != null){
                            pocketRequestListener.getAuthUploadSuccess(bean);
                        }else {
                            pocketRequestListener.onFailure("请求失败");
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        pocketRequestListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        pocketRequestListener.onComplete();
                    }
                });
    }

    @Override
    public void getAuthSmsPhone(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videohost.example/twitter/v11/service/user/auth/smsPhone",
                params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // No parsing is done here: any reply that reaches onSuccess counts as the
                        // SMS step succeeding, and the body is dropped.
                        pocketRequestListener.getAuthSmsPhoneSuccess();
                    }
                    @Override
                    public void onFailure(String msg) {
                        pocketRequestListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        pocketRequestListener.onComplete();
                    }
                });
    }

    @Override
    public void getAccountList(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videohost.example/twitter/v11/service/user/account/tradeList",
                params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // A null reply, or one that is only whitespace such as "  " (which trims
                        // to ""), is not parsed. It is still reported as a success, with a null
                        // list, so getAccountListSuccess must accept null. This is the only method
                        // here that reports an empty reply as success and not as failure.
                        if(result != null && !TextUtils.isEmpty(result.trim())){
                            List<JiaoYiListBean.JiaoYiDetailBean> jiaoYiDetailBeanList = GsonUtil.jsonToList(result,
                                    JiaoYiListBean.JiaoYiDetailBean.class);
                            pocketRequestListener.getAccountListSuccess(jiaoYiDetailBeanList);
                        }else {
                            pocketRequestListener.getAccountListSuccess(null);
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        pocketRequestListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        pocketRequestListener.onComplete();
                    }
                });
    }

    @Override
    public void getAccountDetail(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videohost.example/twitter/v11/service/user/account/tradeDetail",
                params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The detail reply is one JiaoYiDetailBean object, the same element type
                        // the list call parses, and a null parse becomes onFailure.
                        JiaoYiListBean.JiaoYiDetailBean bean = GsonUtil.jsonToBean(result, JiaoYiListBean.JiaoYiDetailBean.class);
                        if(bean != null){
                            pocketRequestListener.getAccountDetailSuccess(bean);
                        }else {
                            pocketRequestListener.onFailure("请求失败");
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        pocketRequestListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        pocketRequestListener.onComplete();
                    }
                });
    }
}
