/*
 * Connects the speaker title view to its model for three operations: loading banner title info,
 * loading a comment list and adding a comment. The constructor builds the model impl and passes
 * this presenter to it, and the listener callbacks forward each result or failure to the view.
 * Only the banner request shows a loading dialog first; the two comment requests go straight to
 * the model.
 */
package com.example.cloudvideo.module.banner.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.banner.impl.SpeakerTitleModelimpl;
import com.example.cloudvideo.module.banner.iview.SpeakerTitleInfoView;
import com.example.cloudvideo.module.banner.model.SpeakerTitleModel;

import java.util.Map;

public class SpeakerTitleInfoPresenter extends BasePresenter implements SpeakerTitleModelimpl.SpeakRequestBackLisenter {

    private SpeakerTitleInfoView speakerTitleInfoView;
    private SpeakerTitleModel speakerTitleModel;

    /**
     * The view is passed to BasePresenter and is also kept in a field for the callbacks below.
     */
    public SpeakerTitleInfoPresenter(Context context, SpeakerTitleInfoView speakerTitleInfoView) {
        super(speakerTitleInfoView);
        this.speakerTitleInfoView = speakerTitleInfoView;
        speakerTitleModel = new SpeakerTitleModelimpl(context,this);
    }

    public void getBannerTitleInfoByServer(Map<String, String> params) {
        speakerTitleInfoView.showProgressDialog("正在加载，请稍后...");
        speakerTitleModel.getBannerTitleInfoByServer(params);
    }

    public void getPunLunListByServer(Map<String, String> params) {
        speakerTitleModel.getPunLunListByServer(params);
    }

    public void addPingLunByServer(Map<String, String> params) {
        speakerTitleModel.addPingLunToServer(params);
    }

    @Override
    public void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean resultInfo) {
        speakerTitleInfoView.getBannerTitleInfoSuccess(resultInfo);
    }

    @Override
    public void getBannerTitleInfoFailure() {
        speakerTitleInfoView.getBannerTitleInfoFailure();
    }

    /**
     * The listener's callback names differ from the view's (PingLun versus PunLun, ByServerSuccess
     * versus Success), so each override calls the view method with the same role rather than the
     * same name.
     */
    @Override
    public void getPunLunListByServerSuccess(PingLunListBean.PingLunListResultBean resultInfo){
        speakerTitleInfoView.getPunLunListSuccess(resultInfo);
    }
    @Override
    public void getPingLunListFailure() {
        speakerTitleInfoView.getPunLunListFailure();
    }

    @Override
    public void addPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
        speakerTitleInfoView.addPunLunSuccess(commentInfo);
    }
}
