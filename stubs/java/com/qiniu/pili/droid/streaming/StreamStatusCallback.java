/*
 * Stand-in for Qiniu streaming's StreamStatusCallback (plain stand-in): stream statistics; no
 * stream is sent, so none are reported.
 */
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
