/*
 * Stores strings in one private SharedPreferences file through an instance shared across the
 * application.
 */
package com.example.cloudvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（SharedPreferences），所有值都按字符串保存。
 */
public class SPUtils {

    private static final String SP_NAME = "cloudvideo_sp";

    private static volatile SPUtils spUtils;

    private final Context appContext;
    private final SharedPreferences sharedPreferences;

    private SPUtils(Context appContext) {
        this.appContext = appContext;
        sharedPreferences = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** One instance for the application (a new one when the application itself is new). */
    public static SPUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The first check runs without the lock for speed, and the second runs under the lock so
        // two threads cannot both create an instance. volatile makes the finished instance visible
        // to other threads.
        if (spUtils == null || spUtils.appContext != appContext) {
            synchronized (SPUtils.class) {
                if (spUtils == null || spUtils.appContext != appContext) {
                    spUtils = new SPUtils(appContext);
                }
            }
        }
        return spUtils;
    }

    /**
     * 读取key对应的值，没有时返回defValue
     */
    public String getData(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * 保存key对应的值，value为null时删除该key
     */
    public void saveData(String key, String value) {
        if (value == null) {
            // commit writes synchronously. Removing the key on null makes a later getData return
            // the caller's default.
            sharedPreferences.edit().remove(key).commit();
        } else {
            sharedPreferences.edit().putString(key, value).commit();
        }
    }
}
