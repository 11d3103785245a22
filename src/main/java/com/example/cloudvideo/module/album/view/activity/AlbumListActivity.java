package com.example.cloudvideo.module.album.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.iview.BaseAlbumView;
import com.example.cloudvideo.module.album.presenter.AlbumPresenter;
import com.example.cloudvideo.module.album.view.adapter.AlbumListAdapter;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.FlashView;
import com.example.cloudvideo.view.FlashViewListener;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumListActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseAlbumView {

	private View view;

	private View headerView;
	private FlashView flashViewAlbum;
	private MyRefreshListView listviewAlbum;
	private AlbumPresenter albumPresenter;

	/**
	 * Replaced by the server's list on page 1 and appended to on later pages; the adapter is built
	 * on this same instance, so notifyDataSetChanged shows appended rows.
	 */
	private List<AlbumBannerListBean.AlbumBean> albumBeanList;
	/**
	 * Indexed by carousel position in the banner click listener and in the http branch of
	 * GoToTarget.
	 */
	private List<AlbumBannerListBean.BannerBean> bannerBeanList;
	private AlbumListAdapter albumListAdapter;
	/**
	 * Image URLs copied from the banners in order, so carousel position i matches bannerBeanList
	 * index i.
	 */
	private ArrayList<String> listStr;
	private boolean isPause = false;
	/**
	 * 用户ID
	 */
	private static String userId;

	/**
	 * One-based page number sent to the server; it is stepped back when a load fails or returns
	 * nothing, so the next load-more asks for the same page again.
	 */
	private int page = 1;

	/**
	 * banner的选择位置
	 */
	private int bannerSelectPosition;

	private static final String YANZHI_URL = "yanzhi://yanzhi.cn";
	private static final String YANZHI_TYPE = "type=";  //type
	private static final String YANZHI_YU = "&";  //类型&id

	/**
	 * Each of these type values selects one case of the switch in GoToTarget; any other value does
	 * nothing.
	 */
	private static final String VIEW = "view";
	private static final String LIVE = "live";
	private static final String PLAY = "play";
	private static final String ALBUM = "album";
	private static final String COMPETITION = "competition";
	private static final String ENROLL = "enroll";
	private static final String TOPIC = "topic";
	private static final String WINNERINFOCHECK = "winnerInfoCheck";
	private static final String EDITUSER = "editUser";
	private static final String NEWTOPICINFO = "newTopic";


	/**
	 * Parameters of the last parsed link; enrollMaps is reused by the enroll, topic, newTopic and
	 * winnerInfoCheck cases.
	 */
	private HashMap<String,String> liveMaps;
	private HashMap<String,String> enrollMaps;


	@Override
	public void initViews() {
		// Needs to run before addLisenter and the first response, which both use listviewAlbum.
		view = LayoutInflater.from(this).inflate(R.layout.activity_album_list, null);
		setContentView(view);
		new TitleBarManager(this, "专辑", true, false);
		listviewAlbum = (MyRefreshListView) view.findViewById(R.id.listviewAlbum);
	}

	private void iniHeaderView() {
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_square_ad_item, null);
		flashViewAlbum = (FlashView) headerView.findViewById(R.id.flashView);
		// Carousel height is 0.42 times the first value from Utils.getScreenWithAndHeight; if that
		// is 1080, the height is (int) 453.6 = 453 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (Utils.getScreenWithAndHeight(this)[0] * 0.42));
		flashViewAlbum.setLayoutParams(lp);
		flashViewAlbum.setOnFlashViewListener(new FlashViewListener() {
			@Override
			public void onClick(int position) {
				MobclickAgent.onEvent(AlbumListActivity.this, "click_banner");
				NetWorkUtil.getInitialize().getLogEvent(AlbumListActivity.this, "click_banner");
				// The size check ignores a position beyond the current banner list, and a blank
				// url does nothing.
				if (bannerBeanList != null && bannerBeanList.size() > position) {
					String url = bannerBeanList.get(position).getUrl();
					if (!TextUtils.isEmpty(url)) {
						// Stored before the jump because the http branch of GoToTarget reads the
						// banner's name and id by this index.
						bannerSelectPosition = position;
						GoToTarget(url);
					}
				}
			}
		});
	}


	@Override
	public void initData() {
		// The lists start empty and non-null; the first successful page-1 response replaces both.
		bannerBeanList = new ArrayList<>();
		albumBeanList = new ArrayList<>();
		albumPresenter = new AlbumPresenter(this, this);
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		getAlbumBannerListByServer();
	}

	@Override
	public void addLisenter() {
		listviewAlbum.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 makes the success callback replace the data instead of appending.
				page = 1;
				getAlbumBannerListByServer();
			}

			@Override
			public void onLoadeMore() {
				// Incremented before the request; getAlbumBannerListByServer or the success
				// callback undo it if nothing new arrives.
				page++;
				getAlbumBannerListByServer();
			}
		});
		listviewAlbum.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The list has a header view, so adapter row 0 is the header and albums start at position 1,
	 * which is why the index is position - 1. A tap on the header (position 0) is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (albumBeanList != null && position > 0 && position <= albumBeanList.size()) {
			Intent intent = new Intent(this, AlbumDetailListActivity.class);
			intent.putExtra("albumId", albumBeanList.get(position - 1).getAlbumId());
			startActivity(intent);
		}
	}

	/**
	 * 根据地址跳转到目标
	 * @param url
	 */
	private void GoToTarget(String url) {
		// Links that contain the yanzhi scheme are routed by type; other links open in the web
		// screen only when they start with "http"; anything else is ignored.
		if (!TextUtils.isEmpty(url)) {
			if (url.contains(YANZHI_URL)) {
				//已经包含协议标志 yanzhi://yanzhi.cn
				String[] urls = url.split(YANZHI_TYPE);
				// Splitting on "type=" leaves everything after the first "type=" in urls[1], for
				// example "play&videoId=12"; without "type=" the array has one element and nothing
				// happens.
				if (urls.length > 1) {
					//yu前的位置索引
					int yuIndex = urls[1].indexOf(YANZHI_YU);
					// The type runs up to the first "&", so "play&videoId=12" gives index 4 and
					// type "play"; with no "&" (index -1), or with "&" at index 0, the whole
					// remainder is used.
					String type;
					if (yuIndex > 0) {
						//yu前的type类型
						type = urls[1].substring(0, yuIndex);
					} else {
						//没有yu 后面也没有其他参数
						type = urls[1];
					}
					if (!TextUtils.isEmpty(type)) {
						Intent intent = new Intent();
						SPUtils.getInstance(this).getData("LOGIN_USER", null);
						LogUtils.e("type--" + type);
						Map<String,String> valueMaps;
						switch (type){
							case VIEW: //用户跳转
								// Parameters come from Utils.parseRequestBody on the text after
								// "type=", and each case reads its own keys from the returned map.
								valueMaps = Utils.parseRequestBody(urls[1]);
								if (valueMaps != null && valueMaps.size()>0 ){
									String userId = valueMaps.get("userId");
									if (!TextUtils.isEmpty(userId)) {
										LogUtils.e("userId--" + userId);
										boolean isNumber;
										// The trial Integer.valueOf makes a non-numeric userId
										// skip the profile screen silently instead of throwing.
										try {
											Integer.valueOf(userId) ;
											isNumber = true ;
										}catch (Exception e){
											e.printStackTrace();
											isNumber = false ;
										}
										if (isNumber){
											intent.setClass(this,  UserHomeActivity.class);
											SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
											userInfo.setId(Integer.valueOf(userId));
											intent.putExtra("userInfo", userInfo);
											startActivity(intent);
										}
									}
								}
								break;
							case PLAY:
								valueMaps = Utils.parseRequestBody(urls[1]);
								// The toast appears only when no parameters were parsed; a present
								// map without a videoId does nothing.
								if (valueMaps != null && valueMaps.size()>0 ) {
									String videoId = valueMaps.get("videoId");
									if (!TextUtils.isEmpty(videoId)) {
										LogUtils.e("videoId--" + videoId);
										intent.setClass(this, SquareDetailActivity.class);
										intent.putExtra("videoId", Integer.valueOf(videoId));
										startActivity(intent);
									}
								}else {
									ToastAlone.showToast(this,"视频加载失败",Toast.LENGTH_LONG);
								}
								break;

							case ALBUM:
								valueMaps = Utils.parseRequestBody(urls[1]);
								if (valueMaps != null && valueMaps.size()>0 ) {
									String albumId = valueMaps.get("albumId");
									if (!TextUtils.isEmpty(albumId)) {
										LogUtils.e("albumId--" + albumId);
										intent.setClass(this, AlbumDetailListActivity.class);
										intent.putExtra("albumId", Integer.valueOf(albumId));
										startActivity(intent);
									}
								}
								break;
							case LIVE:
								// bannerId and zoneId are added only when they are not blank,
								// while roomId is always passed as a String, even when it is null.
								liveMaps = Utils.parseRequestBody(urls[1]);
								if (liveMaps != null && liveMaps.size()>0 ){
									String bannerId= liveMaps.get("bannerId");
									String roomId= liveMaps.get("roomId");
									String zoneId= liveMaps.get("zoneId");
									intent.setClass(this,LiveRoomActivity.class);
									if(bannerId!=null&&!TextUtils.isEmpty(bannerId.trim())){
										intent.putExtra("bannerId",Integer.valueOf(bannerId));
									}
									if(zoneId!=null&&!TextUtils.isEmpty(zoneId.trim())){
										intent.putExtra("zoneId",Integer.valueOf(zoneId));
									}
									intent.putExtra("roomId",roomId);
									startActivity(intent);
								}else{
									ToastAlone.showToast(this,
											"参数错误",Toast.LENGTH_LONG);
								}
								break;
							case ENROLL:
								enrollMaps = Utils.parseRequestBody(urls[1]);
								if (enrollMaps != null && enrollMaps.size()>0 ){
									String bannerId= enrollMaps.get("bannerId");
									intent.setClass(this,SpeakerAuditionActivity.class);
									if(bannerId!=null&&!TextUtils.isEmpty(bannerId.trim())){
										intent.putExtra("bannerId",Integer.valueOf(bannerId));
									}
									startActivity(intent);
								}else{
									ToastAlone.showToast(this,
											"参数错误",Toast.LENGTH_LONG);
								}
								break;
							case TOPIC:
								enrollMaps = Utils.parseRequestBody(urls[1]);
								if (enrollMaps != null && enrollMaps.size()>0 ){
									String competitionId= enrollMaps.get("competitionId");
									intent.setClass(this,TopicActivity.class);
									if(competitionId!=null&&!TextUtils.isEmpty(competitionId.trim())){
										intent.putExtra("competitionId",Integer.valueOf(competitionId));
									}
									// The topic screen is started with FLAG_ACTIVITY_NEW_TASK, as
									// is the winnerInfoCheck screen below.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
									startActivity(intent);
								}
								break;
							case NEWTOPICINFO:
								enrollMaps = Utils.parseRequestBody(urls[1]);
								if (enrollMaps != null && enrollMaps.size()>0 ){
									String newTopicId= enrollMaps.get("newTopicId");
									intent.setClass(this, TopicDetailActivity.class);
									// The screen opens only when newTopicId is not blank.
									if(newTopicId!=null&&!TextUtils.isEmpty(newTopicId.trim())){
										intent.putExtra("topicId",Integer.valueOf(newTopicId));
										startActivity(intent);
									}
								}
								break;
							case EDITUSER:
								// This type needs no parameters, so the link text after the type
								// is not parsed.
								intent.setClass(this, ZhanHaoSettingActivity.class);
								startActivity(intent);
								break;
							case WINNERINFOCHECK:
								enrollMaps = Utils.parseRequestBody(urls[1]);
								if (enrollMaps != null && enrollMaps.size()>0 ){
									String competitionId= enrollMaps.get("competitionId");
									intent.setClass(this, CommitIdentifyActivity.class);
									if(competitionId!=null&&!TextUtils.isEmpty(competitionId.trim())){
										intent.putExtra("competitionId",Integer.valueOf(competitionId));
									}
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
									startActivity(intent);
								}
								break;

							default:
								break;
						}

					}

				}
			} else if (url.startsWith("http")) { //兼容web url
				// Uri, title and id come from the banner at bannerSelectPosition; when called from
				// the carousel listener, its url is the one just checked here. A blank name falls
				// back to a fixed title.
				Intent intent = new Intent(this, HuoDongWebActivity.class);
				intent.putExtra("uri", bannerBeanList.get(bannerSelectPosition).getUrl());
				if (bannerBeanList.get(bannerSelectPosition).getName() != null && !TextUtils.isEmpty(bannerBeanList.get(bannerSelectPosition).getName().trim())) {
					intent.putExtra("title", bannerBeanList.get(bannerSelectPosition).getName());
				} else {
					intent.putExtra("title", "详情");
				}
				intent.putExtra("bannerId", bannerBeanList.get(bannerSelectPosition).getId());
				startActivity(intent);
			}
		}
	}

	public void getAlbumBannerListByServer() {
		// A status of 0 is treated as no network: the refresh spinner is stopped and a load-more
		// increment is undone, so a failed load from page 3 leaves page at 2.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(AlbumListActivity.this, "无网络链接", Toast.LENGTH_LONG);
			if (listviewAlbum.isRefreshing()) {
				listviewAlbum.onRefreshComplete();
			}
			if (page > 1) {
				page--;
			}
		} else {
			Map<String, String> params = new HashMap<>();
			// The page size of 10 matches the "fewer than 10" test in getAlbumBannerListSuccess
			// that ends load-more.
			params.put("pageSize", "10");
			params.put("page", "" + page);
			albumPresenter.getAlbumBannerListByServer(params);
		}
	}

	@Override
	public void getAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {
		// A non-empty later page is appended to the list the adapter already holds; a non-empty
		// page 1 replaces both lists and sets a new adapter.
		if (albumBannerListBean.getAlbumList() != null && albumBannerListBean.getAlbumList().size() > 0) {
			if (page > 1) {
				albumBeanList.addAll(albumBannerListBean.getAlbumList());
				albumListAdapter.notifyDataSetChanged();
			} else {
				if (bannerBeanList != null) {
					bannerBeanList.clear();
				}
				if (albumBeanList != null) {
					albumBeanList.clear();
				}
				albumBeanList = albumBannerListBean.getAlbumList();
				bannerBeanList = albumBannerListBean.getBannerList();
				// The header is inflated and added only once, before the first setAdapter, so
				// refreshes do not stack headers.
				if (headerView == null) {
					iniHeaderView();
					listviewAlbum.addHeaderView(headerView);
				}
				if (bannerBeanList != null && bannerBeanList.size() > 0) {
					listStr = new ArrayList<>();
					for (int i = 0; i < bannerBeanList.size(); i++) {
						listStr.add(bannerBeanList.get(i).getImg());
					}
					flashViewAlbum.setImageUris(listStr);
				} else {
					// With no banners the header stays in the list but is hidden.
					headerView.setVisibility(View.GONE);
				}
				albumListAdapter = new AlbumListAdapter(this, albumBeanList);
				listviewAlbum.setAdapter(albumListAdapter);
				// A first page of, say, 7 albums is shorter than the page size, so load-more is
				// turned off at once.
				if (albumBeanList.size() < 10) {
					listviewAlbum.setNoMoreData();
				}
			}
		} else {
			// An empty later page steps the page back and ends load-more; an empty first page only
			// shows a toast and keeps the old rows.
			if (page > 1) {
				page--;
				listviewAlbum.setNoMoreData();
			} else {
				ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void getAlbumClassifyDetailSuccess(AlbumClassifyDetailBean.AlbumLabelDetailBean result) {

	}

	@Override
	public void getAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {

	}

	@Override
	public void onCollectAlbumSuccess() {

	}

	@Override
	public void onCancelCollectAlbumSuccess() {

	}

	@Override
	public void showProgressDialog(String message) {
		// The pull-to-refresh header is its own indicator, so the dialog is skipped while
		// refreshing.
		if (!listviewAlbum.isRefreshing()) {
			super.showProgressDialog(message);
		}
	}

	@Override
	public void canleProgressDialog() {
		// Ending a request also ends a running refresh, so the spinner stops when the presenter
		// finishes.
		if (!listviewAlbum.isRefreshing()) {
			super.canleProgressDialog();
		} else {
			listviewAlbum.onRefreshComplete();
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
}
