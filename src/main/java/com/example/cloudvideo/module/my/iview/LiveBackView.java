/*
 * A single callback that hands over the whole LivePlayBackBean with the playback details.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.LivePlayBackBean;

/**
 * 我的 直播回看view
 */

public interface LiveBackView extends BaseView{
    void getPlayBackDetailsSuccess(LivePlayBackBean livePlayBackBean);

}
