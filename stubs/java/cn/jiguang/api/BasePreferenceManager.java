/*
 * Stand-in for the JPush/JCore client's cn.jiguang.api.BasePreferenceManager (plain stand-in: there is no push service;
 * init only keeps the context).
 */
package cn.jiguang.api;

import android.content.Context;

public class BasePreferenceManager {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }
}
