/*
 * Mediates between the arena details view and ArenaDetailsModelimpl. Public request methods either
 * raise a progress dialog on the view or not, and then forward the parameter map to the model. The
 * model is constructed with this presenter as its listener and calls the overridden success
 * methods, which hand results straight to the same view. No state is kept beyond the view and
 * model references set in the constructor.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.impl.ArenaDetailsModelimpl;
import com.example.cloudvideo.module.arena.iview.BaseArenaDetailsView;
import com.example.cloudvideo.module.arena.model.IArenaDetailsModel;

import java.util.Map;

public class ArenaDetailsPresenter extends BasePresenter implements ArenaDetailsModelimpl.ArenaDetailsRequestListener {
private BaseArenaDetailsView iArenaDetailsView;
private IArenaDetailsModel iArenaDetailsModel;
    /**
     * Builds the model with this presenter as its ArenaDetailsRequestListener, so model callbacks
     * land on the overrides below.
     */
    public ArenaDetailsPresenter(Context context,BaseArenaDetailsView iArenaDetailsView) {
        super(iArenaDetailsView);
        this.iArenaDetailsView=iArenaDetailsView;
        iArenaDetailsModel=new ArenaDetailsModelimpl(context,this);
    }
    public void getZhuangKuangToServer(Map<String, String> params) {
        iArenaDetailsView.showProgressDialog("正在加载,请稍后...");
        iArenaDetailsModel.getZhangKuangByServer(params);
    }
    public void getRenQiByServer(Map<String, String> params){
        iArenaDetailsView.showProgressDialog("正在加载,请稍后...");
        iArenaDetailsModel.getRenQiByServer(params);
    }
    /**
     * Unlike the ZhangKuang and RenQi requests, GuanZhu and upload status are fetched without a
     * progress dialog.
     */
    public void getGuanZhuByServer(Map<String, String> params){
        iArenaDetailsModel.getGuanZhuByServer(params);
    }

    public void getUploadStatus(Map<String, String> params){
        iArenaDetailsModel.getUploadStatus(params);
    }
    /**
     * Uses its own progress message rather than the generic loading text.
     */
    public void getHongBaoByServer(Map<String, String> params){
        iArenaDetailsView.showProgressDialog("正在领取红包,请稍后...");
        iArenaDetailsModel.getHongBaoByServer(params);
    }

    /**
     * Success callbacks only forward to the view; none of them dismisses the progress dialog here,
     * so any dismissal happens outside this presenter.
     */
    @Override
    public void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult resultInfo) {
        iArenaDetailsView.getZhuangkuangSuccess(resultInfo);
    }

    @Override
    public void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult resultInfo) {
        iArenaDetailsView.getRenQiSuccess(resultInfo);
    }

    @Override
    public void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult resultInfo) {
        iArenaDetailsView.getGuanZhuSuccess(resultInfo);
    }

    @Override
    public void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus) {
        iArenaDetailsView.getUploadStatusSuccess(uploadStatus);
    }

    @Override
    public void getHongBaoSuccess() {
        iArenaDetailsView.getHongBaoSuccess();
    }

    /**
     * onGrideViewPage carries no data and is relayed as-is to the view.
     */
    @Override
    public void onGrideViewPage() {
        iArenaDetailsView.onGrideViewPage();
    }
}
