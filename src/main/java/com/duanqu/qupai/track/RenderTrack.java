/*
 * Turns render start, finish and cancel ids into analytics events named compose_start,
 * compose_finish and compose_cancel. Only the finish event carries the extension map, and any
 * other id is ignored. The remaining overrides delegate to Tracker.
 */
package com.duanqu.qupai.track;

import android.content.Context;

import com.duanqu.qupai.tracking.Tracker;
import com.duanqu.qupainilui.R;

import java.util.Map;

/**
 * 用户统计事件，可根据自身需求统计
 */

public class RenderTrack extends Tracker {
    Context mContext;

    public RenderTrack(Context context) {
        // The application context avoids holding on to a shorter-lived caller context.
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
        if (eventId == R.id.qupai_event_render_finish) {
            sendEvent("compose_finish", extension, mContext);
        } else if (eventId == R.id.qupai_event_render_start) {
            sendEvent("compose_start", mContext);
        } else if (eventId == R.id.qupai_event_render_cancel) {
            sendEvent("compose_cancel", mContext);
        }
    }
}
