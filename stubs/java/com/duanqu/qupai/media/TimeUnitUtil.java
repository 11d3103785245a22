/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.media.TimeUnitUtil (not served). Real work: nanoseconds to milliseconds.
 */
package com.duanqu.qupai.media;

public class TimeUnitUtil {

    public static float nanosToMilliseconds(long nanos) {
        return nanos / 1000000f;
    }
}
