/*
 * Loads a banner's title details and its comment list from the server and posts new comments,
 * reporting through a listener passed at construction. Each method posts the caller's map with
 * NetWorkUtil and parses the reply with GsonUtil. Empty parses and network errors are turned into
 * failure callbacks. The title and comment list requests fire both the generic onFailure and their
 * own failure callback, while adding a comment uses only the generic one.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.banner.model.SpeakerTitleModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class SpeakerTitleModelimpl implements SpeakerTitleModel{

    private Context context;
    private SpeakRequestBackLisenter speakRequestBackLisenter;
    /**
     * The title and comment list requests each get dedicated success and failure callbacks. Adding
     * a comment has only a success callback and relies on the base onFailure.
     */
    public interface SpeakRequestBackLisenter extends BaseRequestCallBackListener{
        void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean bannerInfo);
        void getBannerTitleInfoFailure();

        void getPunLunListByServerSuccess(PingLunListBean.PingLunListResultBean commentInfo);
        void getPingLunListFailure();

        void addPingLunSuccess(SquareMoreInfoBean.CommentInfo pingLun);
    }

    public SpeakerTitleModelimpl(Context context,SpeakRequestBackLisenter speakRequestBackLisenter){
        this.context = context;
        this.speakRequestBackLisenter = speakRequestBackLisenter;
    }
    /**
     * 获取服务器上标题信息
     *
     * @param map
     */
    @Override
    public void getBannerTitleInfoByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/bannerDetailInfo", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
             // The response is parsed as a list of banner records, and only the first is used. For
             // example, a body with two records delivers the first and ignores the second.
             List<SpeakerAuditionBean.BannerInfoBean> list = GsonUtil.jsonToList(msg,SpeakerAuditionBean.BannerInfoBean.class);
                // A null or empty list counts as failure. A fixed message goes to onFailure, then
                // getBannerTitleInfoFailure runs, the same pair as the network-failure path below.
                if (list!=null&&list.size()>0){
                    speakRequestBackLisenter.getBannerTitleInfoSuccess(list.get(0));
                }else{
                    speakRequestBackLisenter.onFailure("请求失败");
                    speakRequestBackLisenter.getBannerTitleInfoFailure();
                }

            }

            @Override
            public void onFailure(String msg) {
                speakRequestBackLisenter.onFailure(msg);
                speakRequestBackLisenter.getBannerTitleInfoFailure();
            }

            @Override
            public void onComplete() {
                speakRequestBackLisenter.onComplete();
            }
        });
    }

    /**
     * 向服务器请求获取评论列表
     *
     * @param map
     */
    @Override
    public void getPunLunListByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/bannerCommentList", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String msg) {

                // The comment page is parsed as one result object rather than a list.
                PingLunListBean.PingLunListResultBean commentInfo =  GsonUtil.jsonToBean(msg, PingLunListBean.PingLunListResultBean.class);
                // The braceless if governs only the success call; the else block handles a null
                // parse with the same failure pair as a network error.
                if (commentInfo != null)
                speakRequestBackLisenter.getPunLunListByServerSuccess(commentInfo);
                else {
                    speakRequestBackLisenter.onFailure("请求失败");
                    speakRequestBackLisenter.getPingLunListFailure();
                }

            }

            @Override
            public void onFailure(String msg) {
                speakRequestBackLisenter.onFailure(msg);
                speakRequestBackLisenter.getPingLunListFailure();
            }

            @Override
            public void onComplete() {
                speakRequestBackLisenter.onComplete();
            }
        });
    }

    /**
     * 向服务器添加评论
     *
     * @param map
     */
    @Override
    public void addPingLunToServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context,"http://api.videoapp.example/twitter/v11/service/user/addBannerComment",map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
                // The reply is parsed as the single comment just added.
                SquareMoreInfoBean.CommentInfo pingLunBean =  GsonUtil.jsonToBean(msg, SquareMoreInfoBean.CommentInfo.class);
                // A null parse sends a fixed message to onFailure only, because the listener has
                // no comment-specific failure callback.
                if (pingLunBean != null)
                speakRequestBackLisenter.addPingLunSuccess(pingLunBean);
                else {
                    speakRequestBackLisenter.onFailure("请求失败");
                }

            }

            @Override
            public void onFailure(String msg) {
                // Network failure is likewise reported only through the generic onFailure.
                speakRequestBackLisenter.onFailure(msg);
            }

            @Override
            public void onComplete() {
                speakRequestBackLisenter.onComplete();
            }
        });

    }
}
