/*
 * Stand-in for the JPush/JCore client's cn.jiguang.startup.config.SdkConfig (plain stand-in: there is no push service;
 * keeps the app key, extra value and last error code in memory for this process).
 */
package cn.jiguang.startup.config;

import android.content.Context;

public class SdkConfig {
    private static String appKey;
    private static String extraValue;
    private static int errorCode;

    public static void init(Context context) {
    }

    public static long getSdkId() {
        return 0L;
    }

    public static String getDeviceIdentifier() {
        return "";
    }

    public static String getStoredAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setExtraValue(String value) {
        extraValue = value;
    }

    public static void resetStoredData() {
        appKey = null;
        extraValue = null;
    }

    public static void saveErrorCode(Context context, int code) {
        errorCode = code;
    }

    public static int getErrorCode() {
        return errorCode;
    }
}
