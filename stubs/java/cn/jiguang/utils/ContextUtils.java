/*
 * Stand-in for the JPush/JCore client's cn.jiguang.utils.ContextUtils (plain stand-in: there is no push service;
 * a context is a valid environment and the in-process PushService is bound).
 */
package cn.jiguang.utils;

import android.content.Context;

public class ContextUtils {

    public static boolean isEnvironmentValid(Context context) {
        return context != null;
    }

    public static void prepare(Context context) {
    }

    public static boolean shouldBindService(Context context) {
        return context != null;
    }
}
