/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.utils.MathUtil (not served). Real work: rounds up to a multiple of align.
 */
package com.duanqu.qupai.utils;

public class MathUtil {

    public static int align2(int value, int align) {
        return (value + align - 1) / align * align;
    }
}
