/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.utils.ViewUtil (not served). Real work: brings a view to the front of its parent.
 */
package com.duanqu.qupai.utils;

import android.view.View;

public class ViewUtil {

    public static void bringToFront(View view) {
        view.bringToFront();
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).invalidate();
        }
    }
}
