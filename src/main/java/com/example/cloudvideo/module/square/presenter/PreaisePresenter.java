/*
 * Relays praise actions for a BasePreaiseView: praising, cancelling a praise and loading the list
 * of users who praised. Each request shows the same progress message on the view and hands the
 * parameter map to a PreaiseModelimpl built with this presenter as its listener. The listener
 * overrides forward successes, failures and the bangDingPhone signal straight to the view. The
 * praise count is passed along as the String the model supplies.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.module.square.impl.PreaiseModelimpl;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.model.IPreaiseModel;

import java.util.List;
import java.util.Map;

public class PreaisePresenter extends BasePresenter implements PreaiseModelimpl.PraiseRequestBackListener {
    private BasePreaiseView iPreaiseView;
    private IPreaiseModel   iPreaiseModel;
    private Context context;

    public PreaisePresenter(Context contex, BasePreaiseView iView) {
        super(iView);
        context = contex;
        iPreaiseView = iView;
        // Registers this presenter as the model's listener, so the overrides below receive its
        // outcomes.
        iPreaiseModel = new PreaiseModelimpl(contex, this);
    }

    public void preaiseToServer(Map<String, String> params) {
        iPreaiseView.showProgressDialog("正在加载，请稍后...");
        iPreaiseModel.praiseToServer(params);
    }

    public void canclePreaiseToServer(Map<String, String> params) {
        iPreaiseView.showProgressDialog("正在加载，请稍后...");
        iPreaiseModel.canclePraiseToServer(params);
    }

    public void getPreaiseListByServer(Map<String, String> params) {
        iPreaiseView.showProgressDialog("正在加载，请稍后...");
        iPreaiseModel.getPraiseListByServer(params);
    }

    @Override
    public void onPraiseSuccess(String count) {
        iPreaiseView.praiseSuccess(count);

    }

    @Override
    public void onCanclePraiseSuccess() {
        iPreaiseView.canclePraiseSuccess();
    }

    @Override
    public void onGetPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
        iPreaiseView.getPraiseListSuccess(listMess);
    }

    @Override
    public void onGetPraiseListFailure() {
        iPreaiseView.getPraiseListFailure();
    }

    /**
     * The signal carries no data, and the view receives the same no-argument call.
     */
    @Override
    public void bangDingPhone() {
        iPreaiseView.bangDingPhone();
    }

    @Override
    public void praiseFailure() {
        iPreaiseView.praiseFailure();
    }

}
