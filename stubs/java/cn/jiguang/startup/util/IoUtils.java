/*
 * Stand-in for the JPush/JCore client's cn.jiguang.startup.util.IoUtils (plain stand-in: there is no push service;
 * there is no stored push data to clear).
 */
package cn.jiguang.startup.util;

import android.content.Context;

public class IoUtils {

    public static void clearData(Context context) {
    }
}
