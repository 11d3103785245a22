/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.tracking.Tracker (not served). Plain stand-in: the SDK's usage statistics;
 * events are only logged, nothing is sent.
 */
package com.duanqu.qupai.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Tracker {

    public void sendEvent(String label, Context context) {
        Log.d("Tracker", label);
    }

    public void sendEvent(String label, Map extension, Context context) {
        Log.d("Tracker", label + " " + extension);
    }

    public void track(int eventId) {
        track(eventId, (Map) null);
    }

    public void track(int eventId, Object value) {
    }

    public void track(int eventId, Map extension) {
    }
}
