/*
 * Stand-in for Qiniu streaming's AudioSourceCallback (plain stand-in): microphone buffers; none
 * are recorded, so none are delivered.
 */
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof);
}
