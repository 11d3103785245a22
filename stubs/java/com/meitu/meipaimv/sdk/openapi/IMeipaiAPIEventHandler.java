/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.openapi.IMeipaiAPIEventHandler
 * (plain stand-in): gets the Meipai app's response; with no Meipai link none arrives.
 */
package com.meitu.meipaimv.sdk.openapi;

import com.meitu.meipaimv.sdk.modelbase.BaseResponse;

public interface IMeipaiAPIEventHandler {
    void onResponse(BaseResponse resp);
}
