/*
 * Stand-in for Qiniu streaming's com.qiniu.pili.droid.streaming.AVCodecType (plain stand-in):
 * the encoder choice a MediaStreamingManager is made with; nothing is encoded.
 */
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_CODEC,
    SW_VIDEO_WITH_SW_AUDIO_CODEC,
    HW_VIDEO_WITH_HW_AUDIO_CODEC
}
