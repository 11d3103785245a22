/*
 * Connects a participating-video view to its model. Each public request method shows a loading
 * dialog on the view and then forwards the parameter map to the model. The constructor builds the
 * model impl and passes this presenter to it, and the overridden listener callbacks hand each
 * result straight back to the view unchanged. The listener implemented here declares only success
 * callbacks.
 */
package com.example.cloudvideo.module.banner.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.module.banner.impl.ParticpatingVideoModelimpl;
import com.example.cloudvideo.module.banner.iview.BaseParticpatingVideoView;
import com.example.cloudvideo.module.banner.model.IParticpatingVideoModel;

import java.util.List;
import java.util.Map;

public class ParticpatingVideoPresenter extends BasePresenter implements ParticpatingVideoModelimpl.ParticpatingVideoRequestBackLisenter {

    private IParticpatingVideoModel particpatingVideoModelimpl;

    private BaseParticpatingVideoView iParticpatingVideoView;

    /**
     * The view is passed to BasePresenter and is also kept in a field so the callbacks below can
     * reach it.
     */
    public ParticpatingVideoPresenter(Context context, BaseParticpatingVideoView baseParticpatingVideoView) {
        super(baseParticpatingVideoView);
        this.iParticpatingVideoView = baseParticpatingVideoView;
        particpatingVideoModelimpl = new ParticpatingVideoModelimpl(context,this);
    }

    public void getParticpatingVideoInfoByServer(Map<String, String> params) {
        iParticpatingVideoView.showProgressDialog("正在加载，请稍后...");
        particpatingVideoModelimpl.getParticpatingVideoInfo(params);
    }

    public void getParticpatingVideoListByServer(Map<String, String> params) {
        iParticpatingVideoView.showProgressDialog("正在加载，请稍后...");
        // The model method named getParticpatingVideoListSuccess is what issues the list request
        // here; it is not a result callback.
        particpatingVideoModelimpl.getParticpatingVideoListSuccess(params);
    }

    @Override
    public void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean result) {
        iParticpatingVideoView.getParticpatingVideoInfoSuccess(result);
    }

    @Override
    public void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> result) {
        iParticpatingVideoView.getParticpatingVideoListSuccess(result);
    }
}
