/*
 * Stand-in for the JPush/JCore client's cn.jiguang.startup.util.SdkEnvironment (plain stand-in: there is no push service;
 * nothing to set up).
 */
package cn.jiguang.startup.util;

public class SdkEnvironment {

    public static void setup() {
    }
}
