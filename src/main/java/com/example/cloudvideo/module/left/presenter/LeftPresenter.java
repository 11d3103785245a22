/*
 * Links a BaseLeftView screen to LeftModelimpl: each request method first shows a progress dialog
 * on the view, then hands its parameters to the model. The model reports back by calling this
 * presenter as its LeftRequestListener, and the presenter forwards each result to the same view.
 * Only the version-check success and the failure callbacks dismiss the progress dialog here; the
 * feedback and profile-update success callbacks only pass the result on.
 */
package com.example.cloudvideo.module.left.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.module.left.impl.LeftModelimpl;
import com.example.cloudvideo.module.left.iview.BaseLeftView;
import com.example.cloudvideo.module.left.model.ILeftModel;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 个人设置的Presenter接口实现类
 * View层发出请求，然后调用Model层获取数据，调用View层展示数据
 */

public class LeftPresenter extends BasePresenter implements LeftModelimpl.LeftRequestListener {
    private ILeftModel iLeftModel;
    private BaseLeftView iLeftView;

    public LeftPresenter(Context context, BaseLeftView iLeftView) {
        super(iLeftView);
        this.iLeftView = iLeftView;
        // Passing this as the listener routes the model's callbacks into the override methods
        // below.
        iLeftModel = new LeftModelimpl(context, this);
    }


    /*检查服务器更新*/
    public void updateSoftVersion(Map<String, String> params) {
        iLeftView.showProgressDialog("正在检查更新，请稍后...");//通知View进行操作
        iLeftModel.updateSofftVersion(params);//发送网络请求
    }

    public void yijianToServer(Map<String, String> params, ArrayList<File> imagesFile) {
        iLeftView.showProgressDialog("正在提交意见信息,请稍后...");
        iLeftModel.yiJianToServer(params, imagesFile);
    }

    public void updateUserInfoToServer(Map<String, String> params, RequestParams params1, String filePath) {
        iLeftView.showProgressDialog("正在保存信息,请稍后...");
        iLeftModel.updateUserInfoToServer(params, params1, filePath);
    }


    /*更新软件版本成功*/
    @Override
    public void updateSofftVersionSuccess(String result) {
        iLeftView.updateSofftVersionSuccess(result);
        iLeftView.canleProgressDialog();
    }

    @Override
    public void yiJianToSuccess() {
        iLeftView.yiJianToSuccess();
    }

    @Override
    public void updateUserInfoToSuccess(String result) {
        iLeftView.updateUserInfoToSuccess(result);
    }

    /*网络请求失败*/
    @Override
    public void onFailure(String result) {
        // Shared by all three requests, so whichever request fails, the message is shown and the
        // dialog closed.
        iLeftView.showErrMess(result);
        iLeftView.canleProgressDialog();

    }

}
