/*
 * Fetches the data for the square and home screens. Each request method posts the caller's
 * parameter map to one fixed server endpoint through the shared NetWorkUtil instance. The JSON
 * reply is parsed with GsonUtil into the matching bean or bean list and handed to the listener
 * given at construction. Results reach the caller only through that listener, never as return
 * values, so the screen that owns it must stay ready for callbacks after each call. Most methods
 * pass transport errors to the listener's onFailure and completion to onComplete. The
 * duplicate-name tip request passes on neither.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.bean.HomeAlbumRecommend;
import com.example.cloudvideo.bean.HomeEditeRecommend;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.HomeTopicVideoBean;
import com.example.cloudvideo.bean.HottestVideoBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.square.model.ISquareModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * Implements the ISquareModel request contract. Every method follows the same send, parse and
 * notify pattern, and only the endpoint, the parsed type and the listener callback differ.
 */
public class SquareModelimpl implements ISquareModel {
    /**
     * The context given to every sendPostRequest call made by this instance; it is stored once in
     * the constructor and never replaced.
     */
    private Context context;
    /**
     * The single receiver for all results and errors of every request. The callbacks never check
     * it for null, so a null listener throws on the first reply.
     */
    private SquareRequestBackLisenter squareRequestBackLisenter;

    public SquareModelimpl(Context context, SquareRequestBackLisenter backLisenter) {
        this.context = context;
        this.squareRequestBackLisenter = backLisenter;
    }

    @Override
    public void getBannerCloumnsInfoByServer(Map<String, String> paramsMap) {
        // The parsed banner info is passed on without a null check, so the listener's
        // getBannerCloumSuccess must cope with a null result.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/getBannerColumns", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                BannerCloumnsBean.BannerCloumnsInfo bannerCloumnsInfo = GsonUtil.jsonToBean(json, BannerCloumnsBean.BannerCloumnsInfo.class);
                squareRequestBackLisenter.getBannerCloumSuccess(bannerCloumnsInfo);
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    @Override
    public void getHotVideoInfoByServer(Map<String, String> paramsMap) {
        String url = "http://api.videoapp.example/twitter/v11/service/pub/home/videos";
        // Chooses the endpoint from the keys alone: {columnId=5, page=1} goes to the column list
        // endpoint, while {page=1} stays on the home videos endpoint. Both replies are parsed as
        // the same MoreBean list below. paramsMap must be non-null, because keySet is called on it
        // directly.
        if (paramsMap.keySet().size() > 0 && paramsMap.keySet().contains("columnId")) {
            url = "http://api.videoapp.example/twitter/v11/service/pub/video/column/list";
        }
        NetWorkUtil.getInitialize().sendPostRequest(context, url, paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                List<SquareMoreInfoBean.MoreBean> moreBeens = GsonUtil.jsonToList(json, SquareMoreInfoBean.MoreBean.class);
                // A null list from parsing is treated like a failed request rather than an empty
                // result.
                if (moreBeens != null) {
                    squareRequestBackLisenter.getHotVoidInfoSuccess(moreBeens);
                } else {
                    // Both callbacks fire: the generic onFailure carries a message, and
                    // getHotVideoInfoFailure lets the screen reset its hot-video state on its own.
                    squareRequestBackLisenter.onFailure("请求失败");
                    squareRequestBackLisenter.getHotVideoInfoFailure();
                }
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
                // A transport failure triggers the same pair of callbacks as a null parse result,
                // in the same order.
                squareRequestBackLisenter.getHotVideoInfoFailure();
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    @Override
    public void getHomeRecommendVideoInfoByServer(Map<String, String> paramsMap) {
        //获取首页热门推荐 与获取更多热门推荐都在这个接口获得数据
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/videos", paramsMap, new BaseRequestCallBack() {
            // This uses the same default endpoint as getHotVideoInfoByServer, but the reply is
            // parsed as a single HomeBean instead of a list. The parameters decide whether the
            // first page or a later page is returned.
            @Override
            public void onSuccess(String json) {
                HomeMoreBean.HomeBean homeBean = GsonUtil.jsonToBean(json, HomeMoreBean.HomeBean.class);
                if (homeBean != null) {
                    squareRequestBackLisenter.getHomeVideoSuccess(homeBean);
                } else {
                    squareRequestBackLisenter.onFailure("请求失败");
                    // This reuses the hot-video failure callback. A listener that runs both
                    // requests cannot tell from this callback alone which one failed.
                    squareRequestBackLisenter.getHotVideoInfoFailure();
                }
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
                squareRequestBackLisenter.getHotVideoInfoFailure();
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    //获取广场精选集简单列表
    @Override
    public void getSquareAlbumListByServer(Map<String, String> paramsMap) {
        // This also posts to the home videos endpoint, but the reply is read as an album list. The
        // same endpoint serves three different parsed shapes here, depending on the parameters
        // sent.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/videos", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                List<AlbumSquareBean.AlbumResultBean> albumResultBeen = GsonUtil.jsonToList(json, AlbumSquareBean.AlbumResultBean.class);
                if (albumResultBeen != null) {
                    squareRequestBackLisenter.getSquareAlbumListSuccess(albumResultBeen);
                } else {
                    // A null parse result is reported only through the generic onFailure, and no
                    // request-specific failure callback follows.
                    squareRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    //获取重名提示
    @Override
    public void getDuplicateNamesTipsByserver(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/vip/duplicateNamesTips", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // A null parse result produces no callback at all, so the listener only hears from
                // this request when a tip was decoded.
                NoticeBean noticeBean = GsonUtil.jsonToBean(json, NoticeBean.class);
                if (noticeBean != null) {
                    squareRequestBackLisenter.getDuplicateNamesTipsSuccess(noticeBean);
                }
            }

            // This failure callback is empty, so a transport error reaches neither onFailure nor
            // onComplete for this request.
            @Override
            public void onFailure(String errMSg) {

            }

            // This completion callback is empty, so the listener gets no onComplete for this
            // request, even though the other requests always send one.
            @Override
            public void onComplete() {

            }
        });
    }

    //获取推荐每日精选集列表
    @Override
    public void getRecommendDaily(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/recommend/daily", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // This parses the same AlbumResultBean list type as the square album request, and
                // only the endpoint differs.
                List<AlbumSquareBean.AlbumResultBean> resultBeanList = GsonUtil.jsonToList(json, AlbumSquareBean.AlbumResultBean.class);
                if (resultBeanList != null) {
                    squareRequestBackLisenter.getRecommendDailySuccess(resultBeanList);
                } else {
                    squareRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    //获取推荐精选集列表
    @Override
    public void getHomeRecommendAlbum(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/recommend/album", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // A non-null list is delivered even when it is empty, and the screen decides how
                // to show no albums.
                List<HomeAlbumRecommend.AlbumItemBean> albumResultBeen = GsonUtil.jsonToList(json, HomeAlbumRecommend.AlbumItemBean.class);
                if (albumResultBeen != null) {
                    squareRequestBackLisenter.getHomeRecommendAlbumSuccess(albumResultBeen);
                } else {
                    squareRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    //获取编辑推荐
    @Override
    public void getHomeRecommendEdite(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/recommend/editor", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // No null check follows this parse, so a failed parse reaches
                // getHomeRecommendEditeSuccess as a null list rather than as a call to onFailure.
                List<HomeEditeRecommend.ResultBean> homeAlbumRecommend = GsonUtil.jsonToList(json, HomeEditeRecommend.ResultBean.class);
                squareRequestBackLisenter.getHomeRecommendEditeSuccess(homeAlbumRecommend);
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    //获取首页推荐排行榜
    @Override
    public void getHottestVideoByServer(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/video/top", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // Like the editor picks, the ranking list is forwarded as parsed, with a null
                // possible, and no failure callback is added.
                List<HottestVideoBean.HottestBean> hottestBeen = GsonUtil.jsonToList(json, HottestVideoBean.HottestBean.class);
                squareRequestBackLisenter.getHottestVideoSuccess(hottestBeen);
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    //获取精品精选集
    @Override
    public void getGoodAlbumByServer(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/good/album", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // The boutique album list is forwarded unchecked, so getGoodAlbumSuccess can
                // receive null.
                List<BoutiqueAlbumBean.GoodAlbumBean> goodAlbumBeanList = GsonUtil.jsonToList(json, BoutiqueAlbumBean.GoodAlbumBean.class);
                squareRequestBackLisenter.getGoodAlbumSuccess(goodAlbumBeanList);
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    //获取推荐话题视频列表
    @Override
    public void getHomeRecommendTopicList(Map<String, String> paramsMap) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/home/recommend/topic", paramsMap, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // Each list element is parsed directly as a HomeTopicVideoBean, not a nested item
                // type, and the list is forwarded without a null check.
                List<HomeTopicVideoBean> homeTopicVideoList = GsonUtil.jsonToList(json, HomeTopicVideoBean.class);
                squareRequestBackLisenter.getHomeRecommendTopicListSuccess(homeTopicVideoList);
            }

            @Override
            public void onFailure(String errMSg) {
                squareRequestBackLisenter.onFailure(errMSg);
            }

            @Override
            public void onComplete() {
                squareRequestBackLisenter.onComplete();
            }
        });
    }

    /**
     * Combines one success callback per request with the shared onFailure(String) and onComplete()
     * inherited from BaseRequestCallBackListener. Implementers receive replies in whatever order
     * the network delivers them.
     */
    public interface SquareRequestBackLisenter extends BaseRequestCallBackListener {
        void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo bannerCloumnsInfo);

        void getHotVoidInfoSuccess(List<SquareMoreInfoBean.MoreBean> moreBeanList);

        /**
         * Called for both the hot-video and the home-video requests, always right after onFailure.
         */
        void getHotVideoInfoFailure();

        /**
         * Receives the single bean parsed from the home videos endpoint, and this is called only
         * when that bean is non-null.
         */
        void getHomeVideoSuccess(HomeMoreBean.HomeBean homeBean);

        void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> resultBeenList);

        void getRecommendDailySuccess(List<AlbumSquareBean.AlbumResultBean> resultBeenList);

        void getHomeRecommendAlbumSuccess(List<HomeAlbumRecommend.AlbumItemBean> albumResultBeen);

        void getHomeRecommendEditeSuccess(List<HomeEditeRecommend.ResultBean> homeAlbumRecommend);

        void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> hottestBeen);

        /**
         * Called only when a tip was parsed; a failed or empty tip request leaves the listener
         * with no notice.
         */
        void getDuplicateNamesTipsSuccess(NoticeBean noticeBean);

        void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> goodAlbumBeanList);

        void getHomeRecommendTopicListSuccess(List<HomeTopicVideoBean> homeTopicVideoList);
    }
}
