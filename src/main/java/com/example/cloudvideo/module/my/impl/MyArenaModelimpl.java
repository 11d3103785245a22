/*
 * Fetches two list endpoints, competitions and topics, and hands the parsed lists to one
 * MyArenaRequestBackListener. Each method sends its params through the NetWorkUtil singleton with
 * the held Context. The reply is parsed as a JSON array with GsonUtil.jsonToList, and failures and
 * completion are forwarded unchanged. Unlike the fans and dynamic-message models, no paging hook
 * is called on failure.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.module.my.model.IMyArenaModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class MyArenaModelimpl implements IMyArenaModel {
    private Context context;
    private MyArenaRequestBackListener myArenaRequestBackListener;

    public MyArenaModelimpl(Context context,MyArenaRequestBackListener listener) {
        this.context = context;
        this.myArenaRequestBackListener = listener;
    }

    /**
     * Two success hooks with different element types: whole MyArenaListBean objects for
     * competitions, and the nested MyTopic type for topics. onFailure and onComplete are inherited
     * and shared by both requests.
     */
    public interface MyArenaRequestBackListener extends BaseRequestCallBackListener{
        void getMyCompetitiontSuccess(List<MyArenaListBean> myArenaListBeanList);
        void getMyTopicSuccess(List<MyArenaListBean.MyTopic> myTopicList);
    }

    @Override
    public void getMyCompetitiontByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/myCompetitiont", params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is read as an array of top-level MyArenaListBean, and the list
                        // is passed on as jsonToList returns it.
                        List<MyArenaListBean> myArenaListBeanList = GsonUtil.jsonToList(result,MyArenaListBean.class);
                        myArenaRequestBackListener.getMyCompetitiontSuccess(myArenaListBeanList);
                    }

                    @Override
                    public void onFailure(String msg) {
                        myArenaRequestBackListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        myArenaRequestBackListener.onComplete();
                    }
                });
    }

    @Override
    public void getMyTopicByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/myTopic", params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Here the elements are the nested MyTopic type, not MyArenaListBean, so
                        // the topic reply must be an array of topic objects.
                        List<MyArenaListBean.MyTopic> myTopicList = GsonUtil.jsonToList(result,MyArenaListBean.MyTopic.class);
                        myArenaRequestBackListener.getMyTopicSuccess(myTopicList);
                    }
                    @Override
                    public void onFailure(String msg) {
                        myArenaRequestBackListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        myArenaRequestBackListener.onComplete();
                    }
                });
    }
}
