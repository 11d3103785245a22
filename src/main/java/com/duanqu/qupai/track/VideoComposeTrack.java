/*
 * Turns video-compose start and finish ids into named analytics events through the inherited
 * sendEvent. Only the finish event carries the extension map, and any other id is ignored. The
 * remaining overrides delegate to Tracker.
 */
package com.duanqu.qupai.track;

import android.content.Context;

import com.duanqu.qupai.compose.R;
import com.duanqu.qupai.tracking.Tracker;

import java.util.Map;

/**
 * 用户统计事件，可根据自身需求统计
 */

public class VideoComposeTrack extends Tracker {
    Context mContext;

    public VideoComposeTrack(Context context) {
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
        if (eventId == R.id.qupai_event_video_compose_finish) {
            sendEvent("video_compose_finish", extension, mContext);
        } else if (eventId == R.id.qupai_event_video_compose_start) {
            sendEvent("video_compose_start", mContext);
        }
    }
}
