/*
 * Shows another user's albums in a refreshable list, ten per page, and opens the album detail
 * screen on a tap. The user's id arrives as the "otherUserId" extra. Refresh and load-more set the
 * page and call getMyAlbumListBySerVer, which asks MyPresenter for the data. The result returns in
 * onGetMyAlbumListSuccess, which replaces or appends to the list shared with the adapter.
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
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.iview.UserInfoView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.OtherAlbumAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *他人专辑界面
 */
public class OtherUserAlbumActivity extends BaseActivity implements UserInfoView,MyRefreshListView.OnRefreshListener {
	@ViewInject(R.id.myRefreshListView)
	private MyRefreshListView myRefreshListView;
	private OtherAlbumAdapter albumAdapter;
	/**
	 * The adapter holds this same list, so results are cleared and appended in place and then
	 * notified rather than replaced.
	 */
	private List<UserAlbumListBean.UserAlbumBean> albumList=new ArrayList<UserAlbumListBean.UserAlbumBean>();
	private MyPresenter myPresenter;
	private String otherUserId;


	@Override
	public void initViews() {
		// The id stays null when the intent has no extras, and is then sent as null in the
		// request.
		if(getIntent().getExtras()!=null){
			otherUserId = getIntent().getExtras().getString("otherUserId", null);
		}
		setContentView(R.layout.activity_other_user_album);
		// Fills the annotated fields, so it must come after setContentView and before
		// myRefreshListView is used.
		ViewUtils.inject(this);
		new TitleBarManager(this,"ta的专辑",true,false);
		albumAdapter=new OtherAlbumAdapter(this,albumList);
		myRefreshListView.setAdapter(albumAdapter);

	}

	@Override
	public void initData() {
		myPresenter = new MyPresenter(this, this);
		getMyAlbumListBySerVer();

	}

	@Override
	public void addLisenter() {
		myRefreshListView.setOnRefreshListenter(this);
		myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one: position 1 opens albumList index 0.
				startActivity(new Intent(OtherUserAlbumActivity.this,AlbumDetailListActivity.class).putExtra("albumId",albumList.get(position-1).getId()));
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		page=1;
		getMyAlbumListBySerVer();
	}

	@Override
	public void onLoadeMore() {
		page++;
		getMyAlbumListBySerVer();
	}
	public void getMyAlbumListBySerVer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("otherUserId", otherUserId);
		params.put("pageSize", "10");
		params.put("page", page + "");
		myPresenter.getMyAlbumListBySerVer(params);
	}
	@Override
	public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {

	}

	@Override
	public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

	}

	@Override
	public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
		if(albumBeanList!=null&&albumBeanList.size()>0){
			myRefreshListView.setVisibility(View.VISIBLE);
			ContentNoneManager.getInstance().setData(this, null, "还没有专辑", R.drawable.icon_search_no_result).hidden();
			// Page 1 replaces the content; later pages append to it.
			if(page == 1){
				albumList.clear();
			}
			albumList.addAll(albumBeanList);
			albumAdapter.notifyDataSetChanged();
			// A first page with fewer than 10 albums is the whole set, so the load-more footer is
			// hidden.
			if(page==1&&albumBeanList.size()<10){
				myRefreshListView.setIsShowFooter(false);
			}
		}else{
			// An empty later page steps the page back and marks the end of data. An empty first
			// page hides the list and shows the empty-state message.
			if(page>1){
				page--;
				myRefreshListView.setNoMoreData();
			}else{
				myRefreshListView.setVisibility(View.GONE);
				ContentNoneManager.getInstance().setData(this, null, "还没有专辑", R.drawable.icon_search_no_result).show();
			}
		}
	}


	@Override
	public void showProgressDialog(String message) {
		// During a list refresh the dialog is skipped, and the cancel below ends the refresh
		// instead of closing a dialog.
		if(!myRefreshListView.isRefreshing()){
			super.showProgressDialog(message);
		}
	}

	@Override
	public void canleProgressDialog() {
		if(!myRefreshListView.isRefreshing()){
			super.canleProgressDialog();
		}else{
			myRefreshListView.onRefreshComplete();
		}
	}
}
