/*
 * Sits between a BaseChatView and ChatModelimpl. The two public request methods pass their params
 * straight to the model, and the model's success callbacks are relayed unchanged to the view. The
 * presenter adds no checks or progress dialogs of its own.
 */
package com.example.cloudvideo.module.qnlive.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.ChatUserInfoBean;
import com.example.cloudvideo.module.qnlive.impl.ChatModelimpl;
import com.example.cloudvideo.module.qnlive.iview.BaseChatView;
import com.example.cloudvideo.module.qnlive.model.IChatModel;

import java.util.List;
import java.util.Map;

/**
 * 直播聊天室Presenter: the room's viewer list and the enter/leave report.
 */
public class ChatPresenter extends BasePresenter implements ChatModelimpl.ChatRequestListener {

    private BaseChatView iChatView;
    private IChatModel iChatModel;

    public ChatPresenter(Context context, BaseChatView iChatView) {
        super(iChatView);
        this.iChatView = iChatView;
        // Passing this makes the presenter the model's listener, so the model's results come back
        // to the two overrides below.
        iChatModel = new ChatModelimpl(context, this);
    }

    public void getChatRoomUserListByServer(Map<String, String> params) {
        iChatModel.getChatRoomUserListByServer(params);
    }

    public void getChatRoomUserInOrOutByServer(Map<String, String> params) {
        iChatModel.getChatRoomUserInOrOutByServer(params);
    }

    @Override
    public void getChatRoomUserListSuccess(List<ChatUserInfoBean> beans) {
        iChatView.getChatRoomUserListSuccess(beans);
    }

    @Override
    public void getChatRoomUserInOrOutSuccess() {
        iChatView.getChatRoomUserInOrOutSuccess();
    }
}
