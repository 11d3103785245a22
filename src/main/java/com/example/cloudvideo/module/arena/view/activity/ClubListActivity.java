/*
 * Shows a paged, pull-to-refresh list of clubs under the title bar. initData builds the
 * FindPresenter and an adapter over clubBeanList, then requests page 1. Pull-down resets page to 1
 * and pull-up increments it, and both send the same request for ten items. getClubListSuccess
 * merges each result into clubBeanList. The progress-dialog overrides let the list's own refresh
 * indicator stand in for the dialog while a refresh runs, and the other FindView callbacks do
 * nothing here.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.iview.FindView;
import com.example.cloudvideo.module.arena.presenter.FindPresenter;
import com.example.cloudvideo.module.arena.view.adapter.ClubAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubListActivity extends BaseActivity implements FindView, MyRefreshListView.OnRefreshListener {

    private View clubView;//加载activity_club_list视图
    private MyRefreshListView myRefreshListView;//上拉下拉刷新活动列表
    private FindPresenter findPresenter;//获取俱乐部列表数据的接口
    /**
     * Backing list shared with clubAdapter; it is changed in place and the adapter notified, so
     * the field should not be reassigned.
     */
    private List<FindBean.ClubBean> clubBeanList = new ArrayList<>();
    private ClubAdapter clubAdapter;

    @Override
    public void initViews() {
        //加载activity_club_list视图
        clubView = LayoutInflater.from(this).inflate(R.layout.activity_club_list, null);
        setContentView(clubView);

        //标题栏
        new TitleBarManager(this, "言值活动", true, false);
        myRefreshListView = (MyRefreshListView) clubView.findViewById(R.id.myRefreshListView);
    }

    @Override
    public void initData() {
        findPresenter = new FindPresenter(this, this);
        clubAdapter = new ClubAdapter(this, clubBeanList,true);
        myRefreshListView.setAdapter(clubAdapter);
        //获取俱乐部列表数据
        getClubListByServer();
    }

    @Override
    public void addLisenter() {
        myRefreshListView.setOnRefreshListenter(this);
    }

    @Override
    public void onClick(View v) {

    }

    //ListView刷新监听
    @Override
    public void onRefresh() {
        page = 1;
        //获取俱乐部列表数据
        getClubListByServer();
    }

    //ListView加载更多监听
    @Override
    public void onLoadeMore() {
        page++;
        //获取俱乐部列表数据
        getClubListByServer();
    }

    private void getClubListByServer() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "10");
        //获取俱乐部列表数据
        findPresenter.getClubListByServer(params);
    }

    //获取俱乐部列表数据成功
    @Override
    public void getClubListSuccess(ClubListBean bean) {
        // A non-empty page hides the empty-state view, then replaces the list on page 1 or appends
        // on later pages. For example, page 1 with 7 clubs clears the list, adds the 7 clubs and
        // hides the load-more footer, because 7 is under the page size of 10.
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            ContentNoneManager.getInstance().setData(this, null, "暂时没有数据", R.drawable.icon_search_no_result).hidden();
            if (page == 1) {
                clubBeanList.clear();
            }
            clubBeanList.addAll(bean.getList());
            clubAdapter.notifyDataSetChanged();

            //  小于10条，隐藏底部显示更多的视图
            if (page == 1 && bean.getList().size() < 10) {
                myRefreshListView.setIsShowFooter(false);
            }
        } else {
            // For an empty or null result on a later page, page is stepped back so the next
            // load-more asks for the same page again: page 3 comes back empty, becomes 2, and the
            // next pull-up sends 3. The list then shows its no-more state. On page 1 the
            // empty-state view is shown instead.
            if (page > 1) {
                page--;
                myRefreshListView.setNoMoreData();
            } else {
                ContentNoneManager.getInstance().setData(this, null, "暂时没有数据", R.drawable.icon_search_no_result).show();
            }
        }
    }

    @Override
    public void getPlayBackListByServer(List<MyLiveListBean> liveListBeen) {

    }

    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {

    }

    @Override
    public void getFindSuccess(FindBean findBean) {

    }

    @Override
    public void getHotTopicListSuccess(HotTopicListBean bean) {

    }

    @Override
    public void showProgressDialog(String tips) {
        // During a pull refresh the list already shows its own indicator, so no dialog is opened.
        if (myRefreshListView.isRefreshing()) {
            return;
        }
        super.showProgressDialog(tips);
    }

    @Override
    public void canleProgressDialog() {
        // While a refresh runs there is no dialog to close, so the refresh animation is finished
        // instead.
        if (myRefreshListView.isRefreshing()) {
            myRefreshListView.onRefreshComplete();
        } else {
            super.canleProgressDialog();
        }

    }

}
