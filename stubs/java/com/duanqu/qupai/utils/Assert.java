/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.utils.Assert (not served). Real work: throws AssertionError when the
 * condition fails.
 */
package com.duanqu.qupai.utils;

public class Assert {

    public static void assertTrue(boolean value) {
        if (!value) {
            throw new AssertionError();
        }
    }

    public static void assertFalse(boolean value) {
        assertTrue(!value);
    }
}
