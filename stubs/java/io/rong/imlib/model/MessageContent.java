/*
 * Replacement for Rong IM's io.rong.imlib.model.MessageContent (real work, see RongIMClient):
 * the body of a message, with the sender's UserInfo when the sender attaches it.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
