/*
 * Keeps one process-wide wrapper around RongIMClient for the live screens and turns its callbacks
 * into EventBus posts, so screens subscribe to events instead of holding Rong callbacks. The
 * receive and connection-status listeners are installed only in connect, so those events flow only
 * after it has been called. Room joins, quits, logout and disconnect pass straight through to the
 * client. startConversation builds the Intent that opens StreamingBaseActivity for a new room.
 */
package com.example.cloudvideo.module.qnlive.livekit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.module.qnlive.livekit.model.BusEvent;
import com.example.cloudvideo.module.qnlive.view.activity.StreamingBaseActivity;

import de.greenrobot.event.EventBus;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The live screens' access to the Rong IM client: received messages and send results are posted on
 * EventBus as BusEvent.MessageReceived / BusEvent.MessageSent, and being logged in elsewhere as
 * RongIM.OtherDeviceLogin. startConversation opens the host's streaming screen for a new live room.
 */
public class RongIM {

    private static RongIM instance;

    /**
     * Synchronized so that two threads calling at once still get a single instance.
     */
    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    /** Posted when the same account connected on another device and this client was put offline. */
    public static class OtherDeviceLogin {
        private final boolean otherDevieLogin;

        public OtherDeviceLogin(boolean otherDevieLogin) {
            this.otherDevieLogin = otherDevieLogin;
        }

        public boolean isOtherDevieLogin() {
            return otherDevieLogin;
        }
    }

    public boolean isConnected() {
        // True only for CONNECTED; connecting or any other state reads as not connected.
        return RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    public void connect(String token, RongIMClient.ConnectCallback callback) {
        // The listeners are set before RongIMClient.connect, so nothing arriving right after
        // connecting is missed; each call to connect installs them again.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                EventBus.getDefault().post(new BusEvent.MessageReceived(message, left));
                return false;
            }
        });
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                // Other status changes are ignored; only being kicked by another client is posted,
                // and always with true.
                if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    EventBus.getDefault().post(new OtherDeviceLogin(true));
                }
            }
        });
        RongIMClient.connect(token, callback);
    }

    public void joinChatRoom(String chatRoomId, int messageCount, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinChatRoom(chatRoomId, messageCount, callback);
    }

    public void joinExistChatRoom(String chatRoomId, int messageCount, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinExistChatRoom(chatRoomId, messageCount, callback);
    }

    public void quitChatRoom(String chatRoomId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(chatRoomId, callback);
    }

    public void sendMessage(Message message) {
        // Both outcomes are posted as MessageSent, with 0 for success and the Rong error value
        // otherwise, so subscribers must check code to tell them apart.
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                EventBus.getDefault().post(new BusEvent.MessageSent(message, 0));
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                EventBus.getDefault().post(new BusEvent.MessageSent(message, errorCode.getValue()));
            }
        });
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * Opens the host's streaming screen for a live room just created: the room's chat id and the
     * publish URL go in the data URI (as StreamingBaseActivity reads them), the bean and share type in
     * the extras.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
                                  CreateLiveBean.ResultBean bean, int shareType) {
        // Without a bean or its live part no publish URL is added, and StreamingBaseActivity gets
        // only targetId.
        String publishUrl = bean != null && bean.getLive() != null ? bean.getLive().getPublishUrl() : null;
        Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase())
                .appendQueryParameter("targetId", targetId);
        if (publishUrl != null) {
            builder.appendQueryParameter("stream_json_str", publishUrl);
        }
        // The component is explicit, so the custom-scheme URI only carries data and needs no
        // matching intent filter.
        Intent intent = new Intent(context, StreamingBaseActivity.class);
        intent.setData(builder.build());
        intent.putExtra("CreateLiveBean", bean);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }
}
