/*
 * Replacement for Rong IM's io.rong.imlib.IRongCallback (real work, see RongIMClient): the
 * sender's view of a sendMessage.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
