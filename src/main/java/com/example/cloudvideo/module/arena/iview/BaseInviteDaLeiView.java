/*
 * Defines the callbacks for the invite-code step of the reward activity: a bare success signal and
 * the list of invite results.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.InviteDaLeiListBean;

import java.util.List;

/**
 * 参与奖励活动之输入邀请码(大雷达获奖信息)
 */

public interface BaseInviteDaLeiView extends BaseView {
    /**
     * Carries no payload and only signals that the invite code was accepted.
     */
    void getInviteDaLeiSuccess();
    
    void getInviteDaLeiListSuccess(List<InviteDaLeiListBean.ResultBean> result);
}
