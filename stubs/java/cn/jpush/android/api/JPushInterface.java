/*
 * Stand-in for the JPush client's cn.jpush.android.api.JPushInterface (plain stand-in: there is
 * no push service, nothing is registered or pushed). The alias the app sets is kept in memory
 * for this process, and the callback answers gotResult(0, alias, tags) on the main thread with
 * the alias now held and the tags held (none are set by the app, so null). init hands the start-up
 * to the push client's bootstrap (cn.jiguang.startup.SdkBootstrap), as the client does.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.startup.SdkBootstrap;

import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags;

    public static void init(Context context) {
        SdkBootstrap.init(context);
    }

    public static void setAlias(Context context, String newAlias, final TagAliasCallback callback) {
        final String a;
        final Set<String> t;
        synchronized (JPushInterface.class) {
            alias = newAlias;
            a = alias;
            t = tags;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, a, t);
                }
            });
        }
    }
}
