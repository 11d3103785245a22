/*
 * Shows a ranked list of hottest videos, with three tabs in a list header that switch the ranking
 * period. initViews inflates the layout and header and attaches an adapter over hottestBeen.
 * initData creates the SquarePresenter, selects the week tab and sends the first request, so it
 * relies on initViews having filled the header fields first. Each tab click updates the selection
 * state and calls getHottestVideoByServer with a type code. The presenter, built with this
 * activity as its arguments, answers through the BaseSquareView callbacks; here only
 * getHottestVideoSuccess and the progress-dialog pair do any work.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.cloudvideo.module.square.view.adapter.HottestVideoAdapter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最热视频
 */

public class HottestVideoActivity extends BaseActivity implements BaseSquareView {
    private View rootView;
    private MyRefreshListView myRefreshListView;
    /**
     * Set back to 1 on every tab click.
     */
    private int page=1;
    /**
     * Ranking code sent to the server: onClick sets 1 for the week tab, 2 for month and 0 for
     * total; initData starts it at 1.
     */
    private int type = 1;
    private View headerView ;
    private LinearLayout linearweek, linearMonth, linearTotal;
    private TextView tvWeekRank, tvMonthRank, tvTotalRank;
    private View line1, line2, line3 ;
    private HottestVideoAdapter hottestVideoAdapter;
    /**
     * Backing list for the adapter; a non-empty server result replaces this reference with the
     * result list itself.
     */
    private List<HottestVideoBean.HottestBean> hottestBeen = new ArrayList<>();
    private SquarePresenter squarePresenter;

    @Override
    public void initViews() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_hottest_video,null);
        setContentView(rootView);
        new TitleBarManager(this, "最热视频", true , false );

        myRefreshListView = (MyRefreshListView) rootView.findViewById(R.id.myRefreshListView);
        //headerView
        initHeaderView();
        myRefreshListView.setisShowHeaderer(false);

        hottestVideoAdapter = new HottestVideoAdapter(this, hottestBeen);

        myRefreshListView.setAdapter(hottestVideoAdapter);
    }

    private void initHeaderView() {

       headerView = LayoutInflater.from(this).inflate(R.layout.layout_hottest_video_header, null);
        linearweek = (LinearLayout) headerView.findViewById(R.id.linearweek);
        linearMonth = (LinearLayout) headerView.findViewById(R.id.linearMonth);
        linearTotal = (LinearLayout) headerView.findViewById(R.id.linearTotal);
        tvWeekRank = (TextView) headerView.findViewById(R.id.tvWeekRank);
        tvMonthRank = (TextView) headerView.findViewById(R.id.tvMonthRank);
        tvTotalRank = (TextView) headerView.findViewById(R.id.tvTotalRank);
        line1 = headerView.findViewById(R.id.line1);
        line2 = headerView.findViewById(R.id.line2);
        line3 = headerView.findViewById(R.id.line3);

        // The tab strip is attached as a header of the refresh list, so the tab views live inside
        // the list rather than in the activity layout.
        myRefreshListView.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        squarePresenter = new SquarePresenter(this,this);
        type = 1;
        // The active tab is marked by two things kept in step: the selected state of its label,
        // and the one visible underline among line1 to line3.
        tvWeekRank.setSelected(true);
        tvMonthRank.setSelected(false);
        tvTotalRank.setSelected(false);

        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);

        // Loads the week ranking on first display, before any click.
        getHottestVideoByServer(type);

    }

    @Override
    public void addLisenter() {
        linearweek.setOnClickListener(this);
        linearMonth.setOnClickListener(this);
        linearTotal.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A click from any other view matches no case, so type stays as it is and the current tab
        // is fetched again.
        switch (v.getId()){
            case R.id.linearweek:
                type = 1;
                page = 1;
                tvWeekRank.setSelected(true);
                tvMonthRank.setSelected(false);
                tvTotalRank.setSelected(false);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                break;
            case R.id.linearMonth:
                type = 2;
                page = 1;
                tvMonthRank.setSelected(true);
                tvWeekRank.setSelected(false);
                tvTotalRank.setSelected(false);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                break;
            case R.id.linearTotal:
                type = 0;
                page = 1;
                tvTotalRank.setSelected(true);
                tvWeekRank.setSelected(false);
                tvMonthRank.setSelected(false);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                break;
        }
        // Every click sends a new request, even when the clicked tab was already active.
        getHottestVideoByServer(type);
    }

    private void getHottestVideoByServer(int type) {
        Map<String,String> params = new HashMap<>();
        // The code goes out as a decimal string, e.g. the month tab's type 2 becomes "type" ->
        // "2".
        params.put("type",type+"");
        squarePresenter.getHottestVideoByServer(params);
    }

    @Override
    public void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> result) {
        // A null or empty result both take the else branch, which empties the list.
        if(result != null && result.size() > 0){
            if(hottestBeen != null){
                // The old list is emptied before the field is pointed at the new result. The rows
                // are then rebound through a fresh adapter and set on the list.
                hottestBeen.clear();
            }
            hottestBeen = result;
            hottestVideoAdapter = new HottestVideoAdapter(this, hottestBeen);
            myRefreshListView.setAdapter(hottestVideoAdapter);
            // After every non-empty result the footer is shown in its no-more-data state.
            myRefreshListView.setIsShowFooter(true);
            myRefreshListView.setNoMoreData();

        }else{
            // The list is cleared in place and the adapter notified, so the previous tab's rows
            // disappear. The footer is hidden and a short no-data toast is shown.
            hottestBeen.clear();
            hottestVideoAdapter.notifyDataSetChanged();
            myRefreshListView.setAdapter(hottestVideoAdapter);
            myRefreshListView.hideFooterView();
            ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The remaining BaseSquareView callbacks stay empty, because this screen only ever requests
     * the hottest-video list.
     */
    @Override
    public void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {

    }

    @Override
    public void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {

    }

    @Override
    public void getHotVideoInfoFailure() {

    }

    @Override
    public void getHomeVideoInfoSuccess(HomeMoreBean.HomeBean homeBean) {

    }

    @Override
    public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result) {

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
    public void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> result) {

    }

    @Override
    public void showProgressDialog(String msg) {
        // During a pull-to-refresh the list shows its own indicator, so the blocking dialog is
        // skipped.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(msg);
        }
    }

    @Override
    public void canleProgressDialog() {
        // This mirrors showProgressDialog: the dialog is dismissed only when no refresh is
        // running; otherwise the refresh animation is ended instead.
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshListView.onRefreshComplete();
        }
    }
}
