/*
 * Stand-in for the JPush/JCore client's cn.jiguang.utils.StringUtils (replacement, does the real work;
 * real work: the two string helpers the bootstrap calls).
 */
package cn.jiguang.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Trims, null stays null. */
    public static String normalize(String s) {
        return s == null ? null : s.trim();
    }
}
