/*
 * Stand-in for the JPush/JCore client's cn.jiguang.api.SdkType (plain stand-in: there is no push service;
 * the SDK names).
 */
package cn.jiguang.api;

public enum SdkType {
    JCORE
}
