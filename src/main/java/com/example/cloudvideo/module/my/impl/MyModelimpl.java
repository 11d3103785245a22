/*
 * Wraps the "my" section's server calls. Each method posts its parameter map through the
 * NetWorkUtil singleton to a fixed endpoint, or to a caller-supplied URL in two cases, parses the
 * response string with GsonUtil into a bean or list, and passes the result to the one
 * MyRequestBackListener given at construction. Every callback forwards onComplete to the
 * listener's onComplete and routes failures to onFailure, and some also call onCommonPage or
 * onGetUserInfoFailure. The class keeps no per-request state, so calls may be made in any order,
 * and results arrive only through the listener because every method returns void.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.LivePlayBackBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.PlayHistoryBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.model.IMyModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 作用：我的模块的model的实现类
 */
public class MyModelimpl implements IMyModel {

    private Gson gson;

    private Context context;
    /**
     * Shared by all requests, so a caller with overlapping requests tells results apart only by
     * which success method fires.
     */
    private MyRequestBackListener myRequestBackListener;

    /**
     * The processDialog argument becomes the listener; it should be non-null because every
     * callback calls it without a check.
     */
    public MyModelimpl(Context context, MyRequestBackListener processDialog) {
        this.context = context;
        this.myRequestBackListener = processDialog;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.serializeNulls().create();
    }

    @Override
    public void getUserInfoByServer(Map<String, String> params) {
        // The response is parsed as a single OtherBean, the nested type, not the outer
        // OtherUserInfoBean.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/pub/vip/detail", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                OtherUserInfoBean.OtherBean otherData = GsonUtil.jsonToBean(result, OtherUserInfoBean.OtherBean.class);
                // The parsed bean is passed on with no null check, so the listener's handler must
                // accept whatever jsonToBean returns.
                myRequestBackListener.onGetUserInfoSuccess(otherData);
            }

            @Override
            public void onFailure(String msg) {
                // The generic failure is reported first and then onGetUserInfoFailure, so the
                // listener sees the message before the user-info-specific signal.
                myRequestBackListener.onFailure(msg);
                myRequestBackListener.onGetUserInfoFailure();
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyVideolistByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/pub/vip/videolist", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The list from jsonToList goes to the listener unchecked; only the ShouCang
                // request below screens the parsed value.
                List<UserVideoListBean.UserVideoBean> myVideoData = GsonUtil.jsonToList(result, UserVideoListBean.UserVideoBean.class);
                myRequestBackListener.onGetMyVideolistSuccess(myVideoData);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
                // After the message, onCommonPage is called so the listener can switch to its
                // shared failure page; the album and DongTai requests do the same in this order.
                myRequestBackListener.onCommonPage();
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyAlbumListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/pub/vip/albumlist", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Same flow as the video list, but items are parsed as UserAlbumBean.
                List<UserAlbumListBean.UserAlbumBean> myAlbumList = GsonUtil.jsonToList(result, UserAlbumListBean.UserAlbumBean.class);
                myRequestBackListener.onGetAlbumListSuccess(myAlbumList);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
                myRequestBackListener.onCommonPage();
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });

    }

    @Override
    public void getDongTaiInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/pub/vip/video/self/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Each item is parsed as a MoreBean, a different item type from the VideoInfo list
                // that getMyOrOtherDongTaiServer produces.
                List<SquareMoreInfoBean.MoreBean> lists = GsonUtil.jsonToList(result, SquareMoreInfoBean.MoreBean.class);
                myRequestBackListener.onGetDongTaiInfoSuccess(lists);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
                myRequestBackListener.onCommonPage();
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getFenSiOrGuanZhuInfoByServer(String url, Map<String, String> params) {
        // The caller picks the endpoint, so any URL whose response is a list of FenSiOrGuanZhuBean
        // can be used with this method.
        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess = GsonUtil.jsonToList(result, FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean.class);
                myRequestBackListener.getFenSiOrGuanZhuSuccess(listMess);
            }

            @Override
            public void onFailure(String msg) {
                // Here onCommonPage runs before onFailure, the reverse of the user video, album
                // and DongTai requests above.
                myRequestBackListener.onCommonPage();
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyOrOtherDongTaiServer(String url, Map<String, String> params) {
        // The caller supplies the endpoint; the response is read as a list of VideoInfo.
        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                List<SquareMoreInfoBean.VideoInfo> listVideos = GsonUtil.jsonToList(result, SquareMoreInfoBean.VideoInfo.class);
                myRequestBackListener.getMyOrOtherDongTaiSuccess(listVideos);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onCommonPage();
                // The server's msg is not passed on; the listener always gets this fixed text.
                myRequestBackListener.onFailure("请求失败");
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getShouCangAlbumInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/user/album/collet/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                List<SubscribeAlbumbean.ResultBean> subscribeAlbumList = GsonUtil.jsonToList(result, SubscribeAlbumbean.ResultBean.class);
                // A null parsed list goes down the failure path with a fixed message and then
                // onCommonPage, so getShouCangAlbumInfoSuccess never receives null.
                if (subscribeAlbumList != null) {
                    myRequestBackListener.getShouCangAlbumInfoSuccess(subscribeAlbumList);
                } else {
                    myRequestBackListener.onFailure("请求失败");
                    myRequestBackListener.onCommonPage();
                }

            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onCommonPage();
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * 请求的参与的主题信息
     * @param params
     */
    @Override
    public void getMyCanYUTopicByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/user/myNewTopic", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The whole CanYuTopicBean is parsed, not a nested item type.
                CanYuTopicBean topicBean = GsonUtil.jsonToBean(result, CanYuTopicBean.class);
                myRequestBackListener.getMyCanYUTopicSuccess(topicBean);
            }

            @Override
            public void onFailure(String msg) {
                // Failure calls only onFailure, with no onCommonPage, like the remaining requests
                // in this class.
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * 获取我的直播列表
     * @param params
     */
    @Override
    public void getMyLiveListByServer(ArrayMap<String,String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/user/myLive", params, new BaseRequestCallBack(){
            @Override
            public void onSuccess(String result) {
                // The raw response is logged at error level before parsing.
                LogUtils.e("result--"+result);
                // An empty or null response skips parsing and reports success with null, so the
                // listener must read null as "no lives" rather than as an error.
                if (!TextUtils.isEmpty(result)){
                    List<MyLiveListBean> liveListBeen = GsonUtil.jsonToList(result, MyLiveListBean.class);
                    myRequestBackListener.getLiveListSuccess(liveListBeen);
                }else {
                    myRequestBackListener.getLiveListSuccess(null);
                }
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * 获取播放历史列表
     * @param params
     */
    @Override
    public void getMyPlayHistoryListByServer(ArrayMap<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/user/video/playHistory", params, new BaseRequestCallBack(){
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // Same rule as the live list: an empty response is reported as a successful null
                // list.
                if (!TextUtils.isEmpty(result)){
                    List<PlayHistoryBean> playHistoryList = GsonUtil.jsonToList(result, PlayHistoryBean.class);
                    myRequestBackListener.getPlayHistoryListSuccess(playHistoryList);
                }else {
                    myRequestBackListener.getPlayHistoryListSuccess(null);
                }
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * 清空播放历史
     * @param params
     */
    @Override
    public void getClearPlayHistoryByServer(ArrayMap<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/user/video/emptiedHistory", params, new BaseRequestCallBack(){
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--"+result);
                // The response content is not inspected; any successful reply counts as the
                // history being cleared.
                myRequestBackListener.getClearPlayHistorySuccess();
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getMyLiveByServer(ArrayMap<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/user/live/push", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // Only the ResultBean part is parsed and passed on, with no null check.
                CreateLiveBean.ResultBean bean = GsonUtil.jsonToBean(result, CreateLiveBean.ResultBean.class);
                myRequestBackListener.getCreateStreamSuccess(bean);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    @Override
    public void getPlayBackDetailsByServer(ArrayMap<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohub.example/twitter/v11/service/user/playback/details", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // The response is parsed as a whole LivePlayBackBean and passed on unchecked.
                LivePlayBackBean bean = GsonUtil.jsonToBean(result, LivePlayBackBean.class);
                myRequestBackListener.getPlayBackDetailsSuccess(bean);
            }

            @Override
            public void onFailure(String msg) {
                myRequestBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                myRequestBackListener.onComplete();
            }
        });
    }

    /**
     * Callbacks the calling screen implements; onFailure and onComplete come from
     * BaseRequestCallBackListener, and each request above calls exactly one success method here.
     */
    public interface MyRequestBackListener extends BaseRequestCallBackListener {
        void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherData);

        void onGetMyVideolistSuccess(List<UserVideoListBean.UserVideoBean> myVideoData);

        void onGetAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> myAlbumList);

        /**
         * Called only from getUserInfoByServer's failure path, after onFailure.
         */
        void onGetUserInfoFailure();

        /**
         * Called on failure by the video, album, DongTai, FenSiOrGuanZhu, MyOrOtherDongTai and
         * ShouCang requests, and when the ShouCang list parses to null; never by the user-info,
         * topic, live, history or playback requests.
         */
        void onCommonPage();

        void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> lists);

        void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess);

        void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos);

        void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList);

        void getMyCanYUTopicSuccess(CanYuTopicBean topicBean);

        /**
         * May receive null when the server's response is empty.
         */
        void getLiveListSuccess(List<MyLiveListBean> liveListBeen);

        /**
         * May receive null when the server's response is empty.
         */
        void getPlayHistoryListSuccess(List<PlayHistoryBean> playHistoryList);

        void getClearPlayHistorySuccess();

        void getCreateStreamSuccess(CreateLiveBean.ResultBean bean);

        void getPlayBackDetailsSuccess(LivePlayBackBean bean);
    }
}
