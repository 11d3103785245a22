/*
 * Stand-in for the JPush/JCore client's cn.jiguang.startup.util.ErrorNotifier (plain stand-in: there is no push service;
 * the error is logged, no notification is shown).
 */
package cn.jiguang.startup.util;

import android.content.Context;
import android.util.Log;

public class ErrorNotifier {

    public static void notifyError(Context context, int code, boolean show) {
        Log.e("ErrorNotifier", "push start-up error " + code);
    }
}
