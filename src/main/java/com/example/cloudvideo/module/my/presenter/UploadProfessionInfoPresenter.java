/*
 * Connects the profession-verification screen to its model. Both request methods show a progress
 * dialog with a task-specific message and then delegate to the model. The model was created with
 * this presenter as its listener, and its results return through the two callbacks, which forward
 * them unchanged to the view.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.UserProfessionInfoBean;
import com.example.cloudvideo.module.my.impl.UploadProfessionInfoModelimpl;
import com.example.cloudvideo.module.my.iview.BaseUploadProfessionInfoView;
import com.example.cloudvideo.module.my.model.IUploadProfessionInfoModle;

import java.util.Map;

/**
 * 上传职业信息
 */

public class UploadProfessionInfoPresenter extends BasePresenter implements UploadProfessionInfoModelimpl.MyRequestBackListener {

    private IUploadProfessionInfoModle iUploadProfessionInfoModle;
    private BaseUploadProfessionInfoView iUploadProfessionInfoView;

    public UploadProfessionInfoPresenter(Context context,BaseUploadProfessionInfoView uploadProfessionInfoView) {
        super(uploadProfessionInfoView);
        this.iUploadProfessionInfoView = uploadProfessionInfoView;
        // The model is given this presenter as its listener, so uploadProfessionInfoSuccess and
        // getProfessionInfoSuccess are where its replies arrive.
        iUploadProfessionInfoModle = new UploadProfessionInfoModelimpl(context,this);
    }

    /**
     * The map and four picture paths are passed in a fixed order: the ID-card picture, then the
     * three business-card pictures. The model's parameters must keep that same order, or the
     * images would be attached to the wrong fields.
     */
    public void uploadProfessionInfoToServer(Map<String,String> map , String idCardPicPath, String businessCardPicPathFirst, String businessCardPicPathSecond, String businessCardPicPathThrid){
        iUploadProfessionInfoView.showProgressDialog("正在保存职业认证信息,请稍后...");
        iUploadProfessionInfoModle.uploadProfessionInfoToServer(map,idCardPicPath,businessCardPicPathFirst,businessCardPicPathSecond,businessCardPicPathThrid);
    }

    /**
     * This loads existing profession info for display and uses the general loading message rather
     * than the saving message.
     */
    public void getProfessionInfoByServer(Map<String, String> params) {
        iUploadProfessionInfoView.showProgressDialog("正在加载,请稍后...");
        iUploadProfessionInfoModle.getProfessionInfoToServer(params);
    }

    /**
     * The message text from the model reaches the view as is.
     */
    @Override
    public void uploadProfessionInfoSuccess(String msg) {
        iUploadProfessionInfoView.uploadProfessionInfoSuccess(msg);

    }

    @Override
    public void getProfessionInfoSuccess(UserProfessionInfoBean userInfo) {
        iUploadProfessionInfoView.getProfessionInfoSuccess(userInfo);
    }
}
