/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.openapi.IErrrorCallback (plain
 * stand-in): told why a request was not sent.
 */
package com.meitu.meipaimv.sdk.openapi;

public interface IErrrorCallback {
    void errorCall(String result);
}
