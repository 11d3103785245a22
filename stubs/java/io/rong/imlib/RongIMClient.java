/*
 * Replacement for Rong IM's io.rong.imlib.RongIMClient (real work: an in-process chat room).
 * Every RongIMClient is one user of a message hub that lives in this process. getInstance() is
 * the app's own client (the statics connect, setOnReceiveMessageListener and
 * setConnectionStatusListener act on it); new RongIMClient() adds another user, as a test may.
 * - connect(token): the token is the user id. The app passes on the rongToken its server gives
 *   it unchanged, so the server hands out the user id as the token. A blank token answers
 *   onTokenIncorrect. Connecting with a user id another client holds takes it over: that client
 *   is disconnected and its ConnectionStatusListener hears KICKED_OFFLINE_BY_OTHER_CLIENT.
 * - joinChatRoom / joinExistChatRoom record membership; a room comes into being on its first
 *   join (its id is one the app's server named), a blank id answers RC_CHATROOM_NOT_EXIST. No
 *   history is kept, so the message count asked for on joining is not used. quitChatRoom ends
 *   membership; disconnect and logout leave every room.
 * - sendMessage stamps the message (sender id, time, SEND), tells the sender onAttached and
 *   onSuccess, and hands a copy (RECEIVE, same content with the UserInfo the sender set on it) to
 *   the receive listener of every other client in the chat room, or, for other conversation
 *   types, of the client connected as the target user (its copy names the sender as target).
 *   Sending while not connected answers RC_NET_CHANNEL_INVALID; into a chat room the sender has
 *   not joined, NOT_IN_CHATROOM.
 * All callbacks run on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {
    private static final Object LOCK = new Object();
    private static final Map<String, Set<RongIMClient>> ROOMS = new HashMap<String, Set<RongIMClient>>();
    private static final List<RongIMClient> CONNECTED = new ArrayList<RongIMClient>();
    private static RongIMClient instance;

    private String userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;

    public static RongIMClient getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new RongIMClient();
            }
            return instance;
        }
    }

    /**
     * Empty in this stub. In Rong IM, init sets up the SDK and must run before connect().
     */
    public static void init(Context context) {
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        RongIMClient client = getInstance();
        client.connectClient(token, callback);
        return client;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        getInstance().setReceiveListener(listener);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        getInstance().statusListener = listener;
    }

    /** connect() for this client. */
    public void connectClient(String token, final ConnectCallback callback) {
        if (token == null || token.trim().length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        final String id = token.trim();
        RongIMClient kicked = null;
        synchronized (LOCK) {
            for (RongIMClient other : CONNECTED) {
                if (other != this && id.equals(other.userId)) {
                    kicked = other;
                }
            }
            if (kicked != null) {
                kicked.leave(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            }
            if (userId != null && !id.equals(userId)) {
                leave(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
            userId = id;
            status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
            if (!CONNECTED.contains(this)) {
                CONNECTED.add(this);
            }
        }
        tellStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(id);
            }
        });
    }

    /** setOnReceiveMessageListener() for this client. */
    public void setReceiveListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void disconnect() {
        synchronized (LOCK) {
            leave(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    public void logout() {
        disconnect();
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (LOCK) {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else if (chatRoomId == null || chatRoomId.trim().length() == 0) {
                error = ErrorCode.RC_CHATROOM_NOT_EXIST;
            } else {
                Set<RongIMClient> members = ROOMS.get(chatRoomId);
                if (members == null) {
                    members = new LinkedHashSet<RongIMClient>();
                    ROOMS.put(chatRoomId, members);
                }
                members.add(this);
            }
        }
        answer(callback, error);
    }

    public void joinExistChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        // This creates the room just as joinChatRoom does. In Rong IM, this call answers
        // RC_CHATROOM_NOT_EXIST when no such room exists yet.
        joinChatRoom(chatRoomId, defMessageCount, callback);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        synchronized (LOCK) {
            Set<RongIMClient> members = ROOMS.get(chatRoomId);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    ROOMS.remove(chatRoomId);
                }
            }
        }
        answer(callback, null);
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(userId);
        message.setSentTime(System.currentTimeMillis());
        message.setMessageDirection(Message.MessageDirection.SEND);
        final boolean chatRoom = message.getConversationType() == Conversation.ConversationType.CHATROOM;
        final List<RongIMClient> receivers = new ArrayList<RongIMClient>();
        ErrorCode error = null;
        synchronized (LOCK) {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else if (chatRoom) {
                Set<RongIMClient> members = ROOMS.get(message.getTargetId());
                if (members == null || !members.contains(this)) {
                    error = ErrorCode.NOT_IN_CHATROOM;
                } else {
                    receivers.addAll(members);
                }
            } else {
                for (RongIMClient client : CONNECTED) {
                    if (client.userId.equals(message.getTargetId())) {
                        receivers.add(client);
                    }
                }
            }
            receivers.remove(this);
        }
        final ErrorCode result = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onAttached(message);
                if (result == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, result);
                }
            }
        });
        if (result != null) {
            return;
        }
        for (final RongIMClient receiver : receivers) {
            final Message copy = Message.obtain(chatRoom ? message.getTargetId() : userId,
                    message.getConversationType(), message.getContent());
            copy.setSenderUserId(userId);
            copy.setSentTime(message.getSentTime());
            copy.setMessageDirection(Message.MessageDirection.RECEIVE);
            post(new Runnable() {
                @Override
                public void run() {
                    OnReceiveMessageListener listener = receiver.receiveListener;
                    if (listener != null) {
                        // left is always 0 here. Rong IM passes how many more messages remain to
                        // be delivered in the current batch.
                        listener.onReceived(copy, 0);
                    }
                }
            });
        }
    }

    /** Takes this client out of every room and off the hub; call holding LOCK. */
    private void leave(ConnectionStatusListener.ConnectionStatus newStatus) {
        for (Set<RongIMClient> members : ROOMS.values()) {
            members.remove(this);
        }
        CONNECTED.remove(this);
        boolean wasConnected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        status = newStatus;
        if (wasConnected) {
            tellStatus(newStatus);
        }
    }

    private void tellStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onChanged(newStatus);
                }
            }
        });
    }

    private static void answer(final OperationCallback callback, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        NOT_IN_CHATROOM(23406, "not in this chat room"),
        RC_CHATROOM_NOT_EXIST(23410, "chat room does not exist"),
        /**
         * This stub never answers with this code, since rooms have no size limit.
         */
        RC_CHATROOM_IS_FULL(23411, "chat room is full");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /**
         * This stub has only the three states it produces. Rong IM's enum has more, such as
         * CONNECTING and NETWORK_UNAVAILABLE.
         */
        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }
}
