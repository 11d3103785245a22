/*
 * Shows toasts through one static Toast. It cancels the one on screen first, so rapid messages
 * replace each other instead of queueing.
 */
package com.example.cloudvideo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只保留一个Toast，新的提示替换正在显示的提示。
 */
public class ToastAlone {

    private static Toast toast;

    public static void showToast(Context context, String msg, int duration) {
        // A null context is ignored, so no toast is shown.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static Toast from holding on to an Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }

    /**
     * 按gravity位置显示提示
     */
    public static void showToast(Context context, int gravity, String msg, int duration) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        // Places the toast by gravity with zero x and y offset.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
