/*
 * Lists live-stream playbacks page by page and opens the playback screen for a tapped item,
 * passing its id and type. The private getPlayBackListByServer sends page and page size to
 * FindPresenter, which answers through the public overload of the same name; the other FindView
 * callbacks do nothing. The inherited page counter is reset by refresh, raised by load-more and
 * stepped back when a later page comes back empty. The adapter is created when data first arrives
 * into an empty list and reused for appended pages.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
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
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.MyLiveListAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ViewUtils.inject in initViews reads this annotation to set the layout before filling the
 * injected fields.
 */
@ContentView(R.layout.activity_playt_back_list)
public class PlaytBackListActivity extends BaseActivity implements FindView
{
	@ViewInject(R.id.myRefreshListView)
	private MyRefreshListView myRefreshListView;
	private List<MyLiveListBean> liveListBeen = new ArrayList<>();
	private MyLiveListAdapter myLiveListAdapter;
	private MyPresenter myPresenter;
	private FindPresenter findPresenter;

	@Override
	public void initViews()
	{
		ViewUtils.inject(this);
		new TitleBarManager(this, "回放列表", true, false);
	}

	@Override
	public void initData()
	{
		findPresenter = new FindPresenter(this, this);
		getPlayBackListByServer();
	}

	@Override
	public void addLisenter()
	{
		myRefreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				page = 1;
				getPlayBackListByServer();
			}

			@Override
			public void onLoadeMore()
			{
				page++;
				getPlayBackListByServer();

			}
		});

		myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Row positions are one ahead of list indices, so position 1 opens element 0.
				startActivity(new Intent(PlaytBackListActivity.this, LivePlayBackActivity.class).putExtra("id", liveListBeen.get(position - 1).getId()).putExtra("type",
				        liveListBeen.get(position - 1).getType()));
			}
		});
	}

	@Override
	public void onClick(View v)
	{

	}

	private void getPlayBackListByServer()
	{
		Map<String, String> params = new ArrayMap<String, String>();
		params.put("page", page + "");
		// This page size of 10 is also the threshold the callback uses to hide the footer after a
		// short first page.
		params.put("pageSize", "10");
		findPresenter.getPlayBackListByServer(params);
	}

	@Override
	public void getPlayBackListByServer(List<MyLiveListBean> liveListBeen)
	{
		if (liveListBeen != null && liveListBeen.size() > 0)
		{
			ContentNoneManager.getInstance().setData(PlaytBackListActivity.this, null, "暂时没有直播回放！", R.drawable.icon_video_data_none).hidden();
			if (page == 1)
			{
				// A first page empties the list, which makes the branch below bind a new adapter.
				this.liveListBeen.clear();
			}
			// 判断显示 加载更多的显示和隐藏
			if (page == 1 && liveListBeen.size() < 10)
			{
				myRefreshListView.setIsShowFooter(false);
			}
			// The list is empty only before any data or after a first-page clear, so a new adapter
			// is bound then; otherwise the rows are appended and the existing adapter is notified,
			// which needs that adapter to exist already.
			if (this.liveListBeen.size() <= 0)
			{
				this.liveListBeen.addAll(liveListBeen);
				myLiveListAdapter = new MyLiveListAdapter(this, this.liveListBeen);
				myRefreshListView.setAdapter(myLiveListAdapter);
			}
			else
			{
				this.liveListBeen.addAll(liveListBeen);
				myLiveListAdapter.notifyDataSetChanged();
			}

		}
		else if (page > 1)
		{
			// Example: page 3 returns nothing, so page drops back to 2 and the next load-more asks
			// for page 3 again.
			page--;
			myRefreshListView.setNoMoreData();
		}
		else
		{
			ContentNoneManager.getInstance().setData(PlaytBackListActivity.this, null, "暂时没有直播回放！", R.drawable.icon_video_data_none).show();
		}
	}

	@Override
	public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo)
	{

	}

	@Override
	public void getFindSuccess(FindBean findBean)
	{

	}

	@Override
	public void getHotTopicListSuccess(HotTopicListBean bean)
	{

	}

	@Override
	public void getClubListSuccess(ClubListBean bean)
	{

	}

	@Override
	public void showProgressDialog(String msg)
	{
		// During pull-to-refresh the list shows its own indicator, so the dialog is skipped.
		if (!myRefreshListView.isRefreshing())
		{
			super.showProgressDialog(msg);
		}
	}

	@Override
	public void canleProgressDialog()
	{
		// While refreshing, the list's refresh state is ended instead of dismissing a dialog that
		// was never shown.
		if (!myRefreshListView.isRefreshing())
		{
			super.canleProgressDialog();
		}
		else
		{
			myRefreshListView.onRefreshComplete();
		}
	}

}
