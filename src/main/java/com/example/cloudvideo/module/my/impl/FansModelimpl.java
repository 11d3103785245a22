/*
 * Fetches a fans list from a URL the caller supplies and hands the parsed reply to one of two
 * FansRequestListener hooks. The hook is chosen by a type flag, and failures also trigger a paging
 * hook before the error is reported.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.FansJsonBean;
import com.example.cloudvideo.module.my.model.IFansModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.Map;

public class FansModelimpl implements IFansModel {
    private Context context;
    private FansRequestListener fansRequestListener;

    public FansModelimpl(Context context, FansRequestListener listener) {
        this.context = context;
        this.fansRequestListener = listener;
    }

    public interface FansRequestListener extends BaseRequestCallBackListener {
        void getFansNeswListSuccess(FansJsonBean.FansListBean fansListBean);

        void getFansListSuccess(FansJsonBean.FansListBean fansListBean);

        void onCommonPage();
    }

    /**
     * fansType must be final so the anonymous callback can read it. A value of 0 selects
     * getFansNeswListSuccess, and any other value, for example 1 or -1, selects
     * getFansListSuccess.
     */
    @Override
    public void getFansByServer(String url, Map<String, String> params, final int fansType) {
        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed as a single FansListBean object, not as an array, and it is
                // passed on as jsonToBean returns it.
                FansJsonBean.FansListBean fansListBean = GsonUtil.jsonToBean(result, FansJsonBean.FansListBean.class);
               if (fansType == 0){
                   fansRequestListener.getFansNeswListSuccess(fansListBean);
               }else {
                   fansRequestListener.getFansListSuccess(fansListBean);
               }
            }

            @Override
            public void onFailure(String msg) {
                // onCommonPage runs before onFailure on every failed request, whichever fansType
                // was asked for.
                fansRequestListener.onCommonPage();
                fansRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                fansRequestListener.onComplete();
            }
        });
    }
}
