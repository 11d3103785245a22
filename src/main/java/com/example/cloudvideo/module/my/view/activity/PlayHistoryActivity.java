/*
 * Shows the user's play history in a list, lets them open a video from it, and clears the whole
 * history after a confirmation dialog. Both the list request and the clear request go to the
 * presenter with empty parameters, and the presenter answers through getPlayHistoryListSuccess and
 * getClearPlayHistorySuccess. Each list result replaces playHistoryList and builds a fresh adapter
 * over it, and the clear result empties that same list. The clear control is visible only while
 * there are entries; otherwise the ContentNoneManager empty state is shown.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.PlayHistoryBean;
import com.example.cloudvideo.module.my.iview.MyPlayHistoryView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.PlayHistoryAdapter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史页面
 */
public class PlayHistoryActivity extends BaseActivity implements MyPlayHistoryView, AdapterView.OnItemClickListener
{

	/** 根视图 */
	private View rootView;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.refresh_listview)
	private MyRefreshListView refresh_listview;
	@ViewInject(R.id.tvEmpty)
	private TextView tvEmpty;
	@ViewInject(R.id.imbtnBack)
	private ImageButton imbtnBack;

	/** 网络层入口 */
	private MyPresenter myPresenter;

	/** 播放历史集合 */
	private List<PlayHistoryBean> playHistoryList = new ArrayList<PlayHistoryBean>();
	private PlayHistoryAdapter historyAdapter;

	@Override
	public void initViews()
	{
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_play_history, null);
		setContentView(rootView);
		ViewUtils.inject(this);
	}

	@Override
	public void initData()
	{
		myPresenter = new MyPresenter(this, this);
		getMyPlayHistoryListByServer();
	}

	@Override
	public void addLisenter()
	{
		imbtnBack.setOnClickListener(this);
		// The clear control; onClick routes it to the confirmation dialog.
		tvEmpty.setOnClickListener(this);
		refresh_listview.setOnItemClickListener(this);
		refresh_listview.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Refresh reloads the whole list; there is no paging, so load-more does nothing.
				getMyPlayHistoryListByServer();
			}

			@Override
			public void onLoadeMore()
			{

			}
		});
	}

	@Override
	public void onClick(View v)
	{
		if (v == imbtnBack)
		{
			finish();
		}
		// Kept as a separate if, since each check compares against a different view and at most
		// one can match.
		if (v == tvEmpty)
		{
			new AlertDialog.Builder(this).setMessage("确定要清空播放历史吗？").setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Only the positive button sends the clear request; the negative button just
					// dismisses the dialog.
					getClearPlayHistoryByServer();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

				}
			}).create().show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Row positions are one ahead of list indices, so position 1 opens entry 0.
		startActivity(new Intent(PlayHistoryActivity.this, SquareDetailActivity.class).putExtra("videoId", playHistoryList.get(position - 1).getId()));
	}

	private void getMyPlayHistoryListByServer()
	{
		// The request carries no parameters; the whole history comes back in one response.
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		myPresenter.getMyPlayHistoryListByServer(params);
	}

	private void getClearPlayHistoryByServer()
	{
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		myPresenter.getClearPlayHistoryByServer(params);
	}

	@Override
	public void getPlayHistoryListSuccess(List<PlayHistoryBean> playHistoryList)
	{
		// 当有播放历史时 显示清空列表
		if (playHistoryList != null && playHistoryList.size() > 0)
		{
			this.tvEmpty.setVisibility(View.VISIBLE);
			ContentNoneManager.getInstance().setData(this, null, "最近观看的100条视频会显示在这里", R.drawable.icon_play_history_none).hidden();
			// Replaces the field with the presenter's list, so the new adapter and a later clear
			// both work on this list.
			this.playHistoryList = playHistoryList;
			// 判断显示 加载更多的显示和隐藏
			if (playHistoryList.size() > 5)
			{
				refresh_listview.setNoMoreData();
			}
			else
			{
				refresh_listview.setIsShowFooter(false);
			}
			historyAdapter = new PlayHistoryAdapter(this, playHistoryList);
			refresh_listview.setAdapter(historyAdapter);
		}
		// 当没有播放历史时 隐藏
		else
		{
			this.tvEmpty.setVisibility(View.GONE);
			ContentNoneManager.getInstance().setData(this, null, "最近观看的100条视频会显示在这里", R.drawable.icon_play_history_none).show();
		}
	}

	@Override
	public void getClearPlayHistorySuccess()
	{
		// 当清空播放历史成功的时候 将 playHistoryList 清空
		if (playHistoryList != null && playHistoryList.size() > 0)
		{
			// This clears the list the current adapter holds; the adapter is set again so the
			// list view drops the old rows.
			playHistoryList.clear();
			refresh_listview.setAdapter(historyAdapter);
		}
		// 并隐藏清空列表 和 显示 视频为空
		this.tvEmpty.setVisibility(View.GONE);
		ContentNoneManager.getInstance().setData(this, null, "最近观看的100条视频会显示在这里", R.drawable.icon_play_history_none).show();
	}

	@Override
	public void showProgressDialog(String msg)
	{
		// During pull-to-refresh the list shows its own indicator, so the dialog is skipped.
		if (!refresh_listview.isRefreshing())
		{
			super.showProgressDialog(msg);
		}
	}

	@Override
	public void canleProgressDialog()
	{
		// While refreshing, the list's refresh state is ended instead of dismissing a dialog that
		// was never shown.
		if (!refresh_listview.isRefreshing())
		{
			super.canleProgressDialog();
		}
		else
		{
			refresh_listview.onRefreshComplete();
		}
	}

}
