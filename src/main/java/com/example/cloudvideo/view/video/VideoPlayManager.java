/*
 * Plays one URL at a time with a single MediaPlayer drawing to a Surface built from the
 * TextureView's SurfaceTexture. startPlay tears down any previous player, configures a new one and
 * prepares it asynchronously; onPrepared starts playback, the first rendered frame starts a
 * main-thread progress loop, and completion or error stops it. Setup failures and player errors go
 * through videoPlayErr, which releases the player and surface before reporting a message. The
 * listener survives stopPlay and is dropped only by clearAllMediaPlay.
 */
package com.example.cloudvideo.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

/**
 * 视频播放管理：用 MediaPlayer 在 TextureView 上播放一个地址，把准备、开始、进度、缓冲、
 * 尺寸、结束和出错报告给 VideoPlayStatusChangeLisenter。
 */
public class VideoPlayManager {

    /**
     * Delay in milliseconds between progress reports.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private VideoPlayStatusChangeLisenter lisenter;
    /**
     * Bound to the main looper so progress reports run on the UI thread whichever thread started
     * playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reschedules itself only while a player and a listener exist, and a player in an illegal
     * state ends the loop quietly; the rendering-start handler removes pending runs before
     * posting, so only one loop runs.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && lisenter != null) {
                try {
                    lisenter.onPlayProgress(mediaPlayer.getCurrentPosition());
                } catch (IllegalStateException e) {
                    return;
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * 释放上一个播放器，在 textureView 的画面上开始播放 url。
     */
    public void startPlay(Context context, TextureView textureView, String url,
                          VideoPlayStatusChangeLisenter statusChangeLisenter) {
        // Set before clearPlay so an early failure, such as a missing SurfaceTexture, reaches the
        // new listener.
        this.lisenter = statusChangeLisenter;
        clearPlay();
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        // getSurfaceTexture stays null until the TextureView's surface is available, so calling
        // before then fails at once with an error.
        if (surfaceTexture == null) {
            videoPlayErr("视频加载失败");
            return;
        }
        surface = new Surface(surfaceTexture);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (lisenter != null) {
                        lisenter.onPlayPrepared(mp.getDuration());
                    }
                    mp.start();
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // onPlayStared fires on the first rendered frame, not when start() is called,
                    // and that is when progress reporting begins.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && lisenter != null) {
                        lisenter.onPlayStared(mp.getCurrentPosition());
                        handler.removeCallbacks(progressTask);
                        handler.post(progressTask);
                    }
                    return false;
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (lisenter != null) {
                        lisenter.onBufferingUpdate(percent);
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (lisenter != null) {
                        lisenter.onChangTextureViewSize(width, height);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(progressTask);
                    if (lisenter != null) {
                        lisenter.onPlayCompletion();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The message depends on extra, not what; any extra outside the four listed
                    // gets the generic message.
                    switch (extra) {
                        case MediaPlayer.MEDIA_ERROR_IO:
                            videoPlayErr("网络链接失败,请检查网络");
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            videoPlayErr("不支持的视频格式");
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            videoPlayErr("视频加载超时");
                            break;
                        default:
                            videoPlayErr("视频加载失败");
                            break;
                    }
                    // 已处理，不再回调 onCompletion
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            videoPlayErr("视频加载失败");
        }
    }

    private void videoPlayErr(String errMsg) {
        // The listener is copied before clearPlay tears the player down, and the error is reported
        // only after teardown.
        VideoPlayStatusChangeLisenter current = lisenter;
        clearPlay();
        if (current != null) {
            current.onPlayError(errMsg);
        }
    }

    /**
     * Returns false instead of throwing when the player is in a state where isPlaying is not
     * allowed.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pausePlay() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int position) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** 停止并释放播放器，监听器保留 */
    public void stopPlay() {
        clearPlay();
    }

    /** 停止并释放播放器，之后不再回调 */
    public void clearAllMediaPlay() {
        clearPlay();
        lisenter = null;
    }

    /**
     * Order: pending progress runs are removed first so none query a released player, then the
     * player is stopped and released, then the surface it drew to. With nothing set, it does
     * nothing.
     */
    private void clearPlay() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 未准备好时 stop 会抛出，直接释放即可
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * 播放状态监听
     */
    public interface VideoPlayStatusChangeLisenter {

        void onBufferingUpdate(int percent);

        void onPlayStared(int position);

        void onPlayCompletion();

        void onPlayError(String err);

        void onPlayProgress(int current);

        void onPlayPrepared(int duration);

        /**
         * Carries the video's pixel size from the size-changed callback, for resizing the
         * TextureView.
         */
        void onChangTextureViewSize(double width, double height);
    }
}
