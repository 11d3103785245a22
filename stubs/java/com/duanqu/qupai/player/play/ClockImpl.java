/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.player.play.ClockImpl (not served). Real work: milliseconds since it was made.
 */
package com.duanqu.qupai.player.play;

import android.os.SystemClock;

public class ClockImpl implements Clock {

    private final long start = SystemClock.uptimeMillis();

    @Override
    public long getTime() {
        return SystemClock.uptimeMillis() - start;
    }
}
