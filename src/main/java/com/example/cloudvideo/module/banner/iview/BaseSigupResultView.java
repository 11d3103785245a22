/*
 * View contract for the signup-result screen, with separate success and failure callbacks for the
 * hot and new video lists.
 */
package com.example.cloudvideo.module.banner.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;

import java.util.List;

public interface BaseSigupResultView extends BaseView {
    void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList);
    void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList);
    /**
     * The failure callbacks carry no error detail, only which request failed.
     */
    void getHotVideoFailure();
    void getNewVideoFailure();
}
