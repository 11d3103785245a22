/*
 * Forwards winner-info and identity-upload requests from a view to an UploadInfoModelimpl and
 * relays the model's results back to that same view. The constructor hands the presenter itself to
 * the model as its request listener, so the model's success callbacks arrive in
 * getUploadInfoSuccess and upLoadIdentifyInfoSuccess, which pass them straight on to the view.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.WinnerUploadInfoBean;
import com.example.cloudvideo.module.arena.impl.UploadInfoModelimpl;
import com.example.cloudvideo.module.arena.iview.BaseUploadInfoView;
import com.example.cloudvideo.module.arena.model.IUploadInfoModel;

import java.util.Map;

public class UploadInfoPresenter extends BasePresenter implements UploadInfoModelimpl.UploadInfoRequestListener {

    private BaseUploadInfoView iUploadInfoView;//上传身份信息接口
    private IUploadInfoModel iUploadInfoModel;//上传身份信息接口

    public UploadInfoPresenter(Context context, BaseUploadInfoView iUploadInfoView) {
        super(iUploadInfoView);
        this.iUploadInfoView = iUploadInfoView;
        // Passing this lets the model report back through the two overrides below.
        iUploadInfoModel = new UploadInfoModelimpl(context, this);
    }

    //获取中奖者信息
    public void getWinnerInfoToServer(Map<String, String> param) {
        // The loading dialog is opened before the request is sent; nothing in this class closes
        // it.
        iUploadInfoView.showProgressDialog("正在加载,请稍后...");
        iUploadInfoModel.getWinnerInfoByServer(param);

    }

    //　上传中奖者的个人信息
    public void upLoadIdentifyInfoToServer(Map<String, String> param, String identify_Path1, String identify_fan_Path2) {
        iUploadInfoView.showProgressDialog("正在上传信息,请稍后...");
        // Both image paths go to the model unchanged, alongside the form parameters.
        iUploadInfoModel.upLoadIdentifyInfoToServer(param, identify_Path1, identify_fan_Path2);

    }

    @Override
    public void getUploadInfoSuccess(WinnerUploadInfoBean winnerUploadInfoBean) {
        iUploadInfoView.getWinnerInfoSuccess(winnerUploadInfoBean);
    }

    @Override
    public void upLoadIdentifyInfoSuccess(boolean isUploadSuccess) {
        iUploadInfoView.upLoadIdentifyInfoSuccess(isUploadSuccess);
    }



}
