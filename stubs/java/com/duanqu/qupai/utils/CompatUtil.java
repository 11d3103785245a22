/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.utils.CompatUtil (not served). Real work: reads a TextView's line spacing
 * (multiplier, extra) into the array.
 */
package com.duanqu.qupai.utils;

import android.widget.TextView;

public class CompatUtil {

    public static void generateSpacingmultAndSpacingadd(float[] out, TextView view) {
        out[0] = view.getLineSpacingMultiplier();
        out[1] = view.getLineSpacingExtra();
    }
}
