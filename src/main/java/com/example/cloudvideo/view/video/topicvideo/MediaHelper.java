/*
 * Keeps one KMediaPlayer for the process behind a lazily made singleton: getInstance builds the
 * helper on its first call, initialize builds the player only while none is held, and
 * cleanKMediaPlayer drops the reference so the next initialize builds a new one.
 */
package com.example.cloudvideo.view.video.topicvideo;

import android.content.Context;

import com.example.cloudvideo.view.video.KMediaPlayer;

/**
 * 话题页共用一个播放器：第一次 initialize 时创建，之后返回同一个，cleanKMediaPlayer 后重新创建。
 */
public class MediaHelper {

    private static MediaHelper instance;
    private KMediaPlayer kMediaPlayer;

    private MediaHelper() {
    }

    public static synchronized MediaHelper getInstance() {
        if (instance == null) {
            instance = new MediaHelper();
        }
        return instance;
    }

    /**
     * The context is used only when a player is built; while one is held it is ignored and the
     * held player is returned.
     */
    public KMediaPlayer initialize(Context context) {
        if (kMediaPlayer == null) {
            kMediaPlayer = new KMediaPlayer(context);
        }
        return kMediaPlayer;
    }

    /** 丢掉当前播放器（调用方先停止或销毁它） */
    public void cleanKMediaPlayer() {
        kMediaPlayer = null;
    }
}
