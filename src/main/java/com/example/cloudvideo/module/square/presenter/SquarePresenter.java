/*
 * Connects the square and home views to a SquareModelimpl model. Each public request method may
 * show a progress dialog on the stored view, then forwards its parameter map to the model. Each
 * overridden callback passes a model result on to a view. The constructor stores the view in at
 * most one of three typed fields, chosen by its runtime type, and hands itself to the model as the
 * request-back listener. Which requests and callbacks a caller may use therefore depends on the
 * kind of view the presenter was built with.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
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
import com.example.cloudvideo.module.square.impl.SquareModelimpl;
import com.example.cloudvideo.module.square.iview.BaseSquareView;
import com.example.cloudvideo.module.square.iview.HomeView;
import com.example.cloudvideo.module.square.iview.JingXuanView;
import com.example.cloudvideo.module.square.model.ISquareModel;

import java.util.List;
import java.util.Map;

/**
 * Implements the model's request-back interface, so the model created in the constructor with this
 * instance as its listener delivers results through the overrides below.
 */
public class SquarePresenter extends BasePresenter implements SquareModelimpl.SquareRequestBackLisenter {
    private Context context;
    /**
     * After construction at most one of iSquareView, jingXuanView and homeView is non-null; the
     * others stay null.
     */
    private BaseSquareView iSquareView;
    private ISquareModel iSquareModel;
    private JingXuanView jingXuanView;
    private HomeView homeView;

    public SquarePresenter(Context mContext,BaseView view) {
        super(view);
        // The checks run in this order, so a view that is both a BaseSquareView and a JingXuanView
        // or HomeView is stored only as iSquareView.
        if (view instanceof BaseSquareView){
            iSquareView=(BaseSquareView) view;
        }else if (view instanceof JingXuanView){
            jingXuanView=(JingXuanView)view;
        }else if (view instanceof HomeView){
            homeView=(HomeView)view;
        }
        this.context=mContext;
        // The model is created after the view fields are set and receives this presenter as its
        // listener.
        iSquareModel=new SquareModelimpl(mContext,this);
    }

    /**
     * 首页推荐话题列表
     * @param map
     */
    public void getHomeRecommendTopicList(Map<String,String>map){
        // Requires a presenter built with a HomeView; for any other view, homeView is still null
        // at this call.
        homeView.showProgressDialog("正在加载数据,请稍后...");
        iSquareModel.getHomeRecommendTopicList(map);
    }
    /**
     * Unlike most requests, this one forwards the map without showing a progress dialog; its
     * result arrives through getBannerCloumSuccess on iSquareView.
     */
    public void getBannerCloumnsInfoByServer(Map<String,String>map){
        iSquareModel.getBannerCloumnsInfoByServer(map);
    }
/**
     * 从服务器获取热门视频的数据
     *
     * @param map
     */
    public void getHotVideoInfoByServer(Map<String, String> map) {
        // Uses iSquareView, so this request and the similar ones below need a presenter built with
        // a BaseSquareView.
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHotVideoInfoByServer(map);
    }
    public void getHomeRecommendVideoInfoByServer(Map<String, String> map) {
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHomeRecommendVideoInfoByServer(map);
    }
    public void getSquareAlbumListByServer(Map<String, String> map) {
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getSquareAlbumListByServer(map);
    }
    /**
     * 精选从服务器获取相关提示信息
     * @param map
     */
    public void getDuplicateNamesTipsByserver(Map<String, String> map){
        // Shows no progress dialog, and its result is routed by getDuplicateNamesTipsSuccess to
        // whichever of jingXuanView or homeView was stored.
        iSquareModel.getDuplicateNamesTipsByserver(map);
    }
    public void getRecommendDailyByServer(Map<String,String>map){
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getRecommendDaily(map);
    }
    public void getHomeRecommendAlbumByServer(Map<String,String>map){
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHomeRecommendAlbum(map);
    }
    public void getHomeRecommendEditeByServer(Map<String,String>map){
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHomeRecommendEdite(map);
    }
    public void getHottestVideoByServer(Map<String,String>map){
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getHottestVideoByServer(map);
    }
    public void getGoodAlbumByServer(Map<String,String>map){
        iSquareView.showProgressDialog("正在加载，请稍后...");
        iSquareModel.getGoodAlbumByServer(map);
    }
    /**
     * This callback and the success callbacks after it pass the model's result unchanged to the
     * matching method on iSquareView.
     */
    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {
        iSquareView.getBannerCloumsSuccess(resultInfo);
    }
    @Override
    public void getHotVoidInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {
        iSquareView.getHotVideoInfoSuccess(listMore);
    }

    @Override
    public void getHomeVideoSuccess(HomeMoreBean.HomeBean homeBeen) {
        iSquareView.getHomeVideoInfoSuccess(homeBeen);
    }

    @Override
    public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result) {
        iSquareView.getSquareAlbumListSuccess(result);
    }

    /**
     * The only failure callback in this presenter; it passes no data to the view.
     */
    @Override
    public void getHotVideoInfoFailure() {
        iSquareView.getHotVideoInfoFailure();
    }
    @Override
    public void getDuplicateNamesTipsSuccess(NoticeBean noticeBean) {
        // jingXuanView is tried first. Because the constructor stores at most one view field, only
        // one branch can apply, and with a BaseSquareView the notice reaches no view.
        if (jingXuanView!=null){
            jingXuanView.getDuplicateNamesTipsSuccess(noticeBean);
        }else if (homeView!=null){
            homeView.getDuplicateNamesTipsSuccess(noticeBean);
        }
    }

    @Override
    public void getHomeRecommendAlbumSuccess(List<HomeAlbumRecommend.AlbumItemBean> resultBean) {
        iSquareView.getHomeRecommendAlbumSuccess(resultBean);
    }

    @Override
    public void getHomeRecommendEditeSuccess(List<HomeEditeRecommend.ResultBean> resultBean) {
        iSquareView.getHomeRecommendEditeSuccess(resultBean);
    }

    @Override
    public void getRecommendDailySuccess(List<AlbumSquareBean.AlbumResultBean> beanList) {
        iSquareView.getRecommendDailySuccess(beanList);
    }

    @Override
    public void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> result) {
        iSquareView.getHottestVideoSuccess(result);
    }

    @Override
    public void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> result) {
        iSquareView.getGoodAlbumSuccess(result);
    }

    /**
     * Sends the list to homeView, the same view on which getHomeRecommendTopicList showed its
     * progress dialog.
     */
    @Override
    public void getHomeRecommendTopicListSuccess(List<HomeTopicVideoBean> homeTopicVideoBeanList) {
        homeView.getHomeRecommendTopicListSuccess(homeTopicVideoBeanList);
    }

}
