/*
 * Stand-in for Baidu Mobile Stat's com.baidu.mobstat.StatService (plain stand-in): page visits
 * are not counted or sent anywhere; every call does nothing.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
