/*
 * Couples BaseTalkMeetingView with TalkMeetingModelimpl. Header news and competition requests show
 * a loading dialog and then call the model, while the banner preview is requested without one.
 * Results arrive through the TalkMeetingRequestListener overrides and are forwarded to the view.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.TouTiaoListBean;
import com.example.cloudvideo.module.arena.impl.TalkMeetingModelimpl;
import com.example.cloudvideo.module.arena.iview.BaseTalkMeetingView;
import com.example.cloudvideo.module.arena.model.ITalkMeetingModel;

import java.util.List;
import java.util.Map;

public class TalkMeetingPresenter extends BasePresenter implements TalkMeetingModelimpl.TalkMeetingRequestListener {
    private BaseTalkMeetingView iTalkMeetingView;
    private ITalkMeetingModel talkMeetingModel;
    public TalkMeetingPresenter(Context mContext, BaseTalkMeetingView iTalkMeetingView) {
        super(iTalkMeetingView);
        this.iTalkMeetingView=iTalkMeetingView;
        // The model is created with this presenter as its listener, so model callbacks reach the
        // overrides below.
        talkMeetingModel=new TalkMeetingModelimpl(mContext,this);
    }
    public void getHeaderNewsByServer(Map<String, String> params){
        iTalkMeetingView.showProgressDialog("正在加载,请稍后...");
        talkMeetingModel.getHeaderNewsByServer(params);
    }
    public void getCompetitionByServer(Map<String, String> params){
        iTalkMeetingView.showProgressDialog("正在加载,请稍后...");
        talkMeetingModel.getCompetitionByServer(params);
    }
    /**
     * This class defines no banner preview callback, so that result does not pass through this
     * presenter.
     */
    public void getBannerPreviewByServer(Map<String, String> params){
        talkMeetingModel.getBannerPreviewByServer(params);
    }

    @Override
    public void getHeaderNewsSuccess(List<TouTiaoListBean.ResultBean> resultList) {
               iTalkMeetingView.getHeaderNewsSuccess(resultList);
    }

    /**
     * Competition results reuse the ArenaJsonBean.ArenaInfoBean list type that ArenaPresenter also
     * delivers.
     */
    @Override
    public void getCompetitionSuccess(List<ArenaJsonBean.ArenaInfoBean> resultList) {
        iTalkMeetingView.getCompetitionSuccess(resultList);
    }

}
