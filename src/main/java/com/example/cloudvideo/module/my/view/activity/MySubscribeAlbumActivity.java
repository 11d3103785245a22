/*
 * Lists the signed-in user's subscribed albums ten per page inside a pull-to-refresh scroll view.
 * The user can unsubscribe one album through a swipe menu, or several through an edit mode with
 * per-row checkboxes and a select-all box. Loading goes through MyPresenter and returns in
 * getShouCangAlbumInfoSuccess; cancelling goes through AlbumPresenter and returns in
 * onCancelCollectAlbumSuccess. Both cancel paths pass list positions as strings, which
 * cancelCollectAlbumByServer maps to album ids. The isCancleMore flag is set before the
 * confirmation dialog and tells the success callback whether to drop one row locally or reload
 * from page one.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.album.iview.BaseAlbumView;
import com.example.cloudvideo.module.album.presenter.AlbumPresenter;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.SubscribeAlbumAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshBaseNew;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshScrollViewNew;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenu;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuCreator;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuItem;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySubscribeAlbumActivity extends BaseActivity implements
		BaseMyView, BaseAlbumView,SubscribeAlbumAdapter.SubscribeCheckListener ,SwipeMenuListView.OnMenuItemClickListener,AdapterView.OnItemClickListener {
	private PullToRefreshScrollViewNew pullToRefreshScrollView;
	private ScrollView mScrollView;
	private ImageButton imbutton_back;
	private TextView tv_edite;
	private RelativeLayout relative_cancle_album;
	private TextView tv_cancle_subscribe;
	private CheckBox ck_select;
	private android.view.View view;
	private com.example.cloudvideo.view.swipemenulistview.SwipeMenuListView shouCangListView;
	private com.example.cloudvideo.module.my.view.adapter.SubscribeAlbumAdapter subscribeAlbumAdapter;


	
	private RelativeLayout relative_guide;
	
	private MyPresenter myPresenter;
	private AlbumPresenter albumPresenter;
	private String userId;
	/**
	 * Page number sent to the server. It is raised before a load-more request and stepped back
	 * when that request returns nothing or cannot be sent, so it tracks the last page actually
	 * shown.
	 */
	private int page = 1;
	private List<SubscribeAlbumbean.ResultBean> subscribeAlbumList;
	private boolean isEdit;
	private boolean isClick = true;
	private boolean isCheckAll;
	/**
	 * Checked rows reported by the adapter through checkSubscribe. Its entries are read as list
	 * positions in string form, which the batch cancel sends on unchanged.
	 */
	private List<String> albumIdList=new ArrayList<>();
	private boolean isPause;
	/**
	 * Row position from the last swipe-menu cancel; onCancelCollectAlbumSuccess removes this row
	 * locally when the cancel was a single one.
	 */
	private int selectkPosition;
	private boolean isCancleMore;//判断是否是批量取消收藏的

	@Override
	public void initViews() {
		// The outer layout holds the pull-to-refresh scroll view and the guide overlay. The list
		// layout is inflated separately and added inside the scroll view, so the whole list
		// scrolls with the pull gestures.
		view = LayoutInflater.from(this).inflate(R.layout.activity_my_subsribe_album,null);
		android.view.View viewContent = LayoutInflater.from(this).inflate(R.layout.activity_swipe_subscribe_album,null);
		relative_guide = (RelativeLayout) view.findViewById(R.id.relative_guide);
		pullToRefreshScrollView = (PullToRefreshScrollViewNew) view
				.findViewById(R.id.prScrollView_news);
		// Pull-up loads the next page only through an explicit gesture, not automatically when the
		// scroll reaches the end.
		pullToRefreshScrollView.setPullLoadEnabled(true);
		pullToRefreshScrollView.setScrollLoadEnabled(false);
		pullToRefreshScrollView.scrollTo(0, 0);
		mScrollView = pullToRefreshScrollView.getRefreshableView();
		mScrollView.addView(viewContent);
		setContentView(view);

		shouCangListView = (SwipeMenuListView) viewContent.findViewById(R.id.prListView_news);
		// Each row gets one grey swipe item 90 dp wide; its index 0 is what onMenuItemClick
		// handles as a single unsubscribe.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC0, 0xC0, 0xC0)));
				deleteItem.setWidth(Utils.dip2px(MySubscribeAlbumActivity.this,90));
				deleteItem.setTitle("取消\n订阅");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(15);
				menu.addMenuItem(deleteItem);
			}
		};
		shouCangListView.setMenuCreator(creator);
		// These views are looked up on the activity itself, so this must come after
		// setContentView.
		imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
		tv_edite = (TextView) findViewById(R.id.tv_edite);
		relative_cancle_album = (RelativeLayout) findViewById(R.id.relative_cancle_album);
		tv_cancle_subscribe = (TextView) findViewById(R.id.tv_cancle_subscribe);
		ck_select = (CheckBox) findViewById(R.id.ck_select);
	}

	@Override
	public void initData() {
		// The guide overlay shows until the stored flag exists; tapping it saves the flag so it
		// stays hidden on later visits.
		if(SPUtils.getInstance(this).getData("IS_FIRST_SUBSCRIBE_ALBUM",null)==null){
			relative_guide.setVisibility(View.VISIBLE);
		}else{
			relative_guide.setVisibility(View.GONE);
		}
		myPresenter = new MyPresenter(this, this);
		albumPresenter = new AlbumPresenter(this, this);
		page = 1;
		getShouCangAlbumInfoByServer();
	}

	@Override
	public void addLisenter() {
		relative_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relative_guide.setVisibility(View.GONE);
				SPUtils.getInstance(MySubscribeAlbumActivity.this).saveData("IS_FIRST_SUBSCRIBE_ALBUM","IS_FIRST_SUBSCRIBE_ALBUM");
			}
		});
		// Pull-down restarts from page 1 and pull-up asks for the next page; the load paths undo
		// the increment if nothing comes back.
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBaseNew<ScrollView> refreshView) {
				page = 1;
				getShouCangAlbumInfoByServer();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBaseNew<ScrollView> refreshView) {
				page++;
				getShouCangAlbumInfoByServer();
			}
		});
		imbutton_back.setOnClickListener(this);
		tv_edite.setOnClickListener(this);
		tv_cancle_subscribe.setOnClickListener(this);
		ck_select.setOnClickListener(this);
		shouCangListView.setOnItemClickListener(this);
		shouCangListView.setOnMenuItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == imbutton_back) {
			finish();
		}
		if (v == tv_edite) {
			// Edit mode can only be entered while at least one album is loaded; otherwise a dialog
			// says there is nothing to edit.
			if(subscribeAlbumList!=null&&subscribeAlbumList.size()>0){
				if (!isEdit) {
					isEdit = true;
					relative_cancle_album.setVisibility(View.VISIBLE);
					tv_edite.setText(R.string.string_subscribe_album_complete);
					subscribeAlbumAdapter.setVisiableCheck(true);
				} else {
					// Leaving edit mode resets select-all, the checkbox and the cancel button
					// colour, and hides the row checkboxes.
					isEdit = false;
					isCheckAll = false;
					relative_cancle_album.setVisibility(View.GONE);
					ck_select.setChecked(false);
					tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
					subscribeAlbumAdapter.setisCheckAll(false);
					tv_edite.setText(R.string.string_subscribe_album_edit);
					subscribeAlbumAdapter.setVisiableCheck(false);
				}
			}else{
				new AlertDialog.Builder(this).setMessage("你没有可编辑的专辑").setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
			}
		}
		if(v==ck_select){
			// Select-all toggles between checking every row in the adapter and clearing the
			// checked rows, and the cancel button colour follows.
			if(!isCheckAll){
				isCheckAll = true;
				tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_dfa068));
				subscribeAlbumAdapter.setisCheckAll(true);
				subscribeAlbumAdapter.checkAlbumAll();

			}else{

				isCheckAll = false;
				tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
				subscribeAlbumAdapter.setisCheckAll(false);
				subscribeAlbumAdapter.clearCheckAlbumList();
			}
		}
		if(v==tv_cancle_subscribe){
			// The batch cancel acts only when something is checked. The flag is set before the
			// dialog so that both the confirm handler and the success callback treat this as a
			// batch.
			if(albumIdList!=null&&albumIdList.size()>0){
				isCancleMore=true;
				cancleCollectAlert("确认取消订阅吗？",albumIdList);

			}
		}
	}

	@Override
	public void checkSubscribe(List<String> albumIdList) {
		this.albumIdList = albumIdList;
		if(albumIdList!=null&&albumIdList.size()>0){
			tv_cancle_subscribe.setEnabled(true);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_dfa068));
		}else{
			tv_cancle_subscribe.setEnabled(false);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Albums with status 0 open a separate screen instead of the detail list; all others open
		// AlbumDetailListActivity with the album id.
		if(subscribeAlbumList.get(position).getStatus()==0){
			startActivity(new Intent(this,XiajiaActivity.class));
		}else{
			startActivity(new Intent(this, AlbumDetailListActivity.class).putExtra("albumId",subscribeAlbumList.get(position).getId()));

		}
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		selectkPosition=position;
		switch (index) {
			case 0:
				isCancleMore=false;
				// The single cancel reuses the batch path with a one-element list holding the row
				// position. For example, swiping row 3 sends ["3"].
				List<String> albumids= new ArrayList<>();
				albumids.add(String.valueOf(position));
				cancleCollectAlert("确认取消订阅吗？", albumids);
				break;
		}
		return false;
    }

	/**
	 * Asks for confirmation before unsubscribing. Dismissing with the negative button clears the
	 * batch flag, so a later single cancel is not treated as a batch.
	 */
	private void cancleCollectAlert(String msg, final List<String> albumIds) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// For a single cancel, the swiped position is also dropped from the checked list
				// so a later batch cancel does not send it again.
				if(!isCancleMore&&albumIdList!=null&&albumIdList.size()>0&&albumIdList.contains(albumIds.get(0))){
					albumIdList.remove(albumIds.get(0));
				}
				cancelCollectAlbumByServer(albumIds);
			}
		})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isCancleMore=false;
					}
				}).create().show();
	}

	public void getShouCangAlbumInfoByServer() {
		// Without a network the load is abandoned. A load-more increment is undone and both pull
		// indicators are closed so the view does not stay in a loading state.
		if(Utils.getNetWorkStatus(this)==0){
			ToastAlone.showToast(this,"无网络链接",Toast.LENGTH_LONG);
			if (page > 1) {
				page--;
			}
			pullToRefreshScrollView.onPullDownRefreshComplete();
			pullToRefreshScrollView.onPullUpRefreshComplete();
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageSize", "10");
			params.put("page", page + "");
			// userId is re-read from preferences on every load and sent only when it is non-blank;
			// the cancel request reuses this stored value.
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId.trim())) {
				params.put("userId", userId);
			}
			myPresenter.getShouCangAlbumInfoServer(params);
		}

	}

	public void cancelCollectAlbumByServer(List<String> albumIds) {
		if(Utils.getNetWorkStatus(this)==0){
			ToastAlone.showToast(this,"无网络链接",Toast.LENGTH_LONG);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			StringBuilder sb=new StringBuilder();
			String albumId=null;
			if(albumIds!=null&&albumIds.size()>0){
				// albumIds holds list positions; map them to the album ids
				for (int i = 0; i < albumIds.size(); i++) {
					// Each entry is parsed back to an int index into subscribeAlbumList, so the
					// positions must still match the current list.
					sb.append(subscribeAlbumList.get(Integer.valueOf(albumIds.get(i))).getId()+",");
				}
				// Strips the trailing comma. For example, ids 5 and 9 build "5,9," which becomes
				// "5,9".
				if(sb.toString().endsWith(",")){
					albumId=sb.toString().substring(0,sb.toString().length()-1);
				}
				params.put("userId", userId);
				params.put("albumId", albumId);
				albumPresenter.cancelCollectAlbumByServer(params);
			}
		}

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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean userInfoBean) {

	}

	@Override
	public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

	}

	@Override
	public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

	}

	@Override
	public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {

	}

	@Override
	public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {

	}

	@Override
	public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {

	}

	@Override
	public void getShouCangAlbumInfoSuccess(
			List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {
		// A non-empty result shows the list and the edit button. Page 1 replaces the data and
		// builds a fresh adapter with this activity as its check listener; later pages append and
		// refresh the existing adapter.
		if (subscribeAlbumList != null
				&& subscribeAlbumList.size() > 0) {
			tv_edite.setVisibility(View.VISIBLE);
			if(page==1){
				// The previous list is emptied before the new page-1 list takes its place.
				if(this.subscribeAlbumList!=null){
					this.subscribeAlbumList.clear();
				}
				this.subscribeAlbumList =  subscribeAlbumList;
				pullToRefreshScrollView.setVisibility(View.VISIBLE);
				ContentNoneManager.getInstance().setData(this, null, "", 0).hidden();
				subscribeAlbumAdapter = new SubscribeAlbumAdapter(this,this.subscribeAlbumList);
				shouCangListView.setAdapter(subscribeAlbumAdapter);
				subscribeAlbumAdapter.setSubscribeCheckListener(this);
			}else{
				pullToRefreshScrollView.setVisibility(View.VISIBLE);
				this.subscribeAlbumList.addAll(subscribeAlbumList);
				subscribeAlbumAdapter.notifyDataSetChanged();
			}
		} else {
			// An empty later page steps the page back and marks the end of data. An empty first
			// page hides the list and edit button and shows the empty-state message.
			if(page>1){
				page--;
				pullToRefreshScrollView.setNoMoreData();
			}else{
				tv_edite.setVisibility(View.GONE);
				pullToRefreshScrollView.setVisibility(View.GONE);
				ContentNoneManager.getInstance().setData(this, null, "您还没有订阅的专辑奥！", R.drawable.icon_none_tanhao).show();
			}

		}

	}

	@Override
	public void onCommonPage() {
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onGetUserInfoFailure() {

	}

	@Override
	public void getAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {

	}

	@Override
	public void onCollectAlbumSuccess() {

	}

	@Override
	public void onCancelCollectAlbumSuccess() {
		// A single cancel removes the swiped row locally. A batch cancel clears the list and
		// reloads from page 1, since several rows may have gone.
		if(!isCancleMore){
			subscribeAlbumList.remove(selectkPosition);
			subscribeAlbumAdapter.notifyDataSetChanged();
		}else{
			page=1;
			if(subscribeAlbumList!=null&&subscribeAlbumList.size()>0){
				subscribeAlbumList.clear();
			}
			getShouCangAlbumInfoByServer();
		}
		// In either case edit mode is left, and all selection state and the cancel button are
		// reset.
		subscribeAlbumAdapter.clearCheckAlbumList();
		isEdit = false;
		isCheckAll = false;
		ck_select.setChecked(false);
		relative_cancle_album.setVisibility(View.GONE);
		subscribeAlbumAdapter.setisCheckAll(false);
		tv_edite.setText(R.string.string_subscribe_album_edit);
		subscribeAlbumAdapter.setVisiableCheck(false);
		tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		tv_cancle_subscribe.setEnabled(false);
		ToastAlone.showToast(this,"取消成功",Toast.LENGTH_SHORT);
		// When no albums are left, the empty-state view replaces the list.
		if(subscribeAlbumList.size()==0){
			tv_edite.setVisibility(View.GONE);
			pullToRefreshScrollView.setVisibility(View.GONE);
			ContentNoneManager.getInstance().setData(this, null, "您还没有订阅的专辑奥！", R.drawable.icon_none_tanhao).show();
		}

	}

	@Override
	public void getAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {

	}

	@Override
	public void getAlbumClassifyDetailSuccess(
			com.example.cloudvideo.bean.AlbumClassifyDetailBean.AlbumLabelDetailBean result) {

	}


	@Override
	public void showProgressDialog(String message) {
		if(!pullToRefreshScrollView.isPullRefreshing()&&!pullToRefreshScrollView.isPullLoading()){
			super.showProgressDialog(message);
		}
	}

	@Override
	public void canleProgressDialog() {
		if(!pullToRefreshScrollView.isPullRefreshing()&&!pullToRefreshScrollView.isPullLoading()){
			super.canleProgressDialog();
		}else{
			pullToRefreshScrollView.onPullDownRefreshComplete();
			pullToRefreshScrollView.onPullUpRefreshComplete();
		}
	}
}
