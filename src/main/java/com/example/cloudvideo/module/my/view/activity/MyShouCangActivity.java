/*
 * Shows the user's collected topics and videos in one swipe-menu list inside a pull-to-refresh
 * scroll view, with a radio group switching between the two. The field collectType (1 for topics,
 * any other value for videos) picks which request, adapter and row list each handler works on, and
 * page holds the 1-based page for the next request. Requests go through ShouCangPresenter, which
 * calls back the CollectionView methods here; those handlers replace or append rows, or show the
 * empty view. Removal is either single, from the swipe menu, or bulk, from edit mode with
 * checkboxes. The isCancleMore flag tells the two apart, and both pass through a confirm dialog
 * before row positions are turned into ids and sent.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CollectionTopicListBean;
import com.example.cloudvideo.bean.CollectionVideoListBean;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.my.iview.CollectionView;
import com.example.cloudvideo.module.my.view.adapter.CollectTopicAdapter;
import com.example.cloudvideo.module.my.view.adapter.CollectVideoAdapter;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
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

public class MyShouCangActivity extends BaseActivity implements CollectionView,CollectVideoAdapter.CollectCheckListener, SwipeMenuListView.OnMenuItemClickListener,AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{
	/**
	 * 顶部
	 */
	private ImageButton imbutton_back;
	/**
	 * Toggles edit mode and is hidden whenever the current tab has no rows.
	 */
	private TextView tv_edite;
	private ShouCangPresenter shouCangPresenter;
	/**
	 * radioButton
	 */
	private RadioGroup radioGroupMyCollect;
	/**
	 * Their labels are rewritten with the server totals, for example "视频(12)".
	 */
	private RadioButton rbZhuanTi,rbShiPin;
	/**
	 * Scrollable child of the pull-to-refresh view; the list layout is added into it in initViews.
	 */
	private ScrollView mScrollView;
	/**
	 * 收藏的item列表
	 */
	private SwipeMenuListView shouCangListView;
	private CollectTopicAdapter collectTopicAdapter;
	/**
	 * A new adapter is built on each page-1 load, and later pages only notify the existing one.
	 */
	private CollectVideoAdapter collectVideoAdapter;
	/**
	 * ptr布局
	 */
	private PullToRefreshScrollViewNew pullToRefreshScrollView;
	/**
	 * 编辑状态的布局
	 */
	private RelativeLayout relative_cancle_album;
	private TextView tv_cancle_subscribe;
	private CheckBox ck_select;
	/**
	 * Raised before a pull-up request and stepped back when that page comes back empty, so it
	 * stays at the last page that had rows.
	 */
	private int page = 1;
	private String userId;
	/**
	 * Row swiped most recently; the single-removal success handlers remove this index from the
	 * local list.
	 */
	private int selectkPosition;
	private View view;
	/**
	 * The same list object is handed to the video adapter, so addAll followed by
	 * notifyDataSetChanged shows appended rows.
	 */
	private List<CollectionVideoListBean.CollectionVideoBean> listMoreBeans;
	private List<CollectionTopicListBean.CollectionTopicBean> listTopicBeans;
	//是否是编辑的收藏状态
	private boolean isEdit;
	//是否全部选中
	private boolean isCheckAll;
	//是否是多个操作取消收藏
	private boolean isCancleMore;
	/**
	 * Holds whatever list the adapter callbacks pass in, so it may be the adapter's own list; tab
	 * switches assign a fresh empty list.
	 */
	private List<String> checkIdList = new ArrayList<String>();
	/**
	 * Set from each response's total and decremented locally after a single removal, so the tab
	 * label can change without a reload.
	 */
	private int  topicNum,videoNum;
	//判断右上角显示的是哪一个tab的收藏
	private int collectType =1;
	
	@Override
	public void initViews() {
		// Two layouts are inflated: the outer page and the list content, which goes inside the
		// scroll view.
		view =  LayoutInflater.from(this).inflate(R.layout.activity_my_shoucang,null);
		final View viewContent=LayoutInflater.from(this).inflate(R.layout.activity_swipe_subscribe_album,null);
		pullToRefreshScrollView = (PullToRefreshScrollViewNew)view.findViewById(R.id.prScrollView_news);
		pullToRefreshScrollView.setPullLoadEnabled(true);
		pullToRefreshScrollView.setScrollLoadEnabled(false);
		pullToRefreshScrollView.scrollTo(0, 0);
		mScrollView=pullToRefreshScrollView.getRefreshableView();
        // The content is added before setContentView, so later findViewById calls on the activity
        // reach views from both trees.
        mScrollView.addView(viewContent);
        setContentView(view);
		shouCangListView = (SwipeMenuListView) viewContent.findViewById(R.id.prListView_news);
		shouCangListView.setDividerHeight(0);
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets exactly one menu item, which arrives at index 0 in onMenuItemClick;
            // its 90 dp width is converted to pixels for the current screen.
            @Override
            public void create(SwipeMenu menu) {
                // create "cancel collect" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC0, 0xC0,
                        0xC0)));
                // set item width
                deleteItem.setWidth(Utils.dip2px(MyShouCangActivity.this, 90));
                // set item title
                deleteItem.setTitle("取消\n收藏");
                // set item title color
                deleteItem.setTitleColor(Color.WHITE);
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
		shouCangListView.setMenuCreator(creator);
		// Activity-level lookups like these only work after setContentView has run above.
		imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
		tv_edite = (TextView) findViewById(R.id.tv_edite);
		radioGroupMyCollect = (RadioGroup) findViewById(R.id.radioGroupMyCollect);
		rbZhuanTi = (RadioButton) findViewById(R.id.rbZhuanTi);
		rbShiPin = (RadioButton) findViewById(R.id.rbShiPin);
		relative_cancle_album = (RelativeLayout) findViewById(R.id.relative_cancle_album);
		tv_cancle_subscribe = (TextView) findViewById(R.id.tv_cancle_subscribe);
		ck_select = (CheckBox) findViewById(R.id.ck_select);
	}

	@Override
	public void initData() {
		// The presenter must exist before either request. Both lists are asked for at page 1, so
		// both tab labels get their totals, while only the checked tab's handler fills the list.
		shouCangPresenter = new ShouCangPresenter(this,this);
		page=1;
		getTopicCollectListByServer();
		getShouCangInfoByServer();
	}

	@Override
	public void addLisenter() {
		// Pull-down resets page to 1 before reloading the current tab. Pull-up raises page first
		// so the request asks for the next page; for example, page 2 becomes 3, and if page 3 is
		// empty the handler brings it back to 2.
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBaseNew<ScrollView> refreshView) {
				page=1;
				if(collectType == 1){
					getTopicCollectListByServer();
				}else{
					getShouCangInfoByServer();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBaseNew<ScrollView> refreshView) {
				page++;
				if(collectType == 1){
					getTopicCollectListByServer();
				}else{
					getShouCangInfoByServer();
				}
			}
		});
        //radioGroup监听事件
        radioGroupMyCollect.setOnCheckedChangeListener(this);
    	imbutton_back.setOnClickListener(this);
		tv_edite.setOnClickListener(this);
		tv_cancle_subscribe.setOnClickListener(this);
		ck_select.setOnClickListener(this);
		shouCangListView.setOnItemClickListener(this);
		shouCangListView.setOnMenuItemClickListener(this);
	}

	/**
	 * 切换专题/视频收藏
	 */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both branches reset page and edit state before loading, so a newly selected tab starts
        // at its first page outside edit mode.
        switch (checkedId) {
            case R.id.rbZhuanTi:
            	page=1;
            	collectType =1;
            	initEidtCollect();
            	getTopicCollectListByServer();
                break;
            case R.id.rbShiPin:
            	page=1;
            	collectType =2;
            	initEidtCollect();
            	getShouCangInfoByServer();
                break;
            default:
                break;
        }
    }
    
    @Override
	public void onClick(View v) {
		// Independent checks rather than else-if; since each view matches only one branch, the
		// outcome is the same.
		if (v == imbutton_back) {
			finish();
		}
		if (v == tv_edite) {
			// Edit mode is only entered when the current tab already holds rows; otherwise a
			// dialog explains there is nothing to edit.
			if(collectType == 1){
				if(listTopicBeans!=null&&listTopicBeans.size()>0){
					editMyCollect();
				}else{
					noAbleCollectAlertDialog("你没有可编辑的专题");
				}
			}else{
				if(listMoreBeans!=null&&listMoreBeans.size()>0){
					editMyCollect();
				}else{
					noAbleCollectAlertDialog("你没有可编辑的视频");
				}
			}
		}
		
		if (v == ck_select) {
			checkAllCollect();
		}
		if(v == tv_cancle_subscribe){
			// The bulk flag is set before the dialog opens, so the success handler takes the
			// reload path instead of removing a single row.
			if(checkIdList!=null&&checkIdList.size()>0){
				isCancleMore = true;
				cancleCollectAlert("确认取消收藏吗？",checkIdList,collectType);
			}
		}
	}
    
    /**
     * 编辑收藏
     */
    private void editMyCollect(){
    	// Toggles edit mode. Entering shows the bottom bar and the checkboxes of the current tab's
    	// adapter. Leaving also turns off select-all, unticks the checkbox and greys the cancel
    	// button.
    	if(!isEdit){
			isEdit=true;
			relative_cancle_album.setVisibility(View.VISIBLE);
			tv_edite.setText(R.string.string_subscribe_album_complete);
			if(collectType == 1){
				collectTopicAdapter.setVisiableCheck(true);
			}else{
				collectVideoAdapter.setVisiableCheck(true);
			}
		}else {
			isEdit=false;
			isCheckAll = false;
			relative_cancle_album.setVisibility(View.GONE);
			ck_select.setChecked(false);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
			tv_edite.setText(R.string.string_subscribe_album_edit);
			if(collectType == 1){
				collectTopicAdapter.setisCheckAll(false);
				collectTopicAdapter.setVisiableCheck(false);
			}else{
				collectVideoAdapter.setisCheckAll(false);
				collectVideoAdapter.setVisiableCheck(false);
			}
		} 
    }
    
    /**
     * 切换时初始化编辑收藏数据
     */
    private void initEidtCollect(){
			// A new list is assigned rather than the old one cleared, so a list handed over
			// earlier by an adapter callback is left as it was.
			isEdit=false;
			checkIdList = new ArrayList<String>();
			isCheckAll = false;
			relative_cancle_album.setVisibility(View.GONE);
			ck_select.setChecked(false);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
			tv_edite.setText(R.string.string_subscribe_album_edit);
    }
	
	/**
	 * 全选或取消全选
	 */
	private void checkAllCollect() {
		// Toggles select-all. The button colour and the current tab's adapter state follow the new
		// value: all rows checked, or the adapter's checked list cleared.
		if (!isCheckAll) {
			isCheckAll = true;
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_dfa068));
			if(collectType == 1){
				collectTopicAdapter.setisCheckAll(true);
				collectTopicAdapter.checkTopicAll();
			}else{
				collectVideoAdapter.setisCheckAll(true);
				collectVideoAdapter.checkAlbumAll();
			}
		} else {
			isCheckAll = false;
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
			if(collectType == 1){
				collectTopicAdapter.setisCheckAll(false);
				collectTopicAdapter.clearCheckTopicList();
			}else{
				collectVideoAdapter.setisCheckAll(false);
				collectVideoAdapter.clearCheckAlbumList();
			}
		}
	}
	
    /**
     * 没有可编辑收藏的提示框
     */
	private void noAbleCollectAlertDialog(String msg){
		// Information-only dialog whose button just dismisses it.
		AlertDialog dialog = new AlertDialog.Builder(MyShouCangActivity.this)
		.setMessage(msg)
		.setNegativeButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		dialog.show();
	}
	
	
    /**
     * 取消收藏,单个或多个数据
     */
	private void cancleCollectAlert(String msg,final List<String> checkIds,final int collectType){
			// The collectType parameter shadows the field and is captured when the dialog is
			// built. For a single removal, the swiped position is taken out of checkIdList if
			// present, so it does not stay in a later bulk selection. Either way, the ids are then
			// sent by the request builder for that type.
			AlertDialog dialog = new AlertDialog.Builder(MyShouCangActivity.this)
			.setMessage(msg)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!isCancleMore&&checkIdList!=null&&checkIdList.size()>0&&checkIdList.contains(checkIds.get(0))){
						checkIdList.remove(checkIds.get(0));
					}
					if(collectType == 1){
						getCancelCollectTopicByServer(checkIds);
					}else{
						quXiaoShouCangToServer(checkIds);
					}
				}
			})
			.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dismissing clears the bulk flag so it does not stay set after a declined
					// bulk prompt.
					isCancleMore = false;
				}
			}).create();
			dialog.show();
	}

	/**
	 * 点击跳转进里面
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A topic with state -1, or a video with status 0, opens XiajiaActivity. Any other row
		// opens its detail screen with the row id under "topicId" or "videoId".
		if(collectType == 1){
			if (listTopicBeans.get(position).getState() == -1) {
				startActivity(new Intent(MyShouCangActivity.this,XiajiaActivity.class));
			}else{
				if(listTopicBeans.get(position)!=null){
					startActivity(new Intent(MyShouCangActivity.this,TopicDetailActivity.class).putExtra("topicId", listTopicBeans.get(position).getId()));
				}
			}
		}else{
			if(listMoreBeans.get(position).getStatus() == 0){
				startActivity(new Intent(MyShouCangActivity.this,XiajiaActivity.class));
			}else{
				if(listMoreBeans.get(position)!=null){
					startActivity(new Intent(MyShouCangActivity.this,SquareDetailActivity.class).putExtra("videoId", listMoreBeans.get(position).getId()));
				}
			}
		}
	}
	
	/**
	 * 视频的checkBox
	 */
	@Override
	public void checkedVideo(List<String> albumIdList) {
		// Called by the video adapter when its checked set changes. The cancel button is enabled
		// and highlighted only while at least one entry is checked.
		this.checkIdList = albumIdList;
		if(albumIdList!=null && albumIdList.size()>0){
			tv_cancle_subscribe.setEnabled(true);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_dfa068));
		}else{
			tv_cancle_subscribe.setEnabled(false);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		}
	}
	
	/**
	 * 专题的checkBox
	 */
	@Override
	public void checkedTopic(List<String> topicList) {
		// Topic counterpart of checkedVideo, with the same enable and colour rule for the cancel
		// button.
		this.checkIdList = topicList;
		if(topicList!=null && topicList.size()>0){
			tv_cancle_subscribe.setEnabled(true);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_dfa068));
		}else{
			tv_cancle_subscribe.setEnabled(false);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		}
	}
	

	/**
	 * 侧滑取消收藏
	 */
	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
		// The position is kept for the local removal after success. It is also sent as a
		// one-element string list that the request builders parse back into an index; for example,
		// swiping row 3 gives ["3"], which reads the id of row 3.
		selectkPosition = position;
		switch (index) {
		case 0:
			isCancleMore = false;
			List<String> albumids = new ArrayList<String>();
			albumids.add(String.valueOf(position));
			cancleCollectAlert("确认取消收藏吗？",albumids,collectType);
            break;
		}
		// Returning false leaves any further menu handling to the list view.
		return false;
	}
	
	
	/**
	 * 获取视频收藏列表
	 */
	public void getShouCangInfoByServer() {
        // Fixed page size of 10; page is sent as text, such as "2".
        Map<String,String> params = new HashMap<String, String>();
        params.put("pageSize","10");
        params.put("page",""+page);
        shouCangPresenter.getShouCangInfoServer(params);
	}
	
	/**
	 * 获取专题收藏列表
	 */
	public void getTopicCollectListByServer(){
		 // Same paging parameters as the video request, sent through the topic endpoint of the
		 // presenter.
		 Map<String,String> params = new HashMap<String, String>();
	        params.put("pageSize","10");
	        params.put("page",""+page);
	     shouCangPresenter.getTopicCollectListByServer(params);
	}
	
	/**
	 * 取消收藏视频,单个或多个数据
	 */
	private void quXiaoShouCangToServer(List<String> videoIds){
        // Each string is parsed as a row position in listMoreBeans, the ids are joined with
        // commas, and the trailing comma is cut. For example, ["0","2"] with ids 11 and 15 gives
        // "11,15". A null or empty list sends no request.
        Map<String,String> params = new HashMap<String, String>();
        String videoId = null;
        StringBuilder sb = new StringBuilder();
        if(videoIds!=null && videoIds.size()>0){
        	for(int i=0;i<videoIds.size();i++){
        		sb.append(listMoreBeans.get(Integer.valueOf(videoIds.get(i))).getId()+",");
        	}
        	if(sb.toString().endsWith(",")){
        		videoId = sb.toString().substring(0, sb.toString().length()-1);
        	}
            params.put("videoId",videoId);//视频ID
            shouCangPresenter.cancleShouCangToServer(params);
        }
	}
	
	/**
	 * 取消收藏专题,单个或多个数据
	 */
	private void getCancelCollectTopicByServer(List<String> topicIds){
		// Topic counterpart: positions index listTopicBeans, and the joined ids go under
		// "topicId".
		Map<String,String> params = new HashMap<String, String>();
        String videoId = null;
        StringBuilder sb = new StringBuilder();
        if(topicIds!=null && topicIds.size()>0){
        	for(int i=0;i<topicIds.size();i++){
        		sb.append(listTopicBeans.get(Integer.valueOf(topicIds.get(i))).getId()+",");
        	}
        	if(sb.toString().endsWith(",")){
        		videoId = sb.toString().substring(0, sb.toString().length()-1);
        	}
            params.put("topicId",videoId);
            shouCangPresenter.getCancelCollectTopicByServer(params);
        }
	}
	
	/**
	 * Only forwards to the superclass; no request codes are handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void getShouCangInfoSuccess(
			CollectionVideoListBean collectionVideoListBean) {
		// The total updates the label even when the videos tab is not showing, which is how the
		// initial double request fills both labels.
		if(collectionVideoListBean!=null){
			videoNum = collectionVideoListBean.getTotal();
			rbShiPin.setText("视频("+videoNum+")");
		}
		// Rows are only shown when the videos tab is checked and the response has at least one
		// item; every other case goes to the else branch.
		if(rbShiPin.isChecked()&&collectionVideoListBean!=null && collectionVideoListBean.getList()!=null&&collectionVideoListBean.getList().size()>0){
			pullToRefreshScrollView.setVisibility(View.VISIBLE);
			ContentNoneManager.getInstance().setData(this, null, "您还未收藏任何视频", R.drawable.icon_video_collect_none).hidden();
			tv_edite.setVisibility(View.VISIBLE);
			// A page above 1 appends to the list that the current adapter already holds. Page 1, or
			// any page while no list exists yet, replaces the list and builds a new adapter, so a
			// refresh does not stack onto older rows.
			if(page>1&&listMoreBeans!=null){
				shouCangListView.setVisibility(View.VISIBLE);
				listMoreBeans.addAll(collectionVideoListBean.getList());
				collectVideoAdapter.notifyDataSetChanged();
			}else{
				if(listMoreBeans!=null){
					listMoreBeans.clear();
				}
				listMoreBeans = collectionVideoListBean.getList();
				shouCangListView.setVisibility(View.VISIBLE);
				collectVideoAdapter = new CollectVideoAdapter(this, listMoreBeans);
				shouCangListView.setAdapter(collectVideoAdapter);
				collectVideoAdapter.setVideoCheckListener(this);
			}
		}else{
			// An empty later page means the end was reached: page goes back one step and the
			// footer is told there is no more data. An empty first page shows the empty view, but
			// only while this tab is checked.
			if(page>1){
				page--;
				pullToRefreshScrollView.setNoMoreData();
			}else{
				if(rbShiPin.isChecked()){
					tv_edite.setVisibility(View.GONE);
					pullToRefreshScrollView.setVisibility(View.GONE);
					ContentNoneManager.getInstance().setData(this, null, "您还未收藏任何视频", R.drawable.icon_video_collect_none).show();
				}
			}
		}
	}
	
	@Override
	public void getTopicCollectListSuccess(
			CollectionTopicListBean collectionTopicListBean) {
		// Mirrors the video handler for topics, with the same label update and the same
		// checked-tab condition.
		if(collectionTopicListBean!=null){
			topicNum = collectionTopicListBean.getTotal();
			rbZhuanTi.setText("专题("+collectionTopicListBean.getTotal()+")");
		}
		if(rbZhuanTi.isChecked()&&collectionTopicListBean!=null && collectionTopicListBean.getList()!=null&&collectionTopicListBean.getList().size()>0){
			pullToRefreshScrollView.setVisibility(View.VISIBLE);
			ContentNoneManager.getInstance().setData(this, null, "您还未收藏任何专题", R.drawable.icon_topic_collect_none).hidden();
			tv_edite.setVisibility(View.VISIBLE);
			// Same append-or-replace rule as the video handler.
			if(page>1&&listTopicBeans!=null){
				shouCangListView.setVisibility(View.VISIBLE);
				listTopicBeans.addAll(collectionTopicListBean.getList());
				collectTopicAdapter.notifyDataSetChanged();
			}else{
				if(listTopicBeans!=null){
					listTopicBeans.clear();
				}
				listTopicBeans = collectionTopicListBean.getList();
				shouCangListView.setVisibility(View.VISIBLE);
				collectTopicAdapter = new CollectTopicAdapter(this, listTopicBeans);
				shouCangListView.setAdapter(collectTopicAdapter);
				collectTopicAdapter.setTopicCheckListener(this);
			}
		}else{
			// Same end-of-data and empty-view handling as the video handler.
			if(page>1){
				page--;
				pullToRefreshScrollView.setNoMoreData();
			}else{
				if(rbZhuanTi.isChecked()){
					tv_edite.setVisibility(View.GONE);
					pullToRefreshScrollView.setVisibility(View.GONE);
					ContentNoneManager.getInstance().setData(this, null, "您还未收藏任何专题", R.drawable.icon_topic_collect_none).show();
				}
			}
		}
		
	}

	/**
	 * Nothing is done when a topic is collected from this screen.
	 */
	@Override
	public void getCollectTopicSuccess() {
		
	}

	/**
	 * Single removal decrements the count, drops the row at selectkPosition from the shared list
	 * and refreshes the adapter. Bulk removal clears the list and reloads page 1, and the topic
	 * list handler fills it again. Either way, edit mode is then left and the cancel button greyed
	 * and disabled.
	 */
	@Override
	public void getCancelCollectTopicSuccess() {
		if(!isCancleMore){
			topicNum--;
			rbZhuanTi.setText("专题（"+topicNum+"）");
			listTopicBeans.remove(selectkPosition);
			collectTopicAdapter.notifyDataSetChanged();
			if(listTopicBeans!=null&&listTopicBeans.size()==0){
				tv_edite.setVisibility(View.GONE);
			}
		}else{
			page=1;
			if(listTopicBeans!=null && listTopicBeans.size()>0){
				listTopicBeans.clear();
			}
			getTopicCollectListByServer();
		}
		collectTopicAdapter.clearCheckTopicList();
		isEdit=false;
		isCheckAll = false;
		ck_select.setChecked(false);
		relative_cancle_album.setVisibility(View.GONE);
		collectTopicAdapter.setisCheckAll(false);
		tv_edite.setText(R.string.string_subscribe_album_edit);
		collectTopicAdapter.setVisiableCheck(false);
		tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		tv_cancle_subscribe.setEnabled(false);
		// On the bulk path the list was just cleared, so the empty view shows here until the
		// reload's handler hides it again if rows come back.
		if((listTopicBeans==null||listTopicBeans.size()<=0)&&rbZhuanTi.isChecked()){
			tv_edite.setVisibility(View.GONE);
			pullToRefreshScrollView.setVisibility(View.GONE);
			ContentNoneManager.getInstance().setData(this, null, "您还未收藏任何专题", R.drawable.icon_topic_collect_none).show();	
		}
		ToastAlone.showToast(this, "取消成功", Toast.LENGTH_SHORT);
	}

	/**
	 * Nothing is done when a video is collected from this screen.
	 */
	@Override
	public void shouCangSuccess() {
		
	}

	/**
	 * Video counterpart of the topic cancel handler: local removal for a single swipe, page-1
	 * reload after a bulk removal, then exit from edit mode.
	 */
	@Override
	public void cancleShouCangSuccess() {
		if(!isCancleMore){
			videoNum--;
			rbShiPin.setText("视频（"+videoNum+"）");
			listMoreBeans.remove(selectkPosition);
			collectVideoAdapter.notifyDataSetChanged();
			if(listMoreBeans!=null&&listMoreBeans.size()==0){
				tv_edite.setVisibility(View.GONE);
			}
		}else{
			page=1;
			if(listMoreBeans!=null && listMoreBeans.size()>0){
				listMoreBeans.clear();
			}
			getShouCangInfoByServer();
		}
		collectVideoAdapter.clearCheckAlbumList();
		isEdit=false;
		isCheckAll = false;
		ck_select.setChecked(false);
		relative_cancle_album.setVisibility(View.GONE);
		collectVideoAdapter.setisCheckAll(false);
		tv_edite.setText(R.string.string_subscribe_album_edit);
		collectVideoAdapter.setVisiableCheck(false);
		tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		tv_cancle_subscribe.setEnabled(false);
		// As for topics, a cleared list after bulk removal shows the empty view until the reload
		// returns rows.
		if((listMoreBeans==null||listMoreBeans.size()<=0)&&rbShiPin.isChecked()){
			tv_edite.setVisibility(View.GONE);
			pullToRefreshScrollView.setVisibility(View.GONE);
			ContentNoneManager.getInstance().setData(this, null, "您还未收藏任何视频", R.drawable.icon_video_collect_none).show();	
		}
		ToastAlone.showToast(this, "取消成功", Toast.LENGTH_SHORT);
	}
	
    @Override
    public void showProgressDialog(String message) {
        // While a pull refresh or pull load is running, the dialog is skipped, so the gesture does
        // not also get a blocking dialog.
        if (!pullToRefreshScrollView.isPullRefreshing() && !pullToRefreshScrollView.isPullLoading()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // During a pull, both completion calls are made instead of closing a dialog, which ends
        // whichever direction is running.
        if (!pullToRefreshScrollView.isPullRefreshing() && !pullToRefreshScrollView.isPullLoading()) {
            super.canleProgressDialog();
        } else {
            pullToRefreshScrollView.onPullDownRefreshComplete();
            pullToRefreshScrollView.onPullUpRefreshComplete();
        }
    }
}
