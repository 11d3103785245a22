/*
 * Fetches the home boutique list and a duplicate-names notice from the server as NetWorkUtil
 * POSTs, parses each JSON response with GsonUtil and hands the result to the listener given to the
 * constructor. Failures and completion from both requests go to the same onFailure and onComplete,
 * so from those calls alone the caller cannot tell which request they belong to.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.module.square.model.JingXuanModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class JingXuanModelimpl implements JingXuanModel {
    private Context context;
    private JingXuanRequestCallBackListener jingXuanRequestCallBackListener;
    public JingXuanModelimpl(Context context, JingXuanRequestCallBackListener jingXuanRequestCallBackListener) {
        this.context = context;
        this.jingXuanRequestCallBackListener = jingXuanRequestCallBackListener;
    }

    @Override
    public void getJingXuanListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/boutique", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The raw response is logged at error level before it is parsed.
                LogUtils.e("json--"+result);
                // The parsed list goes to the listener exactly as jsonToList returns it; this
                // method checks neither for null nor for an empty list.
                jingXuanRequestCallBackListener.getJingXuanListSuccess(GsonUtil.jsonToList(result,JingXuanBean.class));
            }

            @Override
            public void onFailure(String msg) {
                jingXuanRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                jingXuanRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getDuplicateNamesTipsByserver(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/vip/duplicateNamesTips", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                NoticeBean noticeBean = GsonUtil.jsonToBean(result,NoticeBean.class);
                // When the response does not parse into a NoticeBean, this handler calls neither
                // the success callback nor onFailure, so that case reports no result.
                if (noticeBean != null) {
                    jingXuanRequestCallBackListener.getDuplicateNamesTipsSuccess(noticeBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                jingXuanRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                jingXuanRequestCallBackListener.onComplete();
            }
        });
    }

    /**
     * Success callbacks for the two requests; the shared onFailure and onComplete come from
     * BaseRequestCallBackListener.
     */
    public interface JingXuanRequestCallBackListener extends BaseRequestCallBackListener {
        void getJingXuanListSuccess(List<JingXuanBean> jingXuanBeanList);
        void getDuplicateNamesTipsSuccess(NoticeBean noticeBean);
    }
}
