/*
 * Shows a pull-to-refresh list of video posts, ten per page, fetched through MyPresenter and
 * played inline by VideoListAdapter. initViews reads the optional user extras and binds the views;
 * initData builds the presenter and asks for the first page. The refresh and load-more listeners
 * change page and request again, and the presenter answers through onGetDongTaiInfoSuccess, which
 * replaces or extends the shared list and tells the adapter where to start playing. initViews must
 * run before initData, because the request path already touches pullToListView. Playback is
 * stopped on scrolling, on pause and on a matching hidden-video event.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.bean.VideoHiddenStatus;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.VideoListAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表
 */

public class VideoListActivity extends BaseActivity implements View.OnClickListener,DialogInterface.OnDismissListener,BaseMyView {
    /**
     * Index handed to the adapter as the row where playback starts; reset to 0 on refresh and
     * recomputed after every successful load.
     */
    private int intSelectPosition = 0;
    /**
     * One-based page number. It is raised before a load-more request and lowered again when that
     * request cannot run or gives nothing, so it never drops below 1.
     */
    private int page =1;
    MyRefreshListView pullToListView;
    /**
     * Same list object the adapter displays: page 1 swaps in a new list, later pages are appended
     * to it in place.
     */
    private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
    private LinearLayout linearLayout_cotent_none;//暂无数据
    private TextView textView_none_content;//替换的文字
    private String userId;//用户Id
    /**
     * Both values come from the launching intent and may be null; they are sent only when not
     * blank.
     */
    private String isMySelf;
    private String otherUserId;
    private MyPresenter myPresenter;
    private VideoListAdapter videoListAdapter;
    private View videosView;
    private boolean isPause = false;
    private static final int GET_REQUSET_CODE=0x22;
    private int lastPosition;
    @Override
    public void initViews() {
	    // With no extras at all, isMySelf and otherUserId stay null and the request simply leaves
	    // them out.
	    if(getIntent().getExtras()!=null){
		    isMySelf = getIntent().getExtras().getString("isMySelf",null);
		    otherUserId = getIntent().getExtras().getString("otherUserId",null);
	    }
	    getWindow().setFlags(
			    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    // Kept in a field because the same root view is also handed to every new VideoListAdapter.
	    videosView= LayoutInflater.from(this).inflate(R.layout.activity_video_list, null);
	    videosView.setFitsSystemWindows(true);
	    setContentView(videosView);
	    pullToListView = (MyRefreshListView) videosView.findViewById(R.id.pullToListView);
	    linearLayout_cotent_none = (LinearLayout) findViewById(R.id.linearLayout_cotent_none);
	    textView_none_content = (TextView) findViewById(R.id.textView_none_content);
    }
    @Override
    public void initData() {
        myPresenter = new MyPresenter(this, this);
        TitleBarManager titleBarManager = new TitleBarManager(VideoListActivity.this, "视频", true, false);
	    getVideoListInfoByServer();
    }
    @Override
    public void addLisenter() {
	    // Any touch scroll or fling stops every playing video; reaching the idle state does not
	    // restart playback here.
	    pullToListView.setOnScrollListener(new AbsListView.OnScrollListener() {
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
			    switch (scrollState) {
				    case SCROLL_STATE_TOUCH_SCROLL://触摸中
					    if (videoListAdapter!=null){
						    videoListAdapter.stopAllPlayVideo();
					    }
					    break;
				    case SCROLL_STATE_FLING://滑动
					    if (videoListAdapter!=null){
						    videoListAdapter.stopAllPlayVideo();
					    }
					    break;
				    case SCROLL_STATE_IDLE://停止滑动
					    break;
				    default:
					    break;
			    }
		    }

		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		    }
	    });
	    pullToListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
		    @Override
		    public void onRefresh() {
			    // A pull-down refresh starts over from page 1 with playback aimed at the top row.
			    intSelectPosition = 0;
			    page = 1;
			    getVideoListInfoByServer();
		    }

		    @Override
		    public void onLoadeMore() {
			    // The page is advanced before asking; the no-network path, an empty later page and
			    // onCommonPage each undo this step.
			    page++;
			    getVideoListInfoByServer();
		    }
	    });

    }
    @Override
    public void onClick(View v) {
	}
	/**
	 * 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		// Stops playback when the screen leaves the foreground; onResume does not restart it.
		if (videoListAdapter!=null){
			videoListAdapter.stopAllPlayVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 关闭
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoListAdapter!=null){
			// Releases the adapter and clears the field, so the null checks in the event and
			// scroll handlers skip it afterwards.
			videoListAdapter.onDestroy();
			videoListAdapter = null;
		}
	}

	/**
	 * 收到隐藏视频的事件时停止播放
	 */
	@Subscribe
	public void onEventMainThread(VideoHiddenStatus videoHiddenStatus) {
		// The nested ternaries just OR the two tag checks: playback stops only when the tag is
		// "all" or "SquareMoreFragment" and the status is 1.
		if (videoHiddenStatus!=null&&("all".equals(videoHiddenStatus.getBiaoji())?true:"SquareMoreFragment".equals(videoHiddenStatus.getBiaoji())?true:false)&&(1==videoHiddenStatus.getStatus())){
			if (videoListAdapter!=null){
				videoListAdapter.stopAllPlayVideo();
			}
		}
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 获取动态列表
     */
    public void getVideoListInfoByServer() {
        // When offline, the refresh spinner is closed and a pending load-more step is undone. For
        // example, page goes from 3 to 4 on load-more, then back to 3, so a retry asks for page 4
        // again.
        if (Utils.getNetWorkStatus(this) == 0) {//手机没有网络连接
		    ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pullToListView.isRefreshing()) {
                pullToListView.onRefreshComplete();
            }
	        if (page > 1) {
		        page--;
	        }
        } else {
	        Map<String, String> params = new HashMap<String, String>();
            // The logged-in user id is read from shared preferences under "LOGIN_USER" and sent
            // only when present.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
	        if (otherUserId != null && !TextUtils.isEmpty(otherUserId.trim())) {
		        params.put("otherUserId", otherUserId);
	        }
	        // The size of 10 sent here is the threshold that onGetDongTaiInfoSuccess uses to
	        // decide whether a first page is also the last one.
	        params.put("pageSize","10");//每页显示多少条
	        params.put("page",page+"");//当前显示第几页
	        if (isMySelf != null && !TextUtils.isEmpty(isMySelf.trim())) {//是否是自己查看 1：是 0：不是
		        params.put("isMySelf", isMySelf);
	        }
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
	        if (userId != null && !TextUtils.isEmpty(userId.trim())) {//用户Id
		        params.put("userId", userId);
	        }
	        // The first page's result, or any page arriving before a list exists, builds a new
	        // adapter.
	        myPresenter.getDongTaiInfoByServer(params);
        }
    }

	@Override
	public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {

	}
	@Override
	public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> list) {

	}
	@Override
	public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> list_muls) {

	}
	/**
     * 获取看看中的动态请求结果
     * @param listMs
     */
    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
	    // The spinner is closed first, whatever the result turns out to be.
	    pullToListView.onRefreshComplete();
	    if (listMs != null && listMs.size() > 0) {
		    // A first page holding fewer than the 10 requested items means no further page exists,
		    // so the load-more footer is hidden.
		    if (page <= 1&&listMs.size()<10) {
			    pullToListView.setIsShowFooter(false);
		    }
		    linearLayout_cotent_none.setVisibility(View.GONE);
		    // Page 1, or any page while no list exists yet, replaces the whole list and builds a
		    // new adapter; later pages append to the same list.
		    if (page == 1 || listMoreBeans == null) {
			    if (listMoreBeans != null) {
				    listMoreBeans.clear();
			    }
			    listMoreBeans = listMs;
			    videoListAdapter = new VideoListAdapter(VideoListActivity.this, listMoreBeans,false,true,videosView);
			    pullToListView.setAdapter(videoListAdapter);
			    // For a fresh list, playback starts at the first visible row.
			    intSelectPosition = pullToListView.getFirstVisiblePosition();
		    } else {
			    listMoreBeans.addAll(listMs);
			    videoListAdapter.notifyDataSetChanged();
			    // Playback jumps to the first newly added item. For example, 10 old rows plus 10
			    // new rows gives 20 - 10 = 10, the index of the first new row.
			    intSelectPosition = listMoreBeans.size()-listMs.size();
		    }
		    if (videoListAdapter!=null){
			    videoListAdapter.setStartPalyPosition(intSelectPosition);
		    }
	    } else {
		    // An empty later page undoes the page increment, marks the end of the data and keeps
		    // the earlier start position. An empty first page shows the placeholder instead.
		    if (page > 1) {
			    page--;
			    pullToListView.setNoMoreData();
			    if (videoListAdapter!=null){
				    videoListAdapter.setStartPalyPosition(intSelectPosition);
			    }
		    } else {
			    linearLayout_cotent_none.setVisibility(View.VISIBLE);
		    }
	    }
    }

	@Override
	public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> list_mess) {

	}
	@Override
	public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {

	}

	@Override
	public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> listSubs) {

	}

	@Override
	public void onCommonPage() {
		// Presenter callback used when a page request ends without data; it rolls back the
		// load-more increment, keeping page at 1 or above.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onGetUserInfoFailure() {

	}

	@Override
	public void showProgressDialog(String message) {
		// While pull-to-refresh is active, the list shows its own indicator, so no dialog is
		// opened.
		if (!pullToListView.isRefreshing()){
			super.showProgressDialog(message);
		}

	}

	@Override
	public void canleProgressDialog() {
		// This closes whichever indicator is showing: the dialog normally, or the refresh spinner
		// if a refresh is running.
		if (!pullToListView.isRefreshing()){
			super.canleProgressDialog();
		}else {
			pullToListView.onRefreshComplete();
		}
	}
}
