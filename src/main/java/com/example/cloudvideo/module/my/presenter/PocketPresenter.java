/*
 * Connects a wallet and account screen to its model. Each request method shows a loading dialog on
 * the view and then hands the caller's parameter map to the model. The model is built in the
 * constructor with this presenter as its listener, so its results come back through the success
 * callbacks below, which pass each result unchanged to the view. The presenter keeps no state
 * beyond the view and model references.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.bean.UserAuthDetailsBean;
import com.example.cloudvideo.bean.UserAuthUploadBean;
import com.example.cloudvideo.bean.WalletHomeBean;
import com.example.cloudvideo.module.my.impl.IPocketModelimpl;
import com.example.cloudvideo.module.my.iview.BasePocketView;
import com.example.cloudvideo.module.my.model.IPocketModel;

import java.util.List;
import java.util.Map;

public class PocketPresenter extends BasePresenter implements IPocketModelimpl.PocketRequestListener {

    private BasePocketView iPocketView;

    private IPocketModel iPocketModel;


    public PocketPresenter(Context context, BasePocketView iPocketView) {
        super(iPocketView);
        this.iPocketView = iPocketView;
        // Passing this as the listener routes the model's replies to the overrides below, so the
        // model can only be created once the view field is set.
        iPocketModel = new IPocketModelimpl(context,this);
    }


    /**
     * Every request method follows the same order: the dialog is shown before the model call, so
     * it is already visible when the request starts. The map goes to the model untouched.
     */
    public void getWalletHomeByServer(Map<String,String> map){
        iPocketView.showProgressDialog("正在加载,请稍后...");
        iPocketModel.getWalletHome(map);
    }

    public void getAuthDetailsByServer(Map<String,String> map){
        iPocketView.showProgressDialog("正在加载,请稍后...");
        iPocketModel.getAuthDetails(map);
    }

    public void getAuthUploadServer(Map<String,String> map){
        iPocketView.showProgressDialog("正在加载,请稍后...");
        iPocketModel.getAuthUpload(map);
    }

    public void getAccountListServer(Map<String,String> map){
        iPocketView.showProgressDialog("正在加载,请稍后...");
        iPocketModel.getAccountList(map);
    }

    public void getAccountDetailServer(Map<String,String> map){
        iPocketView.showProgressDialog("正在加载,请稍后...");
        iPocketModel.getAccountDetail(map);
    }

    public void getAuthSmsPhoneServer(Map<String,String> map){
        iPocketView.showProgressDialog("正在加载,请稍后...");
        iPocketModel.getAuthSmsPhone(map);
    }



    /**
     * The success callbacks only forward results and never close the dialog themselves.
     */
    @Override
    public void getWalletHomeSuccess(WalletHomeBean result) {
        iPocketView.getWalletHomeSuccess(result);
    }

    @Override
    public void getAuthDetailsSuccess(UserAuthDetailsBean result) {
        iPocketView.getAuthDetailsSuccess(result);
    }

    @Override
    public void getAuthUploadSuccess(UserAuthUploadBean result) {
        iPocketView.getAuthUploadSuccess(result);

    }

    /**
     * This reply carries no payload, so the view receives only the signal that the request
     * succeeded.
     */
    @Override
    public void getAuthSmsPhoneSuccess() {
        iPocketView.getAuthSmsPhoneSuccess();
    }

    @Override
    public void getAccountListSuccess(List<JiaoYiListBean.JiaoYiDetailBean> result) {
        iPocketView.getAccountListSuccess(result);
    }

    @Override
    public void getAccountDetailSuccess(JiaoYiListBean.JiaoYiDetailBean result) {
        iPocketView.getAccountDetailSuccess(result);
    }
}
