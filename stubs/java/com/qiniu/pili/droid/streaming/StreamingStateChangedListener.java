/*
 * Stand-in for Qiniu streaming's StreamingStateChangedListener (plain stand-in): told each state
 * a MediaStreamingManager goes through, on the main thread.
 */
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object info);
}
