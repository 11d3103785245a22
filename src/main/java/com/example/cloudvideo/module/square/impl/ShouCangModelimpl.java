/*
 * Sends six POST requests through the NetWorkUtil singleton: collecting and batch-cancelling
 * collected items, listing collected videos and collected topics, and collecting or uncollecting a
 * topic. Each reply goes to the one ShouCangRequestBackListener given at construction. Failures
 * and completion are forwarded unchanged to that listener's onFailure and onComplete, and no
 * request has a failure callback of its own. Only the two list requests read the body, parsing it
 * with GsonUtil into a bean. The other four report success for any reply that reaches onSuccess.
 * Three of the topic requests log the raw reply at error level.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.CollectionTopicListBean;
import com.example.cloudvideo.bean.CollectionVideoListBean;
import com.example.cloudvideo.module.square.model.IShouCangModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

/**
 * 收藏的数据请求和处理
 *
 */
public class ShouCangModelimpl implements IShouCangModel {
    /**
     * The only receiver of results; every request of this instance reports to it, and it is not
     * reset after construction.
     */
    private ShouCangRequestBackListener shouCangRequestBackListener;
    /**
     * Handed to the network layer with each request.
     */
    private Context context;
    public ShouCangModelimpl(Context context, ShouCangRequestBackListener shouCangRequestBackListener){
        this.context = context;
        this.shouCangRequestBackListener = shouCangRequestBackListener;
    }

    @Override
    public void shouCangToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.app.example/twitter/v11/service/user/collectService/toCollect", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The collect request reports success through onGuanZhuSuccess without reading the
                // reply body.
                shouCangRequestBackListener.onGuanZhuSuccess();
            }

            @Override
            public void onFailure(String msg) {
                shouCangRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                shouCangRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void cancleShouCangToServer(Map<String, String> params) {
        // The params are sent exactly as given; nothing is added or checked before posting to the
        // batch cancel endpoint.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.app.example/twitter/v11/service/user/collectService/cancelCollectBatch", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // As with collecting, any reply reaching onSuccess counts as success and is
                // reported through onCancleGuanZhuSuccess.
                shouCangRequestBackListener.onCancleGuanZhuSuccess();
            }

            @Override
            public void onFailure(String msg) {
                shouCangRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                shouCangRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getShouCangInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.app.example/twitter/v11/service/user/collectService/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // If jsonToBean yields null, the else branch still calls getShouCangInfoSuccess,
                // with null, so the listener must accept a null bean as a success.
                CollectionVideoListBean collectionVideoBean = GsonUtil.jsonToBean(result, CollectionVideoListBean.class);
                if (collectionVideoBean != null) {
                    shouCangRequestBackListener.getShouCangInfoSuccess(collectionVideoBean);
                } else {
                    shouCangRequestBackListener.getShouCangInfoSuccess(null);
                }
            }

            @Override
            public void onFailure(String msg) {
                // onFailure is the only failure signal for this request; the listener has no
                // list-specific failure callback.
                shouCangRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                shouCangRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getTopicCollectListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.app.example/twitter/v11/service/user/topic/collet/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Logs the full raw reply before parsing.
                LogUtils.e("result--"+result);
                CollectionTopicListBean topicListBean = GsonUtil.jsonToBean(result, CollectionTopicListBean.class);
                // This follows the collected-video list: a null parse result is still reported as
                // success, with a null CollectionTopicListBean.
                if (topicListBean != null) {
                    shouCangRequestBackListener.getTopicCollectListSuccess(topicListBean);
                } else {
                    shouCangRequestBackListener.getTopicCollectListSuccess(null);
                }
            }

            @Override
            public void onFailure(String msg) {
                shouCangRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                shouCangRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getCollectTopicByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.app.example/twitter/v11/service/user/collectTopic", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // The logged reply is not parsed; reaching onSuccess alone is reported as a
                // collected topic.
                shouCangRequestBackListener.getCollectTopicSuccess();
            }

            @Override
            public void onFailure(String msg) {
                shouCangRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                shouCangRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getCancelCollectTopicByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.app.example/twitter/v11/service/user/cancelCollectTopic", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // The logged reply is not parsed; reaching onSuccess alone is reported as an
                // uncollected topic.
                shouCangRequestBackListener.getCancelCollectTopicSuccess();
            }

            @Override
            public void onFailure(String msg) {
                shouCangRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                shouCangRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Extends the inherited onFailure and onComplete callbacks with one success callback per
     * request; the two list callbacks may receive null.
     */
    public interface ShouCangRequestBackListener extends BaseRequestCallBackListener {
        void onGuanZhuSuccess();

        void onCancleGuanZhuSuccess();

        void getShouCangInfoSuccess(CollectionVideoListBean collectionVideoBean);

        void getTopicCollectListSuccess(CollectionTopicListBean topicListBean);

        void getCollectTopicSuccess();

        void getCancelCollectTopicSuccess();
    }
}
