/*
 * Drives pingLun actions for a BasePingLunView: adding, deleting and listing pingLun entries and
 * loading aiTe users. Every request shows a progress dialog on the view, then passes the parameter
 * map to a PingLunModelimpl that was constructed with this presenter as its listener. Each
 * listener override forwards its result to the matching view callback without change, so the view
 * receives the same CommentInfo, message string, result bean or user list that the model produced.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.impl.PingLunModelimpl;
import com.example.cloudvideo.module.square.iview.BasePingLunView;
import com.example.cloudvideo.module.square.model.IPingLunModel;

import java.util.List;
import java.util.Map;

public class PingLunPresenter extends BasePresenter implements PingLunModelimpl.PingLunRequestBackLisenter
{
    private BasePingLunView iPingLunView;
    private IPingLunModel iPingLunModel;

    public PingLunPresenter(Context context, BasePingLunView iView)
    {
        super(iView);
        iPingLunView = iView;
        // The model holds this presenter as its callback target, and results for all four requests
        // return through the overrides below.
        iPingLunModel = new PingLunModelimpl(context, this);
    }

    public void addPingLunToServer(Map<String,String> params)
    {
        iPingLunView.showProgressDialog("正在发表评论,请稍后...");
        iPingLunModel.pingLunToServer(params);
    }
    public void deletePingLunToServer(Map<String,String> params)
    {
        iPingLunView.showProgressDialog("正在删除,请稍后...");
        iPingLunModel.deletePingLunToServer(params);
    }

    public void getPingLunListByServer(Map<String, String> params)
    {
        iPingLunView.showProgressDialog("正在加载,请稍后...");
        // Delegates to the model method named getPunLunListByServer.
        iPingLunModel.getPunLunListByServer(params);
    }

    public void getAiteUserInfoListByServer(Map<String, String> params)
    {
        iPingLunView.showProgressDialog("正在加载,请稍后...");
        iPingLunModel.getAiteUserInfoListByServer(params);
    }

    /**
     * Relays a failure to the view's onPingLunFailure; list failures go through
     * onGetPingLunListFailure instead.
     */
    @Override
    public void onPingLunFailure()
    {
        iPingLunView.onPingLunFailure();
    }

    @Override
    public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo)
    {
        iPingLunView.onPingLunSuccess(commentInfo);
    }

    @Override
    public void onDelPingLunSuccess(String message)
    {
        iPingLunView.onDelPingLunSuccess(message);
    }

    @Override
    public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean)
    {
        iPingLunView.onGetPingLunListSuccess(pingLunListResultBean);
    }

    @Override
    public void onGetPingLunListFailure() {
        iPingLunView.onGetPingLunListFailure();
    }

    @Override
    public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList)
    {
        iPingLunView.onGetAiTeUserInfoListSuccess(userInfosList);
    }

}
