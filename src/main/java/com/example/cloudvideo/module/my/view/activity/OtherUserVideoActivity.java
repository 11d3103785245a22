/*
 * Shows another user's uploaded videos in a paged pull-to-refresh list and opens a video's detail
 * screen when a row is tapped. The user id comes from the "otherUserId" intent extra, and every
 * page request goes through getMyVideoListByServer to the presenter, which answers through
 * onGetMyVideoListSuccess. The inherited page counter is shared state: refresh resets it to 1,
 * load-more increments it, and the callback steps it back when a later page comes back empty. The
 * code needs initViews to have run before initData and addLisenter, since both use the list view
 * and adapter it sets up.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.iview.UserInfoView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.OtherVideoAdapter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看别人的视频列表
 */
public class OtherUserVideoActivity extends BaseActivity implements UserInfoView, MyRefreshListView.OnRefreshListener
{

	@ViewInject(R.id.myRefreshListView)
	private MyRefreshListView myRefreshListView;
	/**
	 * Backing list handed to the adapter once; it is cleared and appended in place, so the same
	 * adapter keeps showing it.
	 */
	private List<UserVideoListBean.UserVideoBean> userVideoList = new ArrayList<>();
	private OtherVideoAdapter videoAdapter;
	/** 别人的userId */
	private String mOtherUserId;
	private MyPresenter myPresenter;

	@Override
	public void initViews()
	{
		if (getIntent().getExtras() != null)
		{
			// Stays null when the extra is missing, and that null is then put into the request
			// params.
			mOtherUserId = getIntent().getExtras().getString("otherUserId", null);
		}
		setContentView(R.layout.activity_other_user_video);
		ViewUtils.inject(this);
		new TitleBarManager(this, "视频", true, false);
		videoAdapter = new OtherVideoAdapter(this, userVideoList);
		myRefreshListView.setAdapter(videoAdapter);
	}

	@Override
	public void initData()
	{
		myPresenter = new MyPresenter(this, this);
		getMyVideoListByServer();
	}

	@Override
	public void addLisenter()
	{
		myRefreshListView.setOnRefreshListenter(this);
		myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(OtherUserVideoActivity.this, SquareDetailActivity.class);
				// Row positions are one ahead of list indices, so position 1 opens element 0.
				intent.putExtra("videoId", userVideoList.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onRefresh()
	{
		this.page = 1;
		getMyVideoListByServer();
	}

	@Override
	public void onLoadeMore()
	{
		// Advances before the request; if that page comes back empty, onGetMyVideoListSuccess
		// steps it back.
		this.page++;
		getMyVideoListByServer();
	}

	public void getMyVideoListByServer()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderRule", "1");
		// This page size of 10 is also the threshold onGetMyVideoListSuccess uses to decide that a
		// first page is the only page.
		params.put("pageSize", "10");
		params.put("page", page + "");
		params.put("otherUserId", mOtherUserId);
		myPresenter.getMyVideoListByServer(params);
	}

	@Override
	public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList)
	{
		if (userVideoBeanList != null && userVideoBeanList.size() > 0)
		{
			ContentNoneManager.getInstance().setData(OtherUserVideoActivity.this, null, "还没有上传视频", R.drawable.icon_search_no_result).hidden();
			// Only a first page replaces the rows; later pages are appended after the existing
			// ones.
			if (page == 1)
			{
				userVideoList.clear();
			}
			userVideoList.addAll(userVideoBeanList);
			videoAdapter.notifyDataSetChanged();
			// A first page shorter than the page size means nothing more can be loaded. For
			// example, 7 items hides the footer, while 10 keeps it.
			if (page == 1 && userVideoBeanList.size() < 10)
			{
				myRefreshListView.setIsShowFooter(false);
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
			ContentNoneManager.getInstance().setData(OtherUserVideoActivity.this, null, "还没有上传视频", R.drawable.icon_search_no_result).show();
		}
	}

	@Override
	public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList)
	{

	}

	@Override
	public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean)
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
		// While refreshing, no dialog was shown, so the list's refresh state is ended instead.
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
