/*
 * Stand-in for the JPush/JCore client's cn.jiguang.startup.report.SdkReporter (plain stand-in: there is no push service;
 * nothing is reported).
 */
package cn.jiguang.startup.report;

public class SdkReporter {

    public static void initialize() {
    }
}
