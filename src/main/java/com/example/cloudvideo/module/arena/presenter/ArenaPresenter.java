/*
 * Connects the arena view to ArenaModelimpl. Request methods may show a progress dialog, then pass
 * their parameter map to the model; the binding request also passes an openId. The model reports
 * back through the ArenaRequestBackListerner overrides, and each override forwards to the view.
 * Besides success results, it relays string error messages for the HongBao status and HongBao
 * requests.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.module.arena.impl.ArenaModelimpl;
import com.example.cloudvideo.module.arena.iview.BaseArenaView;
import com.example.cloudvideo.module.arena.model.IArenaModel;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ArenaPresenter extends BasePresenter implements ArenaModelimpl.ArenaRequestBackListerner {
private BaseArenaView iArenaView;
private IArenaModel iArenaModel;
    public ArenaPresenter(Context context,BaseArenaView iArenaView) {
        super(iArenaView);
        this.iArenaView=iArenaView;
        // The model receives this presenter as listener, which is how results reach the overrides
        // below.
        iArenaModel=new ArenaModelimpl(context,this);
    }
    public void getArenaInfoServer(Map<String, String> params){
    iArenaView.showProgressDialog("正在加载,请稍后...");
       iArenaModel.getAreanaInfoByServer(params);
    }
    /**
     * HongBao status is fetched without a progress dialog, unlike the other three requests.
     */
    public void getHongBaoStatusServer(Map<String, String> params){
        iArenaModel.getHongBaoStatusByServer(params);
    }
    public void getHongBaoServer(Map<String, String> params){
        iArenaView.showProgressDialog("正在领取红包,请稍后...");
        iArenaModel.getHongBaoByServer(params);
    }
    public void bangDingWXToServer(Map<String, String> params,String openId){
        iArenaView.showProgressDialog("正在绑定微信,请稍后...");
        iArenaModel.bangDingWXToServer(params,openId);
    }

    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> resultList) {
        iArenaView.getArenaInfoSuccess(resultList);
    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean status) {
        iArenaView.getHongBaoStatusSuccess(status);
    }

    /**
     * The HongBao result arrives as a raw JSONObject and is passed on unchanged to the view's
     * getHongBaoSeccess.
     */
    @Override
    public void getHongBaoSuccess(JSONObject jsonObject) {
        iArenaView.getHongBaoSeccess(jsonObject);
    }

    @Override
    public void bangDingWXSuccess(String status) {
        iArenaView.bangDingSuccess(status);
    }

    /**
     * This is a signal from the model with no data, relayed to the view.
     */
    @Override
    public void onArenaInfoPage() {
         iArenaView.onArenaInfoPage();
    }

    /**
     * Failure callbacks carry an error string that goes straight to the matching show...Failure
     * method on the view.
     */
    @Override
    public void onHongBaoStatusFailure(String error) {
        iArenaView.showHongBaoStatusFailure(error);
    }

    @Override
    public void onHongBaoFailure(String error) {
        iArenaView.showHongBaoFailure(error);
    }
}
