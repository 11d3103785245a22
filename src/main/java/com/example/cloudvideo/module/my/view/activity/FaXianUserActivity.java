/*
 * Lists recommended users in a paged pull-to-refresh list and lets the user follow every listed
 * user at once. DongTaiPrensenter fetches pages of 20 recommendations into getTuiJianSuccess, and
 * GuanZhuPresenter sends the follow-all request, answered in guanZhuSuccess. The page counter is
 * shared: refresh resets it to 1 and load-more raises it. It is lowered again when there is no
 * network, when a later page comes back empty, or when onPage is called. Progress dialogs are
 * suppressed while the list shows its own refresh indicator.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.iview.BaseDongTaiView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.module.my.view.adapter.FindUserAdapter;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现用户
 */

public class FaXianUserActivity  extends BaseActivity implements BaseDongTaiView,BaseGuanZhuView {

    /**
     * This root view is also handed to ContentNoneManager, which shows or hides the empty-state
     * message inside it.
     */
    private View faxianView;

    private MyRefreshListView pullToListView_faxian;

    private FindUserAdapter findUserAdapter;

    private ImageButton ib_back;

    private TextView tv_guanzhu_all;

    private DongTaiPrensenter dongTaiPrensenter;

    private GuanZhuPresenter guanZhuPresenter;

    /**
     * Holds only the most recent page received, because getTuiJianSuccess replaces it rather than
     * appending. It is null before the first result and after a refresh.
     */
    private List<FindUserInfoBean.FindUserInfo> listFindUserInfos;

    /**
     * The page is 1-based, and every rollback keeps it at 1 or above.
     */
    private int page = 1;
    private String userId; //登录id

    @Override
    public void initViews() {
        faxianView = LayoutInflater.from(this).inflate(R.layout.activity_fa_xian_user,null);
        this.setContentView(faxianView);
        pullToListView_faxian = (MyRefreshListView)faxianView.findViewById(R.id.pullToListView_faxian);
        ib_back = (ImageButton)faxianView.findViewById(R.id.imbutton_back);
        tv_guanzhu_all = (TextView)faxianView.findViewById(R.id.tv_guanzhu_all);

        pullToListView_faxian.setFastScrollEnabled(false);
        // The empty BitmapDrawable draws nothing, so pressed rows show no highlight. Doubling the
        // scroll friction makes flings stop sooner.
        pullToListView_faxian.setSelector(new BitmapDrawable());
        pullToListView_faxian.setFriction( ViewConfiguration.getScrollFriction() * 2);

    }

    @Override
    public void initData() {
        dongTaiPrensenter = new DongTaiPrensenter(this, this);
        guanZhuPresenter =new GuanZhuPresenter(this,this);
        // The first page is requested only after both presenters exist, since the request goes
        // through dongTaiPrensenter.
        getTuiJianUserInfoByServer();

    }

    @Override
    public void addLisenter() {
        ib_back.setOnClickListener(this);
        tv_guanzhu_all.setOnClickListener(this);

        pullToListView_faxian.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (listFindUserInfos != null && listFindUserInfos.size() > 0) {
                    listFindUserInfos.clear();
                    // Setting the list to null makes the follow-all click do nothing until a new
                    // page arrives.
                    listFindUserInfos = null;
                }
                getTuiJianUserInfoByServer();
            }

            @Override
            public void onLoadeMore() {
                // The page is raised before the request. Each failure path lowers it again, so the
                // next load-more asks for the same page.
                page++;
                getTuiJianUserInfoByServer();

            }
        });



    }

    @Override
    public void onClick(View v) {
        if(v==ib_back){
            finish();
        }
        if(v==tv_guanzhu_all){
            // This guard is needed because guanZhuQuanBuToServer loops over listFindUserInfos
            // without a null check.
            if(listFindUserInfos!=null && listFindUserInfos.size()>0){
                guanZhuQuanBuToServer();
            }
        }

    }

    private boolean activityisPause;
    @Override
    protected void onResume() {
        super.onResume();
        activityisPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityisPause = true;
    }

    public void getTuiJianUserInfoByServer(){
        // A status of 0 counts as offline. For example, going offline during a load-more to page 3
        // puts page back to 2, and the next load-more asks for 3 again.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new ArrayMap<>();
            params.put("pageSize", String.valueOf(20));
            params.put("page", String.valueOf(page));
            dongTaiPrensenter.getTuiJianUserInfoByServer(params);
        }
    }


    public void guanZhuQuanBuToServer(){
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // The logged-in id is read from SPUtils under LOGIN_USER. It is left out of the params
            // when it is null or blank.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            // Builds a comma-separated list of ids for users not yet followed. For example, with
            // ids 7, 8 and 9 where only 8 is followed, focusId becomes 7,9.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < listFindUserInfos.size(); i++) {
              if(!listFindUserInfos.get(i).isIsFocus()){
                  if(stringBuilder.length()==0){
                      stringBuilder.append(listFindUserInfos.get(i).getId());
                  }else{
                      stringBuilder.append(","+listFindUserInfos.get(i).getId());
                  }
                  // Each user is marked as followed locally as the id is added, before the server
                  // replies.
                  listFindUserInfos.get(i).setIsFocus(true);
              }
            }
           // If every listed user is already followed, the request still goes out with no ids in
           // focusId.
           params.put("focusId",stringBuilder.toString());
            guanZhuPresenter.guanZhuToServer(params);
        }


    }



    @Override
    public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> listFindUserInfosResult) {
        // The refresh indicator is stopped first, so it ends whether the page has data or not.
        pullToListView_faxian.onRefreshComplete();
        if (listFindUserInfosResult != null && listFindUserInfosResult.size() > 0) {
            pullToListView_faxian.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(null, faxianView, null, 0).hidden();
            // A new adapter is built from this page alone, so after a load-more the list shows
            // only the newest page.
            listFindUserInfos = listFindUserInfosResult;
            findUserAdapter = new FindUserAdapter(this,listFindUserInfos);
            pullToListView_faxian.setAdapter(findUserAdapter);
            // This re-enables the follow-all button that guanZhuSuccess disables.
            tv_guanzhu_all.setText("全部关注");
            tv_guanzhu_all.setEnabled(true);
        } else {
            // An empty page beyond the first marks the end of the data and undoes the load-more
            // increment. An empty first page hides the list and shows the empty-state message.
            if (page > 1) {
                pullToListView_faxian.setNoMoreData();
                page--;
            } else {
                pullToListView_faxian.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(null, faxianView, "这里没有更多推荐用户哦", R.drawable.icon_none_tanhao).show();
            }
        }

    }

    @Override
    public void getTopNewsSuccess(List<MyTopNewsBean.TopMessInfo> listMess) {

    }

    @Override
    public void getDynamicMessageDELSuccess() {

    }

    @Override
    public void getDynamicMessageEmptySuccess() {

    }

    /**
     * This undoes a load-more increment in the same way as the offline and empty-page paths,
     * keeping page at 1 or above.
     */
    @Override
    public void onPage() {
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // While a pull-to-refresh is running, the list's own indicator shows progress, so no
        // dialog is opened on top of it.
        if (!pullToListView_faxian.isRefreshing()) {
            super.showProgressDialog(msg);
        }
    }

    @Override
    public void canleProgressDialog() {
        // This mirrors showProgressDialog: during a refresh no dialog was opened, so the refresh
        // indicator is ended instead.
        if (!pullToListView_faxian.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            pullToListView_faxian.onRefreshComplete();
        }
    }


    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(this, "全部关注成功", Toast.LENGTH_LONG);
        // The button is disabled until the next non-empty result re-enables it in
        // getTuiJianSuccess.
        tv_guanzhu_all.setText("已全部关注");
        tv_guanzhu_all.setEnabled(false);
        // This reloads the current page number, not page 1, so the shown page is refetched with
        // the server's new follow states.
        getTuiJianUserInfoByServer();

    }

    @Override
    public void cancleGuanZhuSuccess() {

    }
}
