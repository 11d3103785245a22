/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.openapi.IMeipaiAPI (plain
 * stand-in), implemented by MeipaiApiImpl.
 */
package com.meitu.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

import com.meitu.meipaimv.sdk.modelbase.TypeSupportEnum;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

public interface IMeipaiAPI {
    void setIErrorCallbackInterface(IErrrorCallback callback);

    boolean isMeipaiAppSupportAPI(TypeSupportEnum type);

    boolean sendRequest(Activity activity, MeipaiSendMessageRequest request);

    boolean handleIntent(Intent intent, IMeipaiAPIEventHandler handler);
}
