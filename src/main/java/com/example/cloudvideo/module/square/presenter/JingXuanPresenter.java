/*
 * Connects a JingXuanView to a JingXuanModelimpl. Requests go to the model, and results come back
 * through the listener overrides, which forward them unchanged to the view. The list request shows
 * a progress dialog first, while the duplicate-names tips request runs without one.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.module.square.impl.JingXuanModelimpl;
import com.example.cloudvideo.module.square.iview.JingXuanView;
import com.example.cloudvideo.module.square.model.JingXuanModel;

import java.util.List;
import java.util.Map;

public class  JingXuanPresenter extends BasePresenter implements JingXuanModelimpl.JingXuanRequestCallBackListener {
    private JingXuanView jingXuanView;
    private JingXuanModel jingXuanModel;

    public JingXuanPresenter(Context context, BaseView baseView) {
        super(baseView);
        // The constructor accepts any BaseView but casts it here, so a view that does not
        // implement JingXuanView throws ClassCastException when the presenter is constructed.
        jingXuanView = (JingXuanView) baseView;
        jingXuanModel = new JingXuanModelimpl(context, this);
    }

    /**
     * Shows no progress dialog, unlike the list request below.
     */
    public void getDuplicateNamesTipsByserver(Map<String, String> params) {
        jingXuanModel.getDuplicateNamesTipsByserver(params);
    }

    public void getJingXuanListByServer(Map<String, String> params) {
        jingXuanView.showProgressDialog("正在获取列表,请稍后...");
        jingXuanModel.getJingXuanListByServer(params);
    }

    @Override
    public void getJingXuanListSuccess(List<JingXuanBean> jingXuanBeans) {
        jingXuanView.getJingXuanListSuccess(jingXuanBeans);
    }

    @Override
    public void getDuplicateNamesTipsSuccess(NoticeBean noticeBean) {
        jingXuanView.getDuplicateNamesTipsSuccess(noticeBean);
    }
}
