/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.openapi.MeipaiApiImpl (plain
 * stand-in: nothing is shared to Meipai). There is no link to a Meipai app, so
 * isMeipaiAppSupportAPI answers false, sendRequest sends nothing, tells the error callback so and
 * returns false, and handleIntent finds no Meipai response in any intent.
 */
package com.meitu.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

import com.meitu.meipaimv.sdk.modelbase.TypeSupportEnum;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

public class MeipaiApiImpl implements IMeipaiAPI {
    private IErrrorCallback errorCallback;

    MeipaiApiImpl() {
    }

    @Override
    public void setIErrorCallbackInterface(IErrrorCallback callback) {
        this.errorCallback = callback;
    }

    @Override
    public boolean isMeipaiAppSupportAPI(TypeSupportEnum type) {
        return false;
    }

    @Override
    public boolean sendRequest(Activity activity, MeipaiSendMessageRequest request) {
        if (errorCallback != null) {
            errorCallback.errorCall("nothing was sent: Meipai share stand-in, no Meipai app link");
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IMeipaiAPIEventHandler handler) {
        return false;
    }
}
