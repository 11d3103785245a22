/*
 * Shows a follower list for the logged-in user or, when an "otherUserId" extra is passed, for that
 * user. Requests go through FansPresenter, which answers through the BaseFansView callbacks
 * getFansNewListSuccess and getFansListSuccess. For the user's own list a type 0 request for new
 * followers comes first, and its success callback requests the full list with type 1. The two
 * results are merged into fansAllList, new followers first, each row labelled with its group's
 * count. The page field is shared by refresh, load-more and the callbacks, and it is stepped back
 * whenever a request fails or returns nothing.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.FansJsonBean;
import com.example.cloudvideo.module.my.iview.BaseFansView;
import com.example.cloudvideo.module.my.presenter.FansPresenter;
import com.example.cloudvideo.module.my.view.adapter.FansAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表
 */
public class FansActivity extends BaseActivity implements BaseFansView{

    private View fansView;// 视图
    private MyRefreshListView pListView_fans;// listView视图控件
    /**
     * 1-based page number, sent only with full-list (type 1) requests.
     */
    private int page = 1;

    private LinearLayout linearLayout_cotent_none;
    private TextView textView_none_content;
    private String userId, videoId;
    private boolean isPause;
    private FansPresenter presenter;
    /**
     * fansNewList holds the last new-followers result, fansOldList the latest page of the full
     * list, and fansAllList the rows the adapter shows; fansAllList is rebuilt on page 1 and
     * appended to on later pages.
     */
    private List<FansJsonBean.FansBean> fansNewList, fansOldList, fansAllList;// 数据集合
    private String otherUserId = null;
    private FansJsonBean.FansBean fansBean;
    private FansAdapter fansAdapter, newFansAdapter;
    /**
     * Count from the new-followers response; while it is zero, page 1 leaves new followers out of
     * the merged list.
     */
    private int fansNewNum;
    private int fansType = 0;

    @Override
    public void initViews() {
        // Without extras otherUserId stays null, which selects the logged-in user's own list.
        if (getIntent().getExtras() != null) {
            otherUserId = getIntent().getExtras().getString("otherUserId", null);
        }
        fansView = LayoutInflater.from(this).inflate(R.layout.activity_fans, null);
        this.setContentView(fansView);
        new TitleBarManager(FansActivity.this, "粉丝", true, false);

        pListView_fans = (MyRefreshListView) fansView.findViewById(R.id.pListView_fans);
        linearLayout_cotent_none = (LinearLayout) findViewById(R.id.linearLayout_cotent_none);
        textView_none_content = (TextView) findViewById(R.id.textView_none_content);
    }

    @Override
    public void initData() {
        presenter = new FansPresenter(FansActivity.this, this);
        page = 1;
        // Another user's list fetches only the full list (type 1); the own list starts with new
        // followers (type 0), which then chains to the full list.
        if (otherUserId != null) {
            getFenSiOrGuanZhuInfoByServer(1);
        } else {
            getFenSiOrGuanZhuInfoByServer(0);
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
    public void addLisenter() {
        pListView_fans.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and makes the same type choice as initData.
                page = 1;
                if (otherUserId != null) {
                    getFenSiOrGuanZhuInfoByServer(1);
                } else {
                    getFenSiOrGuanZhuInfoByServer(0);
                }
            }

            @Override
            public void onLoadeMore() {
                // Load-more always asks for the full list, since new followers are merged only
                // into page 1.
                page++;
                getFenSiOrGuanZhuInfoByServer(1);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取粉丝列表，type为0时获取新增粉丝
     */
    public void getFenSiOrGuanZhuInfoByServer(int type) {
        // A status of 0 means there is no network connection.
        if (Utils.getNetWorkStatus(this) == 0) {/*代表没有网络连接*/
            ToastAlone.showToast(this, "无网络链接", 1);

            if(pListView_fans.isRefreshing()){
                pListView_fans.onRefreshComplete();
            }
            // Undo the load-more increment so the next attempt asks for the same page; page never
            // drops below 1.
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (null != userId && !TextUtils.isEmpty(userId.trim())) {/*如果有用户登录Id则不为空*/
                params.put("userId", userId);
            }
            // otherUserId names whose followers are listed; without it the logged-in id is sent
            // both as userId and as otherUserId.
            if (null != otherUserId && !TextUtils.isEmpty(otherUserId.trim())) {/*查看其他用户的粉丝*/
                params.put("otherUserId", otherUserId);
            } else {
                if (null != userId && !TextUtils.isEmpty(userId.trim())) {/*如果有用户登录Id则不为空*/
                    params.put("otherUserId", userId);
                }
            }
            String url;
            // The new-followers request carries no paging; the full list sends a page size of 20
            // and the current page, e.g. "2" after one load-more.
            if (type == 0) {
                url = "http://api.videoapp.example/twitter/v11/service/pub/fans/newList";
            } else {
                params.put("pageSize", "20");
                params.put("page", "" + page);
                url = "http://api.videoapp.example/twitter/v11/service/pub/fans/list";
            }
            // Only exceptions thrown by the presenter call itself land here: the dialog or refresh
            // header is closed, page is rolled back and a failure toast is shown.
            try {
                presenter.getFansByServer(url, params, type);
            } catch (Exception e) {
                e.printStackTrace();
                if (!pListView_fans.isRefreshing()) {
                    progressDialog.cancel();
                } else {
                    pListView_fans.onRefreshComplete();
                }
                if (page > 1) {
                    page--;
                }
                ToastAlone.showToast(this, "请求失败", 1);
            }
        }
    }

    @Override
    public void getFansNewListSuccess(FansJsonBean.FansListBean fansListBean) {
        // The full-list request is issued before the new followers are stored below, and
        // getFansListSuccess reads fansNewList and fansNewNum when it builds page 1.
        getFenSiOrGuanZhuInfoByServer(1);
        // On page 1 old new-follower results are cleared and the count zeroed, so an empty
        // response leaves nothing stale to merge.
        if (page == 1 && fansNewList != null) {
            fansNewList.clear();
            fansNewNum = 0;
        }
        if (fansListBean != null) {
            // The stored list and count are replaced only when the response has at least one
            // entry.
            if ((null != fansListBean.getFansList() && fansListBean.getFansList().size() > 0)) {
                fansNewList = fansListBean.getFansList();
                fansNewNum = fansListBean.getFansNum();
            }
        }
    }

    @Override
    public void getFansListSuccess(FansJsonBean.FansListBean fansListBean) {
        // Close whichever progress indicator this request used: the dialog, or the pull-to-refresh
        // header.
        if (!pListView_fans.isRefreshing()) {
            canleProgressDialog();
        } else {
            pListView_fans.onRefreshComplete();
        }
        if (fansListBean != null) {
            if ((null != fansListBean.getFansList() && fansListBean.getFansList().size() > 0)) {
                // Load-more appends the page to fansAllList and refreshes the existing adapter, so
                // it relies on an earlier page 1 having created both.
                if (page > 1) {
                    fansOldList = fansListBean.getFansList();
                    if (page == 1) {
                        if (fansOldList.size() < 10) {
                            pListView_fans.setIsShowFooter(false);
                        }
                    }
                    for (int i = 0; i < fansOldList.size(); i++) {
                        fansBean = fansOldList.get(i);
                        // Each row carries its group label, e.g. a total of 35 gives "全部粉丝" + 35 +
                        // "人".
                        fansBean.setFanNum("全部粉丝" + fansListBean.getFansNum() + "人");
                        fansAllList.add(fansBean);
                    }
                    fansAdapter.notifyDataSetChanged();
                } else {
                    if (fansOldList != null) {
                        fansOldList.clear();
                    }
                    // Page 1 builds a fresh list: new followers first when fansNewNum is non-zero
                    // and the stored list is non-empty, then this page's rows, shown through a new
                    // adapter.
                    fansAllList = new ArrayList<>();
                    linearLayout_cotent_none.setVisibility(View.GONE);
                    if (fansNewNum != 0) {
                        if ((null != fansNewList && fansNewList.size() > 0)) {
                            for (int i = 0; i < fansNewList.size(); i++) {
                                fansBean = fansNewList.get(i);
                                fansBean.setFanNum("新增粉丝" + fansNewNum + "人");
                                fansAllList.add(fansBean);
                            }
                        }
                    }
                    fansOldList = fansListBean.getFansList();
                    if (page == 1) {
                        // A first page of fewer than 10 rows hides the load-more footer.
                        if (fansOldList.size() < 10) {
                            pListView_fans.setIsShowFooter(false);
                        }
                    }
                    for (int i = 0; i < fansOldList.size(); i++) {
                        fansBean = fansOldList.get(i);
                        fansBean.setFanNum("全部粉丝" + fansListBean.getFansNum() + "人");
                        fansAllList.add(fansBean);
                    }
                    fansAdapter = new FansAdapter(FansActivity.this, fansAllList);
                    pListView_fans.setAdapter(fansAdapter);
                }
            } else {
                // An empty later page marks the end, rolls page back and sets no-more-data; an
                // empty first page shows the empty-state text instead.
                if (page > 1) {
                    page--;
                    pListView_fans.setNoMoreData();
                } else {
                    linearLayout_cotent_none.setVisibility(View.VISIBLE);
                    textView_none_content.setText("还没有人关注您，赶快发视频让大家关注吧");
                }
            }
        } else {
            if (page > 1) {
                page--;
                pListView_fans.setNoMoreData();
            } else {
                linearLayout_cotent_none.setVisibility(View.VISIBLE);
                textView_none_content.setText("还没有人关注您，赶快发视频让大家关注吧");
            }
        }
    }

    @Override
    public void onCommonPage() {
        // Steps page back by one, never below 1, as the failure paths above do.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showProgressDialog(String s) {
        // No dialog is shown while the list is in its pull-to-refresh state.
        if (!pListView_fans.isRefreshing()) {
            super.showProgressDialog(s);
        }
    }

    @Override
    public void canleProgressDialog() {
        // While refreshing, the refresh header is finished instead of a dialog being cancelled,
        // which matches showProgressDialog.
        if (!pListView_fans.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            pListView_fans.onRefreshComplete();
        }
    }
}
