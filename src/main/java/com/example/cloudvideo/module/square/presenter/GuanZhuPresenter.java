/*
 * Passes guanZhu requests between a BaseGuanZhuView and a GuanZhuModelimpl. Each public request
 * first shows a progress dialog on the view, then hands the parameter map to the model. The
 * presenter registers itself as the model's listener, so the two overrides relay success back to
 * that same view. The view and the model are both fixed at construction.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.module.square.impl.GuanZhuModelimpl;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.model.IGuanZhuModel;

import java.util.Map;

public class GuanZhuPresenter extends BasePresenter implements GuanZhuModelimpl.GuanZhuRequestBackListener
{
    private BaseGuanZhuView     iGuanZhuView;
    private IGuanZhuModel iGuanZhuModel;

    public GuanZhuPresenter(Context context, BaseGuanZhuView iView)
    {
        super(iView);
        iGuanZhuView = iView;
        // Passing this makes the overrides below the receivers of the model's results.
        iGuanZhuModel = new GuanZhuModelimpl(context, this);
    }

    public void guanZhuToServer(Map<String,String> params)
    {
        iGuanZhuView.showProgressDialog("正在关注，请稍后...");
        iGuanZhuModel.guanZhuUserToServer(params);
    }

    public void cancleGuanZhuServer(Map<String, String> params)
    {
        iGuanZhuView.showProgressDialog("正在取消关注，请稍后...");
        iGuanZhuModel.cancleGuanZhuUserToServer(params);
    }

    @Override
    public void onGuanZhuSuccess()
    {
        iGuanZhuView.guanZhuSuccess();
    }

    @Override
    public void cancleGuanZhuSuccess()
    {
        iGuanZhuView.cancleGuanZhuSuccess();
    }
}
