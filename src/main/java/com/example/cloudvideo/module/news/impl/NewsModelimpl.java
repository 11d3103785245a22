/*
 * Loads the message list and deletes messages by posting the caller's parameters to two server
 * endpoints, then reports each outcome to the single listener given at construction. A successful
 * list request is parsed into NewInfoBean objects before being handed on. A successful delete
 * hands back the id the caller supplied, because the response body is not read. Failures and
 * completion notices from both requests are passed straight through.
 */
package com.example.cloudvideo.module.news.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.NewInfoBean;
import com.example.cloudvideo.module.news.model.INewsModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class NewsModelimpl implements INewsModel {
    /**
     * Receives every outcome of both requests; the callbacks call it without a null check, so it
     * must be set.
     */
    public NewsRequestListener newsRequestListener;
    private Context context;

    public NewsModelimpl(Context context, NewsRequestListener newsRequestListener) {
        this.context = context;
        this.newsRequestListener = newsRequestListener;
    }

    @Override
    public void getNewsInfoByServer(Map<String, String> params) {
        // The params map is sent unchanged; this class adds no keys of its own.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/privateLetter/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // The response body is parsed as a JSON array into NewInfoBean objects.
                List<NewInfoBean> newInfoBeanList = GsonUtil.jsonToList(result, NewInfoBean.class);
                newsRequestListener.getNewsInfoSuccess(newInfoBeanList);
            }

            @Override
            public void onFailure(String msg) {
                newsRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                newsRequestListener.onComplete();
            }
        });

    }

    @Override
    public void deleteNews(Map<String, String> params, final int ids) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/privateLetter/clear", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The caller's id is echoed back so the receiver knows which message was cleared.
                newsRequestListener.deleteNewsSucces(ids);
            }

            @Override
            public void onFailure(String msg) {
                newsRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                newsRequestListener.onComplete();
            }
        });
    }


    /**
     * Result contract for this model; failure and completion callbacks come from
     * BaseRequestCallBackListener.
     */
    public interface NewsRequestListener extends BaseRequestCallBackListener {
        /**
         * 获取消息列表成功
         */
        void getNewsInfoSuccess(List<NewInfoBean> newInfos);

        /**
         * 删除消息
         */
        void deleteNewsSucces(int ID);
    }
}
