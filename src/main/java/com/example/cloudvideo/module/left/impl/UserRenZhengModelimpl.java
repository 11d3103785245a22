/*
 * Wraps the three real-name verification requests (sending the SMS code, fetching the stored
 * details, and uploading the details with ID photos) around NetWorkUtil, and reports each outcome
 * to the single listener given at construction. Each request sends its success to its own listener
 * method. Failures and completion from all three share onFailure and onComplete, so the listener
 * cannot tell which request they belong to. Only the details request parses its reply; the other
 * two ignore the response body.
 */
package com.example.cloudvideo.module.left.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.UserRenZhengInfoBean;
import com.example.cloudvideo.module.left.model.IUserRenZhengModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.io.File;
import java.util.Map;

/**
 * 实名认证的model的实现类
 */

public class UserRenZhengModelimpl implements IUserRenZhengModel {

    /**
     * Passed to NetWorkUtil on every request and held for the object's lifetime.
     */
    private Context context;
    /**
     * Receives every result; no call checks it for null, so it must be non-null.
     */
    private UserRenZhengRequsetCallBackListener callBackListener;

    public UserRenZhengModelimpl(Context context, UserRenZhengRequsetCallBackListener callBackListener) {
        this.context = context;
        this.callBackListener = callBackListener;
    }

    /**
     * 发送认证手机验证码
     */
    @Override
    public void getRenZhengPhoneCodeByServer(Map<String, String> params) {
        // The reply body is not read, so any success from the network layer counts as the code
        // having been sent.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/auth/smsPhone", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                callBackListener.onGetUserRenZhengPhoneCodeSuccess();
            }

            @Override
            public void onFailure(String msg) {
                callBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                callBackListener.onComplete();
            }
        });
    }

    /**
     * 获取认证信息
     */
    @Override
    public void getUserRenZhengInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/auth/details", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // A reply that Gson cannot map yields null here, and that becomes a generic
                // failure message instead of a success.
                UserRenZhengInfoBean userRenZhengInfoBean = GsonUtil.jsonToBean(result, UserRenZhengInfoBean.class);
                if (userRenZhengInfoBean != null) {
                    callBackListener.onGetUserRenZhengInfoSuccess(userRenZhengInfoBean);
                } else {
                    callBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                callBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                callBackListener.onComplete();
            }
        });
    }

    /**
     * 上传认证信息和证件正反面照片
     */
    @Override
    public void uploadUserRenZhengInfoToServer(Map<String, String> params, Map<String, File> file) {
        // Sends the text params and the file map together in one request; the reply is not
        // checked, so any success is reported as an upload success.
        NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context, "http://api.videohost.example/twitter/v11/service/user/auth/upload", params, file, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                callBackListener.onUploaderUserRenZhengInfoSuccess();
            }

            @Override
            public void onFailure(String msg) {
                callBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                callBackListener.onComplete();
            }
        });
    }

    /**
     * Callbacks for this model; onFailure and onComplete come from BaseRequestCallBackListener and
     * are shared by all three requests.
     */
    public interface UserRenZhengRequsetCallBackListener extends BaseRequestCallBackListener {
        void onGetUserRenZhengPhoneCodeSuccess();

        void onUploaderUserRenZhengInfoSuccess();

        void onGetUserRenZhengInfoSuccess(UserRenZhengInfoBean userRenZhengInfoBean);
    }
}
