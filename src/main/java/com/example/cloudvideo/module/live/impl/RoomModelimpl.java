/*
 * Sends the three room requests (banner zone lookup, character check, leaving a chat room) as
 * POSTs through the shared NetWorkUtil instance. Each reply becomes a call on the
 * RoomRequestListener given at construction, which is the only consumer of results. The success
 * calls differ per request, while every failure and completion goes to the listener's common
 * onFailure and onComplete.
 */
package com.example.cloudvideo.module.live.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.module.live.model.IRoomModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.Map;

public class RoomModelimpl implements IRoomModel {

    private Context context;
    /**
     * Receives every result. It is public, so it can be replaced after construction, and each
     * callback reads it when the reply arrives, not when the request is sent.
     */
    public  RoomRequestListener roomRequestListener;

    public RoomModelimpl(Context context, RoomRequestListener roomRequestListener) {
        this.context=context;
        this.roomRequestListener=roomRequestListener;
    }

    @Override
    public void findBannerZonePlay(Map<String, String> parmas) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/bannerRedPacket/findBannerZonePlay", parmas, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String resultMsg) {
                // Parses the JSON reply into a LiveRoomBean and passes the parse result to
                // findZonePlaySuccess as is.
                LiveRoomBean liveRoomBean= GsonUtil.jsonToBean(resultMsg,LiveRoomBean.class);
                roomRequestListener.findZonePlaySuccess(liveRoomBean);
            }

            @Override
            public void onFailure(String errorMsg) {
                roomRequestListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                roomRequestListener.onComplete();
            }
        });

    }

    @Override
    public void characterCheck(Map<String, String> parmas) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/character/check", parmas, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String resultMsg) {
                // The raw reply text is passed on unparsed, so the listener decides what it means.
                roomRequestListener.characterCheckSuccess(resultMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed check raises two calls in turn: the specific characterCheckFailure
                // first, then the shared onFailure with the error text.
                roomRequestListener.characterCheckFailure();
                roomRequestListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                roomRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getBannerLiveUserOut(Map<String, String> parmas) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/live/chatRoom/userOut", parmas, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String resultMsg) {
                // The reply body is ignored; only the fact of success is reported.
                roomRequestListener.getBannerLiveOutSuccess();
            }

            @Override
            public void onFailure(String errorMsg) {
                roomRequestListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                roomRequestListener.onComplete();
            }
        });
    }


    /**
     * Adds one success callback per request; the onFailure and onComplete used above come from
     * BaseRequestCallBackListener.
     */
    public interface RoomRequestListener extends BaseRequestCallBackListener{

        void findZonePlaySuccess(LiveRoomBean liveRoomBean);
        void characterCheckSuccess(String str);
        void characterCheckFailure();

        void getBannerLiveOutSuccess();
    }

}
