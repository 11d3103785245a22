/*
 * Stand-in for the Meipai share SDK's com.meitu.meipaimv.sdk.openapi.MeipaiAPIFactory (plain
 * stand-in): makes the MeipaiApiImpl stand-in, which shares nothing.
 */
package com.meitu.meipaimv.sdk.openapi;

import android.content.Context;

public class MeipaiAPIFactory {
    public static IMeipaiAPI createMeipaiApi(Context context, String appKey) {
        return new MeipaiApiImpl();
    }

    public static MeipaiApiImpl createMeipaiApi(Context context, String appKey, boolean checkSignature) {
        return new MeipaiApiImpl();
    }
}
