/*
 * Defines the callbacks for the talk meeting screen, which receives two independent lists: header
 * news items and competition entries.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.TouTiaoListBean;

import java.util.List;

public interface BaseTalkMeetingView  extends BaseView {

    void getHeaderNewsSuccess(List<TouTiaoListBean.ResultBean> result);

    /**
     * Reuses ArenaJsonBean.ArenaInfoBean, the same item type that BaseArenaView receives.
     */
    void getCompetitionSuccess(List<ArenaJsonBean.ArenaInfoBean> result);

}
