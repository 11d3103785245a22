/*
 * Turns the xUtils string callback into three abstract hooks: the unwrapped result string or one
 * failure message, then onComplete. A non-empty body is parsed into a JsonBean and routed by its
 * code, while transport errors are mapped from their exception code to a fixed message.
 */
package com.example.cloudvideo.network;

import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class BaseRequestCallBack extends RequestCallBack<String> {

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (!TextUtils.isEmpty(responseInfo.result)) {
            // Any exception from parsing or from the subclass's onSuccess hook is caught here, so
            // a subclass can receive onSuccess followed by onFailure.
            try {
                JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
                // code "0" means the server accepted the request
                if ("0".equals(jsonBean.getCode())) {
                    onSuccess(jsonBean.getResult());
                } else if (!TextUtils.isEmpty(jsonBean.getMsg())) {
                    onFailure(jsonBean.getMsg());
                } else {
                    onFailure("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure("\u6570\u636e\u8fd4\u56de\u6709\u8bef!");
            }
        } else {
            onFailure("\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
        }
        // Runs after every branch above, so onComplete follows whichever hook fired, provided that
        // hook returns normally.
        onComplete();
    }

    public abstract void onSuccess(String result);

    @Override
    public void onFailure(HttpException e, String s) {
        int exception = e.getExceptionCode();
        String res = "";
        // Java matches cases by value whatever their order, so default runs only for codes not
        // listed below.
        switch (exception) {
            default:
                if ("\u65e0\u7f51\u7edc\u94fe\u63a5!".equals(s)) {
                    res = "\u65e0\u7f51\u7edc\u94fe\u63a5!";
                } else if ("\u6570\u636e\u52a0\u5bc6\u5931\u8d25!".equals(s)) {//解码错误
                    res = "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!";
                } else {
                    res = "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!";
                }
                break;
            // Codes 408 and 504 share one message, as do 400, 403 and 404.
            case 408:
            case 504:
                res = "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u7a0d\u540e\u518d\u8bd5!";
                break;
            case 400:
            case 403:
            case 404:
                res = "\u7f51\u7edc\u9519\u8bef,\u8bf7\u7a0d\u540e\u518d\u8bd5!";
                break;
            case 500:
                res = "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5!";
                break;
            case 413:
                res = "\u6587\u4ef6\u8fc7\u5927,\u8bf7\u5904\u7406\u540e\u91cd\u65b0\u4e0a\u4f20!";
                break;
        }
        // Every branch assigns res, so the hook never receives the empty initial value.
        onFailure(res);
        onComplete();
    }

    public abstract void onComplete();

    public abstract void onFailure(String res);

}
