/*
 * Fetches the discovery screen's data sets from the server and hands each parsed result to one
 * FindRequestcallBackListener. Each get...ByServer method posts the caller's params through the
 * NetWorkUtil singleton to its own fixed endpoint. Its callback then parses the response text with
 * GsonUtil into that request's bean type and calls the matching success method. Failures and
 * completions from all five requests go to the same onFailure and onComplete on the shared
 * listener. Neither call carries the request it came from, so a caller running several requests at
 * once cannot tell them apart from those two calls alone.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.model.IFindModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class FindModelimpl implements IFindModel {

    /**
     * Receives every success, failure and completion callback of this model. It is set once in the
     * constructor and never null-checked, so passing null makes the first callback throw a
     * NullPointerException.
     */
    private FindRequestcallBackListener findRequestBackListener;
    /**
     * Passed unchanged as the first argument of each sendPostRequest call.
     */
    private Context context;

    public FindModelimpl(Context context, FindRequestcallBackListener findRequestBackListener) {
        this.context = context;
        this.findRequestBackListener = findRequestBackListener;
    }

    /**
     * One success method per request; onFailure and onComplete come from
     * BaseRequestCallBackListener, since the callbacks below call them on this type.
     */
    public interface FindRequestcallBackListener extends BaseRequestCallBackListener {
        void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo bannerColumn);

        void getFindSuccess(FindBean findList);

        void getHotTopicListSuccess(HotTopicListBean hotTopicColumn);

        void getClubListSuccess(ClubListBean clubList);

        /**
         * Called by getPlayBackListByServer with the response parsed as a list rather than a
         * single bean.
         */
        void getPlayBackListByServer(List<MyLiveListBean> playbackList);
    }

    @Override
    public void getBannerCloumnsInfoByServer(Map<String, String> params) {
        // jsonToBean builds a BannerCloumnsInfo from the raw text. Nothing here catches a parse
        // exception, so it leaves onSuccess, unlike the guarded parse in getFindByServer.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/getBannerColumns", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                BannerCloumnsBean.BannerCloumnsInfo bannerCloumnsInfo = GsonUtil.jsonToBean(result, BannerCloumnsBean.BannerCloumnsInfo.class);
                // The parsed bean is passed on without a null check.
                findRequestBackListener.getBannerCloumSuccess(bannerCloumnsInfo);
            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getFindByServer(Map<String, String> params) {
        // Same flow as getBannerCloumnsInfoByServer, but against the discovery feed endpoint and
        // with a guarded parse.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/findnew", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // Unlike the other requests, parsing and the success call sit in a try block. An
                // exception from either is only printed, so the listener gets neither
                // getFindSuccess nor onFailure for it.
                try {

                    FindBean findBean = GsonUtil.jsonToBean(result, FindBean.class);
                    findRequestBackListener.getFindSuccess(findBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getHotTopicListByServer(Map<String, String> params) {
        // Same flow as the banner request, for the topic list; the raw response is logged before
        // parsing.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/topic/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                HotTopicListBean hotTopicListBean = GsonUtil.jsonToBean(result, HotTopicListBean.class);
                findRequestBackListener.getHotTopicListSuccess(hotTopicListBean);
            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getClubListByServer(Map<String, String> params) {
        // Same flow again for the club list, parsed into a single ClubListBean.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/club/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                ClubListBean clubListBean = GsonUtil.jsonToBean(result, ClubListBean.class);
                findRequestBackListener.getClubListSuccess(clubListBean);


            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getPlayBackListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/live/playbackList", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // The playback response is read as a list of MyLiveListBean items and passed on as
                // that list, not wrapped in a bean.
                List<MyLiveListBean> playbackList = GsonUtil.jsonToList(result, MyLiveListBean.class);
                findRequestBackListener.getPlayBackListByServer(playbackList);
            }

            @Override
            public void onFailure(String msg) {
                findRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                findRequestBackListener.onComplete();
            }
        });
    }
}
