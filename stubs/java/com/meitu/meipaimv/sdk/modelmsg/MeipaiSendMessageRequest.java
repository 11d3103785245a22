/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest
 * (plain stand-in): the share request; IMeipaiAPI.sendRequest does not send it.
 */
package com.meitu.meipaimv.sdk.modelmsg;

public class MeipaiSendMessageRequest {
    private MeipaiMessage message;
    private String transaction;
    private int scene;

    public void setMessage(MeipaiMessage message) {
        this.message = message;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
