/*
 * Serves several screens from one presenter. The constructor stores the given view in at most one
 * of six typed fields, chosen by the first instanceof match, and leaves the rest null. Each public
 * request may show a progress dialog on the view type that owns it, then hands the parameters to a
 * MyModelimpl. That model calls back through the listener methods here, which route results to the
 * matching field; some fall back from BaseMyView to UserInfoView. A request or callback only works
 * when the presenter was built with the view type it targets.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.LivePlayBackBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.PlayHistoryBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.impl.MyModelimpl;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.iview.CanYuTopicView;
import com.example.cloudvideo.module.my.iview.LiveBackView;
import com.example.cloudvideo.module.my.iview.MyLiveListView;
import com.example.cloudvideo.module.my.iview.MyPlayHistoryView;
import com.example.cloudvideo.module.my.iview.UserInfoView;
import com.example.cloudvideo.module.my.model.IMyModel;

import java.util.List;
import java.util.Map;

public class MyPresenter extends BasePresenter implements MyModelimpl.MyRequestBackListener {
    private IMyModel iMyModel;
    private BaseMyView iMyView;
    private UserInfoView userInfoView;
    private CanYuTopicView topicView;
    private MyLiveListView myLiveListView;
    private LiveBackView liveBackView;
    private MyPlayHistoryView playHistoryView;
    public MyPresenter(Context context, BaseView iMyView) {
        super(iMyView);
        // Order matters: a view implementing several of these interfaces is stored only under the
        // first match. For example, a view that is both BaseMyView and UserInfoView lands in
        // iMyView, and userInfoView stays null. A view matching none leaves all six fields null
        // but still gets a model.
        if(iMyView instanceof BaseMyView){
            this.iMyView = (BaseMyView) iMyView;
        }else if(iMyView instanceof  CanYuTopicView){
            this.topicView = (CanYuTopicView) iMyView;
        }else if(iMyView instanceof  UserInfoView){
            this.userInfoView = (UserInfoView) iMyView;
        }else if(iMyView instanceof MyLiveListView){
            this.myLiveListView = (MyLiveListView) iMyView;
        }else if(iMyView instanceof LiveBackView){
            this.liveBackView = (LiveBackView) iMyView;
        }else if(iMyView instanceof MyPlayHistoryView){
            this.playHistoryView= (MyPlayHistoryView) iMyView;
        }
        // Created whichever view field was set, with this presenter as the model's listener.
        iMyModel = new MyModelimpl(context,this);
    }

    /**
     * Shows no progress dialog, unlike the neighbouring requests that use iMyView or userInfoView.
     */
    public void getUserInfoByServer(Map<String,String> map){
        iMyModel.getUserInfoByServer(map);
    }
    public void getMyVideoListByServer(Map<String,String> map){
        // Falls back to userInfoView when no BaseMyView was given. The same choice appears in the
        // album and getDongTaiInfoByServer requests and in the first three success callbacks. The
        // presenter must hold one of these two view types.
        if(iMyView != null){
            iMyView.showProgressDialog("正在加载,请稍后...");
        }else{
            userInfoView.showProgressDialog("正在加载,请稍后...");
        }
        iMyModel.getMyVideolistByServer(map);
    }

    public void getMyAlbumListBySerVer(Map<String,String> map){
        if(iMyView != null){
            iMyView.showProgressDialog("正在加载,请稍后...");
        }else{
            userInfoView.showProgressDialog("正在加载,请稍后...");
        }
        iMyModel.getMyAlbumListByServer(map);
    }

    public void getDongTaiInfoByServer(Map<String,String> map){
        if(iMyView != null){
            iMyView.showProgressDialog("正在获取动态信息,请稍后...");
        }else{
            userInfoView.showProgressDialog("正在获取动态信息,请稍后...");
        }
        iMyModel.getDongTaiInfoByServer(map);
    }
    public void getFenSiOrGuanZhuServer(String url,Map<String,String> map){
        // No fallback here: iMyView must be set, so this request, and the two after it, need a
        // presenter built with a BaseMyView.
        iMyView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getFenSiOrGuanZhuInfoByServer(url,map);
    }
    public void getMyOrOtherDongTaiServer(String url,Map<String,String> map){
        iMyView.showProgressDialog("正在获取动态信息,请稍后...");

        iMyModel.getMyOrOtherDongTaiServer(url,map);
    }
    public void getShouCangAlbumInfoServer(Map<String,String> map){
        iMyView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getShouCangAlbumInfoByServer(map);
    }
    public void getMyCanYUTopicByServer(Map<String,String> map){
        // Needs a presenter built with a CanYuTopicView; otherwise topicView is null.
        topicView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyCanYUTopicByServer(map);
    }

    public void getMyLiveListByServer(ArrayMap<String, String> params){
        // Both live requests show their dialog on myLiveListView, so they need a presenter built
        // with a MyLiveListView. The created stream comes back in getCreateStreamSuccess.
        myLiveListView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyLiveListByServer(params);
    }

    public void getMyLiveByServer(ArrayMap<String, String> params){
        myLiveListView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyLiveByServer(params);
    }

    public void getPlayBackDetailsByServer(ArrayMap<String, String> params){
        // Shows no progress dialog. The result goes to liveBackView in getPlayBackDetailsSuccess,
        // so the presenter must hold a LiveBackView.
        iMyModel.getPlayBackDetailsByServer(params);
    }

    public void getMyPlayHistoryListByServer(ArrayMap<String, String> params){
        // Listing and clearing history both use playHistoryView, so both need a presenter built
        // with a MyPlayHistoryView.
        playHistoryView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyPlayHistoryListByServer(params);
    }

    public void getClearPlayHistoryByServer(ArrayMap<String, String> params){
        playHistoryView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getClearPlayHistoryByServer(params);
    }
    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherUserInfo) {
        // Delivered to whichever of the two fields is set. A BaseMyView takes priority because the
        // constructor stores only one of them.
        if(iMyView != null){
            iMyView.onGetUserInfoSuccess(otherUserInfo);
        }else{
            userInfoView.onGetUserInfoSuccess(otherUserInfo);
        }
    }

    @Override
    public void onGetMyVideolistSuccess(List<UserVideoListBean.UserVideoBean> listVideo) {
        if(iMyView != null){
            iMyView.onGetMyVideoListSuccess(listVideo);
        }else{
            userInfoView.onGetMyVideoListSuccess(listVideo);
        }
    }

    @Override
    public void onGetAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> listResult) {
        if(iMyView != null){
            iMyView.onGetMyAlbumListSuccess(listResult);
        }else{
            userInfoView.onGetMyAlbumListSuccess(listResult);
        }
    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
        // Delivered only to iMyView. There is no userInfoView branch for this result, and the same
        // holds for the three callbacks below.
        iMyView.onGetDongTaiInfoSuccess(listMs);
    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
        iMyView.getFenSiOrGuanZhuSuccess(listMess);
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {
        iMyView.getMyOrOtherDongTaiSuccess(listVideos);
    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> listResult) {
        iMyView.getShouCangAlbumInfoSuccess(listResult);
    }

    @Override
    public void getMyCanYUTopicSuccess(CanYuTopicBean topicBean) {
        // Goes only to topicView, matching the view that getMyCanYUTopicByServer used for its
        // dialog.
        topicView.getMyCanYUTopicSuccess(topicBean);
    }

    @Override
    public void onCommonPage() {
        // Guarded by a null check: for any other view type, the page signal is dropped rather than
        // delivered.
        if(iMyView != null){
            iMyView.onCommonPage();
        }
    }

    @Override
    public void onGetUserInfoFailure() {
        // Same guard: a failure reaches only a BaseMyView and is ignored for every other view
        // type, including UserInfoView.
        if(iMyView != null){
            iMyView.onGetUserInfoFailure();
        }
    }

    @Override
    public void getLiveListSuccess(List<MyLiveListBean> list) {
        // The live list and the created stream both return to myLiveListView, the same view that
        // showed the dialog for their requests.
        myLiveListView.getLiveListSuccess(list);
    }

    @Override
    public void getPlayHistoryListSuccess(List<PlayHistoryBean> lists) {
        // Both history results return to playHistoryView. Clearing carries no data, only the
        // success signal.
        playHistoryView.getPlayHistoryListSuccess(lists);
    }

    @Override
    public void getClearPlayHistorySuccess() {
        playHistoryView.getClearPlayHistorySuccess();
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean result) {
        myLiveListView.getCreateStreamSuccess(result);
    }

    @Override
    public void getPlayBackDetailsSuccess(LivePlayBackBean playBackBean) {
        // The only callback for liveBackView. Its request showed no dialog, so this presenter has
        // no dialog to pair with it.
        liveBackView.getPlayBackDetailsSuccess(playBackBean);
    }
}
