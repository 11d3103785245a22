/*
 * Sits between a BaseDongTaiView and a DongTaiModelimpl. Each public request shows a progress
 * dialog on the view and hands the map to the model. The model reports back through this class's
 * listener methods, which pass results unchanged to the same view. The model is created in the
 * constructor with this object as its listener, so each presenter is tied to one model and one
 * view for its lifetime.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.impl.DongTaiModelimpl;
import com.example.cloudvideo.module.my.iview.BaseDongTaiView;
import com.example.cloudvideo.module.my.model.IDongTaiModel;

import java.util.List;
import java.util.Map;

public class DongTaiPrensenter extends BasePresenter implements DongTaiModelimpl.DongTaiRequestListener {
    private IDongTaiModel iDongTaiModel;;
   private BaseDongTaiView iDongTaiView;

    public DongTaiPrensenter(Context context, BaseDongTaiView iDongTaiView) {
        super(iDongTaiView);
        this.iDongTaiView = iDongTaiView;
        // Created after the view field is assigned, so the view is already set by the time the
        // model holds this object as its listener.
        iDongTaiModel = new DongTaiModelimpl(context,this);
    }
    public void getTuiJianUserInfoByServer(Map<String,String> map){
        // The dialog opens before the request starts. Nothing in this class dismisses it, and the
        // same holds for the three requests below.
        iDongTaiView.showProgressDialog("正在加载,请稍后...");
        iDongTaiModel.getTuiJianUserInfoByServer(map);
    }
    public void getTopNewsServer(Map<String,String> map){
        iDongTaiView.showProgressDialog("正在加载,请稍后...");
        iDongTaiModel.getDongTaiTopNewsServer(map);
    }
    public void getDynamicMessageDELServer(Map<String,String> map){
        iDongTaiView.showProgressDialog("正在加载,请稍后...");
        iDongTaiModel.getDynamicMessageDELServer(map);
    }
    public void getDynamicMessageEmptyServer(Map<String,String> map){
        iDongTaiView.showProgressDialog("正在加载,请稍后...");
        iDongTaiModel.getDynamicMessageEmptyServer(map);
    }

    @Override
    public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> list) {
        // Every callback is a plain pass-through. The lists arrive from the model and reach the
        // view unfiltered and uncopied by this class.
        iDongTaiView.getTuiJianSuccess(list);
    }

    @Override
    public void getTopNewsSuccess(List<MyTopNewsBean.TopMessInfo> listMess) {
        iDongTaiView.getTopNewsSuccess(listMess);
    }

    @Override
    public void getDynamicMessageDELSuccess() {
        iDongTaiView.getDynamicMessageDELSuccess();
    }

    @Override
    public void getDynamicMessageEmptySuccess() {
        iDongTaiView.getDynamicMessageEmptySuccess();
    }

    /**
     * Carries no data. The presenter keeps no paging state of its own and only relays the signal.
     */
    @Override
    public void onPage() {
        iDongTaiView.onPage();
    }
}
