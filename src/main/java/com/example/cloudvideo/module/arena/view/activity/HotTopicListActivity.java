/*
 * Shows a paged, pull-to-refresh list of hot topics and opens a topic's detail screen when a row
 * is tapped. initData sets up the FindPresenter and an adapter over hotTopicList and loads page 1.
 * Pull-down resets page to 1, pull-up advances it, and both request ten topics.
 * getHotTopicListSuccess merges each result into hotTopicList, and the dialog overrides let the
 * list's refresh indicator replace the progress dialog during a refresh. Of the FindView
 * callbacks, only the hot-topic one does any work here.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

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
import com.example.cloudvideo.module.arena.view.adapter.HotTopicListAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotTopicListActivity extends BaseActivity implements FindView, MyRefreshListView.OnRefreshListener {


    private View topicListView;//加载activity_hot_topic_list视图
    private MyRefreshListView myRefreshListView;//上拉下拉刷新话题列表
    private FindPresenter findPresenter;//发现页面接口
    /**
     * Shared with hotTopicListAdapter and changed in place, so the item-click handler and the
     * adapter read the same entries.
     */
    private List<HotTopicListBean.HotTopicBean> hotTopicList = new ArrayList<>();
    private HotTopicListAdapter hotTopicListAdapter;

    @Override
    public void initViews() {
        //加载activity_hot_topic_list视图
        topicListView = LayoutInflater.from(this).inflate(R.layout.activity_hot_topic_list, null);
        // Lays the content out as if the navigation bar were hidden and hides it;
        // setFitsSystemWindows(true) then pads the view for the system window insets.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        topicListView.setSystemUiVisibility(mUIFlag);
        topicListView.setFitsSystemWindows(true);
        setContentView(topicListView);

        //标题栏
        new TitleBarManager(this, "全部专题", true, false);
        myRefreshListView = (MyRefreshListView) topicListView.findViewById(R.id.myRefreshListView);
    }

    @Override
    public void initData() {
        findPresenter = new FindPresenter(this, this);
        hotTopicListAdapter = new HotTopicListAdapter(this, hotTopicList);
        myRefreshListView.setAdapter(hotTopicListAdapter);
        getHotTopicListByServer();
    }

    @Override
    public void addLisenter() {
        myRefreshListView.setOnRefreshListenter(this);
        myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The list position is one ahead of the data index, so position - 1 is used: tapping
            // position 3 opens hotTopicList item 2, passing its id as topicId and its name as
            // topicName.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //　打开话题详情，传入话题id和话题名
                startActivity(new Intent(HotTopicListActivity.this, TopicDetailActivity.class).
                        putExtra("topicId", hotTopicList.get(position - 1).getId()).
                        putExtra("topicName", hotTopicList.get(position - 1).getName()));
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    //ListView刷新监听
    @Override
    public void onRefresh() {
        page = 1;
        getHotTopicListByServer();
    }

    //ListView加载更多监听
    @Override
    public void onLoadeMore() {
        page++;
        getHotTopicListByServer();
    }

    private void getHotTopicListByServer() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "10");
        findPresenter.getHotTopicListByServer(params);
    }


    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {

    }

    @Override
    public void getFindSuccess(FindBean findBean) {

    }

    //获取首页热点话题列表数据成功
    @Override
    public void getHotTopicListSuccess(HotTopicListBean bean) {
        // A non-empty result hides the empty-state view. On page 1 the old topics are cleared
        // first; then, in both branches below, the new page is appended and the adapter notified.
        // If page 1 returns 6 topics, the footer is hidden, since 6 is under the page size of 10.
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            ContentNoneManager.getInstance().setData(this, null, "暂时没有热门话题", R.drawable.icon_search_none).hidden();
            if (page == 1) {
                hotTopicList.clear();
            }
            if (hotTopicList != null && hotTopicList.size() > 0) {
                hotTopicList.addAll(bean.getList());
                hotTopicListAdapter.notifyDataSetChanged();
            } else {
                hotTopicList.addAll(bean.getList());
                hotTopicListAdapter.notifyDataSetChanged();
            }
            //小于10条，隐藏ListView底部显示更多的视图
            if (page == 1 && bean.getList().size() < 10) {
                myRefreshListView.setIsShowFooter(false);
            }
        } else {
            // On an empty or null later page, page is decremented so the same page is requested
            // again on the next pull-up, and the list shows no more data. An empty first page
            // shows the empty-state view instead.
            if (page > 1) {
                page--;
                myRefreshListView.setNoMoreData();
            } else {
                ContentNoneManager.getInstance().setData(this, null, "暂时没有热门话题", R.drawable.icon_search_no_result).show();
            }
        }
    }

    @Override
    public void getClubListSuccess(ClubListBean bean) {

    }

    @Override
    public void getPlayBackListByServer(List<MyLiveListBean> liveListBeen) {

    }

    @Override
    public void showProgressDialog(String tips) {
        // A running pull refresh has its own indicator, so the dialog is skipped.
        if (myRefreshListView.isRefreshing()) {
            return;
        }
        super.showProgressDialog(tips);
    }

    @Override
    public void canleProgressDialog() {
        // Ending the refresh here stands in for closing the dialog that showProgressDialog
        // skipped.
        if (myRefreshListView.isRefreshing()) {
            //停止ListView刷新
            myRefreshListView.onRefreshComplete();
        } else {
            super.canleProgressDialog();
        }

    }

}
