/*
 * Stand-in for PLDroid's com.pili.pldroid.player.AVOptions (plain stand-in): the player options
 * a PLVideoTextureView is given, kept by key.
 */
package com.pili.pldroid.player;

import java.util.HashMap;

public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_GET_AV_FRAME_TIMEOUT = "get-av-frame-timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_DELAY_OPTIMIZATION = "delay-optimization";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_START_ON_PREPARED = "start-on-prepared";
    public static final String KEY_CACHE_BUFFER_DURATION = "cache-buffer-duration";
    public static final String KEY_MAX_CACHE_BUFFER_DURATION = "max-cache-buffer-duration";
    public static final int MEDIA_CODEC_SW_DECODE = 0;

    private final HashMap<String, Integer> values = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        // Values are only kept in this map and nothing reads them, whereas PLDroid's player
        // applies these options.
        values.put(key, value);
    }
}
