/*
 * Links a BaseUserRenZhengView screen to UserRenZhengModelimpl for user verification. Each public
 * request method shows a progress dialog on the view, then passes its maps to the model, which
 * calls back into this presenter as its UserRenZhengRequsetCallBackListener. Each success callback
 * forwards its result to the view unchanged and does not dismiss the dialog here. No failure
 * callback is overridden in this class.
 */
package com.example.cloudvideo.module.left.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.UserRenZhengInfoBean;
import com.example.cloudvideo.module.left.impl.UserRenZhengModelimpl;
import com.example.cloudvideo.module.left.iview.BaseUserRenZhengView;
import com.example.cloudvideo.module.left.model.IUserRenZhengModel;

import java.io.File;
import java.util.Map;

/**
 * 用户认证个人信息填写的Presenter
 */

public class UserRenZhengPresenter extends BasePresenter implements UserRenZhengModelimpl.UserRenZhengRequsetCallBackListener {
    private BaseUserRenZhengView iUserRenZhengView;
    private IUserRenZhengModel iUserRenZhengModel;

    public UserRenZhengPresenter(Context context, BaseUserRenZhengView iUserRenZhengView) {

        super(iUserRenZhengView);
        this.iUserRenZhengView = iUserRenZhengView;
        // Passing this makes the three override methods below receive the model's results.
        iUserRenZhengModel = new UserRenZhengModelimpl(context, this);
    }

    public void getUserRenZhengInfoByServer(Map<String, String> paramas) {
        iUserRenZhengView.showProgressDialog("正在获取信息,请稍后...");//通知View进行操作
        iUserRenZhengModel.getUserRenZhengInfoByServer(paramas);//发送网络请求
    }

    public void getUserRenZhengCodeByServer(Map<String, String> params) {
        iUserRenZhengView.showProgressDialog("正在发送验证码,请稍后...");
        iUserRenZhengModel.getRenZhengPhoneCodeByServer(params);
    }

    /**
     * Text fields and files travel in separate maps; the model receives both in one call.
     */
    public void uploadUserRenZhengInfoToServer(Map<String, String> params, Map<String, File> fileParams) {
        iUserRenZhengView.showProgressDialog("正在上传信息,请稍后...");
        iUserRenZhengModel.uploadUserRenZhengInfoToServer(params, fileParams);
    }

    @Override
    public void onGetUserRenZhengPhoneCodeSuccess() {
        iUserRenZhengView.onGetUserRenZhengPhoneCodeSuccess();
    }

    @Override
    public void onUploaderUserRenZhengInfoSuccess() {
        iUserRenZhengView.onUploadUserRenZhengInfoSuccess();
    }

    @Override
    public void onGetUserRenZhengInfoSuccess(UserRenZhengInfoBean userRenZhengInfoBean) {
        // The bean arrives already built by the model and is handed to the view as is.
        iUserRenZhengView.onGetUserRenZhengInfoSuccess(userRenZhengInfoBean);
    }
}
