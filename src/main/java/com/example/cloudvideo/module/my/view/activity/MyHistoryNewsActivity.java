/*
 * Shows the user's interaction messages in a paged pull-to-refresh list and lets the user reply to
 * a message, delete one, or clear them all. initViews builds the view tree, initData shows a
 * one-time guide overlay and loads page 1, and addLisenter wires the back button, the clear-all
 * text, row taps and pull gestures. Each of these sets page before calling getHistoryNewsByServer,
 * which sends the request through DongTaiPrensenter. Results arrive in the BaseDongTaiView
 * callbacks, which replace or extend the list and switch between the list and an empty-content
 * placeholder. intDeletePosition links a row tap, the confirm dialog and the delete callback: a
 * row index means one message and -1 means all of them.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.iview.BaseDongTaiView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.module.my.view.adapter.MyTopNewsAdapter;
import com.example.cloudvideo.poupwindow.DynamicDelReplyPopupwindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshBaseNew;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshScrollViewNew;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的历史消息界面
 *
 */
public class MyHistoryNewsActivity extends BaseActivity implements BaseDongTaiView , AdapterView.OnItemClickListener, DynamicDelReplyPopupwindow.OnClickReplyAndDelListener{

    /**
     * Filled by ViewUtils.inject in initViews, so this is null until setContentView and inject
     * have run.
     */
    @ViewInject(R.id.imbtnBack)
    private ImageButton imbtnBack;
    @ViewInject(R.id.tvEmpty)
    private TextView tvEmpty;

    /**
     * Root of the inflated layout; kept because the action popup is anchored to it.
     */
    private View view;
    private PullToRefreshScrollViewNew pullToRefreshScrollView;
    private DongTaiPrensenter dongTaiPrensenter;
    private SwipeMenuListView newsListView;
    private ScrollView mScrollView;

    /**
     * Page number sent with each request. Pull-down resets it to 1, pull-up increments it, and
     * empty or failed loads roll it back.
     */
    private int page=1;
    private List<MyTopNewsBean.TopMessInfo> listMessInfos;
    private MyTopNewsAdapter myNewsAdapter;
    private String userId;
    private DynamicDelReplyPopupwindow popupwindow;
    /**
     * Index of the row the popup or dialog acts on, or -1 when the pending action is clear-all.
     */
    private int intDeletePosition;
    private RelativeLayout relative_guide;
    private boolean isPause;

    /**
     * Must run before initData and addLisenter, which use the views found here. The content layout
     * is placed inside the refreshable ScrollView, so the list scrolls with the pull container.
     * setContentView comes before ViewUtils.inject because injection looks up imbtnBack and
     * tvEmpty in the activity's content. The list itself is looked up in viewContent.
     */
    @Override
    public void initViews() {

        view = LayoutInflater.from(this).inflate(R.layout.activity_my_interact, null);
        View viewContent= LayoutInflater.from(this).inflate(R.layout.activity_new_content, null);

        relative_guide = (RelativeLayout) view.findViewById(R.id.relative_guide);

        pullToRefreshScrollView = (PullToRefreshScrollViewNew) view.findViewById(R.id.prScrollView_news);
        // Pull-up loading is on and scroll-to-bottom loading is off, so further pages load only on
        // an explicit pull-up gesture.
        pullToRefreshScrollView.setPullLoadEnabled(true);
        pullToRefreshScrollView.setScrollLoadEnabled(false);
        pullToRefreshScrollView.scrollTo(0, 0);
        mScrollView = pullToRefreshScrollView.getRefreshableView();
        mScrollView.addView(viewContent);
        setContentView(view);
        ViewUtils.inject(this);
        newsListView = (SwipeMenuListView) viewContent.findViewById(R.id.prListView_news);
    }

    @Override
    public void initData() {

        // The guide overlay shows only while no value is stored under this key. Tapping the guide
        // stores the key, so the overlay does not come back on later visits.
        if(SPUtils.getInstance(MyHistoryNewsActivity.this).getData("IS_FIRST_MY_DYNAMIC",null) == null){
            relative_guide.setVisibility(View.VISIBLE);
        }else{
            relative_guide.setVisibility(View.GONE);
        }

        dongTaiPrensenter = new DongTaiPrensenter(this, this);
        // Starts from page 1 so the first result replaces any list instead of appending to it.
        page=1;
        getHistoryNewsByServer();
    }

    @Override
    public void addLisenter() {

        relative_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                relative_guide.setVisibility(View.GONE);
                SPUtils.getInstance(MyHistoryNewsActivity.this).saveData("IS_FIRST_MY_DYNAMIC","IS_FIRST_MY_DYNAMIC");
            }
        });

        imbtnBack.setOnClickListener(this);
        tvEmpty.setOnClickListener(this);
        newsListView.setOnItemClickListener(this);

        // Pull-down reloads from page 1. Pull-up requests the next page; if that page comes back
        // empty, getTopNewsSuccess or onPage undo the increment.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBaseNew<ScrollView> refreshView) {
                page=1;
                getHistoryNewsByServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBaseNew<ScrollView> refreshView) {
                page++;
                getHistoryNewsByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v==imbtnBack)
            finish();

        // tvEmpty works as the clear-all button. It does nothing while the list is empty, and -1
        // tells the dialog to clear everything rather than delete one row.
        if(v==tvEmpty){

            if(listMessInfos!=null &&listMessInfos.size()>0){

                intDeletePosition=-1;
                deleteNewsAlert("您确定要清空所有消息吗？");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The index is stored first so that onClickReply, onClickDel and the dialog later act on
        // this row.
        intDeletePosition=position;

        // One popup is created lazily and reused for every row.
        if(popupwindow==null)
            popupwindow=new DynamicDelReplyPopupwindow(this);

        // Message types 2, 3, 7 and 9 never offer a reply. Other types offer one only while
        // getIsDel() is 0, and the popup then shows "nickName:content" as a preview.
        switch (listMessInfos.get(position).getMessageType()){

            case 2:
            case 3:
            case 7:
            case 9:
                popupwindow.setLinearReplyVisiable(View.GONE,null);
                break;
            default:
                if(listMessInfos.get(position).getIsDel()!=0){//已删除，不能回复

                    popupwindow.setLinearReplyVisiable(View.GONE,null);
                }else{

                    popupwindow.setLinearReplyVisiable(View.VISIBLE,listMessInfos.get(position).getNickName()+":"+listMessInfos.get(position).getContent());
                }
                break;

        }

        popupwindow.setOnClickReplyAndDelListener(this);
        popupwindow.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClickReply() {

        // Passes the TopMessInfo of the row tapped last to ReplyCommentActivity under the extra
        // "TopMessInfo".
        startActivity(new Intent(this,ReplyCommentActivity.class).putExtra("TopMessInfo", listMessInfos.get(intDeletePosition)));
    }

    @Override
    public void onClickDel() {
        deleteNewsAlert("是否删除该消息?");
    }

    /**弹出删除提示框*/
    public void deleteNewsAlert(String msg){

        // The same dialog serves single delete and clear-all; the choice is made from
        // intDeletePosition when "是" is pressed, not when the dialog is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Any index other than -1 deletes that one message by its id, and -1 clears all
                // messages.
                if(-1!=intDeletePosition ){
                    getDynamicMessageDELServer(listMessInfos.get(intDeletePosition).getId());
                }else{

                    getDynamicMessageEmptyServer();
                }
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Declining resets the marker to -1.
                intDeletePosition=-1;
            }
        });
        builder.create().show();
    }

    /**
     * 联网请求我的动态通知
     */
    public void getHistoryNewsByServer(){

        // The modal progress dialog is skipped during a pull-down; showProgressDialog also skips
        // it during a pull-up.
        if (!pullToRefreshScrollView.isPullRefreshing()) {
            // 加载框,联网请求会显示
            showProgressDialog("正在加载,请稍后...");
        }
        Map<String,String> params=new HashMap<String,String>();
        // Pages hold 10 items, and page numbers are sent as strings starting at 1.
        params.put("pageSize","10");
        params.put("page", page + "");
        dongTaiPrensenter.getTopNewsServer(params);
    }

    /**请求删除留言*/
    public void getDynamicMessageDELServer(int messageId){

        Map<String,String> params=new HashMap<String,String>();
        params.put("id",messageId+"");
        dongTaiPrensenter.getDynamicMessageDELServer(params);
    }

    /**清空所有消息*/
    public void getDynamicMessageEmptyServer(){

        // Clear-all sends an empty parameter map.
        Map<String,String> params=new HashMap<String,String>();
        dongTaiPrensenter.getDynamicMessageEmptyServer(params);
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
    public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> lists) {

    }

    /**
     * A non-empty result shows the clear button and list and hides the placeholder. Page 1 clears
     * the old list, takes the returned list as the new backing list and sets a fresh adapter.
     * Later pages append and notify the existing adapter.
     */
    @Override
    public void getTopNewsSuccess(List<MyTopNewsBean.TopMessInfo> listMess) {

        if(listMess!=null && listMess.size()>0){

            tvEmpty.setVisibility(View.VISIBLE);
            pullToRefreshScrollView.setVisibility(View.VISIBLE);
            // 隐藏
            ContentNoneManager.getInstance().setData(this, null, "暂时没有互动消息", R.drawable.icon_xiaoxi_none).hidden();

            if(page>1){//上拉加载

                listMessInfos.addAll(listMess);
                myNewsAdapter.notifyDataSetChanged();
            }else{//刷新

                if(listMessInfos!=null)
                    listMessInfos.clear();

                listMessInfos=listMess;
                myNewsAdapter=new MyTopNewsAdapter(this,listMessInfos);
                newsListView.setAdapter(myNewsAdapter);
            }
        }else{

            // An empty later page undoes the increment (page 3 empty goes back to 2) and marks no
            // more data. An empty page 1 hides the clear button and shows the placeholder.
            if(page >1){

                page--;
                pullToRefreshScrollView.setNoMoreData();
            }else{

                tvEmpty.setVisibility(View.GONE);
                // 显示没有内容
                ContentNoneManager.getInstance().setData(this, null, "暂时没有互动消息", R.drawable.icon_xiaoxi_none).show();
            }
        }
    }

    @Override
    public void getDynamicMessageDELSuccess() {

        // After a single delete, the row at the stored index is removed. After a clear-all the
        // index is -1, so nothing is removed here.
        if(-1!=intDeletePosition){

            listMessInfos.remove(intDeletePosition);
        }

        myNewsAdapter.notifyDataSetChanged();

        // Once the last message is gone, the clear button hides and the "no messages" placeholder
        // shows.
        if(listMessInfos==null || listMessInfos.size()==0){

            tvEmpty.setVisibility(View.GONE);
            // 显示没有内容
            ContentNoneManager.getInstance().setData(this, null, "暂时没有互动消息", R.drawable.icon_xiaoxi_none).show();
        }
    }

    /**清空所有消息成功*/
    @Override
    public void getDynamicMessageEmptySuccess() {

        // After a clear-all, the list is emptied in place so the adapter, which shares it, shows
        // no rows.
        if(listMessInfos!=null && listMessInfos.size()>0){
            listMessInfos.clear();
        }

        myNewsAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(View.GONE);
        // 显示没有内容
        ContentNoneManager.getInstance().setData(this, null, "暂时没有互动消息", R.drawable.icon_xiaoxi_none).show();
    }

    /**加载没有数据*/
    @Override
    public void onPage() {

        // Rolls back a pull-up increment so the same page is requested again; page 1 is never
        // lowered.
        if(page>1)
            page--;
    }

    @Override
    public void showProgressDialog(String message) {

        // The modal dialog appears only for loads not started by a pull gesture, such as the first
        // load from initData.
        if(!pullToRefreshScrollView.isPullRefreshing()&&!pullToRefreshScrollView.isPullLoading())
            super.showProgressDialog(message);
    }

    @Override
    public void canleProgressDialog() {

        // With no gesture active the dialog is dismissed. Otherwise both pull states are
        // completed, which ends whichever one started the request.
        if(!pullToRefreshScrollView.isPullRefreshing()&&!pullToRefreshScrollView.isPullLoading())
            super.canleProgressDialog();
        else{
            pullToRefreshScrollView.onPullDownRefreshComplete();
            pullToRefreshScrollView.onPullUpRefreshComplete();
        }
    }
}
