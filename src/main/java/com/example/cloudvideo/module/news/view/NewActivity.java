/*
 * Shows the user's messages, fetched from a server through NewsPresenter in pages of 10. Pulling
 * down reloads the list and pulling up loads the next page, using the last loaded message's
 * createTime as the cursor. A row can be deleted by swiping, and the clear-all text deletes every
 * message. The presenter reports back through getNewsInfoSuccess, deleteNewsSuccess and the dialog
 * and error callbacks, which update listNews, the adapter and the pull-to-refresh indicators.
 * Tapping a row routes its url: links containing the in-app prefix go by their type= value to a
 * matching screen, youzan links open in YouzanActivity, and other http links open in a web page.
 */
package com.example.cloudvideo.module.news.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.NewInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.news.iview.BaseNewsView;
import com.example.cloudvideo.module.news.presenter.NewsPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshBaseNew;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshScrollViewNew;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenu;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuCreator;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuItem;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the BaseNewsView the presenter reports to, and handles swipe-menu clicks and row taps
 * for the message list.
 */
public class NewActivity extends BaseActivity implements BaseNewsView, SwipeMenuListView.OnMenuItemClickListener,
		AdapterView.OnItemClickListener {
	/*
	 * 消息
	 */
	private ImageButton backButton;
	/**
	 * Clear-all action. It stays hidden until a non-empty first page arrives and is hidden again
	 * when a clear-all delete succeeds.
	 */
	private TextView qingKongTextView;
	private PullToRefreshScrollViewNew pullToRefreshScrollView;
	private SwipeMenuListView preListView;
	private ScrollView mScrollView;
	/*
	 * 数据
	 */
	private long createTime = 0;
	/**
	 * Holds every loaded page in order. When it is empty, the first page's list object replaces
	 * it; later pages are appended to it.
	 */
	private List<NewInfoBean> listNews;
	private NewsPresenter newsPresenter;
	/**
	 * Created only when a non-empty first page arrives, so it is set whenever listNews has items.
	 */
	private NewsAdapter newsAdapter;
	/**
	 * Row index of the pending delete. -1 means the whole list; it is shared between the
	 * confirmation dialog and deleteNewsSuccess.
	 */
	private int intDeletePosition;
	private int type = 0;// 0-sideActivity 1-MainActivity
	private View view;
	// 网址类型
	private static final String H5 = "h5";
	private static final String VIEW = "view";
	private static final String ALBUM = "album";
	private static final String PLAY = "play";
	private static final String LIVE = "live";
	private static final String ENROLL = "enroll";
	private static final String COMPETITION = "competition";
	private static final String EDITUSER = "editUser";
	private static final String TOPIC = "topic";
	private static final String WINNERINFOCHECK = "winnerInfoCheck";
	// 网址字段
	private static final String USER_ID = "&userId=";
	private static final String VIDEO_ID = "&videoId=";
	private static final String BANNER_ID = "&bannerId=";
	private static final String COMPETITION_ID = "&competitionId=";
	private static final String ALBUM_ID = "&albumId=";
	/**
	 * Any url containing this prefix is treated as an in-app link and routed by its type value.
	 */
	private static final String YANZHI_URL = "yanzhi://yanzhi.cn";
	private static final String YANZHI_YU = "&";
	/**
	 * Urls are split on this token. The text after the first occurrence, up to the first "&", is
	 * the route key.
	 */
	private static final String YANZHI_TYPE = "type=";

	/**
	 * Query values of the last tapped live link.
	 */
	private HashMap<String, String> liveMaps;
	private HashMap<String, String> enrollMaps;
	/**
	 * Tracks whether the activity is paused; set true in onPause and false in onResume.
	 */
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
	 * Restarts paging from the newest page and drops the loaded messages before fetching again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (getIntent().getExtras() != null) {
			type = getIntent().getExtras().getInt("type");
		}
		// A createTime of 0 keeps the request free of a createTime parameter, so the server
		// returns the first page.
		createTime = 0;
		// Emptying the list makes getNewsInfoSuccess treat the response as a first page and
		// rebuild the adapter.
		if (listNews != null && listNews.size() > 0) {
			listNews.clear();
		}
		getNewsInfoByServer();
		super.onNewIntent(intent);
	}

	/**
	 * Inflates the outer layout and places the content layout, which holds the swipe list, as the
	 * pull-to-refresh ScrollView's child. It also sets up the one-item swipe menu.
	 */
	@Override
	public void initViews() {
		newsPresenter = new NewsPresenter(this, this);
		if (getIntent().getExtras() != null) {
			type = getIntent().getExtras().getInt("type");
		}
		view = LayoutInflater.from(this).inflate(R.layout.activity_new, null);
		View viewContent = LayoutInflater.from(this).inflate(R.layout.activity_new_content, null);

		backButton = (ImageButton) view.findViewById(R.id.imbutton_back);
		qingKongTextView = (TextView) view.findViewById(R.id.textView_qingkong);
		qingKongTextView.setVisibility(View.GONE);

		pullToRefreshScrollView = (PullToRefreshScrollViewNew) view.findViewById(R.id.prScrollView_news);
		// Pull-up loading is on and scroll-triggered loading is off, so the next page loads only
		// on an explicit pull up.
		pullToRefreshScrollView.setPullLoadEnabled(true);
		pullToRefreshScrollView.setScrollLoadEnabled(false);
		pullToRefreshScrollView.scrollTo(0, 0);
		mScrollView = pullToRefreshScrollView.getRefreshableView();
		mScrollView.addView(viewContent);

		setContentView(view);

		preListView = (SwipeMenuListView) viewContent.findViewById(R.id.prListView_news);
		// Starts empty so the refresh callbacks can check its size before the first response
		// arrives.
		listNews = new ArrayList<>();
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row gets exactly one swipe item, which is index 0. onMenuItemClick treats that
			// index as delete.
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// 90 dp converted to pixels for the current screen density.
				deleteItem.setWidth(Utils.dip2px(NewActivity.this, 90.0F));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		preListView.setMenuCreator(creator);

	}

	/**
	 * Posts the "no_news" string on the default EventBus, then requests the first page.
	 */
	@Override
	public void initData() {
		EventBus.getDefault().post("no_news");
		getNewsInfoByServer();
	}

	@SuppressWarnings({"deprecation", "unchecked"})
	@Override
	public void addLisenter() {
		// Both views route to onClick, which tells them apart by reference.
		backButton.setOnClickListener(this);
		qingKongTextView.setOnClickListener(this);
		// 右滑删除
		preListView.setOnMenuItemClickListener(this);
		// 点击
		preListView.setOnItemClickListener(this);
		// 刷新
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBaseNew<ScrollView> refreshView) {
				// Pull-down resets the cursor and empties the list, so the response is handled as
				// a fresh first page.
				createTime = 0;
				if (listNews != null && listNews.size() > 0) {
					listNews.clear();
					// Redraws the emptied list right away instead of waiting for the response.
					newsAdapter.notifyDataSetChanged();
				}
				getNewsInfoByServer();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBaseNew<ScrollView> refreshView) {
				// Pull-up sends the last message's createTime as the cursor. For example, if the
				// last item has createTime T, the request carries createTime=T. With an empty list
				// nothing is requested.
				if (listNews != null && listNews.size() > 0) {
					createTime = listNews.get(listNews.size() - 1).getCreateTime();
					getNewsInfoByServer();
				}

			}
		});
	}

	/**
	 * Back with type 0 finishes. Type 1 starts MainActivity when Utils.getSofftIsRuning reports
	 * false, and finishes otherwise. Other type values do nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v == backButton){
			if(type == 0){
				finish();
			}else if (1 == type){
				if(!Utils.getSofftIsRuning(NewActivity.this)){
					startActivity(new Intent(this,MainActivity.class));
				}else{
					finish();
				}
				

			}

		}
		if (v == qingKongTextView && listNews != null && listNews.size() > 0) {
			// -1 tells the dialog and the delete callbacks that every message is to be deleted.
			intDeletePosition = -1;
			deleteNewsAlert(intDeletePosition, "是否删除全部消息");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Routes a tapped message by its url. Rows without a url, or with an empty one, do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listNews.get(position) != null && listNews.get(position).getUrl() != null) {
			String url = listNews.get(position).getUrl();
			LogUtils.e("url--" + url);

			if (!TextUtils.isEmpty(url)) {
				// 点击事件
				if (url.contains(YANZHI_URL)) {
					String[] urls = url.split(YANZHI_TYPE);
					if (urls.length > 1) {
						int yuIndex = urls[1].indexOf(YANZHI_YU);
						String type;
						// When there is no "&", or it is the first character, the whole remainder
						// is used as the key.
						if (yuIndex > 0) {
							type = (urls[1].substring(0, yuIndex));
						} else {
							type = urls[1];
						}
						if (!TextUtils.isEmpty(type)) {
							Intent intent = new Intent();
							SPUtils.getInstance(this).getData("LOGIN_USER", null);
							LogUtils.e("type--" + type);
							Map<String, String> valueMaps;
							// The local type hides the field of the same name. Keys not listed
							// here fall through and nothing opens.
							switch (type) {
								case VIEW:
									// Each case reads its ids by key from the map that
									// Utils.parseRequestBody returns for the remainder.
									valueMaps = Utils.parseRequestBody(urls[1]);
									if ((valueMaps != null) && (valueMaps.size() > 0)) {
										String userId = valueMaps.get("userId");
										if (!TextUtils.isEmpty(userId)) {
											LogUtils.e("userId--" + userId);
											boolean isNumber = true;
											// Only a userId that Integer.valueOf accepts opens the
											// user's home. A NumberFormatException is caught, and
											// the tap then does nothing.
											try {
												Integer.valueOf(userId);
											} catch (Exception e) {
												isNumber = false;
												e.printStackTrace();
											}
											if (isNumber) {
												intent.setClass(NewActivity.this, UserHomeActivity.class);
												SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
												userInfo.setId(Integer.valueOf(userId));
												intent.putExtra("userInfo", userInfo);
												startActivity(intent);
											}
										}

									}
									break;
								case ALBUM:
									valueMaps = Utils.parseRequestBody(urls[1]);
									if ((valueMaps != null) && (valueMaps.size() > 0)) {
										String albumId = valueMaps.get("albumId");
										if (!TextUtils.isEmpty(albumId)) {
											LogUtils.e("albumId--" + albumId);
											intent.setClass(NewActivity.this, AlbumDetailListActivity.class);
											intent.putExtra("albumId", Integer.valueOf(albumId).intValue());
											startActivity(intent);
										}
									}

									break;
								case PLAY:
									valueMaps = Utils.parseRequestBody(urls[1]);
									if ((valueMaps != null) && (valueMaps.size() > 0)) {
										String videoId = valueMaps.get("videoId");
										if (!TextUtils.isEmpty(videoId)) {
											LogUtils.e("videoId--" + videoId);
											intent.setClass(NewActivity.this, SquareDetailActivity.class);
											intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
											startActivity(intent);
										}
									} else {
										// The toast appears only when the map is null or empty. A
										// missing videoId just does nothing.
										ToastAlone.showToast(this, "视频加载失败", Toast.LENGTH_LONG);
									}
									break;
								case LIVE:
									// roomId is passed as a string, even when absent. bannerId and
									// zoneId are added as Integers only when they are non-blank.
									liveMaps = Utils.parseRequestBody(urls[1]);
									if (liveMaps != null && liveMaps.size() > 0) {
										String bannerId = liveMaps.get("bannerId");
										String roomId = liveMaps.get("roomId");
										String zoneId = liveMaps.get("zoneId");
										intent.setClass(NewActivity.this, LiveRoomActivity.class);
										if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
											intent.putExtra("bannerId", Integer.valueOf(bannerId));
										}
										if (zoneId != null && !TextUtils.isEmpty(zoneId.trim())) {
											intent.putExtra("zoneId", Integer.valueOf(zoneId));
										}
										intent.putExtra("roomId", roomId);
										startActivity(intent);
									} else {
										ToastAlone.showToast(this, "参数错误", Toast.LENGTH_LONG);
									}

									break;
								case ENROLL:
									enrollMaps = Utils.parseRequestBody(urls[1]);
									if (enrollMaps != null && enrollMaps.size() > 0) {
										String bannerId = enrollMaps.get("bannerId");
										intent.setClass(NewActivity.this, SpeakerAuditionActivity.class);
										if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
											intent.putExtra("bannerId", Integer.valueOf(bannerId));
										}
										startActivity(intent);
									} else {
										ToastAlone.showToast(this, "参数错误", Toast.LENGTH_LONG);
									}
									break;
								case TOPIC:
									enrollMaps = Utils.parseRequestBody(urls[1]);
									if (enrollMaps != null && enrollMaps.size() > 0) {
										String competitionId = enrollMaps.get("competitionId");
										intent.setClass(NewActivity.this, TopicActivity.class);
										if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
											intent.putExtra("competitionId", Integer.valueOf(competitionId));
										}
										// The TOPIC and WINNERINFOCHECK cases start in a new task
										// and show no message when the map is empty.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}

									break;
								case WINNERINFOCHECK:
									enrollMaps = Utils.parseRequestBody(urls[1]);
									if (enrollMaps != null && enrollMaps.size() > 0) {
										String competitionId = enrollMaps.get("competitionId");
										intent.setClass(NewActivity.this, CommitIdentifyActivity.class);
										if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
											intent.putExtra("competitionId", Integer.valueOf(competitionId));
										}
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}

									break;
								// Opens account settings without reading any parameters.
								case EDITUSER:
									intent.setClass(NewActivity.this, ZhanHaoSettingActivity.class);
									startActivity(intent);
									break;
								case "newTopic":
									enrollMaps = Utils.parseRequestBody(urls[1]);
									if (enrollMaps != null && enrollMaps.size() > 0) {
										String newTopicId = enrollMaps.get("newTopicId");
										// A link without newTopicId does not navigate.
										if (!TextUtils.isEmpty(newTopicId)) {
											intent.setClass(NewActivity.this, TopicDetailActivity.class);
											// The id is passed under the extra key "topicId".
											intent.putExtra("topicId", Integer.valueOf(newTopicId));
											startActivity(intent);
										}
									}
									break;
							}
						}
					}
				} else if (url.contains("youzan.com")) {
					Intent intent = new Intent(this, YouzanActivity.class);
					intent.putExtra("uri", url);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					// Any url starting with "http", including https, opens in the web page with
					// sharing turned off. All other urls are ignored.
					if (url.startsWith("http")) {
						Intent intent = new Intent(this, HuoDongWebActivity.class);
						intent.putExtra("uri", url);
						intent.putExtra("VisiableShare", false);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}

			}

		}

	}

	/**
	 * Index 0 is the only menu item, so every swipe-menu click asks to delete that row.
	 */
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
			case 0:
				// delete
				deleteNewsAlert(position, "是否删除该消息");
				break;
		}
		return false;
	}

	/**
	 * 消息删除提示框
	 */
	public void deleteNewsAlert(int position, String msg) {
		intDeletePosition = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (-1 != intDeletePosition) {
					// The message id is read from listNews when the user confirms, not when the
					// dialog opens.
					deleteNews(listNews.get(intDeletePosition).getId());
				} else {
					deleteNews(-1);
				}
			}

		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				intDeletePosition = -1;
			}

		});
		builder.create().show();

	}

	/*
	 * 服务器提交参数 获取消息
	 */
	public void getNewsInfoByServer() {
		// A pull-down already shows its own indicator. The showProgressDialog override also skips
		// the dialog during pull-up loading.
		if (!pullToRefreshScrollView.isPullRefreshing()) {
			showProgressDialog("正在加载,请稍后...");
		}
		Map<String, String> params = new HashMap<>();
		params.put("uuid", Utils.getDeviceId(this));
		params.put("pageSize", "10");
		if (0 != createTime) {
			params.put("createTime", createTime + "");
		}
		newsPresenter.getNewsInfoServer(params);
	}

	/*
	 * 服务器提交参数 删除消息
	 */
	public void deleteNews(int ids) {
		Map<String, String> params = new HashMap<>();
		params.put("platform", "android");
		params.put("appversion", Utils.getSofftVersion(this));
		String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		if (userId != null && !TextUtils.isEmpty(userId.trim())) {
			params.put("userId", userId);
		}
		params.put("uuid", Utils.getDeviceId(this));
		params.put("ids", ids + "");
		// ids is also passed to the presenter, and it comes back as the argument of
		// deleteNewsSuccess.
		newsPresenter.deleteNewsServer(params, ids);
	}

	/**
	 * Appends a page to a non-empty list, or installs a first page and shows the list. An empty
	 * response ends paging, or shows the empty placeholder when there was no cursor.
	 */
	@Override
	public void getNewsInfoSuccess(List<NewInfoBean> lists) {
		if (lists != null && lists.size() > 0) {
			if (listNews != null && listNews.size() > 0) {
				listNews.addAll(lists);
				newsAdapter.notifyDataSetChanged();
			} else {
				// The first page's list object becomes listNews, and a new adapter is bound to it.
				// The empty placeholder is hidden, and clear-all is shown.
				listNews = lists;
				pullToRefreshScrollView.setVisibility(View.VISIBLE);
				ContentNoneManager.getInstance().setData(this, null, "", 0).hidden();
				newsAdapter = new NewsAdapter(this, listNews);
				preListView.setAdapter(newsAdapter);
				qingKongTextView.setVisibility(View.VISIBLE);
			}
		} else {
			// A non-zero createTime means this was a pull-up, so the indicator is told there is no
			// more data.
			if (0 != createTime) {
				pullToRefreshScrollView.setNoMoreData();
			} else {
				qingKongTextView.setVisibility(View.GONE);
				pullToRefreshScrollView.setVisibility(View.GONE);
				ContentNoneManager.getInstance().setData(this, null, "你没有收到任何消息", R.drawable.icon_xiaoxi_none).show();
			}
		}

	}

	/**
	 * When ids is -1, every row is dropped and clear-all is hidden. Otherwise the row at
	 * intDeletePosition is removed, so that index must still point at the deleted message.
	 */
	@Override
	public void deleteNewsSuccess(int ids) {
		ToastAlone.showToast(this, "删除成功", Toast.LENGTH_LONG);
		if (-1 == ids) {
			if (listNews != null && listNews.size() > 0) {
				listNews.clear();
			}
			qingKongTextView.setVisibility(View.GONE);
		} else {
			if (-1 != intDeletePosition) {
				listNews.remove(intDeletePosition);
			}
		}
		newsAdapter.notifyDataSetChanged();
	}

	/**
	 * Suppresses the modal dialog while either pull indicator is active.
	 */
	@Override
	public void showProgressDialog(String message) {
		if (!pullToRefreshScrollView.isPullRefreshing() && !pullToRefreshScrollView.isPullLoading()) {
			super.showProgressDialog(message);
		}
	}

	/**
	 * During a pull-down both indicators are completed and no dialog is dismissed. Otherwise the
	 * dialog is dismissed, and any pull-up in progress is completed.
	 */
	@Override
	public void canleProgressDialog() {
		if (!pullToRefreshScrollView.isPullRefreshing()) {
			super.canleProgressDialog();
			if (pullToRefreshScrollView.isPullLoading()) {
				pullToRefreshScrollView.onPullUpRefreshComplete();
			}
		} else {
			pullToRefreshScrollView.onPullDownRefreshComplete();
			pullToRefreshScrollView.onPullUpRefreshComplete();
		}
	}

	/**
	 * Completes both pull indicators so they do not stay spinning after a failed request. It is
	 * null-checked before use.
	 */
	@Override
	public void showErrMess(String message) {
		if (pullToRefreshScrollView != null) {
			pullToRefreshScrollView.onPullDownRefreshComplete();
			pullToRefreshScrollView.onPullUpRefreshComplete();
		}
		super.showErrMess(message);
	}
}
