/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.license.LicenseType (not served). Plain stand-in: the licence states the
 * SDK code compares against.
 */
package com.duanqu.qupai.license;

public enum LicenseType {
    normal,
    invalid,
    overdue,
    ServerError,
    CloseNetWork
}
