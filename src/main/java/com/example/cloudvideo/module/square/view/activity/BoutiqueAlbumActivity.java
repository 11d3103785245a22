/*
 * Shows a pull-to-refresh list of good albums that are fetched through SquarePresenter, which
 * reports back through the BaseSquareView callbacks. initViews inflates the layout, builds the
 * title bar and turns off the list header. initData then creates the presenter and sends one
 * request. The reply arrives in getGoodAlbumSuccess, which either appends to the current list or
 * replaces the list and its adapter, depending on page. Every other BaseSquareView callback is
 * left empty in this class.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.bean.HomeAlbumRecommend;
import com.example.cloudvideo.bean.HomeEditeRecommend;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.HottestVideoBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.square.iview.BaseSquareView;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.adapter.BoutiqueAlbumAdapter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoutiqueAlbumActivity extends BaseActivity implements BaseSquareView {

    /**
     * Page number. At 1, getGoodAlbumSuccess replaces the list and builds a new adapter; above 1,
     * it appends to the list already shown.
     */
    private int page = 1;

    private View rootView;
    private MyRefreshListView myRefreshListView;
    private SquarePresenter squarePresenter;
    private BoutiqueAlbumAdapter boutiqueAlbumAdapter;

    /**
     * After a first-page reply, this is the same list object that the presenter passed in, and the
     * adapter reads it directly.
     */
    private List<BoutiqueAlbumBean.GoodAlbumBean> goodAlbumBeanList;

    @Override
    public void initViews() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_boutique_album, null);
        setContentView(rootView);
        //初始化标题栏的视图
        new TitleBarManager(this, "精品专辑", true, false);
        myRefreshListView = (MyRefreshListView) rootView.findViewById(R.id.myRefreshListView);
        myRefreshListView.setisShowHeaderer(false);
    }

    @Override
    public void initData() {
        //精品专辑的提交器
        squarePresenter = new SquarePresenter(this, this);
        getGoodAlbumByServer();
    }

    @Override
    public void addLisenter() {

    }

    @Override
    public void onClick(View v) {

    }



    /**
     * 精品专辑接口
     */
    private void getGoodAlbumByServer() {
        // The map stays empty, so this request sends no page or size parameters.
        Map<String, String> params = new HashMap<String, String>();
        squarePresenter.getGoodAlbumByServer(params);
    }

    @Override
    public void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> result) {
        // Ends the refresh indicator first, so it stops whether the reply has rows or not.
        myRefreshListView.onRefreshComplete();
        if (result != null && result.size() > 0) {
            if (page > 1) {
                goodAlbumBeanList.addAll(result);
                boutiqueAlbumAdapter.notifyDataSetChanged();
            } else {
                // Clears the old list before the new result replaces it, which also empties the
                // list held by the previous adapter.
                if (goodAlbumBeanList!=null){
                    goodAlbumBeanList.clear();
                }
                goodAlbumBeanList = result;
                // A new adapter is built on each first-page reply, rather than the old one being
                // notified.
                boutiqueAlbumAdapter = new BoutiqueAlbumAdapter(this, goodAlbumBeanList);
                myRefreshListView.setAdapter(boutiqueAlbumAdapter);
            }
            //设置没有更多数据显示
            myRefreshListView.setNoMoreData();
        } else {
            // If a later page comes back empty, page steps back by one so the next request asks
            // for the same page again. On page 1 a toast says there is no data.
            if (page > 1) {
                page--;
                myRefreshListView.setNoMoreData();
            } else {
                ToastAlone.showToast(this, "暂无数据", 1);
            }
        }
    }

    @Override
    public void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {

    }

    @Override
    public void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {

    }

    @Override
    public void getHomeVideoInfoSuccess(HomeMoreBean.HomeBean homeBean) {

    }

    @Override
    public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result) {

    }

    @Override
    public void getHotVideoInfoFailure() {

    }

    @Override
    public void getDuplicateNamesTipsSuccess(NoticeBean noticeBean) {

    }

    @Override
    public void getRecommendDailySuccess(List<AlbumSquareBean.AlbumResultBean> beanList) {

    }

    @Override
    public void getHomeRecommendAlbumSuccess(List<HomeAlbumRecommend.AlbumItemBean> resultBean) {

    }

    @Override
    public void getHomeRecommendEditeSuccess(List<HomeEditeRecommend.ResultBean> resultBean) {

    }

    @Override
    public void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> result) {

    }
}
