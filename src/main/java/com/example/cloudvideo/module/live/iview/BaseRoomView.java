/*
 * View side of the room screen, with one callback per room request result on top of BaseView.
 */
package com.example.cloudvideo.module.live.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.LiveRoomBean;

public interface BaseRoomView extends BaseView {

    void  findBannerZonePlaySuccess(LiveRoomBean liveRoomBean);
    void  characterCheckSuccess(String messageStr);
    void  characterCheckFailure();
    void  getBannerLiveOutSuccess();

}
