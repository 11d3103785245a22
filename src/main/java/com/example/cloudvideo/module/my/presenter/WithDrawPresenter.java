/*
 * Routes WeChat binding, withdrawal, payment-password and balance requests from a view to a model.
 * Each public method shows a progress dialog and then delegates its map to the model. The model is
 * built with this presenter as its listener, and it reports back through callbacks that forward
 * each result unchanged to the view. The presenter holds only the view and model references.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.AccountBalanceBean;
import com.example.cloudvideo.bean.WithDrawCashBean;
import com.example.cloudvideo.module.my.impl.WithDrawModelimpl;
import com.example.cloudvideo.module.my.iview.BaseWithDrawView;
import com.example.cloudvideo.module.my.model.IWithDrawModel;

import java.util.Map;

/**
 * 微信提现Presenter
 */

public class WithDrawPresenter extends BasePresenter implements WithDrawModelimpl.RetrieveRequestListener {


    private BaseWithDrawView iRetrieveView;

    private IWithDrawModel iRetrieveModel;

    public WithDrawPresenter(Context mContext, BaseWithDrawView iRetrieveView) {
        super(iRetrieveView);
        this.iRetrieveView = iRetrieveView;
        // With this as the listener, every model reply lands on one of the overrides below.
        iRetrieveModel = new WithDrawModelimpl(mContext,this);
    }

    public void getWithdrawCashByServer(Map<String,String> map){
        iRetrieveView.showProgressDialog("正在加载,请稍后...");
        iRetrieveModel.getWithdrawCashByServer(map);

    }

    /**
     * Unlike the other requests, this one passes a token beside the map and shows a
     * binding-specific message. Its success callback also returns a token string to the view.
     */
    public void bangDingWXToServer(Map<String,String> map,String token){
        iRetrieveView.showProgressDialog("正在绑定微信,请稍后...");
        iRetrieveModel.bangDingWXToServer(map,token);
    }


    /**
     * The set, verify and update payment-password requests all report success without a payload.
     */
    public void setPayPwdByServer(Map<String,String> map){
        iRetrieveView.showProgressDialog("正在加载,请稍后...");
        iRetrieveModel.setPayPwdByServer(map);
    }

    public void getRealNamePayPwdByServer(Map<String,String> map){
        iRetrieveView.showProgressDialog("正在加载,请稍后...");
        iRetrieveModel.getRealNamePayPwdByServer(map);
    }

    public void updatePayPwdByServer(Map<String,String> map){
        iRetrieveView.showProgressDialog("正在加载,请稍后...");
        iRetrieveModel.updatePayPwdByServer(map);
    }

    public void getBangDingMobileByServer(Map<String,String> map){
        iRetrieveView.showProgressDialog("正在加载,请稍后...");
        iRetrieveModel.getBangDingMobileByServer(map);
    }

    /**
     * The balance reply arrives as an AccountBalanceBean.BalanceBean in getAccountBalanceSuccess.
     */
    public void getAccountBalanceByServer(Map<String,String> map){
        iRetrieveView.showProgressDialog("正在加载,请稍后...");
        iRetrieveModel.getAccountBalanceByServer(map);
    }


    @Override
    public void getWithdrawCashSuccess(WithDrawCashBean.WithDrawBean result) {
        iRetrieveView.getWithdrawCashSuccess(result);
    }

    @Override
    public void setPayPwdSuccess() {
        iRetrieveView.setPayPwdSuccess();
    }

    @Override
    public void getRealNamePayPwdSuccess() {
        iRetrieveView.getRealNamePayPwdSuccess();
    }

    @Override
    public void updatePayPwdSuccess() {
        iRetrieveView.updatePayPwdSuccess();
    }

    /**
     * The bound phone number comes back as a plain string and is passed through unchanged.
     */
    @Override
    public void getBangDingMobileSuccess(String phone) {
        iRetrieveView.getBangDingMobileSuccess(phone);
    }

    @Override
    public void getAccountBalanceSuccess(AccountBalanceBean.BalanceBean result) {
        iRetrieveView.getAccountBalanceSuccess(result);
    }

    /**
     * The token received here is forwarded as is and is not stored by the presenter.
     */
    @Override
    public void bangDingWXSuccess(String token) {
        iRetrieveView.bangDingWXSuccess(token);
    }
}
