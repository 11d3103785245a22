/*
 * Stand-in for PLDroid's com.pili.pldroid.player.widget.PLVideoTextureView (plain stand-in: no decoder
 * of its own). It plays through the KSY stand-in's KSYTextureView, which hands playback to the
 * platform's android.media.MediaPlayer, and passes its events on to the PLDroid listeners: rendering
 * start (platform info 3) as 10002, the code every caller takes for "rendering started", other info
 * codes as they are. start() before the player is prepared prepares it and starts it once prepared; the
 * buffering indicator hides when rendering starts. A path the platform player refuses makes start()
 * report on the main thread, through the OnErrorListener, MEDIA_ERROR_UNKNOWN (ERROR_CODE_INVALID_URI
 * for an empty path), and hides the indicator. AVOptions and the aspect ratio have no platform
 * counterpart and are ignored.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    private static final int INFO_RENDERING_START = 10002;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PLMediaPlayer plPlayer = new PLMediaPlayer();
    private final KSYTextureView texture;
    private PLMediaPlayer.OnPreparedListener onPreparedListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private View bufferingIndicator;
    private String path;
    private boolean sourceSet;
    private boolean preparing;
    private boolean prepared;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        texture = new KSYTextureView(context);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        texture.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                preparing = false;
                prepared = true;
                if (onPreparedListener != null) {
                    // Only this listener gets a player with the media's duration; the completion,
                    // info, size and error listeners get plPlayer, whose getDuration() is always
                    // 0, unlike PLDroid, which hands every listener its live player.
                    onPreparedListener.onPrepared(new PLMediaPlayer(mp.getDuration()));
                }
                mp.start();
            }
        });
        texture.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(plPlayer);
                }
            }
        });
        texture.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(plPlayer, width, height, sarNum, sarDen);
                }
            }
        });
        texture.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideBufferingIndicator();
                    what = INFO_RENDERING_START;
                }
                return onInfoListener != null && onInfoListener.onInfo(plPlayer, what, extra);
            }
        });
        texture.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                preparing = false;
                prepared = false;
                hideBufferingIndicator();
                // Every platform error except MEDIA_ERROR_IO becomes MEDIA_ERROR_UNKNOWN, so the
                // timeout, refused, 404 and disconnect codes that PLDroid reports never reach the
                // listener from this stub.
                return onErrorListener != null && onErrorListener.onError(plPlayer, extra == MediaPlayer.MEDIA_ERROR_IO
                        ? PLMediaPlayer.ERROR_CODE_IO_ERROR : PLMediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        });
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setVideoPath(String path) {
        this.path = path;
        stopPlayback();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            texture.setDataSource(getContext(), Uri.parse(path));
            sourceSet = true;
        } catch (IOException e) {
            sourceSet = false;
        }
    }

    public void start() {
        if (!sourceSet) {
            final int code = TextUtils.isEmpty(path) ? PLMediaPlayer.ERROR_CODE_INVALID_URI : PLMediaPlayer.MEDIA_ERROR_UNKNOWN;
            main.post(new Runnable() {
                @Override
                public void run() {
                    hideBufferingIndicator();
                    if (onErrorListener != null) {
                        onErrorListener.onError(plPlayer, code);
                    }
                }
            });
        } else if (prepared) {
            texture.start();
        } else if (!preparing) {
            preparing = true;
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(VISIBLE);
            }
            texture.prepareAsync();
        }
    }

    public void pause() {
        texture.pause();
    }

    public void stopPlayback() {
        texture.release();
        sourceSet = false;
        preparing = false;
        prepared = false;
    }

    public boolean isPlaying() {
        return texture.isPlaying();
    }

    public long getCurrentPosition() {
        return texture.getCurrentPosition();
    }

    public void seekTo(long ms) {
        texture.seekTo(ms);
    }

    private void hideBufferingIndicator() {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
    }
}
