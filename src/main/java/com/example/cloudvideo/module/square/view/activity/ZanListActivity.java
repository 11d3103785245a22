/*
 * Shows a paged list of users who liked a video, requested through PreaisePresenter with 20 items
 * per page. Pull-to-refresh resets page to 1 and clears the list, and load-more increments page.
 * The network check, an empty later page and a failure callback each undo that increment, so page
 * always names the last page that loaded. getPraiseListSuccess either builds the adapter, when the
 * list is empty, or appends to it. The progress-dialog overrides defer to the list's own refresh
 * indicator while a pull-refresh is running.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.view.adapter.ZanListAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞 用户 列表 界面
 */

public class ZanListActivity extends BaseActivity implements BasePreaiseView {
    private View view;
    private MyRefreshListView prListView;
    private int queryType;//查询类型
    private List<VideoPraiseListBean.PraiseUserBean> listZans;
    private ZanListAdapter zanListAdapter;
    private String videoId;
    private PreaisePresenter preaisePresenter;
    private int page = 1;
    private String userId;
    /**
     * Never assigned in this class, so getPraiseListSuccess always takes its null branch.
     */
    private String otherUserId = null;
    /**
     * -1 means no competition filter, and the competitionId parameter is then left out of the
     * request.
     */
    private int competitionId = -1;

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            // Without extras the defaults stay: queryType 0, no videoId and competitionId -1.
            queryType = getIntent().getExtras().getInt("queryType", 3);
            videoId = getIntent().getExtras().getString("videoId", null);
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
        }
        view = LayoutInflater.from(this).inflate(R.layout.activity_mytop_news, null);
        setContentView(view);
        TitleBarManager titleBarManager = new TitleBarManager(ZanListActivity.this, "点赞", true, false);
        prListView = (MyRefreshListView) findViewById(R.id.prListView_new);
    }

    @Override
    public void initData() {
        page = 1;
        preaisePresenter = new PreaisePresenter(this, this);
        getFenSiOrGuanZhuInfoByServer();
    }

    @Override
    public void addLisenter() {
        prListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list sends the next successful reply down the "build a new adapter"
                // path in getPraiseListSuccess.
                page = 1;
                if (listZans != null && listZans.size() > 0)
                    listZans.clear();
                getFenSiOrGuanZhuInfoByServer();
            }

            @Override
            public void onLoadeMore() {
                page++;
                getFenSiOrGuanZhuInfoByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isPause = false;

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * With no network, any running refresh animation is stopped and a load-more increment is
     * undone. userId and videoId are sent only when non-blank, and competitionId only when it is
     * not -1.
     */
    public void getFenSiOrGuanZhuInfoByServer() {
        if (Utils.getNetWorkStatus(ZanListActivity.this) == 0) {
            ToastAlone.showToast(ZanListActivity.this, "无网络链接", 1);
            if (prListView.isRefreshing()) {
                prListView.onRefreshComplete();
            }
            if (page > 1)
                page--;
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageSize", "20");
            params.put("page", page + "");
            userId = SPUtils.getInstance(ZanListActivity.this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            if (videoId != null && !TextUtils.isEmpty(videoId.trim())) {
                params.put("videoId", videoId);
            }
            if (-1 != competitionId) {
                params.put("competitionId", competitionId + "");
            }
            preaisePresenter.getPreaiseListByServer(params);
        }
    }

    @Override
    public void praiseFailure() {

    }

    @Override
    public void praiseSuccess(String result) {

    }

    @Override
    public void canclePraiseSuccess() {

    }

    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listZanss) {
        // The footer is hidden once a page shows fewer than 10 items. It is checked both for the
        // first page and whenever a new adapter is created.
        if (listZanss != null && listZanss.size() > 0) {
            if (page == 1) {
                if (listZanss.size() < 10) {
                    prListView.setIsShowFooter(false);
                }
            }
            // A non-empty list means this is a later page, so the new items are appended.
            // Otherwise the reply list itself becomes listZans and the adapter is built on it.
            if (listZans != null && listZans.size() > 0) {
                listZans.addAll(listZanss);
                zanListAdapter.notifyDataSetChanged();
            } else {
                listZans = listZanss;
                if (otherUserId != null && !TextUtils.isEmpty(otherUserId.trim()))
                    zanListAdapter = new ZanListAdapter(this, listZans, false, queryType);
                else
                    zanListAdapter = new ZanListAdapter(this, listZans, true, queryType);
                prListView.setVisibility(View.VISIBLE);
                ContentNoneManager.getInstance().setData(this, null, null, 0).hidden();
                prListView.setAdapter(zanListAdapter);
                if (listZans.size() < 10) {
                    prListView.setIsShowFooter(false);
                }
            }
        } else {
            // An empty later page marks the end and rolls page back. For example, load-more goes
            // from 3 to 4, an empty reply sets it back to 3, and the next load-more asks for 4
            // again.
            if (page > 1) {
                prListView.setNoMoreData();
                page--;
            } else {
                prListView.setVisibility(View.GONE);
                String tiShi = "还没有人赞过!";
                // queryType 1 gets the follower-style message instead of the default "no likes"
                // text.
                if (1 == queryType) {
                    tiShi = "还没有人关注你噢，赶快发个视频让大家关注你吧";
                }
                ContentNoneManager.getInstance().setData(ZanListActivity.this, null, tiShi, R.drawable.icon_none_tanhao).show();
            }
        }
    }

    /**
     * Rolls back a load-more increment so the failed page is requested again next time.
     */
    @Override
    public void getPraiseListFailure() {
        if (page > 1)
            page--;
    }

    @Override
    public void bangDingPhone() {

    }

    /**
     * During a pull-refresh the base-class dialog is skipped, because the list already shows its
     * own refresh indicator.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (!prListView.isRefreshing()) {
            super.showProgressDialog(msg);
        }
    }

    @Override
    public void canleProgressDialog() {
        // When a refresh is running, its indicator is ended instead of cancelling a dialog that
        // was never shown.
        if (!prListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            prListView.onRefreshComplete();
        }
    }
}
