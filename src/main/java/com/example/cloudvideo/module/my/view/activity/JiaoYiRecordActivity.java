/*
 * Shows the logged-in user's transaction records as a paged list with pull-to-refresh and
 * load-more, and opens JiaoYiRecordDetailActivity for a tapped row. getAccountListServer sends the
 * page and a page size of 10 through PocketPresenter. Results come back in getAccountListSuccess,
 * which appends when beanList already holds rows and otherwise creates the list and adapter.
 * Refresh empties beanList first, so the next response takes the create path. onDismiss starts a
 * share of an uploaded video when a stored flag equals "3".
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.bean.UserAuthDetailsBean;
import com.example.cloudvideo.bean.UserAuthUploadBean;
import com.example.cloudvideo.bean.WalletHomeBean;
import com.example.cloudvideo.module.my.iview.BasePocketView;
import com.example.cloudvideo.module.my.presenter.PocketPresenter;
import com.example.cloudvideo.module.my.view.adapter.PocketRecordAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录
 */

public class JiaoYiRecordActivity extends BaseActivity implements BasePocketView {
    private ImageButton backButton;
    private TextView titleTextView;
    private MyRefreshListView refreshListView;


    /**
     * Rows the adapter shows; emptied on refresh and grown by load-more.
     */
    private List<JiaoYiListBean.JiaoYiDetailBean> beanList;
    private PocketRecordAdapter pocketRecordAdapter;

    private LinearLayout linearLayout_cotent_none;
    private TextView textView_none_content;

    private PocketPresenter pocketPresenter;

    private View recordView;
    private boolean isPause;
    /**
     * 1-based page number sent with each list request.
     */
    private int page = 1;
    private String userId;

    @Override
    public void initViews() {
        recordView = LayoutInflater.from(JiaoYiRecordActivity.this).inflate(R.layout.activity_pocket_record, null);
        this.setContentView(recordView);
        backButton = (ImageButton) findViewById(R.id.imbutton_back);
        titleTextView = (TextView) findViewById(R.id.textView_title);
        refreshListView = (MyRefreshListView) findViewById(R.id.listview);
        linearLayout_cotent_none = (LinearLayout) findViewById(R.id.linearLayout_cotent_none);
        textView_none_content = (TextView) findViewById(R.id.textView_none_content);
    }

    @Override
    public void initData() {
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        pocketPresenter = new PocketPresenter(JiaoYiRecordActivity.this,this);
        // With no stored login id no request is sent, and the list and empty-state view stay as
        // inflated.
        if(userId!=null && !TextUtils.isEmpty(userId.trim())) {
            getAccountListServer();
        }
    }

    @Override
    public void addLisenter() {
        backButton.setOnClickListener(JiaoYiRecordActivity.this);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有头部，数据下标为position - 1
                if (beanList != null && beanList.size() > 0 && position >= 1 && position - 1 < beanList.size()
                        && null != beanList.get(position - 1)) {

                    // The checks above skip taps on the header (position 0) and positions past the
                    // last row; the record id goes to the detail screen as a string extra "id".
                    startActivity(new Intent(JiaoYiRecordActivity.this, JiaoYiRecordDetailActivity.class).putExtra("id", String.valueOf(beanList.get(position - 1).getId())));
                }
            }
        });
        //下拉刷新与加载更多
        refreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                // Emptying beanList makes the next response build a new list and adapter in
                // getAccountListSuccess instead of appending.
                if(null!=beanList && beanList.size()>0){
                    beanList.clear();
                    pocketRecordAdapter.notifyDataSetChanged();
                }
                getAccountListServer();
            }

            @Override
            public void onLoadeMore() {
                // Load-more asks for the next page; getAccountListServer and getAccountListSuccess
                // undo this when nothing comes back.
                page++;
                getAccountListServer();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view given this click listener here.
        if (view == backButton) {
            finish();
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

    private void getAccountListServer(){
        // A non-zero status means a connection exists; each request asks for 10 records of the
        // current page.
        if (Utils.getNetWorkStatus(this) != 0) {/*代表有网络连接*/
            Map<String, String> params = new HashMap<>();
            params.put("page",""+page);
            params.put("pageSize","10");
            pocketPresenter.getAccountListServer(params);
        }else{
            // On no network the page counter is stepped back, so a failed load-more retries that
            // page next time.
            if(page>1){
                page--;
            }
            // End the refresh animation, since no response will arrive to end it.
            if(refreshListView.isRefreshing()){
                refreshListView.onRefreshComplete();
            }
            ToastAlone.showToast(this, "无网络连接", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void getWalletHomeSuccess(WalletHomeBean walletHomeBean) {

    }

    @Override
    public void getAuthDetailsSuccess(UserAuthDetailsBean authDetailsBean) {

    }

    @Override
    public void getAuthUploadSuccess(UserAuthUploadBean authUploadBean) {

    }

    @Override
    public void getAuthSmsPhoneSuccess() {

    }

    @Override
    public void getAccountListSuccess(List<JiaoYiListBean.JiaoYiDetailBean> beanList) {

        // A non-empty response hides any empty-state view shown earlier.
        if(beanList!=null && beanList.size()>0) {
            linearLayout_cotent_none.setVisibility(View.GONE);
            // Append when rows are already held; otherwise this response becomes the backing list
            // with a new adapter. For example, a 10-row page 1 creates the adapter, and a 4-row
            // page 2 is appended to show 14 rows.
            if(this.beanList!=null && this.beanList.size()>0){
                this.beanList.addAll(beanList);
                pocketRecordAdapter.notifyDataSetChanged();
            }else{
                this.beanList = beanList;
                pocketRecordAdapter = new PocketRecordAdapter(JiaoYiRecordActivity.this,this.beanList);
                refreshListView.setAdapter(pocketRecordAdapter);
                // A first batch shorter than the page size of 10 hides the load-more footer.
                if(this.beanList.size()<10){
                    refreshListView.setIsShowFooter(false);
                }
            }
        }else {
            // An empty later page undoes the increment and marks no more data; an empty first page
            // shows the no-records text.
            if(page>1){
                page--;
                refreshListView.setNoMoreData();
            }else{
                linearLayout_cotent_none.setVisibility(View.VISIBLE);
                textView_none_content.setText("暂时还没有交易记录！");
            }
        }

    }

    @Override
    public void getAccountDetailSuccess(JiaoYiListBean.JiaoYiDetailBean detailBean) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The stored flag defaults to "0"; only "3" triggers a share, and it is reset to "0"
        // first, so one setting of the flag yields one share.
        String isCanShare = SPUtils.getInstance(JiaoYiRecordActivity.this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(isCanShare)) {/*如果可以分享*/
            SPUtils.getInstance(JiaoYiRecordActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
            // The share gets this screen's root view and the upload bean held by ShareManagerUtil.
            TongBuShare.getTongBuShare().setData(JiaoYiRecordActivity.this, recordView, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
        }
    }


    @Override
    public void showProgressDialog(String s) {
        // No dialog is shown while the list is in its pull-to-refresh state.
        if(!refreshListView.isRefreshing()){
            super.showProgressDialog(s);
        }
        }

    @Override
    public void canleProgressDialog() {
        // While refreshing, the refresh header is finished instead of a dialog being cancelled.
        if(!refreshListView.isRefreshing()){
            super.canleProgressDialog();
        }else{
            refreshListView.onRefreshComplete();
        }
    }
}
