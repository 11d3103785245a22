/*
 * Turns two view actions into model requests. Each shows its own progress message on a
 * BaseJuBaoShanChuView and then passes the map to a JuBaoShanChuModelimpl. The model reports
 * completion through two no-argument listener callbacks, which this class forwards to the view.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.module.my.impl.JuBaoShanChuModelimpl;
import com.example.cloudvideo.module.my.iview.BaseJuBaoShanChuView;
import com.example.cloudvideo.module.my.model.IJuBaoShanChuModle;

import java.util.Map;

public class JuBaoShanChuPresenter extends BasePresenter implements JuBaoShanChuModelimpl.JuBaoShanChuListener {
    private IJuBaoShanChuModle iJuBaoShanChuModle;
    private BaseJuBaoShanChuView iJuBaoShanChuView;
    public JuBaoShanChuPresenter(Context context, BaseJuBaoShanChuView iJuBaoShanChuView) {
        super(iJuBaoShanChuView);
        this.iJuBaoShanChuView = iJuBaoShanChuView;
        // Passing this makes the presenter the target of juBaoSuccess and shanChuSuccess.
        iJuBaoShanChuModle = new JuBaoShanChuModelimpl(context,this);
    }
    public void juBaoServer(Map<String,String> map){
        iJuBaoShanChuView.showProgressDialog("正在提交举报信息,请稍后...");
        // Only success is relayed. This class has no failure callback, so any error handling lies
        // outside it.
        iJuBaoShanChuModle.juBaoToServer(map);
    }
    public void shanChuServer(Map<String,String> map){
        // Uses a different progress message from juBaoServer, so the user can tell which action is
        // pending.
        iJuBaoShanChuView.showProgressDialog("正在删除,请稍后...");
        iJuBaoShanChuModle.deleteVideoToServer(map);
    }
    @Override
    public void juBaoSuccess() {
        iJuBaoShanChuView.juBaoSuccess();
    }

    @Override
    public void shanChuSuccess() {
        iJuBaoShanChuView.shanChuSuccess();
    }
}
