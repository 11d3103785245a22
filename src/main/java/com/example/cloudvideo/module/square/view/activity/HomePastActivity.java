/*
 * Shows a paged list that mixes live rooms, recommended videos and album cards, grouped by the
 * date of each result entry. initData calls getAlbumListByServer, and the presenter answers in
 * getSquareAlbumListSuccess, which passes the rows to setData. setData posts work to handler that
 * flattens each entry into listAll. It then sends a message whose code (WHAT for later pages, 1
 * for the first) tells handleMessage whether to create the adapter or refresh it. Pull-to-refresh
 * resets page and clears listAll, while load-more raises page. Item clicks read listAll at
 * position - 1 to open a live stream, the album list or a video detail screen.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.bean.HomeAlbumRecommend;
import com.example.cloudvideo.bean.HomeEditeRecommend;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.HottestVideoBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumListActivity;
import com.example.cloudvideo.module.qnlive.view.activity.PLVideoTextureActivity;
import com.example.cloudvideo.module.square.iview.BaseSquareView;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.adapter.SquareAlbumListAdapter;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * home首页     往日回顾
 */
public class HomePastActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseSquareView {

    private View pastView;

    private MyRefreshListView refresh_listview;
    private ImageButton ibBack;

    private SquarePresenter squarePresenter;

    private SquareAlbumListAdapter squareAlbumListAdapter;

    private String time;
    private String userId;
    /**
     * Message code sent by setData for pages after the first; setData uses 1 for the first page.
     */
    private int WHAT = 100;

    /**
     * One-based page number. It rises on load-more, resets to 1 on refresh, and steps back when a
     * later page is empty or the failure callback runs.
     */
    private int page = 1;
    private List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> recommendVideoList;//推荐视频

    private List<AlbumSquareBean.LiveBean> liveBeanList;//直播间

    private boolean isPause;

    private AlbumSquareBean.AlbumResultBean.AlbumBean album;//专辑

    /**
     * Held per activity instance, so a new instance starts with no rows. Only
     * onRefresh clears them. setData only appends.
     */
    private ArrayList<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> listAll = new ArrayList<>();

    /**
     * 从服务端获取系统推荐的直播间列表  && 从服务端获取专辑
     * <p>
     * 封装包含直播和专辑到Bean 中  {@link AlbumSquareBean.AlbumResultBean.RecommendVideoListBean}
     */
    AlbumSquareBean.AlbumResultBean.RecommendVideoListBean albumVideoListBean;

    /**
     * Scratch reference that setData reassigns for each live or video row it appends.
     */
    private AlbumSquareBean.AlbumResultBean.RecommendVideoListBean recommendVideoListBean;

    @Override
    public void initViews() {
        pastView = LayoutInflater.from(this).inflate(R.layout.activity_home_past, null);
        setContentView(pastView);
        // findViewById on the activity works here because setContentView with pastView ran on the
        // line before.
        refresh_listview = (MyRefreshListView) findViewById(R.id.refresh_listview);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
    }

    @Override
    public void initData() {
        //首页互动信息提交器
        squarePresenter = new SquarePresenter(this, this);
        //获取专辑列表
        getAlbumListByServer();
    }

    @Override
    public void addLisenter() {
        // Passes this activity as listener; onClick finishes the activity when ibBack is the view.
        ibBack.setOnClickListener(this);
        refresh_listview.setOnItemClickListener(this);
        //下拉listview刷新加载的方法
        refresh_listview.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, the next reply makes setData send message code 1, which
                // checks for an empty list.
                page = 1;
                // The adapter keeps a reference to listAll itself, so clearing it and notifying
                // shows an empty list while the reload runs.
                if (listAll != null && listAll.size() > 0) {
                    listAll.clear();
                    if (squareAlbumListAdapter != null) {
                        squareAlbumListAdapter.notifyDataSetChanged();
                    }
                }
                // Drops the scratch references from the last setData run; setData assigns them
                // again before reading them.
                albumVideoListBean = null;

                recommendVideoList = null;

                album = null;

                recommendVideoListBean = null;

                recommendVideoList = null;

                getAlbumListByServer();
            }

            @Override
            public void onLoadeMore() {
                // If this page comes back empty, getSquareAlbumListSuccess steps page back and
                // marks no more data.
                page++;
                getAlbumListByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == ibBack) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every branch maps a click to listAll at position - 1, so clicked position 1 is the first
        // row. A row with both a chat room id and a live id counts as live. Otherwise a row with
        // an album background is an album card, and any other row is a video.
        if (!TextUtils.isEmpty(listAll.get(position - 1).getChatRoomId()) && !TextUtils.isEmpty(listAll.get(position - 1).getLiveId())) {

            //不能看自己的直播
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // Compares the stored logged-in user id with the row's owner; equal ids show a toast
            // instead of opening the stream.
            if (!TextUtils.isEmpty(userId) && listAll.get(position - 1).getUserId() != null && userId.equals(listAll.get(position - 1).getUserId())) {
                ToastAlone.showToast(HomePastActivity.this, "不能观看自己创建的直播！", 1);
            } else {
                Intent intent = new Intent(this, PLVideoTextureActivity.class);
                // Only the live id is passed on, as streamId.
                intent.putExtra("streamId", listAll.get(position - 1).getLiveId());
                startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(listAll.get(position - 1).getAlbumBg())) {
            // The click is logged to both MobclickAgent and NetWorkUtil before the album list
            // opens, with no album id passed.
            MobclickAgent.onEvent(this, "click_zhuanji");
            NetWorkUtil.getInitialize().getLogEvent(this, "click_zhuanji");
            startActivity(new Intent(this, AlbumListActivity.class));
        } else if (listAll.get(position - 1).getAlbum() != null && listAll.get(position - 1).getAlbum().size() > 0) {
            //如果有albumId就传记住albumId,没有就点击跳转不需要传
            startActivity(new Intent(this, SquareDetailActivity.class).
                putExtra("videoId", listAll.get(position - 1).getVideoId()).putExtra("albumId", listAll.get(position - 1).getAlbum().get(0).getAlbumId()));
        } else {
            // Video rows without album entries open the detail screen with only the video id.
            startActivity(new Intent(this, SquareDetailActivity.class).putExtra("videoId", listAll.get(position - 1).getVideoId()));
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Later-page message: it only creates or refreshes the adapter and does not check for
            // an empty list.
            if (msg.what == WHAT) {
                if (squareAlbumListAdapter == null) {
                    squareAlbumListAdapter = new SquareAlbumListAdapter(HomePastActivity.this, listAll);
                    refresh_listview.setAdapter(squareAlbumListAdapter);
                } else {
                    squareAlbumListAdapter.notifyDataSetChanged();
                }
            }
            // First-page message: an empty listAll hides the list view and shows a toast;
            // otherwise the adapter is created or refreshed.
            if (msg.what == 1) {
                if (listAll != null && listAll.size() > 0) {
                    if (squareAlbumListAdapter == null) {
                        squareAlbumListAdapter = new SquareAlbumListAdapter(HomePastActivity.this, listAll);
                        refresh_listview.setAdapter(squareAlbumListAdapter);
                    } else {
                        squareAlbumListAdapter.notifyDataSetChanged();
                    }
                } else {
                    refresh_listview.setVisibility(View.GONE);
                    ToastAlone.showToast(HomePastActivity.this, "暂无数据", 1);
                }
            }
            // Returning true marks every message as handled by this callback.
            return true;
        }
    });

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
     * 获取专辑列表接口
     */
    public void getAlbumListByServer() {
        Map<String, String> params = new HashMap<String, String>();
        // For example, page 2 sends page "2" with pageSize "4".
        params.put("page", String.valueOf(page));
        params.put("pageSize", "4");
        squarePresenter.getSquareAlbumListByServer(params);
    }

    /**
     * 加载数据
     */
    private void setData(final List<AlbumSquareBean.AlbumResultBean> result) {
        // Rows are built inside a Runnable posted to handler, so listAll changes on the handler's
        // looper thread, the thread that constructed the activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < result.size(); i++) {
                    // Each result entry is one date. Its rows are appended in order: live rooms
                    // first, then recommended videos, then at most one album card.
                    recommendVideoList = result.get(i).getRecommendVideoList();

                    time = result.get(i).getDate();
                    album = result.get(i).getAlbum();

                    liveBeanList = result.get(i).getLiveList();

                    if (liveBeanList != null && liveBeanList.size() > 0) {
                        for (int k = 0; k < liveBeanList.size(); k++) {
                            // Each live room is copied into a new RecommendVideoListBean so the
                            // adapter reads one type. The chat room id and live id copied here are
                            // what onItemClick uses to spot live rows.
                            recommendVideoListBean = new AlbumSquareBean.AlbumResultBean.RecommendVideoListBean();
                            recommendVideoListBean.setTime(time);
                            recommendVideoListBean.setAdImg(liveBeanList.get(k).getAdImg());
                            recommendVideoListBean.setAvator(liveBeanList.get(k).getAvator());
                            recommendVideoListBean.setChatRoomId(liveBeanList.get(k).getChatRoomId());
                            recommendVideoListBean.setStartTime(liveBeanList.get(k).getStartTime());
                            recommendVideoListBean.setLiveId(liveBeanList.get(k).getLiveId());
                            recommendVideoListBean.setLiveName(liveBeanList.get(k).getLiveName());
                            recommendVideoListBean.setNickName(liveBeanList.get(k).getNickName());
                            recommendVideoListBean.setUserAuthType(liveBeanList.get(k).getUserAuthType());
                            recommendVideoListBean.setUserId(liveBeanList.get(k).getUserId());
                            listAll.add(recommendVideoListBean);
                        }
                    }

                    if (recommendVideoList != null && recommendVideoList.size() > 0) {
                        for (int j = 0; j < recommendVideoList.size(); j++) {
                            // Response beans are added as they are after their time is set, so
                            // listAll holds the same objects as the result.
                            recommendVideoListBean = recommendVideoList.get(j);
                            if (recommendVideoListBean != null) {
                                recommendVideoListBean.setTime(time);
                                listAll.add(recommendVideoListBean);
                                if (album != null) {
                                    // The album card goes after the last video of the entry. For
                                    // example, 3 videos plus an album give video, video, video,
                                    // card. This branch does not check bgImg for empty, unlike the
                                    // branch below.
                                    if (j == recommendVideoList.size() - 1) {
                                        albumVideoListBean = new AlbumSquareBean.AlbumResultBean.RecommendVideoListBean();
                                        albumVideoListBean.setTime(time);
                                        albumVideoListBean.setAlbumBg(album.getBgImg());
                                        listAll.add(albumVideoListBean);
                                    }
                                }
                            }
                        }
                    } else if (album != null) {
                        // With no videos, the album card is added only when its background image
                        // is non-empty.
                        if (!TextUtils.isEmpty(album.getBgImg())) {
                            albumVideoListBean = new AlbumSquareBean.AlbumResultBean.RecommendVideoListBean();
                            albumVideoListBean.setTime(time);
                            albumVideoListBean.setAlbumBg(album.getBgImg());
                            listAll.add(albumVideoListBean);
                        }
                    }

                }
                // Sent only after every entry has been appended. The code is chosen by page: 1 for
                // the first page, WHAT for later ones.
                Message msg = handler.obtainMessage();
                if (page > 1) {
                    msg.what = WHAT;
                } else {
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {

    }

    @Override
    public void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {

    }

    @Override
    public void getHomeVideoInfoSuccess(HomeMoreBean.HomeBean homeBean) {

    }

    @Override
    public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result) {
        // Both branches call setData, which keeps the rows already present and appends the new
        // ones.
        if (result != null && result.size() > 0) {
            if (listAll != null && listAll.size() > 0) {
                //更新
                setData(result);
            } else {
                setData(result);
            }
        } else {
            // An empty later page steps page back and marks no more data; an empty first page
            // shows a toast.
            if (page > 1) {
                page--;
                refresh_listview.setNoMoreData();
            } else {
                ToastAlone.showToast(this, "暂无数据", 1);
            }
        }
    }

    @Override
    public void getHotVideoInfoFailure() {
        // Steps page back so the next load-more asks for the same page again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void getDuplicateNamesTipsSuccess(NoticeBean noticeBean) {

    }

    @Override
    public void getRecommendDailySuccess(List<AlbumSquareBean.AlbumResultBean> beanList) {

    }

    @Override
    public void getHomeRecommendAlbumSuccess(List<HomeAlbumRecommend.AlbumItemBean> resultBean) {

    }

    @Override
    public void getHomeRecommendEditeSuccess(List<HomeEditeRecommend.ResultBean> resultBean) {

    }

    @Override
    public void getHottestVideoSuccess(List<HottestVideoBean.HottestBean> result) {

    }

    @Override
    public void getGoodAlbumSuccess(List<BoutiqueAlbumBean.GoodAlbumBean> result) {

    }


    /**
     * 下拉刷新时不显示进度框
     *
     * @param msg
     */
    @Override
    public void showProgressDialog(String msg) {
        // Skips the dialog while the pull-to-refresh indicator is active.
        if (!refresh_listview.isRefreshing()) {
            super.showProgressDialog(msg);
        }
    }

    /**
     * 下拉刷新时结束刷新状态，否则关闭进度框
     */
    @Override
    public void canleProgressDialog() {
        // While refreshing, the refresh indicator is ended instead of a dialog being closed.
        if (!refresh_listview.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            refresh_listview.onRefreshComplete();
        }
    }
}
