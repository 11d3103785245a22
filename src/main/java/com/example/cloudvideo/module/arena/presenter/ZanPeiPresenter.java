/*
 * Routes like and sparring requests, and their cancellations, from a view to a ZanPeiModelimpl,
 * and relays each success back to the view. The presenter passes itself to the model as its
 * listener, so the model's four success callbacks map one-to-one onto the view's matching methods,
 * carrying a result string or nothing through unchanged. No progress dialog is opened for any of
 * these requests.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.module.arena.impl.ZanPeiModelimpl;
import com.example.cloudvideo.module.arena.iview.BaseZanPeiView;
import com.example.cloudvideo.module.arena.model.IZanPeiModel;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;

import java.util.Map;

public class ZanPeiPresenter extends BasePresenter implements ZanPeiModelimpl.ZanPeiRequestListener {

    private BaseZanPeiView iZanPeiView;//点赞陪战接口
    private IZanPeiModel iZanPeiModel;//点赞陪战接口

    public ZanPeiPresenter(Context context, BaseZanPeiView iZanPeiView) {
        super(iZanPeiView);
        this.iZanPeiView = iZanPeiView;
        iZanPeiModel = new ZanPeiModelimpl(context, this);
    }

    @Override
    public void zanToSuccess(String result) {
        iZanPeiView.zanToServerSuccess(result);
    }

    @Override
    public void cancelZanSuccess() {
        iZanPeiView.cancelZanServerSuccess();
    }

    @Override
    public void peiToSuccess(String result) {
        iZanPeiView.peiToServerSuccess(result);
    }

    @Override
    public void cancelPeiSuccess() {
        iZanPeiView.cancelPeiServerSuccess();
    }

    //　点赞
    public void zanToServer(Map<String, String> params) {
        iZanPeiModel.zanToServer(params);
    }

    // 取消 点赞
    public void cancelZanToServer(Map<String, String> params) {
        iZanPeiModel.cancelZanToServer(params);

    }

    //陪练
    public void peiToServer(Map<String, String> params, ZhanKuangAdapter.ViewHodel viewHodel, int position) {
        // The list row holder and its position are handed to the model untouched, alongside the
        // request parameters.
        iZanPeiModel.peiToServer(params, viewHodel, position);
    }

    //取消 陪练
    public void cancelPeiToServer(Map<String, String> params, ZhanKuangAdapter.ViewHodel viewHodel, int position) {
        iZanPeiModel.cancelPeiToServer(params, viewHodel, position);

    }
}
