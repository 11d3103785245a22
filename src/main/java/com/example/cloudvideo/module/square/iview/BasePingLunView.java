/*
 * View callbacks fed by PingLunPresenter for posting, deleting and listing pingLun entries, plus
 * the list of users offered for aiTe. Posting and listing each have a failure callback, while
 * deletion reports success only.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;

import java.util.List;

public interface BasePingLunView extends BaseView
{
    void onPingLunFailure();

    void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo);
    void onDelPingLunSuccess(String message);
    void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean);
    void onGetPingLunListFailure();
    //返回艾特好友列表
    void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList);
}
