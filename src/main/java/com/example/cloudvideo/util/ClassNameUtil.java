/*
 * Takes the simple class name out of a fully qualified name, e.g. "a.b.MainActivity" becomes
 * "MainActivity".
 */
package com.example.cloudvideo.util;

/**
 * 由Activity的完整类名得到页面名（类的简单名），用于页面来源统计。
 */
public class ClassNameUtil {

    public static String getClassString(String className) {
        if (className == null) {
            return "";
        }
        int index = className.lastIndexOf('.');
        return index >= 0 ? className.substring(index + 1) : className;
    }
}
