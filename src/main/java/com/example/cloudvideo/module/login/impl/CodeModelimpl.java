/*
 * Sends the four verification-code requests (get and check an SMS code, get and check an email
 * code) as POSTs through the shared NetWorkUtil instance. It keeps no listener as state. Instead,
 * each call takes its own CodeRequestCallBackListener, which the anonymous callback captures. That
 * listener receives the request's success text or the shared onFailure and onComplete calls.
 * Success replies are passed on as raw strings, and no parsing happens here.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.module.login.model.ICodeModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;

import java.util.Map;

public class CodeModelimpl implements ICodeModel {

    /**
     * Only the context is stored, and it is passed to every request.
     */
    private Context context;
    public CodeModelimpl(Context context) {
        this.context=context;
    }

    @Override
    public void getCodeByServer(Map<String, String> parmas,
                                final CodeRequestCallBackListener codeRequestCallBackListener) {

        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/smsPhoneService/sendSms", parmas, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String resultMsg) {
                // The raw reply goes to onGetCodeSuccess, and the listener reads from that text
                // whether the send was accepted.
                codeRequestCallBackListener.onGetCodeSuccess(resultMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                codeRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                codeRequestCallBackListener.onComplete();
            }
        });

    }

    @Override
    public void checkCodeToServer(Map<String, String> parmas,
                                  final CodeRequestCallBackListener codeRequestCallBackListener) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/smsPhoneService/checkSms", parmas, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String resultMsg) {
                // Each request maps to its own success method, so one listener can serve several
                // requests and still tell the replies apart.
                codeRequestCallBackListener.onCheckCodeSuccess(resultMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                codeRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                // Completion is forwarded the same way for all four requests.
                codeRequestCallBackListener.onComplete();
            }
        });

    }

    @Override
    public void getEmailCodeByServer(Map<String, String> parmas, final CodeRequestCallBackListener codeRequestCallBackListener) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/vip/emailSend", parmas, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String resultMsg) {
                // The email send result is passed on as raw text, like the SMS path.
                codeRequestCallBackListener.onGetEmailCodeSuccess(resultMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                codeRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                codeRequestCallBackListener.onComplete();
            }
        });

    }

    @Override
    public void checkEmailCodeToServer(Map<String, String> parmas, final CodeRequestCallBackListener codeRequestCallBackListener) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/vip/emailCheck", parmas, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String resultMsg) {
                codeRequestCallBackListener.onCheckEmailCodeSuccess(resultMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                codeRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                codeRequestCallBackListener.onComplete();
            }
        });

    }


    /**
     * One success callback per request, so a listener that uses only some of the requests still
     * has to implement all four.
     */
    public interface CodeRequestCallBackListener extends BaseRequestCallBackListener {

        void onGetCodeSuccess(String str);
        void onCheckCodeSuccess(String str);

        void onGetEmailCodeSuccess(String str);
        void onCheckEmailCodeSuccess(String str);
    }
}
