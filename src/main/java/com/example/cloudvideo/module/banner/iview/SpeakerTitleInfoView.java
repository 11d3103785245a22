/*
 * View contract for the speaker title screen: banner info and the comment list each have success
 * and failure callbacks, while adding a comment has only a success callback.
 */
package com.example.cloudvideo.module.banner.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;

public interface SpeakerTitleInfoView extends BaseView {
    void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean resultInfo);
    void getBannerTitleInfoFailure();

    void addPunLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo);

    void getPunLunListSuccess(PingLunListBean.PingLunListResultBean resultInfo);
    void getPunLunListFailure();
}
