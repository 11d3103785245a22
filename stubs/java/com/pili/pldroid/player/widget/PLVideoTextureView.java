/*
 * Stand-in for PLDroid's com.pili.pldroid.player.widget.PLVideoTextureView (plain stand-in: no decoder
 * of its own). Like the KSY stand-in it hands playback to the platform's android.media.MediaPlayer,
 * drawing into a TextureView it holds, and passes the platform player's events on to the PLDroid
 * listeners: rendering start (platform info 3) as 10002, the code every caller takes for "rendering
 * started", other info codes as they are. start() before the player is prepared prepares it and starts
 * it once prepared; the buffering indicator hides when rendering starts. A path the platform player
 * refuses makes start() report on the main thread, through the OnErrorListener, MEDIA_ERROR_UNKNOWN
 * (ERROR_CODE_INVALID_URI for an empty path), and hides the indicator. AVOptions and the aspect ratio
 * have no platform counterpart and are ignored.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    private static final int INFO_RENDERING_START = 10002;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PLMediaPlayer plPlayer = new PLMediaPlayer();
    private MediaPlayer player;
    private Surface surface;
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
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
        release();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            player().setDataSource(getContext(), Uri.parse(path));
            sourceSet = true;
        } catch (Exception e) {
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
            player.start();
        } else if (!preparing) {
            preparing = true;
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(VISIBLE);
            }
            player.prepareAsync();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        release();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(long ms) {
        if (prepared) {
            player.seekTo((int) ms);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        sourceSet = false;
        preparing = false;
        prepared = false;
    }

    private void hideBufferingIndicator() {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
    }

    private MediaPlayer player() {
        player = new MediaPlayer();
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(new PLMediaPlayer(mp.getDuration()));
                }
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(plPlayer);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(plPlayer, width, height, 1, 1);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideBufferingIndicator();
                    what = INFO_RENDERING_START;
                }
                return onInfoListener != null && onInfoListener.onInfo(plPlayer, what, extra);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                preparing = false;
                prepared = false;
                hideBufferingIndicator();
                return onErrorListener != null && onErrorListener.onError(plPlayer, extra == MediaPlayer.MEDIA_ERROR_IO
                        ? PLMediaPlayer.ERROR_CODE_IO_ERROR : PLMediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        });
        return player;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
