/*
 * Sends and reads a user's profession certification. uploadProfessionInfoToServer builds a post
 * from the text params plus up to four image files, and getProfessionInfoToServer fetches the
 * saved record as a UserProfessionInfoBean. Both report through the one MyRequestBackListener
 * given at construction, forwarding onFailure and onComplete unchanged and keeping no state
 * between calls.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.UserProfessionInfoBean;
import com.example.cloudvideo.module.my.model.IUploadProfessionInfoModle;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.io.File;
import java.util.Map;

/**
 * 上传职业信息的model的实现类
 */

public class UploadProfessionInfoModelimpl implements IUploadProfessionInfoModle {

    private Context context;
    private MyRequestBackListener myRequestBackListener;

    /**
     * The loadLoginDataListener argument becomes the listener that every callback calls without a
     * null check, so it should be non-null.
     */
    public UploadProfessionInfoModelimpl(Context context, MyRequestBackListener loadLoginDataListener) {
        this.context = context;
        this.myRequestBackListener = loadLoginDataListener;
    }

    @Override
    public void uploadProfessionInfoToServer(Map<String, String> params,  String idCardPicPath,
                                             String businessCardPicPathFirst,String businessCardPicPathSecond,
                                             String businessCardPicPathThrid) {
        // Each path is added only if it is non-blank after trimming and names an existing regular
        // file; others are dropped without notice. For example, a valid id-card path with three
        // blank business-card paths leaves only "idImg" in the map, and the request is still sent.
        Map<String, File> filesParams = new ArrayMap<>();
        if (idCardPicPath != null && !TextUtils.isEmpty(idCardPicPath.trim())) {
            File idCardPicFile = new File(idCardPicPath);
            if (idCardPicFile != null && idCardPicFile.exists() && idCardPicFile.isFile()) {
                filesParams.put("idImg", idCardPicFile);
            }
        }
        if (businessCardPicPathFirst != null && !TextUtils.isEmpty(businessCardPicPathFirst.trim())) {
            File businessCardPicFirstFile = new File(businessCardPicPathFirst);
            if (businessCardPicFirstFile != null && businessCardPicFirstFile.exists() && businessCardPicFirstFile.isFile()) {
                // The three business-card images go under img1, img2 and img3 in argument order; a
                // skipped one leaves a gap rather than shifting the later ones.
                filesParams.put("img1", businessCardPicFirstFile);
            }
        }
        if (businessCardPicPathSecond != null && !TextUtils.isEmpty(businessCardPicPathSecond.trim())) {
            File businessCardPicSecondFile = new File(businessCardPicPathSecond);
            if (businessCardPicSecondFile != null && businessCardPicSecondFile.exists() && businessCardPicSecondFile.isFile()) {
                filesParams.put("img2", businessCardPicSecondFile);
            }
        }
        if (businessCardPicPathThrid != null && !TextUtils.isEmpty(businessCardPicPathThrid.trim())) {
            File businessCardPicThridFile = new File(businessCardPicPathThrid);
            if (businessCardPicThridFile != null && businessCardPicThridFile.exists() && businessCardPicThridFile.isFile()) {
                filesParams.put("img3", businessCardPicThridFile);
            }
        }
        // The text params and the filtered file map go in one call, and the map may be empty if no
        // path passed the checks.
        NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context, "http://api.videohub.example/twitter/v11/service/user/careerCertificat", params, filesParams, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response body is ignored, and every success passes the same fixed message.
                myRequestBackListener.uploadProfessionInfoSuccess("保存成功");
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * 获取职业认证信息
     * @param params
     */
    @Override
    public void getProfessionInfoToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/user/findCareerCertificat", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The whole response is parsed into the bean and passed on without a null check.
                UserProfessionInfoBean userProfessionInfoBean = GsonUtil.jsonToBean(result, UserProfessionInfoBean.class);
                myRequestBackListener.getProfessionInfoSuccess(userProfessionInfoBean);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    public interface MyRequestBackListener extends BaseRequestCallBackListener {
        void uploadProfessionInfoSuccess(String message);

        void getProfessionInfoSuccess(UserProfessionInfoBean userProfessionInfoBean);
    }
}
