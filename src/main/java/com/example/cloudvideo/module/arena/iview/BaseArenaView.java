/*
 * Defines the callbacks for the arena list screen: arena info, hongbao data and status, binding,
 * and paging, plus separate failure hooks.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;

import java.util.List;

import org.json.JSONObject;

public interface BaseArenaView extends BaseView {

    void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> savedArenaDetails);

    /**
     * Receives the hongbao response as a raw JSONObject rather than a parsed bean.
     */
    void getHongBaoSeccess(JSONObject hongbaoBean);

    void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean);

    void bangDingSuccess(String result);
    
    /**
     * This failure hook and the next one carry the message for the hongbao requests, kept apart
     * from BaseView's own handling.
     */
    void showHongBaoFailure(String msg);
    
    void showHongBaoStatusFailure(String msg);
    
    void onArenaInfoPage();
}
