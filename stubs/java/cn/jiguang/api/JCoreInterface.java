/*
 * Stand-in for the JPush/JCore client's cn.jiguang.api.JCoreInterface (plain stand-in: there is no push service;
 * sendAction starts the in-process PushService with the action bundle; nothing is sent anywhere).
 */
package cn.jiguang.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.service.PushService;

public class JCoreInterface {

    public static void sendAction(Context context, String sdkName, Bundle bundle) {
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra("sdkName", sdkName);
        intent.putExtras(bundle);
        context.startService(intent);
    }
}
