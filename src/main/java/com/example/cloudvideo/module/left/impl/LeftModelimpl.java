/*
 * Sends the settings screen's three requests (version check, feedback and profile update) as POSTs
 * through the NetWorkUtil singleton. Each success goes to its own LeftRequestListener method,
 * while failure and completion go to the shared onFailure and onComplete. The two upload methods
 * first collect files into a map keyed by form field name, keeping only files that exist.
 */
package com.example.cloudvideo.module.left.impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.module.left.model.ILeftModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 个人设置(检查更新、意见反馈、修改个人资料)的model的实现类
 */

public class LeftModelimpl implements ILeftModel {

    private Context context;
    /**
     * Receives every result from the network callbacks.
     */
    private LeftRequestListener leftRequestListener;

    public LeftModelimpl(Context context, LeftRequestListener leftRequestListener) {
        this.context = context;
        this.leftRequestListener = leftRequestListener;
    }

    /**
     * 检查更新，result 为 {"message":"...","url":"..."}
     */
    @Override
    public void updateSofftVersion(Map<String, String> parms) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/pub/version/check", parms, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The raw response text is passed on unparsed.
                leftRequestListener.updateSofftVersionSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                leftRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                leftRequestListener.onComplete();
            }
        });
    }

    /**
     * 意见反馈，图片以 img1、img2、img3 上传
     */
    @Override
    public void yiJianToServer(Map<String, String> params, ArrayList<File> imagesFile) {
        // Stays empty when no valid image is given, and the request is then sent with the params
        // alone.
        Map<String, File> filesParams = new ArrayMap<>();
        if (imagesFile != null) {
            for (int i = 0; i < imagesFile.size(); i++) {
                File file = imagesFile.get(i);
                if (file != null && file.exists() && file.isFile()) {
                    // The key uses the list index, so skipped entries leave gaps: for [a, missing,
                    // c] the fields are img1 and img3.
                    filesParams.put("img" + (i + 1), file);
                }
            }
        }
        NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context, "http://api.videohub.example/twitter/v11/service/pub/feedback/add", params, filesParams, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response text is ignored here; only success is reported.
                leftRequestListener.yiJianToSuccess();
            }

            @Override
            public void onFailure(String msg) {
                leftRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                leftRequestListener.onComplete();
            }
        });
    }

    /**
     * 修改个人资料，头像以 img 上传；result 为更新后的用户
     */
    @Override
    public void updateUserInfoToServer(Map<String, String> params, RequestParams requestParams, String filePath) {
        Map<String, File> filesParams = new ArrayMap<>();
        // A null, empty or whitespace-only path skips the file, as does a path to a missing file
        // or a directory; the profile fields are still sent.
        if (filePath != null && !TextUtils.isEmpty(filePath.trim())) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                filesParams.put("img", file);
            }
        }
        NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context, "http://api.videohub.example/twitter/v11/service/user/vip/updateInfo", params, filesParams, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Passes the raw response text on for the caller to parse.
                leftRequestListener.updateUserInfoToSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                leftRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                leftRequestListener.onComplete();
            }
        });
    }

    /**
     * Adds one success callback per request to the base listener, which supplies onFailure and
     * onComplete.
     */
    public interface LeftRequestListener extends BaseRequestCallBackListener {
        void updateSofftVersionSuccess(String result);

        void yiJianToSuccess();

        void updateUserInfoToSuccess(String result);
    }
}
