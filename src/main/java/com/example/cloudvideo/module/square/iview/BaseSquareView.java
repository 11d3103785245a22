/*
 * View callbacks for the square and home feeds, each receiving one result from the model. Most
 * take a list of bean items, while getHomeVideoInfoSuccess, getBannerCloumsSuccess and
 * getDuplicateNamesTipsSuccess take a single object. Only the hot-video request has a failure
 * callback here; the other requests expose success only.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.bean.HomeAlbumRecommend;
import com.example.cloudvideo.bean.HomeEditeRecommend;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.HottestVideoBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;

import java.util.List;

public interface BaseSquareView extends BaseView
{
    void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> mlist);

    void getHomeVideoInfoSuccess(HomeMoreBean.HomeBean homeBean);

    void getHotVideoInfoFailure();

    void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> goodAlbumBeanList);

    void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> albumResultBeanList);

    void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> hottestBeanList);

    void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo bannerCloumnsInfo);

    void getHomeRecommendAlbumSuccess(List<HomeAlbumRecommend.AlbumItemBean> homeAlbumRecommendList);

    void getHomeRecommendEditeSuccess(List<HomeEditeRecommend.ResultBean> homeEditeRecommendList);

    /**
     * Takes the same AlbumResultBean item type as getSquareAlbumListSuccess.
     */
    void getRecommendDailySuccess(List<AlbumSquareBean.AlbumResultBean> resultBeanList);

    /**
     * Declared with the same signature in HomeView and JingXuanView.
     */
    void getDuplicateNamesTipsSuccess(NoticeBean noticeBean);
}
