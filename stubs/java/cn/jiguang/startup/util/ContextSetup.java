/*
 * Stand-in for the JPush/JCore client's cn.jiguang.startup.util.ContextSetup (plain stand-in: there is no push service;
 * nothing to set up).
 */
package cn.jiguang.startup.util;

import android.content.Context;

public class ContextSetup {

    public static void setup(Context context) {
    }
}
