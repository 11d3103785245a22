/*
 * Sends the album requests declared by IAlbumModel to the server as POSTs through NetWorkUtil and
 * reports the outcomes to the single AlbumRequestCallBackListener given at construction. Each of
 * the six methods posts the caller's map to its own endpoint with an anonymous
 * BaseRequestCallBack. On success it either parses the JSON with GsonUtil into a bean and hands it
 * to the matching listener method, or, for collect and cancel-collect, signals success without
 * reading the body. Every failure message and every completion is forwarded unchanged to the
 * listener's onFailure and onComplete, and the class keeps no per-request state.
 */
package com.example.cloudvideo.module.album.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.AlbumVideoListBean;
import com.example.cloudvideo.module.album.model.IAlbumModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

public class AlbumModelimpl implements IAlbumModel {
    /**
     * Passed on every request to NetWorkUtil.sendPostRequest and used nowhere else in this class.
     */
    private Context context;
    /**
     * Single receiver for the results of all six requests; every callback dereferences it, so it
     * must be non-null before any request is sent.
     */
    private AlbumRequestCallBackListener albumRequestCallBackListener;
    /**
     * Adds one success method per request on top of the base listener, whose onFailure(String) and
     * onComplete() this class also calls.
     */
    public  interface  AlbumRequestCallBackListener extends BaseRequestCallBackListener {
        void onGetAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean);
        void onCollectAlbumSuccess();
        void onCancelCollectAlbumSuccess();
        void onGetAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean);
        void getAlbumClassifyDetailSuccess(AlbumClassifyDetailBean.AlbumLabelDetailBean albumDetailListBean);
        void getAlbumLabelVideoListSuccess(AlbumVideoListBean albumVideoListBean);
    }
    /**
     * Only stores both references; nothing is sent until one of the request methods is called.
     */
    public AlbumModelimpl(Context context, AlbumRequestCallBackListener albumRequestCallBackListener) {
        this.context = context;
        this.albumRequestCallBackListener = albumRequestCallBackListener;
    }

    @Override
    public void getAlbumVideoListByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v11/service/pub/album/videoList", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                AlbumDetailListBean albumDetailListBean = GsonUtil.jsonToBean(result,AlbumDetailListBean.class);
                // A null parse result is reported through onFailure with a fixed message, so the
                // listener never receives a null AlbumDetailListBean.
                if (albumDetailListBean!=null){
                    albumRequestCallBackListener.onGetAlbumVideoListSuccess(albumDetailListBean);
                }else {
                    albumRequestCallBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                // Completion is forwarded separately from success or failure, here and in every
                // other request method of this class.
                albumRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void collectAlbumByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v11/service/user/collectAlbum", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response body is not read, so any success reply from the server counts as a
                // collect; cancel-collect below works the same way.
                albumRequestCallBackListener.onCollectAlbumSuccess();
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void cancelCollectAlbumByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v11/service/user/cancelCollectAlbum", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                albumRequestCallBackListener.onCancelCollectAlbumSuccess();
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getAlbumBannerListByServer(Map<String, String> map) {
        // Banner data comes from the rankingList endpoint, and the parsed result goes through the
        // same null check as the video list.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v11/service/pub/album/rankingList", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                AlbumBannerListBean albumBannerListBean = GsonUtil.jsonToBean(result,AlbumBannerListBean.class);
                if (albumBannerListBean!=null){
                    albumRequestCallBackListener.onGetAlbumBannerListSuccess(albumBannerListBean);
                }else {
                    albumRequestCallBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getAlbumClassifyDetailByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v11/service/pub/albumLabel/getAlbumListByLabel", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Parses straight into the nested AlbumLabelDetailBean type and, without the null
                // check used above, hands whatever jsonToBean returns to the listener.
                AlbumClassifyDetailBean.AlbumLabelDetailBean albumDetailListBean = GsonUtil.jsonToBean(result, AlbumClassifyDetailBean.AlbumLabelDetailBean.class);
                albumRequestCallBackListener.getAlbumClassifyDetailSuccess(albumDetailListBean);
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void getAlbumLabelVideoListByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v11/service/pub/albumLabel/video/list", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Writes the full raw response to the error log, with a prefix, before parsing.
                LogUtils.e("result--"+result);
                // As with the classify detail call there is no null check, so the listener
                // receives the parse result as it is.
                AlbumVideoListBean albumDetailListBean = GsonUtil.jsonToBean(result, AlbumVideoListBean.class);
                albumRequestCallBackListener.getAlbumLabelVideoListSuccess(albumDetailListBean);
            }

            @Override
            public void onFailure(String msg) {
                albumRequestCallBackListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                albumRequestCallBackListener.onComplete();
            }
        });
    }
}
