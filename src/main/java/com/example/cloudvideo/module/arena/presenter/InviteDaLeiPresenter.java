/*
 * Connects BaseInviteDaLeiView to InviteDaLeiModelimpl. Both request methods show a loading dialog
 * and forward their parameter map. The model, given this presenter as its listener, reports back
 * either a result list or a bare success signal, and each is forwarded unchanged to the view.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.InviteDaLeiListBean;
import com.example.cloudvideo.module.arena.impl.InviteDaLeiModelimpl;
import com.example.cloudvideo.module.arena.iview.BaseInviteDaLeiView;
import com.example.cloudvideo.module.arena.model.IInviteDaLeiModel;

import java.util.List;
import java.util.Map;

public class InviteDaLeiPresenter extends BasePresenter implements InviteDaLeiModelimpl.InviteDaLeiRequestListener {
private BaseInviteDaLeiView inviteDaLeiView;
private IInviteDaLeiModel inviteDaLeiModel;
    public InviteDaLeiPresenter(Context mContext,BaseInviteDaLeiView inviteDaLeiView) {
        super(inviteDaLeiView);
       this.inviteDaLeiView=inviteDaLeiView;
        // Passing this presenter to the model is what routes its results into the two overrides
        // below.
        inviteDaLeiModel=new InviteDaLeiModelimpl(mContext,this);
    }
    public void getInviteDaLeiListBySerVer(Map<String, String> params){
        inviteDaLeiView.showProgressDialog("正在加载,请稍后...");
        inviteDaLeiModel.getInviteDaLeiListBySerVer(params);
    }
    public void getInviteDaLeiBySerVer(Map<String, String> params){
        inviteDaLeiView.showProgressDialog("正在加载,请稍后...");
       inviteDaLeiModel.getInviteDaLeiBySerVer(params);
    }

    /**
     * The list of ResultBean entries goes to the view as received, with no filtering here.
     */
    @Override
    public void getInviteDaLeiListSuccess(List<InviteDaLeiListBean.ResultBean> resultBeanList) {
        inviteDaLeiView.getInviteDaLeiListSuccess(resultBeanList);
    }

    /**
     * Success carries no payload, so the view gets only the signal.
     */
    @Override
    public void getInviteDaLeiSuccess() {
         inviteDaLeiView.getInviteDaLeiSuccess();
    }
}
