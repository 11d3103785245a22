/*
 * Makes four comment-related server calls as NetWorkUtil POSTs and sends each result to one
 * listener: posting a comment, deleting one, loading a comment list, and looking up users to
 * mention. Responses are parsed with GsonUtil where a result is needed. Posting and list loading
 * also fire their own failure callback beside the shared onFailure. Every request forwards
 * completion through onComplete.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.model.IPingLunModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 广场页面发布评论
 */
public class PingLunModelimpl implements IPingLunModel {
    private Context context;
    private PingLunRequestBackLisenter pingLunRequestBackLisenter;

    public PingLunModelimpl(Context context, PingLunRequestBackLisenter pingLunRequestBackLisenter) {
        this.context = context;
        this.pingLunRequestBackLisenter = pingLunRequestBackLisenter;
    }

    @Override
    public void pingLunToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/comment/add", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                SquareMoreInfoBean.CommentInfo commentInfo = GsonUtil.jsonToBean(result, SquareMoreInfoBean.CommentInfo.class);
                // A response that does not parse into a CommentInfo is handled like a network
                // failure: a fixed message goes to onFailure, then onPingLunFailure follows.
                if (commentInfo != null) {
                    pingLunRequestBackLisenter.onPingLunSuccess(commentInfo);
                } else {
                    pingLunRequestBackLisenter.onFailure("请求失败");
                    pingLunRequestBackLisenter.onPingLunFailure();
                }
            }

            @Override
            public void onFailure(String msg) {
                pingLunRequestBackLisenter.onFailure(msg);
                // onPingLunFailure follows onFailure on both failure paths, so callers can rely on
                // it for any post that did not succeed.
                pingLunRequestBackLisenter.onPingLunFailure();
            }

            @Override
            public void onComplete() {
                pingLunRequestBackLisenter.onComplete();
            }
        });
    }

    @Override
    public void deletePingLunToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/comment/delComment", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response body is not read; any success reports a fixed message to the
                // listener.
                pingLunRequestBackLisenter.onDelPingLunSuccess("删除成功!");
            }

            @Override
            public void onFailure(String msg) {
                pingLunRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                pingLunRequestBackLisenter.onComplete();
            }
        });
    }

    @Override
    public void getPunLunListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/comment/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                PingLunListBean.PingLunListResultBean pingLunListResultBean = GsonUtil.jsonToBean(result, PingLunListBean.PingLunListResultBean.class);
                // An unparseable response and a list whose total is 0 both go only to
                // onGetPingLunListFailure, without onFailure, so an empty list is reported the
                // same way as a bad body.
                if (pingLunListResultBean == null || pingLunListResultBean.getTotal() == 0) {
                    pingLunRequestBackLisenter.onGetPingLunListFailure();
                } else {
                    pingLunRequestBackLisenter.onGetPingLunListSuccess(pingLunListResultBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                pingLunRequestBackLisenter.onFailure(msg);
                // A network failure calls both onFailure and onGetPingLunListFailure, unlike the
                // parse and empty cases above, which call only the latter.
                pingLunRequestBackLisenter.onGetPingLunListFailure();
            }

            @Override
            public void onComplete() {
                pingLunRequestBackLisenter.onComplete();
            }
        });
    }

    @Override
    public void getAiteUserInfoListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/atService/findUser", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The users parsed into AiTeUserInfoDB entries are passed on as jsonToList returns
                // them; this lookup has no failure callback of its own, only the shared onFailure.
                pingLunRequestBackLisenter.onGetAiTeUserInfoListSuccess( GsonUtil.jsonToList(result,AiTeUserInfoDB.class));
            }

            @Override
            public void onFailure(String msg) {
                pingLunRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                pingLunRequestBackLisenter.onComplete();
            }
        });
    }

    /**
     * Callbacks for the four requests: posting and list loading each have their own failure
     * callback, while deletion and user lookup use only the inherited onFailure.
     */
    public interface PingLunRequestBackLisenter extends BaseRequestCallBackListener {
        void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo);

        void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> aiTeUserInfoList);

        void onDelPingLunSuccess(String msg);

        void onPingLunFailure();

        void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean);

        void onGetPingLunListFailure();
    }
}
