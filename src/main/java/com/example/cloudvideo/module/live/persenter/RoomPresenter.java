/*
 * Sits between a BaseRoomView and a RoomModelimpl. View calls go to the model, and the model's
 * results come back here and are forwarded one to one to the view. The presenter builds its own
 * model and registers itself as that model's listener.
 */
package com.example.cloudvideo.module.live.persenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.module.live.impl.RoomModelimpl;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.model.IRoomModel;

import java.util.Map;

public class RoomPresenter extends BasePresenter implements RoomModelimpl.RoomRequestListener {

    private BaseRoomView iRoomView;
    private IRoomModel iRoomModel;
    public RoomPresenter(Context context, BaseRoomView iRoomView) {
        super(iRoomView);
        this.iRoomView = iRoomView;
        // Passing this ties the model's replies to this presenter. onFailure and onComplete are
        // not declared here, so they come from BasePresenter or the base listener.
        iRoomModel=new RoomModelimpl(context,this);
    }

    public void  findBannerZonePlay(Map<String,String> parmas){
        // Only this request shows a progress dialog; the other two run without one.
        iRoomView.showProgressDialog("正在加载,请稍后...");
        iRoomModel.findBannerZonePlay(parmas);
    }
    public void  characterCheck(Map<String,String> parmas){
        iRoomModel.characterCheck(parmas);
    }

    public void getBannerLiveUserOut(Map<String, String> parmas) {
        iRoomModel.getBannerLiveUserOut(parmas);
    }

    @Override
    public void findZonePlaySuccess(LiveRoomBean liveRoomBean) {
        iRoomView.findBannerZonePlaySuccess(liveRoomBean);
    }

    @Override
    public void characterCheckSuccess(String str) {
        iRoomView.characterCheckSuccess(str);
    }

    @Override
    public void characterCheckFailure() {
        iRoomView.characterCheckFailure();
    }

    @Override
    public void getBannerLiveOutSuccess() {
        iRoomView.getBannerLiveOutSuccess();
    }

}
