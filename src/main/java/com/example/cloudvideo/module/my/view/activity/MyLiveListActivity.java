/*
 * Lists the user's own live streams page by page and acts on a tapped item according to its
 * status. Status 1 or 3 starts the stream after a confirmation, with an extra mobile-data warning
 * on carrier networks. Status 2 shows a waiting notice, and status 4 opens the playback screen.
 * Starting a stream requests it through MyPresenter; getCreateStreamSuccess then opens the
 * chat-room conversation for the stream and closes this list. Paging uses the inherited page
 * counter, reset by pull-to-refresh and raised by load-more.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.my.iview.MyLiveListView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.MyLiveListAdapter;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的直播列表界面
 *
 */
@ContentView(R.layout.activity_my_live_list)
public class MyLiveListActivity extends BaseActivity implements MyLiveListView {

    @ViewInject(R.id.myRefreshListView)
    private MyRefreshListView myRefreshListView;

    private MyPresenter myPresenter;

    /**
     * Backing list shared with myLiveListAdapter. It is created once and only cleared or extended,
     * so the adapter keeps seeing the same instance.
     */
    private List<MyLiveListBean> liveListBeen =new ArrayList<>();
    private MyLiveListAdapter myLiveListAdapter;

    /**
     * Built once on first use and reused. Its confirm button reads gprsDialogPosition, not a
     * captured parameter, so it always acts on the latest tapped item.
     */
    private AlertDialog GPRSAlertDialog;
    /**运营商网络提示框对应的列表位置*/
    private int gprsDialogPosition;

    @Override
    public void initViews() {

        ViewUtils.inject(this);
        new TitleBarManager(this, "我的直播", true, false);
    }

    @Override
    public void initData() {

        myPresenter =new MyPresenter(this,this);
        getMyLiveListByServer();
    }

    @Override
    public void addLisenter() {

        // Refresh reloads from page 1. Load-more requests the next page, and getLiveListSuccess
        // undoes the increment if that page is empty.
        myRefreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page =1;
                getMyLiveListByServer();
            }

            @Override
            public void onLoadeMore() {
                page++;
                getMyLiveListByServer();
            }
        });

        myRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each lookup maps the tapped row to liveListBeen index position - 1, so row 1
                // reads element 0. For status 1 and 3, network status 2 leads to the data-usage
                // warning and 1 to the plain confirmation; any other value does nothing.
                if(liveListBeen.get(position-1).getStatus()==1){
                    if(2==Utils.getNetWorkStatus(MyLiveListActivity.this) ){
                        showDiaLog(position - 1);
                    }else if(1==Utils.getNetWorkStatus(MyLiveListActivity.this)){
                        startLiveStream(position - 1);
                    }
                }else if(liveListBeen.get(position-1).getStatus()==2){

                    new android.support.v7.app.AlertDialog.Builder(MyLiveListActivity.this)
                            .setTitle("提示")
                            .setMessage("直播已结束，等待转码中，暂时无法查看回放。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }else if(liveListBeen.get(position-1).getStatus()==3){

                    if(2==Utils.getNetWorkStatus(MyLiveListActivity.this) ){
                        showDiaLog(position - 1);
                    }else if(1==Utils.getNetWorkStatus(MyLiveListActivity.this)){
                        startLiveStream(position - 1);
                    }

                }else if(liveListBeen.get(position-1).getStatus()==4){//回放

                    // Playback receives the stream's id and type as extras.
                    startActivity(new Intent(MyLiveListActivity.this, LivePlayBackActivity.class)
                            .putExtra("id", liveListBeen.get(position - 1).getId())
                            .putExtra("type", liveListBeen.get(position - 1).getType()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Asks for confirmation before starting the stream at the given list index; "确定" requests that
     * stream by its id.
     */
    private void startLiveStream(final int position){

        new android.support.v7.app.AlertDialog.Builder(MyLiveListActivity.this)
                .setTitle("提示").setMessage("是否开启直播！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //开始直播，进入直播间
                        getMyLiveByServer(liveListBeen.get(position).getId());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**判断运营商网络，是否继续直播*/
    private void showDiaLog(final int position){

        // Recorded before the dialog is built or reused, because the reused dialog's button reads
        // this field.
        gprsDialogPosition=position;

        if(GPRSAlertDialog==null){
            GPRSAlertDialog=new AlertDialog.Builder(this).setTitle("温馨提示您")
                    .setMessage("您现在使用的是运营商网络，继续直播可能产生超额流量费。")
                    .setNegativeButton("取消直播", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //开始直播，进入直播间
                            getMyLiveByServer(liveListBeen.get(gprsDialogPosition).getId());
                            dialog.dismiss();
                        }
                    }).create();
        }

        // Skips show() while the dialog is already visible, so a second quick tap does not show it
        // twice.
        if(!GPRSAlertDialog.isShowing())
            GPRSAlertDialog.show();
    }

    /**联网请求我的直播列表*/
    private void getMyLiveListByServer(){

        // Pages hold 10 items, and page numbers are sent as strings.
        ArrayMap<String,String> params=new ArrayMap<String,String>();
        params.put("page", page + "");
        params.put("pageSize", "10");
        myPresenter.getMyLiveListByServer(params);
    }

    /**联网请求我的直播*/
    private void getMyLiveByServer(int liveId){

        ArrayMap<String,String> params=new ArrayMap<String,String>();
        params.put("id", liveId+"");
        myPresenter.getMyLiveByServer(params);
    }

    /**
     * The parameter hides the field of the same name, so this.liveListBeen is the adapter's list.
     * On page 1 the list is cleared and a fresh adapter is set. Later pages append and notify. A
     * first page under 10 items hides the footer, so 7 results show no load-more row.
     */
    @Override
    public void getLiveListSuccess(List<MyLiveListBean> liveListBeen) {

        if(liveListBeen!=null  && liveListBeen.size()>0){

            // 隐藏
            ContentNoneManager.getInstance().setData(this, null, "您还没有创建任何直播！", R.drawable.icon_video_data_none).hidden();
            if(page ==1)
                this.liveListBeen.clear();

            if(page == 1 && liveListBeen.size()<10){//当前返回不足10个，没有更多，不显示footerview

                myRefreshListView.setIsShowFooter(false);
            }

            if(this.liveListBeen.size()<= 0){

                this.liveListBeen.addAll(liveListBeen);
                myLiveListAdapter=new MyLiveListAdapter(this,this.liveListBeen);
                myRefreshListView.setAdapter(myLiveListAdapter);
            }else{

                this.liveListBeen.addAll(liveListBeen);
                myLiveListAdapter.notifyDataSetChanged();
            }
        }else{

            // An empty later page rolls page back (3 to 2) and marks no more data. An empty first
            // page shows the "no lives" placeholder instead.
            if(page >1){

                page--;
                myRefreshListView.setNoMoreData();
            }else{

                // 显示没有内容
                ContentNoneManager.getInstance().setData(this, null, "您还没有创建任何直播！", R.drawable.icon_video_data_none).show();
            }
        }
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean bean) {

        // Opens the stream's chat room by the chat-room id on the returned user and passes the
        // whole bean along. The list is then closed with finish.
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.CHATROOM, bean.getUser().getChatRoomId(),bean,0);
        finish();
    }

    @Override
    public void showProgressDialog(String message) {

        // The modal dialog is skipped while a pull refresh is running.
        if(!myRefreshListView.isRefreshing())
            super.showProgressDialog(message);
    }

    @Override
    public void canleProgressDialog() {

        // During a refresh the list's own refresh state is ended instead of dismissing a dialog.
        if(!myRefreshListView.isRefreshing())
            super.canleProgressDialog();
        else{
            myRefreshListView.onRefreshComplete();
        }
    }
}
