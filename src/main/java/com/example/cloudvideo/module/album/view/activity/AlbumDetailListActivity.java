/*
 * Shows one album's detail screen: a header with cover, author, description, labels and a
 * subscribe button, above a paged list of the album's videos. initViews and initHeader build the
 * views, initData creates the AlbumPresenter and asks for page 1, and the presenter answers
 * through the BaseAlbumView callbacks, chiefly getAlbumVideoListSuccess, which fills the header on
 * page 1 and replaces or appends videos. The fields page and type are shared by load-more, the two
 * sort radio buttons and that callback, which steps page back when a later page comes back empty.
 * A main-thread Handler polls the list's scroll offset to swap the floating back button for a
 * title bar, and shows a one-time guide overlay.
 */
package com.example.cloudvideo.module.album.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.iview.BaseAlbumView;
import com.example.cloudvideo.module.album.presenter.AlbumPresenter;
import com.example.cloudvideo.module.album.view.adapter.AlbumDetailListAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.my.view.activity.XiajiaActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.BlurBitmap;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑列表页
 *
 */

public class AlbumDetailListActivity extends BaseActivity implements BaseAlbumView, AdapterView.OnItemClickListener {
    private View view;
    /**
     * Message code for the scroll-polling loop in handler; it must differ from POP_WHAT, because
     * handleMessage tests both codes on every message.
     */
    public static int SCROLL_WHAT=0;
    private int albumId=-1;
    private static int POP_WHAT = 1;
    private View viewHeader;
    private boolean isPause = false;

    /**
     * Page last requested, starting at 1; load-more raises it, a sort change resets it to 1, and
     * an empty later page lowers it again, so it always names the last page that held data.
     */
    private int page=1;
    private int lastScrollY;
    /**
     * Scroll offset in pixels past which the title bar replaces the floating back button; read
     * from a dimension resource in initViews.
     */
    private int mActionBarSize;
    /**
     * Sort sent to the server as "type": 1 when rb_zuixin is chosen (the default) and 0 for
     * rb_zuire.
     */
    private int type=1;
    private RadioButton rb_zuixin,rb_zuire;
    private static String userId;
    private int albumUserId;
    /**
     * Mirrors the server's subscribe flag; set by setUserInfo from the album details and flipped
     * only by the two subscribe success callbacks, so a failed request leaves it unchanged.
     */
    private boolean isCollect=false;

    private AlbumPresenter albumPresenter;
    private MyRefreshListView listviewAlbum;
    private List<AlbumDetailListBean.AlbumVideoBean> albumVideoBeanList;
    private AlbumDetailListAdapter albumDetailListAdapter;
    ImageButton ibShoucang, imageButton_back, imageButton_back2;
    //专辑头部控件
    private ImageView ivFengmianBg,imageView_v;
    private RelativeLayout realyout_title, relative_guide;
    private TextView textview_album_name;
    private CircleImageView cImageView_head;
    private TextView tvUserName,tvAlbumPublicTime,tvAlbumDescript,tv_labels,tv_album_name;
    private AlbumDetailListBean.AlbumDetailsBean albumDetailsBean;

    /**
     * Options for the cover image: RGB_565 and integer-factor downsampling cut bitmap memory, and
     * resetViewBeforeLoading shows the placeholder while a recycled view loads a new image.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();
    /**
     * Same settings as displayImageOptions, but with the round avatar placeholder for the author's
     * head image.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true)
            .build();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Scroll polling: each onScroll posts this code after 20 ms, and while the offset
            // keeps changing it re-posts itself every 5 ms, so the title bar is toggled only once
            // scrolling has settled; with a 150 px threshold, a settled offset of 200 shows
            // realyout_title and hides imageButton_back, and 100 does the reverse.
            if (msg.what == SCROLL_WHAT) {
                int scrollY = AlbumDetailListActivity.this.getScrollY();
                if (lastScrollY != scrollY) {
                    lastScrollY = scrollY;
                    handler.sendEmptyMessageDelayed(SCROLL_WHAT, 5);
                } else if (getScrollY() >= mActionBarSize) {
                    realyout_title.setVisibility(View.VISIBLE);
                    imageButton_back.setVisibility(View.GONE);
                } else {
                    realyout_title.setVisibility(View.GONE);
                    imageButton_back.setVisibility(View.VISIBLE);
                }
            }

            if (msg.what == POP_WHAT) {
                // The guide shows until the key has a stored value, and the guide's click listener
                // in addLisenter writes that value, so it appears only until the user first taps
                // it.
                if (SPUtils.getInstance(AlbumDetailListActivity.this).getData("IS_FIRAST_ALBUM", null) == null) {//首次进入显示引导
                    relative_guide.setVisibility(View.VISIBLE);
                } else {
                    relative_guide.setVisibility(View.GONE);
                }
            }

        }
    };


    @Override
    public void initViews() {
        // albumId belongs to this screen, so when the intent has no extras it stays -1.
        if (getIntent().getExtras()!=null){
            // Bundle.getInt yields 0 when the key is absent, so extras without "albumId" give 0
            // rather than -1.
            albumId = getIntent().getExtras().getInt("albumId");
        }
        sourceId = albumId;
        view = View.inflate(AlbumDetailListActivity.this, R.layout.activity_album_detail_list, null);
        setContentView(view);
        // Fixed here, before any scroll message can reach the handler that compares against it.
        mActionBarSize = getResources().getDimensionPixelSize(R.dimen.dimen_banner_title_bar_height);
        listviewAlbum = (MyRefreshListView) findViewById(R.id.listviewAlbum);
        listviewAlbum.setisShowHeaderer(false);
        realyout_title = (RelativeLayout) findViewById(R.id.realyout_title);
        imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_back2 = (ImageButton) findViewById(R.id.imageButton_back2);
        textview_album_name = (TextView) findViewById(R.id.textview_album_name);
        relative_guide = (RelativeLayout) findViewById(R.id.relative_guide);

        initHeader();
    }

    public void initHeader(){
        viewHeader = LayoutInflater.from(AlbumDetailListActivity.this).inflate(R.layout.layout_album_detail_header, null);
        ivFengmianBg = (ImageView) viewHeader.findViewById(R.id.ivFengmianBg);
        imageView_v = (ImageView) viewHeader.findViewById(R.id.imageView_v);
        cImageView_head = (CircleImageView) viewHeader.findViewById(R.id.cImageView_head);
        tvUserName = (TextView) viewHeader.findViewById(R.id.tvUserName);
        tvAlbumPublicTime = (TextView) viewHeader.findViewById(R.id.tvAlbumPublicTime);
        tvAlbumDescript = (TextView) viewHeader.findViewById(R.id.tvAlbumDescript);
        tv_labels = (TextView) viewHeader.findViewById(R.id.tv_labels);
        tv_album_name = (TextView) viewHeader.findViewById(R.id.tv_album_name);
        ibShoucang = (ImageButton) viewHeader.findViewById(R.id.ibShoucang);
        rb_zuixin = (RadioButton) viewHeader.findViewById(R.id.rb_zuixin);
        rb_zuire = (RadioButton) viewHeader.findViewById(R.id.rb_zuire);
        // The header takes list position 0, which is why onItemClick subtracts one; it is added
        // before setAdapter, which older Android versions require.
        listviewAlbum.addHeaderView(viewHeader);

        //视频列表
        albumVideoBeanList = new ArrayList<>();
        // Starts with an empty list; the first page-1 response swaps in a new list and a new
        // adapter in setVideoList.
        albumDetailListAdapter = new AlbumDetailListAdapter(AlbumDetailListActivity.this, albumVideoBeanList);
        listviewAlbum.setAdapter(albumDetailListAdapter);
    }

    @Override
    public void initData() {
        // The presenter gets this activity as its view, so every server result comes back through
        // the BaseAlbumView callbacks below.
        albumPresenter = new AlbumPresenter(AlbumDetailListActivity.this,AlbumDetailListActivity.this);
        userId =  SPUtils.getInstance(this).getData("LOGIN_USER",null);
        getAlbumVideoListByServer(type);
        // The 20 ms delay lets the guide check run after the layout is set up rather than in the
        // middle of initData.
        handler.sendEmptyMessageDelayed(POP_WHAT, 20L);//首次进入显示引导

    }

    @Override
    public void addLisenter() {
        // Needs the views bound in initViews and initHeader, otherwise these calls hit null
        // fields.
        imageButton_back.setOnClickListener(this);
        ibShoucang.setOnClickListener(this);
        imageButton_back2.setOnClickListener(this);
        cImageView_head.setOnClickListener(this);
        rb_zuixin.setOnClickListener(this);
        rb_zuire.setOnClickListener(this);

        listviewAlbum.setOnItemClickListener(this);
        listviewAlbum.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadeMore() {
                // The page is raised before the request; if that page comes back empty,
                // getAlbumVideoListSuccess lowers it again so the next pull asks for the same
                // page.
                page++;
                getAlbumVideoListByServer(type);
            }
        });
        listviewAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Posts one poll per scroll event; the handler's equal-offset test ends each chain
                // once the list stops moving.
                handler.sendEmptyMessageDelayed(SCROLL_WHAT, 20L);
            }
        });
        //点击关闭引导并记录已显示
        relative_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_guide.setVisibility(View.GONE);
                SPUtils.getInstance(AlbumDetailListActivity.this).saveData("IS_FIRAST_ALBUM", "first_album_details");
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v == imageButton_back || v== imageButton_back2) {
            finish();
        }

        if (v == ibShoucang) {
            // Read again at click time so that a login made through LoginActivity after this
            // screen opened is seen; a null or blank id sends the user to log in instead.
            userId =  SPUtils.getInstance(this).getData("LOGIN_USER",null);
            if (userId == null || TextUtils.isEmpty(userId.trim())) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // The request sent depends on isCollect, and the button image changes only when
                // the matching success callback arrives.
                if (isCollect){//取消订阅
                    cancelCollectAlbumByServer();
                }else{//订阅
                    collectAlbumByServer();
                }
            }
        }

        if (v == cImageView_head) {
            SquareMoreInfoBean.UserInfo userinfo=new SquareMoreInfoBean.UserInfo();
            // With details loaded, the full author info is passed; otherwise only albumUserId,
            // kept from the last header fill or 0 if none, goes to UserHomeActivity.
            if (albumDetailsBean!=null){
                userinfo.setId(albumDetailsBean.getUserId());
                userinfo.setNickName(albumDetailsBean.getNickName());
                userinfo.setImg(albumDetailsBean.getImg());
                userinfo.setId(albumDetailsBean.getUserId());
                userinfo.setUserAuthType(albumDetailsBean.getUserAuthType());
            }else{
                userinfo.setId(albumUserId);
            }
            startActivity(new Intent(new Intent(AlbumDetailListActivity.this,UserHomeActivity.class).putExtra("userInfo",userinfo)));
        }

        // Changing sort checks the tapped button by hand, resets paging to page 1 and reloads, so
        // the response replaces the list rather than appending.
        if (v== rb_zuire) {
            rb_zuire.setChecked(true);
            rb_zuixin.setChecked(false);
            page=1;
            type = 0;
            getAlbumVideoListByServer(type);
        }if (v== rb_zuixin) {
            rb_zuixin.setChecked(true);
            rb_zuire.setChecked(false);
            page=1;
            type = 1;
            getAlbumVideoListByServer(type);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //列表头部占第0位
        int index = position - 1;
        // Guards the header tap (position 0 gives index -1) and any footer row past the end; for
        // example, position 3 opens the video at index 2.
        if (albumVideoBeanList!=null && index >= 0 && index < albumVideoBeanList.size()){
            int videoId = albumVideoBeanList.get(index).getId();
            Intent intent=new Intent(AlbumDetailListActivity.this,SquareDetailActivity.class);
            intent.putExtra("videoId",videoId);
            intent.putExtra("albumId",albumId);
            startActivity(intent);
        }
    }

    /**订阅专辑**/
    public void collectAlbumByServer() {
        // Uses the userId read at click time and the albumId from the intent, sent as a decimal
        // string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",userId);
        params.put("albumId",albumId+"");
        albumPresenter.collectAlbumByServer(params);
    }

    /**取消订阅**/
    public void cancelCollectAlbumByServer() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",userId);
        params.put("albumId",albumId+"");
        albumPresenter.cancelCollectAlbumByServer(params);
    }

    /**
     * Sends the login id only when it is non-blank, so guests can still load the list; pageSize is
     * fixed at 10, which the no-more-data checks in getAlbumVideoListSuccess compare against.
     */
    public void getAlbumVideoListByServer(int type) {
        userId =  SPUtils.getInstance(this).getData("LOGIN_USER",null);
        Map<String,String> params = new HashMap<>();
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId","" + userId );
        }
        params.put("albumId",albumId+"");
        params.put("pageSize","10");
        params.put("page",page+"");
        params.put("type", type + "");
        albumPresenter.getAlbumVideoListByServer(params);
    }

    //-------------------专辑详情相关接口回调方法显示数据----------------------
    @Override
    public void getAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {
        if (albumDetailListBean!=null){
            // The header and status are handled only on page 1; later pages go to the branch
            // further down, and a page-1 response without album details changes nothing.
            listviewAlbum.setIsMore(false);
            albumDetailsBean = albumDetailListBean.getAlbumDetails();
            if (albumDetailsBean!=null && page == 1) {
                // Status 0 replaces this screen with XiajiaActivity, and finish() keeps the back
                // button from returning here.
                if (albumDetailsBean.getStatus() == 0){
                    startActivity(new Intent(this, XiajiaActivity.class));
                    finish();
                }else{
                    setUserInfo(albumDetailsBean);    //设置头部信息
                    if (albumDetailListBean.getVideoList()!=null && albumDetailListBean.getVideoList().size()>0) {
                        setVideoList(albumDetailListBean.getVideoList());
                        // On page 1, 4 to 9 videos end loading at once; 1 to 3 or exactly 10 leave
                        // load-more enabled, and an empty next page then stops it.
                        if (page==1 && (albumDetailListBean.getVideoList().size()>3 && albumDetailListBean.getVideoList().size()<10)) {
                            listviewAlbum.setNoMoreData();
                        }
                    }else if(page>1 ){
                        // An empty later page undoes the increment from onLoadeMore and stops
                        // further load-more.
                        page--;
                        listviewAlbum.setNoMoreData();
                    }else{
                        ToastAlone.showToast(AlbumDetailListActivity.this, "暂无数据", 1);
                    }
                }
            }else if (page>1){
                if (albumDetailListBean.getVideoList()!=null && albumDetailListBean.getVideoList().size()>0) {
                    setVideoList(albumDetailListBean.getVideoList());
                    if (page==1 && albumDetailListBean.getVideoList().size()<10) {
                        listviewAlbum.setNoMoreData();
                    }
                }else if(page>1 ){
                    page--;
                    listviewAlbum.setNoMoreData();
                }else{
                    ToastAlone.showToast(AlbumDetailListActivity.this, "暂无数据", 1);
                }
            }

        }
    }
    /**
     * Fills every header view from the album details; a field that is empty leaves its view's
     * previous content in place, except the publish time, which is hidden.
     */
    private void setUserInfo(AlbumDetailListBean.AlbumDetailsBean albumDetailsBean){

        if (albumDetailsBean != null) {
            if (albumDetailsBean.getBgImg()!=null && !albumDetailsBean.getBgImg().equals("")) {
                // loadImage fetches without binding to a view, so the blur step runs in
                // onLoadingComplete before the bitmap is set; a failed or cancelled load leaves
                // the cover unchanged.
                ImageLoader.getInstance().loadImage(albumDetailsBean.getBgImg(),displayImageOptions,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap!=null){
                            BlurBitmap.BoxBlurFilter(bitmap, getApplicationContext());
                            ivFengmianBg.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                } );
            }
            tv_album_name.setText(albumDetailsBean.getName());
            textview_album_name.setText(albumDetailsBean.getName());

            // Only the string "0" means not subscribed; any other value, null included, is taken
            // as subscribed.
            if ("0".equals(albumDetailsBean.getIsCollect())) {
                isCollect = false;
                ibShoucang.setImageDrawable(getResources().getDrawable(R.drawable.icon_unsubscribe));
            } else {
                isCollect = true;
                ibShoucang.setImageDrawable(getResources().getDrawable(R.drawable.icon_subscribe));
            }

            albumUserId = albumDetailsBean.getUserId();
            // The author's user id is kept apart so a tap on the avatar still has an id when
            // details are missing.
            ImageLoader.getInstance().displayImage(albumDetailsBean.getImg(),cImageView_head,headDisplayImageOptions);
            tvUserName.setText(albumDetailsBean.getNickName());

            if (albumDetailsBean.getAlbumPublishTime()!=null && !TextUtils.isEmpty(albumDetailsBean.getAlbumPublishTime())) {
                tvAlbumPublicTime.setText(albumDetailsBean.getAlbumPublishTime());
                tvAlbumPublicTime.setVisibility(View.VISIBLE);
            }else{
                tvAlbumPublicTime.setVisibility(View.GONE);
            }
            if (albumDetailsBean.getDescript()!=null && !TextUtils.isEmpty(albumDetailsBean.getDescript())){
                tvAlbumDescript.setText(albumDetailsBean.getDescript());
            }
            // Label names are joined with a trailing space each, for example two labels "a" and
            // "b" give "a b "; with no labels the old text stays.
            StringBuilder sb = new StringBuilder();
            if (albumDetailsBean.getLabels()!=null && albumDetailsBean.getLabels().size()>0) {
                for (int i=0;i<albumDetailsBean.getLabels().size();i++) {
                    sb.append(albumDetailsBean.getLabels().get(i).getName()+" ");
                }
                tv_labels.setText(sb.toString());
            }
            // Auth types 1 to 3 each show their own badge and 0 hides it; any other value leaves
            // the badge as it was.
            if (3 == albumDetailsBean.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.zhiye_auth_small);
            } else if (2 == albumDetailsBean.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.business_auth_small);
            } else if (1 == albumDetailsBean.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.personal_auth_small);
            } else if (albumDetailsBean.getUserAuthType() == 0) {
                imageView_v.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Later pages append to the current list and refresh the adapter; page 1 adopts the returned
     * list as the backing list and binds a new adapter, so later appends go into that list.
     */
    private void setVideoList(List<AlbumDetailListBean.AlbumVideoBean> albumVideoList){
        if (albumVideoList!=null && albumVideoList.size()>0) {
            if (page>1) {
                albumVideoBeanList.addAll(albumVideoList);
                albumDetailListAdapter.notifyDataSetChanged();
            }else{
                albumVideoBeanList = albumVideoList;
                albumDetailListAdapter = new AlbumDetailListAdapter(AlbumDetailListActivity.this, albumVideoBeanList);
                listviewAlbum.setAdapter(albumDetailListAdapter);
            }
        }else{
            // An empty later page steps page back so the same page is asked for again next time.
            if (page>1){
                page--;
                ToastAlone.showToast(AlbumDetailListActivity.this, "暂无更多数据", 1);
            }else{
                ToastAlone.showToast(AlbumDetailListActivity.this, "暂无数据", 1);
            }
        }
    }

    @Override
    public void onCollectAlbumSuccess() {
        isCollect = true;
        ToastAlone.showToast(AlbumDetailListActivity.this, "订阅成功", 0);
        ibShoucang.setImageDrawable(getResources().getDrawable(R.drawable.icon_subscribe));
    }
    @Override
    public void onCancelCollectAlbumSuccess() {
        isCollect = false;
        ToastAlone.showToast(AlbumDetailListActivity.this, "取消成功", 0);
        ibShoucang.setImageDrawable(getResources().getDrawable(R.drawable.icon_unsubscribe));
    }



    @Override
    public void getAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {

    }

    @Override
    public void getAlbumClassifyDetailSuccess(AlbumClassifyDetailBean.AlbumLabelDetailBean result) {

    }


    //列表滚动距离
    public int getScrollY() {
        // Estimates the offset as if every row had the first visible row's height: with
        // firstVisiblePosition 2, row height 300 and top -50, it gives 50 + 600 = 650; it returns
        // 0 before any row is laid out.
        int scrollY = 0;
        View c = listviewAlbum.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listviewAlbum.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }



    //下拉刷新listview时，不显示progressDialog
    @Override
    public void showProgressDialog(String message) {
        // While the pull-to-refresh indicator shows, the modal dialog is skipped so the two never
        // appear together.
        if (!listviewAlbum.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }
    @Override
    public void canleProgressDialog() {
        // Ends whichever indicator showShowProgressDialog used: the dialog, or the list's refresh
        // header.
        if (!listviewAlbum.isRefreshing()) {
            super.canleProgressDialog();
        }else{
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
