/*
 * Lists friends who can be invited into the competition passed in the intent, with pull-to-refresh
 * paging. initData creates the InviteDaLeiPresenter and asks for page 1. The refresh listener
 * resets or advances page and repeats the request with the competition id and a page size of 10.
 * getInviteDaLeiListSuccess either appends to beanList or, for a first page, adopts the returned
 * list and builds a new adapter over it. The dialog overrides defer to the list's own refresh
 * indicator while a refresh runs.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.InviteDaLeiListBean;
import com.example.cloudvideo.module.arena.iview.BaseInviteDaLeiView;
import com.example.cloudvideo.module.arena.presenter.InviteDaLeiPresenter;
import com.example.cloudvideo.module.arena.view.adapter.InviteDaLeiListAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteDaLeiActivity extends BaseActivity implements BaseInviteDaLeiView {

    private View inviteView;
    private MyRefreshListView refresh_listview;//上拉下拉刷新活动列表
    private LinearLayout linearLayout_cotent_none;
    private TextView textView_none_content;
    /**
     * This class keeps its own page counter. It starts at 1 and never drops below 1, because the
     * step-back in getInviteDaLeiListSuccess only runs when page is above 1.
     */
    private int page = 1;
    private int competitionId;//这次直播的赛事id

    private InviteDaLeiPresenter invitePresenter;//邀请好友PK　接口
    /**
     * Null until the first non-empty result; after that it refers to the very list returned
     * through the view callback.
     */
    private List<InviteDaLeiListBean.ResultBean> beanList;
    private InviteDaLeiListAdapter inviteListAdapter;
    private boolean isPause;

    @Override
    public void initViews() {
        // With no extras at all, competitionId keeps the int default of 0; with extras that lack
        // the key it becomes -1. Either value is sent as the competitionId parameter.
        if (getIntent().getExtras() != null) {
            // 这次直播的赛事id
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
        }
        inviteView = LayoutInflater.from(this).inflate(R.layout.activity_invite_da_lei, null);
        setContentView(inviteView);

        //标题栏
        new TitleBarManager(this, "邀请打擂", true, false);

        refresh_listview = (MyRefreshListView) findViewById(R.id.refresh_listview);
        linearLayout_cotent_none = (LinearLayout) findViewById(R.id.linearLayout_cotent_none);
        textView_none_content = (TextView) findViewById(R.id.textView_none_content);

    }

    @Override
    public void initData() {
        //邀请打擂
        invitePresenter = new InviteDaLeiPresenter(this, this);
        //　获取可以邀请的好友列表
        getInviteDaLeiListBySerVer();
    }

    @Override
    public void addLisenter() {
        //ListView刷新监听
        refresh_listview.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getInviteDaLeiListBySerVer();

            }

            @Override
            public void onLoadeMore() {
                page++;
                getInviteDaLeiListBySerVer();

            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    //　获取可以邀请的好友列表
    private void getInviteDaLeiListBySerVer() {
        Map<String, String> params = new HashMap<>();
        params.put("competitionId", competitionId + "");
        params.put("page", page + "");
        params.put("pageSize", "10");
        invitePresenter.getInviteDaLeiListBySerVer(params);
    }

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

    //　获取可以邀请的好友列表成功
    @Override
    public void getInviteDaLeiListSuccess(final List<InviteDaLeiListBean.ResultBean> resultBeanList) {
        if (resultBeanList != null && resultBeanList.size() > 0) {
            linearLayout_cotent_none.setVisibility(View.GONE);
            // Later pages append to the existing list and adapter. If this is page 1, or beanList
            // is still null, the else branch clears the old list, takes the returned list as
            // beanList and attaches a fresh adapter bound to competitionId.
            if (page > 1 && beanList != null) {
                beanList.addAll(resultBeanList);
                inviteListAdapter.notifyDataSetChanged();
            } else {
                if (beanList != null && beanList.size() > 0) {
                    beanList.clear();
                }
                beanList = resultBeanList;
                inviteListAdapter = new InviteDaLeiListAdapter(this, beanList, competitionId);
                refresh_listview.setAdapter(inviteListAdapter);
            }
            // For example, a first page of 4 friends hides the load-more footer, since 4 is below
            // the page size of 10.
            if (page == 1 && beanList.size() < 10) {
                refresh_listview.setIsShowFooter(false);
            }
        } else {
            // An empty later page steps page back from 3 to 2, so the next pull-up requests 3
            // again, and marks the list as having no more data. An empty first page shows the
            // inline empty message instead.
            if (page > 1) {
                page--;
                refresh_listview.setNoMoreData();
            } else {
                linearLayout_cotent_none.setVisibility(View.VISIBLE);
                textView_none_content.setText("暂无可邀请的好友");
            }
        }
    }

    @Override
    public void getInviteDaLeiSuccess() {

    }

    @Override
    public void showProgressDialog(String tips) {
        // No dialog is shown while a pull refresh is running.
        if (refresh_listview.isRefreshing()) {

        } else {
            super.showProgressDialog(tips);
        }
    }

    @Override
    public void canleProgressDialog() {
        if (refresh_listview.isRefreshing()) {
            refresh_listview.onRefreshComplete();
        } else {
            super.canleProgressDialog();
        }

    }
}
