/*
 * Reads device facts from Build and the SIM operator from TelephonyManager, for display or
 * reporting.
 */
package com.example.cloudvideo.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息：厂商、型号、系统版本、运营商。
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SIM卡运营商名称，没有SIM卡或无法识别时返回null
     */
    public static String getSimOperatorInfo(Context context) {
        // Any exception from the system service is caught, and the method then returns null.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return null;
            }
            String operator = telephonyManager.getSimOperator();
            // An empty operator code means there is no usable SIM, so null is returned.
            if (operator == null || operator.length() == 0) {
                return null;
            }
            // Only the listed codes map to the three fixed names. Any other code falls back to the
            // operator name the SIM reports.
            if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
                return "中国移动";
            } else if ("46001".equals(operator) || "46006".equals(operator)) {
                return "中国联通";
            } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                return "中国电信";
            }
            String name = telephonyManager.getSimOperatorName();
            // An empty reported name is turned into null so callers check only one case.
            return name == null || name.length() == 0 ? null : name;
        } catch (Exception e) {
            return null;
        }
    }
}
