/*
 * Wraps the PLVideoTextureView found in a host view, configures it once with AVOptions, and
 * forwards player callbacks to one optional VideoPlayStatusChangeLisenter. setVideoPath must come
 * before start, because start only plays when a url is stored and otherwise shows a toast.
 * Progress works through shared state: start, or info event 10002, sets seekBarAutoFlag and starts
 * a thread running runnable. That thread posts the current position as a Handler message until
 * playback stops, then posts -1 so the handler drops queued messages. Error codes become toasts;
 * other callbacks go straight to the listener.
 */
package com.example.cloudvideo.view.video;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.util.ToastAlone;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class QNVideoPlayManager implements PLMediaPlayer.OnVideoSizeChangedListener, PLMediaPlayer.OnPreparedListener, PLMediaPlayer.OnCompletionListener, PLMediaPlayer.OnErrorListener, PLMediaPlayer.OnInfoListener {
    /**
     * Looked up by R.id.VideoView in the view passed to the constructor, so that view must contain
     * it.
     */
    private PLVideoTextureView plVideoTextureView;
    private VideoPlayStatusChangeLisenter videoPlayStatusChangeLisenter;

    /**
     * Kept for its Context, which every toast uses.
     */
    private View view;

    public QNVideoPlayManager(View view) {
        this.view = view;
        plVideoTextureView = (PLVideoTextureView) view.findViewById(R.id.VideoView);
        initPLVideoTexturView();
    }

    /**
     * Shared by the calling thread, the player callbacks and the progress threads: while it is
     * true a worker keeps looping, and the worker clears it when playback is no longer playing.
     */
    private boolean seekBarAutoFlag = false;

    private void initPLVideoTexturView() {
        plVideoTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_SW_DECODE);
        // 10 * 1000 gives 10 s for both the frame-read and prepare timeouts.
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        options.setInteger(AVOptions.KEY_DELAY_OPTIMIZATION, 1);

        // The cache buffer target is 4000 ms, capped at 8000 ms.
        options.setInteger(AVOptions.KEY_CACHE_BUFFER_DURATION, 4 * 1000);
        options.setInteger(AVOptions.KEY_MAX_CACHE_BUFFER_DURATION, 8 * 1000);
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 0);
        plVideoTextureView.setAVOptions(options);
        // Each of the five player callbacks is routed to this object's overrides below.
        plVideoTextureView.setOnPreparedListener(this);
        plVideoTextureView.setOnCompletionListener(this);
        plVideoTextureView.setOnVideoSizeChangedListener(this);
        plVideoTextureView.setOnErrorListener(this);
        plVideoTextureView.setOnInfoListener(this);
    }

    /**
     * Holds only the most recently started worker; earlier ones are not tracked.
     */
    private Thread thread;

    /**
     * A new thread is started on every 10002 info event and on start() when none is running; earlier ones end only when
     * seekBarAutoFlag turns false.
     */
    private void setThread() {
        try {
            thread = new Thread(runnable);
            // A failure to start is printed and swallowed, leaving seekBarAutoFlag true with no
            // worker running.
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored only so start can refuse to play when no path was given.
     */
    private String url;

    public void setVideoPlayStatusChangeLisenter(VideoPlayStatusChangeLisenter videoPlayStatusChangeLisenter) {
        this.videoPlayStatusChangeLisenter = videoPlayStatusChangeLisenter;
    }

    public void setBufferingIndicator(View view) {
        plVideoTextureView.setBufferingIndicator(view);
    }

    public void setVideoPath(String url) {
        this.url = url;
        plVideoTextureView.setVideoPath(url);
    }

    public void start() {
        if (!TextUtils.isEmpty(url)) {
            plVideoTextureView.start();
            // Starts a worker only when a listener exists and no loop is flagged as running, so
            // calling start twice while playing starts one thread.
            if (videoPlayStatusChangeLisenter != null && !seekBarAutoFlag) {
                seekBarAutoFlag = true;
                setThread();
            }
        } else {
            ToastAlone.showToast(view.getContext(), "播放地址错误", Toast.LENGTH_LONG);
        }
    }

    public long getCurrentPosition() {
        // The worker casts this to int, which holds positions up to 2147483647 ms, about 24.8
        // days.
        return plVideoTextureView.getCurrentPosition();
    }

    public boolean isPlaying() {

        return plVideoTextureView.isPlaying();
    }

    public void pause() {
        plVideoTextureView.pause();
    }

    public void stop() {
        // Does not clear seekBarAutoFlag; a running worker ends once isPlaying reports false.
        plVideoTextureView.stopPlayback();
    }

    public void seekTo(long ms) {
        plVideoTextureView.seekTo(ms);
    }


    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        if (videoPlayStatusChangeLisenter != null) {
            videoPlayStatusChangeLisenter.onPlayPrepared(plMediaPlayer.getDuration());
        }
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        if (videoPlayStatusChangeLisenter != null) {
            videoPlayStatusChangeLisenter.onPlayCompletion();
        }
    }

    @Override
    public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height, int videoSar, int videoDen) {
        if (videoPlayStatusChangeLisenter != null) {
            videoPlayStatusChangeLisenter.onChangTextureViewSize(width, height);
        }
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int what) {
        switch (what) {
            case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                ToastAlone.showToast(view.getContext(), "错误的播放地址", Toast.LENGTH_LONG);
                break;
            case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                ToastAlone.showToast(view.getContext(), "视频加载失败", Toast.LENGTH_LONG);
                break;
            case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                ToastAlone.showToast(view.getContext(), "服务器拒绝访问", Toast.LENGTH_LONG);
                break;
            case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                ToastAlone.showToast(view.getContext(), "连接超时", Toast.LENGTH_LONG);
                break;
            case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                ToastAlone.showToast(view.getContext(), "与服务器链接断开", Toast.LENGTH_LONG);
                break;
            case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                ToastAlone.showToast(view.getContext(), "网络异常", Toast.LENGTH_LONG);
                break;
            case PLMediaPlayer.ERROR_CODE_PREPARE_TIMEOUT:
                ToastAlone.showToast(view.getContext(), "视频准备超时", Toast.LENGTH_LONG);
                break;
            case PLMediaPlayer.ERROR_CODE_READ_FRAME_TIMEOUT:
                ToastAlone.showToast(view.getContext(), "视频读取超时", Toast.LENGTH_LONG);
                break;
            case PLMediaPlayer.MEDIA_ERROR_UNKNOWN:
                ToastAlone.showToast(view.getContext(), "未知错误", Toast.LENGTH_LONG);
                break;
            // A raw code with no named constant, handled like the named cases.
            case -825242872:
                ToastAlone.showToast(view.getContext(), "视频禁止播放", Toast.LENGTH_LONG);
                break;
        }
        return false;
    }

    @Override
    public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
        switch (what) {
            case 10002:
                // 开始渲染后启动进度回调
                if (videoPlayStatusChangeLisenter != null) {
                    videoPlayStatusChangeLisenter.onPlayStared(plVideoTextureView.getCurrentPosition());
                    // Sets the flag and starts another worker even if one is already looping.
                    seekBarAutoFlag = true;
                    setThread();
                }
                break;
        }
        return false;
    }


    /**
     * Built without a Looper argument, so it runs on the thread that created the manager, which
     * must have a Looper; -1, or a missing listener, clears every pending message instead of
     * reporting.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (-1 != message.what && videoPlayStatusChangeLisenter != null) {
                videoPlayStatusChangeLisenter.onPlayProgress(message.what);
            } else {
                handler.removeCallbacksAndMessages(null);
            }
            return false;
        }
    });
    /**
     * Posts the position on every pass of the loop, with no wait between passes, and ends either
     * when another caller clears the flag or when isPlaying turns false.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    if (!seekBarAutoFlag) {
                        break;
                    }
                    if (isPlaying()) {
                        handler.sendEmptyMessage((int) getCurrentPosition());
                    } else {
                        // A paused or stopped player ends the loop and triggers the -1 message
                        // below.
                        seekBarAutoFlag = false;
                    }
                    if (!seekBarAutoFlag) {
                        handler.sendEmptyMessage(-1);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception also posts -1, so the handler clears stale positions.
                handler.sendEmptyMessage(-1);
            }
        }
    };

    public interface VideoPlayStatusChangeLisenter {
        void onChangTextureViewSize(double videoWidth, double videoHeight);

        void onPlayPrepared(long duration);

        void onPlayStared(long startPosition);

        /**
         * Called on the handler's thread with the position in milliseconds.
         */
        void onPlayProgress(int position);

        void onPlayCompletion();
    }
}
