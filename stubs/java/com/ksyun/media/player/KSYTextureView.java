/*
 * Stand-in for KSY player's com.ksyun.media.player.KSYTextureView (plain stand-in): a
 * TextureView that hands playback to the platform's android.media.MediaPlayer, drawing into its
 * own surface, and passes the platform player's events on to the KSY listeners with the same
 * codes (info 3 rendering start, 701/702 buffering). A source the platform player refuses makes
 * setDataSource throw IOException, and prepareAsync() without a source reports onError
 * (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) on the main thread. Buffer and timeout settings, scaling
 * mode and the share flag have no platform counterpart and are ignored; runInBackground pauses.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class KSYTextureView extends TextureView implements IMediaPlayer, TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private Surface surface;
    private boolean sourceSet;
    private boolean prepared;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnInfoListener onInfo;
    private OnErrorListener onError;

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdate = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChanged = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        try {
            player().setDataSource(context, uri);
            sourceSet = true;
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            throw new IOException("cannot open " + uri, e);
        }
    }

    public void prepareAsync() {
        if (!sourceSet) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (onError != null) {
                        onError.onError(KSYTextureView.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
            return;
        }
        player.prepareAsync();
    }

    /**
     * The flush flag is ignored here. The platform player is reset and the url is opened and
     * prepared afresh. A url it cannot open is only printed, then reported through onError by
     * prepareAsync, because sourceSet stays false.
     */
    public void reload(String url, boolean flush) {
        reset();
        try {
            setDataSource(getContext(), Uri.parse(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        prepareAsync();
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public boolean canPause() {
        return prepared;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public void seekTo(long ms) {
        if (prepared) {
            // The cast to int truncates positions past Integer.MAX_VALUE milliseconds, since the
            // platform seekTo takes an int, whereas this interface takes a long.
            player.seekTo((int) ms);
        }
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void stop() {
        if (prepared) {
            player.stop();
        } else if (sourceSet) {
            player.reset();
        }
        prepared = false;
        sourceSet = false;
    }

    public void reset() {
        if (player != null) {
            player.reset();
        }
        prepared = false;
        sourceSet = false;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        sourceSet = false;
    }

    public void runInBackground(boolean keepAudio) {
        if (!keepAudio) {
            pause();
        }
    }

    public void runInForeground() {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Keeps the screen on whenever this view is shown, playing or not, rather than only during
        // playback as the platform player's own setScreenOnWhilePlaying does.
        setKeepScreenOn(screenOn);
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setComeBackFromShare(boolean fromShare) {
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (onPrepared != null) onPrepared.onPrepared(KSYTextureView.this);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (onCompletion != null) onCompletion.onCompletion(KSYTextureView.this);
                }
            });
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (onSeekComplete != null) onSeekComplete.onSeekComplete(KSYTextureView.this);
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(KSYTextureView.this, percent);
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // The sample aspect ratio is always passed as 1:1 because the platform
                    // listener gives none. The KSY player passes the stream's own ratio.
                    if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(KSYTextureView.this, width, height, 1, 1);
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return onInfo != null && onInfo.onInfo(KSYTextureView.this, what, extra);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    prepared = false;
                    return onError != null && onError.onError(KSYTextureView.this, what, extra);
                }
            });
        }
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
