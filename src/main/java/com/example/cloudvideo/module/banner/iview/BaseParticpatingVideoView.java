/*
 * View contract for participating-video screens, which receive either a single audition info bean
 * or a list of them once loaded.
 */
package com.example.cloudvideo.module.banner.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;

import java.util.List;

public interface BaseParticpatingVideoView extends BaseView {
    void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean result);
    void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> result);
}
