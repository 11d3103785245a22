package com.example.cloudvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Receives the system's network-change broadcast (android.net.conn.CONNECTIVITY_CHANGE) and tells
 * the live room on screen, which registered itself with setNetEventHandler.
 */
public class JpushReceiver extends BroadcastReceiver {

    public interface NetEventHandler {
        void onNetChange();
    }

    /**
     * Only one handler at a time: a later setNetEventHandler replaces the earlier one, and null
     * unregisters. Being static, it stays referenced until replaced.
     */
    private static NetEventHandler netEventHandler;

    public static void setNetEventHandler(NetEventHandler handler) {
        netEventHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and with no handler the broadcast is dropped.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && netEventHandler != null) {
            netEventHandler.onNetChange();
        }
    }
}
