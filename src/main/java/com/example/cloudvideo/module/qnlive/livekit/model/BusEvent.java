package com.example.cloudvideo.module.qnlive.livekit.model;

import io.rong.imlib.model.Message;

/**
 * Chat events RongIM posts on EventBus for the live screens.
 */
public class BusEvent {

    /** A message another member sent into a room or conversation; left = messages still queued. */
    public static class MessageReceived {
        public final Message message;
        public final int left;

        /**
         * The fields are final, so subscribers see the event exactly as it was posted.
         */
        public MessageReceived(Message message, int left) {
            this.message = message;
            this.left = left;
        }
    }

    /** The result of sending: code 0 = sent, otherwise the Rong error code. */
    public static class MessageSent {
        public final Message message;
        public final int code;

        /**
         * Set by RongIM.sendMessage: 0 from onSuccess, errorCode.getValue() from onError.
         */
        public MessageSent(Message message, int code) {
            this.message = message;
            this.code = code;
        }
    }
}
