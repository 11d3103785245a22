/*
 * Relays requests from a find screen to FindModelimpl and relays the results back. The constructor
 * accepts any BaseView but keeps it as findView only when it implements FindView. The model is
 * created with this presenter as its listener, and each overridden success callback hands its bean
 * or list to findView. Every request except the banner-column one shows a loading dialog before
 * calling the model.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.impl.FindModelimpl;
import com.example.cloudvideo.module.arena.iview.FindView;
import com.example.cloudvideo.module.arena.model.IFindModel;

import java.util.List;
import java.util.Map;

public class FindPresenter extends BasePresenter implements FindModelimpl.FindRequestcallBackListener {
    private FindView findView;
    private IFindModel findModel;
    /**
     * findView stays null when baseView is not a FindView, and every method below dereferences it,
     * so callers must pass a FindView.
     */
    public FindPresenter(Context context,BaseView baseView) {
        super(baseView);
        if (baseView instanceof FindView) {
            this.findView = (FindView) baseView;
        }
        // The model is created after findView is set, with this presenter as
        // FindRequestcallBackListener.
        findModel=new FindModelimpl(context,this);
    }
    /**
     * Banner columns load without a progress dialog.
     */
    public void getBannerCloumnsInfoByServer(Map<String, String> params){
        findModel.getBannerCloumnsInfoByServer(params);
    }
    /**
     * getFindByServier forwards to the model's getFindByServer.
     */
    public void getFindByServier(Map<String, String> params){
        findView.showProgressDialog("正在加载，请稍后...");
        findModel.getFindByServer(params);
    }
    public void getHotTopicListByServer(Map<String, String> params){
        findView.showProgressDialog("正在加载，请稍后...");
        findModel.getHotTopicListByServer(params);
    }
    public void getClubListByServer(Map<String, String> params){
        findView.showProgressDialog("正在加载，请稍后...");
        findModel.getClubListByServer(params);
    }
    public void getPlayBackListByServer(Map<String, String> params){
        findView.showProgressDialog("正在加载，请稍后...");
        findModel.getPlayBackListByServer(params);
    }
    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {
        findView.getBannerCloumSuccess(resultInfo);
    }

    @Override
    public void getFindSuccess(FindBean findBean) {
        findView.getFindSuccess(findBean);
    }

    @Override
    public void getHotTopicListSuccess(HotTopicListBean hotTopicListBean) {
        findView.getHotTopicListSuccess(hotTopicListBean);
    }

    @Override
    public void getClubListSuccess(ClubListBean clubListBean) {
        findView.getClubListSuccess(clubListBean);
    }

    /**
     * This override shares its name with the request method above but takes the result list, so
     * the two are overloads distinguished by parameter type.
     */
    @Override
    public void getPlayBackListByServer(List<MyLiveListBean> resultList) {
        findView.getPlayBackListByServer(resultList);
    }
}
