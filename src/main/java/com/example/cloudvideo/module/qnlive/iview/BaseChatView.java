/*
 * Callbacks that ChatPresenter forwards for a chat room's viewer list and the enter/leave report,
 * added on top of BaseView.
 */
package com.example.cloudvideo.module.qnlive.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.ChatUserInfoBean;

import java.util.List;

/**
 * 直播聊天室View
 */
public interface BaseChatView extends BaseView {

    void getChatRoomUserListSuccess(List<ChatUserInfoBean> beanList);

    void getChatRoomUserInOrOutSuccess();
}
