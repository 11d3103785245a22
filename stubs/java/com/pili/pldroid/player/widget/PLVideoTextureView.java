/*
 * Stand-in for PLDroid's com.pili.pldroid.player.widget.PLVideoTextureView (plain stand-in: it
 * has no decoder and plays nothing). It takes the path it is given; start() reports on the main
 * thread, through the OnErrorListener, ERROR_CODE_INVALID_URI for an empty path and
 * MEDIA_ERROR_UNKNOWN otherwise, and hides the buffering indicator. It is never playing and its
 * position is always 0.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PLMediaPlayer player = new PLMediaPlayer();
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private View bufferingIndicator;
    private String path;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void start() {
        final int code = TextUtils.isEmpty(path) ? PLMediaPlayer.ERROR_CODE_INVALID_URI : PLMediaPlayer.MEDIA_ERROR_UNKNOWN;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                if (onErrorListener != null) {
                    onErrorListener.onError(player, code);
                }
            }
        });
    }

    public void pause() {
    }

    public void stopPlayback() {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void seekTo(long ms) {
    }
}
