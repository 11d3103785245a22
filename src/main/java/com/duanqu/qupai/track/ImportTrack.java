/*
 * Turns cut-related tracking ids into named analytics events through the inherited sendEvent. Only
 * the success event passes the extension map along, and any other id is ignored. The other
 * overrides just delegate to Tracker.
 */
package com.duanqu.qupai.track;

import android.content.Context;

import com.duanqu.qupai.tracking.Tracker;
import com.example.importsdk.R;

import java.util.Map;

/**
 * 用户统计事件，可根据自身需求统计
 */

public class ImportTrack extends Tracker {
    Context mContext;

    public ImportTrack(Context context) {
        // Keeps the application context, which lives as long as the app, instead of the caller's
        // context.
        mContext = context.getApplicationContext();
    }

    @Override
    public void sendEvent(String lable, Context context) {
        super.sendEvent(lable, context);
    }

    @Override
    public void track(int eventId, Object value) {
        super.track(eventId, value);
    }

    @Override
    public void track(int eventId, Map extension) {
        // Ids are compared one by one because resource ids are not compile-time constants in
        // library modules.
        if (eventId == R.id.qupai_event_cut_sucess) {
            sendEvent("cut_sucess", extension, mContext);
        } else if (eventId == R.id.qupai_event_cut_start) {
            sendEvent("cut_start", mContext);
        } else if (eventId == R.id.qupai_event_cut_failed) {
            sendEvent("cut_failed", mContext);
        }
    }
}
