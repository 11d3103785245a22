/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.quirks.Quirk (not served): the device quirk keys the code reads.
 */
package com.duanqu.qupai.quirks;

public enum Quirk {
    CAMERA_COLOR_RANGE
}
