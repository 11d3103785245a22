/*
 * Replacement for Rong IM's io.rong.imlib.model.Conversation (real work, see RongIMClient): the
 * conversation types a message is addressed by.
 */
package io.rong.imlib.model;

public class Conversation {
    /**
     * Fewer types than Rong IM's enum, which also has public service types.
     */
    public enum ConversationType {
        PRIVATE,
        DISCUSSION,
        GROUP,
        CHATROOM,
        CUSTOMER_SERVICE,
        SYSTEM
    }
}
