/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.modelmsg.MeipaiMessage (plain
 * stand-in): the message a share would send.
 */
package com.meitu.meipaimv.sdk.modelmsg;

public class MeipaiMessage {
    private MeipaiVideoObject mediaObject;

    public void setMediaObject(MeipaiVideoObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
