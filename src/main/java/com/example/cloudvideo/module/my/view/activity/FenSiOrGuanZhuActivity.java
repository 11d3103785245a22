/*
 * Shows one paged list chosen by the "queryType" extra: 1 for followers, 2 for followed users, and
 * any other value for the users who liked the video in the "videoId" extra. Refresh and load-more
 * both call getFenSiOrGuanZhuInfoByServer, which builds parameters from page, the stored login id
 * and the extras and passes them to MyPresenter. Results arrive in getFenSiOrGuanZhuSuccess, which
 * replaces the list and adapter on page 1 and appends on later pages. The page counter is rolled
 * back on no network, on exceptions, on empty later pages and in onCommonPage, so a failed
 * load-more asks for the same page again. The user-info, video, album, feed and subscription
 * callbacks have empty bodies here.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.FenSiOrShouCangAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注粉丝列表
 */
public class FenSiOrGuanZhuActivity extends BaseActivity implements BaseMyView {
    /**
     * Defaults to 1 (followers) when the extra is missing.
     */
    private int queryType = 1;
    private View view;// 视图
    private String userId;
    private String otherUserId = null;
    private MyRefreshListView prListView;// listView视图控件
    private int page = 1;
    private MyPresenter myPresenter;
    private FenSiOrShouCangAdapter fenSiOrShouCangAdapter;
    private List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listFens;
    private boolean isPause;
    private String videoId;

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            queryType = getIntent().getExtras().getInt("queryType", 1);
            otherUserId = getIntent().getExtras().getString("otherUserId", null);
            videoId = getIntent().getExtras().getString("videoId", null);
        }
        view = LayoutInflater.from(this).inflate(R.layout.activity_mytop_news, null);
        this.setContentView(view);
        // Type 1 gets the "粉丝" title; every other type, including the video-likes list, gets "关注".
        if (1 == queryType) {
            new TitleBarManager(FenSiOrGuanZhuActivity.this, "粉丝", true, false);
        } else {
            new TitleBarManager(FenSiOrGuanZhuActivity.this, "关注", true, false);
        }

        prListView = (MyRefreshListView) findViewById(R.id.prListView_new);
        prListView.setFastScrollEnabled(false);
        // Doubles the platform's default scroll friction, so flings on this list slow down sooner.
        prListView.setFriction(ViewConfiguration.getScrollFriction() * 2);


    }

    @Override
    public void initData() {
        myPresenter = new MyPresenter(FenSiOrGuanZhuActivity.this, this);
        page = 1;
        getFenSiOrGuanZhuInfoByServer();
    }

    @Override
    public void addLisenter() {

        prListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFenSiOrGuanZhuInfoByServer();
            }

            @Override
            public void onLoadeMore() {
                page++;
                getFenSiOrGuanZhuInfoByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取粉丝、关注或视频点赞列表
     */
    public void getFenSiOrGuanZhuInfoByServer() {
        // A status of 0 means there is no network connection.
        if (Utils.getNetWorkStatus(this) == 0) {/*代表没有网络连接*/
            ToastAlone.showToast(this, "无网络链接", 1);
            if(prListView.isRefreshing()){
                prListView.onRefreshComplete();
            }

            // Undo the load-more increment; page never drops below 1.
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<>();
            // Every query type is paged with 20 rows per request.
            params.put("pageSize", "20");
            params.put("page", "" + page);
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (null != userId && !TextUtils.isEmpty(userId.trim())) {/*如果有用户登录Id则不为空*/
                params.put("userId", userId);
            }
            // The likes list filters by video and sends no otherUserId; the other types target
            // otherUserId, or the logged-in id when none was passed.
            if (3 == queryType) {
                if (null != videoId && !TextUtils.isEmpty(videoId.trim())) {/*按视频查询点赞列表*/
                    params.put("videoId", videoId);
                }
            } else {
                if (null != otherUserId && !TextUtils.isEmpty(otherUserId.trim())) {/*查看其他用户*/
                    params.put("otherUserId", otherUserId);

                } else {
                    if (null != userId && !TextUtils.isEmpty(userId.trim())) {/*如果有用户登录Id则不为空*/
                        params.put("otherUserId", userId);
                    }
                }
            }
            try {

                String url;
                // Endpoint by type: 1 followers, 2 followed users, and any other value the
                // video-likes list.
                if (1 == queryType) {
                    url = "http://api.videoapp.example/twitter/v11/service/pub/fans/list";
                } else if (2 == queryType) {
                    url = "http://api.videoapp.example/twitter/v11/service/pub/focus/list";
                } else {
                    url = "http://api.videoapp.example/twitter/v11/service/pub/praise/findVideoPraiseList";
                }

                // The catch below handles only exceptions thrown by this call: it closes the
                // indicator, rolls page back and shows a failure toast.
                myPresenter.getFenSiOrGuanZhuServer(url, params);
            } catch (Exception e) {
                e.printStackTrace();
                if (!prListView.isRefreshing()) {
                    progressDialog.cancel();
                } else {
                    prListView.onRefreshComplete();
                }
                if (page > 1) {
                    page--;
                }
                ToastAlone.showToast(this, "请求失败", 1);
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
    public void onCommonPage() {
        // Steps page back by one, never below 1, as the other failure paths do.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onGetUserInfoFailure() {

    }

    @Override
    public void showProgressDialog(String s) {
        // No dialog is shown while the list is in its pull-to-refresh state.
        if (!prListView.isRefreshing()) {
            super.showProgressDialog(s);
        }
    }

    @Override
    public void canleProgressDialog() {
        // While refreshing, the refresh header is finished instead of a dialog being cancelled.
        if (!prListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            prListView.onRefreshComplete();
        }
    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherUserInfoBean) {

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
        // Close whichever progress indicator this request used.
        if (!prListView.isRefreshing()) {
            canleProgressDialog();
        } else {
            prListView.onRefreshComplete();
        }
        if (null != listMess && listMess.size() > 0) {
            // A first page of fewer than 10 rows hides the load-more footer.
            if (page <= 1) {
                if (listMess.size() < 10) {
                    prListView.setIsShowFooter(false);
                }
            }
            // Load-more appends to listFens and refreshes the existing adapter, so it relies on an
            // earlier page 1 having set both.
            if (page > 1) {
                listFens.addAll(listMess);
                fenSiOrShouCangAdapter.notifyDataSetChanged();
            } else {
                // On page 1 the previous result is cleared, and the response list becomes listFens
                // for a new adapter.
                if (listFens != null) {
                    listFens.clear();
                }
                listFens = listMess;
                // The adapter's third argument is false when viewing another user's list and true
                // for the user's own list.
                if (otherUserId != null && !TextUtils.isEmpty(otherUserId.trim())) {
                    fenSiOrShouCangAdapter = new FenSiOrShouCangAdapter(FenSiOrGuanZhuActivity.this, listFens, false, queryType);
                } else {
                    fenSiOrShouCangAdapter = new FenSiOrShouCangAdapter(FenSiOrGuanZhuActivity.this, listFens, true, queryType);
                }
                prListView.setVisibility(View.VISIBLE);
                // Hide the shared empty-state view that an earlier empty result may have shown.
                ContentNoneManager.getInstance().setData(this, null, null, 0).hidden();
                prListView.setAdapter(fenSiOrShouCangAdapter);
            }
        } else {
            // An empty later page marks the end and undoes the increment; an empty first page
            // hides the list and shows a message.
            if (page > 1) {
                prListView.setNoMoreData();
                page--;
            } else {
                prListView.setVisibility(View.GONE);
                String content;
                // Only type 1 gets the followers message; any other type, including the likes
                // list, shows "你还没有关注任何人".
                if (1 == queryType) {
                    content = "还没有人关注你噢，赶快发个视频让大家关注你吧";
                } else {
                    content = "你还没有关注任何人";
                }
                ContentNoneManager.getInstance().setData(this, null, content, R.drawable.icon_none_tanhao).show();
            }
        }
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {

    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {

    }

}
