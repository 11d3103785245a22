package com.example.cloudvideo.module.qnlive.model;

import java.util.Map;

/**
 * 直播聊天室Model: results come back through ChatModelimpl.ChatRequestListener.
 */
public interface IChatModel {

    void getChatRoomUserListByServer(Map<String, String> params);

    /**
     * One call covers both entering and leaving the room.
     */
    void getChatRoomUserInOrOutByServer(Map<String, String> params);
}
