/*
 * A custom Android video player widget that inflates its own layout and hands playback control to
 * a VideoPlayManager. That layout holds a TextureView surface, a cover image, a seek bar, time
 * labels, a buffering spinner and overlay buttons. start() creates the surface on first use and
 * begins playing once the surface is available and the network check passes. The manager then
 * calls back through onPlayPrepared, onPlayStared, onPlayProgress, onBufferingUpdate,
 * onPlayCompletion, onPlayError and onChangTextureViewSize, which update the shared state flags
 * and the UI. A Handler times the auto-hide of controls, the double-tap window and the delayed
 * jump to the next video, while play counts and play records are posted to a server and the host
 * hears about fullscreen and next-video events through two listener interfaces.
 */
package com.example.cloudvideo.view.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class MyVideoView extends LinearLayout implements View.OnClickListener, VideoPlayManager.VideoPlayStatusChangeLisenter, View.OnTouchListener {

    //定义VideoView的尺寸类型
    public static final String SCALETYPE_FILLPARENT = "fillParent";    //铺满
    public static final String SCALETYPE_FITPARENT = "fitParent";            //自适应
    public static final String SCALETYPE_WRAPCONTENT = "wrapContent";      //原大小
    public static final String SCALETYPE_FITXY = "fitXY";                //充满
    /**
     * Only SCALETYPE_16_9, SCALETYPE_WRAPCONTENT and SCALETYPE_1_1 change anything in
     * setScaleType; the other values leave requestSize and the layout height as they were.
     */
    public static final String SCALETYPE_16_9 = "16:9";
    public static final String SCALETYPE_4_3 = "4:3";
    public static final String SCALETYPE_1_1 = "1:1";

    /**
     * Shared by every instance for the cover and next-video thumbnails: cached in memory and on
     * disk, decoded as RGB_565, with a default cover drawable while loading, on failure and for an
     * empty URI; resetViewBeforeLoading clears the previous image before a new load.
     */
    private static final DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_video_fengmian_moren)
            .showImageOnFail(R.drawable.icon_video_fengmian_moren).showImageForEmptyUri(R.drawable.icon_video_fengmian_moren)
            .resetViewBeforeLoading(true).build();

    private Context myContext;

    private String url;
    private String videoId;
    /**
     * isPause, isVideoStop and isPlay describe playback together: stop, setVideoPalyErr and
     * onPlayCompletion set the first two true and isPlay false, onPlayStared sets the opposite,
     * and the Handler reads isPause and isVideoStop to decide whether to auto-hide the controls.
     */
    private boolean isPause = false;
    private boolean isDestroy = false;
    private boolean isVideoStop;

    private boolean isPlay;
    private int currentPosition;
    private boolean isFullScreen;
    /**
     * Set true in onSurfaceTextureAvailable and false when the surface is destroyed; start() plays
     * directly only while it is true and otherwise goes through initTextureView again.
     */
    private boolean isTextureViewAvailable = false;

    private boolean isShowFullScreenBtn = true;

    /**
     * Positions in milliseconds, since playRecordToServer divides them by 1000 to report seconds:
     * the total from onPlayPrepared, the position at which playback started, and the furthest
     * position reached; setFengMianPath resets all three to zero.
     */
    private int videoTotalTime;
    private int videoMinPlayTime;
    private int videoMaxPlayTime;

    /**
     * True during the 200 ms after a first press; a second ACTION_DOWN inside that window toggles
     * pause or play.
     */
    private boolean isDoubleClick;

    /**
     * Non-zero only after onPause has interrupted a playing video; onResume uses it to tell an
     * interruption from a user pause.
     */
    private long pauseTime;
    //视频的原始尺寸
    private double videoWidth;
    private double videoHeight;
    /**
     * videoNoFullW and videoNoFullH hold the inline surface size computed by
     * onChangTextureViewSize, and videoFullWidth and videoFullHeight the size computed by
     * onToFullScreen; videoWidth and videoHeight above are the source size reported by the player.
     */
    private double videoNoFullW;
    private double videoNoFullH;
    private int videoFullWidth;
    private int videoFullHeight;
    //全屏和非全屏的尺寸
    private RelativeLayout.LayoutParams noFullLayoutParams;
    /**
     * noFullLayoutParams and fullLayoutParams cache the TextureView params for each mode so
     * toggling fullscreen reuses them; onChangTextureViewSize nulls fullLayoutParams so the
     * fullscreen size is recomputed for a new video size.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;

    //屏幕控件的大小
    private int screenWidth;
    /**
     * Measured size of this view, sampled when the player reports the video size; both are zero if
     * the view has not been laid out yet.
     */
    private int vWidth;
    private int vHeight;
    //获取请求的尺寸
    private int requestSize;

    private View viewPlay;
    private View viewMengBan;
    private View viewMengbanBottom;
    /**
     * Params of the inflated root viewPlay, reused by setScaleType and by both fullscreen switches
     * to change its height.
     */
    private LinearLayout.LayoutParams lp;
    private RelativeLayout videoPlayFrameLayout;
    private TextureView textureView;
    private TextView totalTextView;
    private TextView nowTextView;
    private SeekBar playSeekBar;
    private ProgressBar progressBar;
    private ImageView palyImageView;
    private ImageView fengMianImageView;
    private ImageButton imBtnScreen;
    private ImageButton imBtnStartOrPause;

    /**
     * Overlay announcing the next video, shown near the end of playback only while nextVideoInfo
     * is set.
     */
    private RelativeLayout rLayoutNextVideo;
    private ImageView ivNextVideoImg;
    private ImageButton imbNexVideoColose;
    private TextView tvNextVideoName;
    private SquareMoreInfoBean.VideoInfo nextVideoInfo;

    private VideoPlayManager videoPlayManager;

    private LinearLayout fenxiangchongbo;
    private TextView textView_yellow_fenxiang, textView_chongbo, tv_hot;

    private AlertDialog alertDialog;

    /**
     * Static, so it is shared by every instance in the process: once the user accepts
     * mobile-network playback in any view, later views play without asking, and a refusal clears
     * it for all.
     */
    private static boolean isGprsPlay;
    /**
     * Chooses the completion overlay in onPlayCompletion: the replay/share bar when true, the
     * plain play button when false.
     */
    private boolean isShowChongBo = true;
    private String userId;

    //是否控制音量或亮度
    private boolean isVolumeAndBrightness = true;
    private View.OnClickListener onFengMianClickLisenter;
    /**
     * Extra fields merged into every play record sent by playRecordToServer.
     */
    private Map<String, String> playRecordParams;
    private OnNextVideoPlayListener onNextVideoPlayListener;
    /**
     * Allows the automatic jump to the next video; closing the overlay, replay and share clear it,
     * and showNextVideoInfoView sets it again.
     */
    private boolean nextVideoIsPlay = true;
    /**
     * Set by setVideoPalyErr and cleared by onPlayStared; while true, completion does not schedule
     * the next video and a pending jump is skipped.
     */
    private boolean isPlayErr = false;

    //activity 强制全屏时需要
    private Activity activity;
    private OnScreenChangerListener onScreenChangerListener;

    /**
     * Needed for gestures and window fullscreen: it supplies the AudioManager and maximum music
     * volume used by onVolumeSlide, and without it onTouch ignores swipes and the fullscreen
     * button only resizes views.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    //是否控制音量或亮度
    public void setIsVolumeAndBrightness( boolean isVolumeAndBrightness) {
         this.isVolumeAndBrightness=isVolumeAndBrightness;
    }

    //定义视频的尺寸
    public void setScaleType(String scaleType) {
        // Must run after initView because it reads the inflated root's params. With integer
        // division a 1080-pixel screen under 16:9 gives 1080 / 16 = 67, times 9 = 603 pixels, used
        // both as the layout height and as requestSize, the inline height restored later by
        // onToNoFullScreen.
        lp = (LinearLayout.LayoutParams) viewPlay.getLayoutParams();
        switch (scaleType) {
            case SCALETYPE_16_9:
                requestSize = screenWidth / 16 * 9;
                lp.height = screenWidth / 16 * 9;
                break;
            case SCALETYPE_WRAPCONTENT:
                //原大小
                requestSize = getMeasuredWidth() <= getMeasuredHeight() ? getMeasuredWidth() : getMeasuredHeight();
                break;
            case SCALETYPE_1_1:
                requestSize = screenWidth;
                lp.height = screenWidth;
                break;
        }
        viewPlay.setLayoutParams(lp);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setOnScreenChangerListener(OnScreenChangerListener onScreenChangerListener) {
        this.onScreenChangerListener = onScreenChangerListener;
    }

    /**
     * Every constructor delegates to initView so the widget is built the same way whichever
     * inflation path Android uses; this variant needs API 21.
     */
    @TargetApi(21)
    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyVideoView(Context context) {
        super(context);
        initView(context);
    }

    //音量控制
    private AudioManager audioManager;
    //是否控制音量
    private boolean volumeControl;
    //当前视频窗口的音量
    private int volume = -1;
    //最大音量
    private int mMaxVolume;
    //当前屏幕亮度
    private float brightness = -1;
    private float oldX;
    private float oldY;
    //第一次点击窗口事件
    private boolean firstTouch;

    /**
     * Registered on the frame layout and on the TextureView. Every press shows the controls and
     * queues a hide after 5 seconds; a second press within 200 ms toggles pause or play according
     * to videoPlayManager.isPlaying(). Vertical swipes change volume on the right half of the
     * screen and brightness on the left, measured from the press point, since oldX and oldY are
     * not updated on move events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //手指按下
                // Forces the volume-or-brightness side to be decided again on the first move of
                // this gesture.
                firstTouch = true;
                oldX = event.getX();
                oldY = event.getY();
                showAllPlayView();
                // Each press queues another hide message; the Handler drops the remaining ones
                // once one of them actually hides the controls.
                handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
                if (videoPlayManager.isPlaying()) {
                    if (!isDoubleClick) {
                        // First press: open a 200 ms window that WHAT_DOUBLE_CLICK closes by
                        // clearing isDoubleClick.
                        isDoubleClick = true;
                        handler.sendEmptyMessageDelayed(WHAT_DOUBLE_CLICK, 200);
                    } else {
                        if (videoPlayManager.isPlaying()) {
                            imBtnStartOrPause.setImageDrawable(myContext.getResources().getDrawable(R.drawable.icon_btn_start_play));
                            isPause = true;
                            videoPlayManager.pausePlay();
                            // Cancels the pending auto-hide so the controls stay visible while
                            // paused.
                            handler.removeMessages(WHAT_HIDE_VIEW);
                        }
                        isDoubleClick = false;
                    }
                } else {
                    if (!isDoubleClick) {
                        isDoubleClick = true;
                        handler.sendEmptyMessageDelayed(WHAT_DOUBLE_CLICK, 200);
                    } else {
                        if (!videoPlayManager.isPlaying()) {
                            imBtnStartOrPause.setImageDrawable(myContext.getResources().getDrawable(R.drawable.icon_btn_pause_play));
                            isPause = false;
                            videoPlayManager.start();
                        }
                        isDoubleClick = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Resetting volume and brightness to -1 makes the next gesture read the current
                // level again instead of continuing from this gesture's baseline.
                firstTouch = true;
                // 当手指离开时，重置音量
                volume = -1;
                //重置屏幕亮度
                brightness = -1f;
                break;
            case MotionEvent.ACTION_MOVE:
                //可以控制视频画面窗口的音量和屏幕亮度
                if (isVolumeAndBrightness && activity != null) {
                    //获取滑动的X轴的值和Y轴的值
                    float newX = event.getX();
                    float newY = event.getY();
                    //做差（判断是否上下滑动）
                    float deltaY = oldY - newY;
                    float deltaX = oldX - newX;
                    // The side is fixed on the first move: with screenWidth 1080, a press at x =
                    // 700 is past 540 and controls volume, one at x = 300 controls brightness.
                    if (firstTouch) {
                        volumeControl = oldX > screenWidth * 0.5f;
                        firstTouch = false;
                    }
                    //调整音量
                    float percent = (float) (deltaY / viewPlay.getHeight());
                    // A move counts only when its vertical distance from the press point exceeds
                    // 20 pixels and exceeds the horizontal distance. percent is that distance over
                    // the inflated root's height and is positive when the finger has moved up, so
                    // upward swipes raise the level.
                    if (volumeControl && Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > 20) {
                        onVolumeSlide(percent);
                    } else if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > 20) {
                        onBrightnessSlide(percent);
                    }
                }
                break;
        }
        // The event is consumed here so that the rest of the gesture is delivered to this listener.
        return true;
    }

    //调整音量
    private void onVolumeSlide(float percent) {
        // Without setActivity the AudioManager is null and nothing happens. The starting volume is
        // read once per gesture and percent is applied as a fraction of the full range: with a
        // maximum of 15, a start of 5 and a swipe up over half the view, index = (int)(0.5 × 15) +
        // 5 = 12, then clamped to 0..maximum. FLAG_SHOW_UI shows the system volume panel.
        if (audioManager != null) {
            if (volume == -1) {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume < 0) {
                    volume = 0;
                }
            }
            int index = (int) (percent * mMaxVolume) + volume;
            if (index > mMaxVolume) {
                index = mMaxVolume;
            } else if (index < 0) {
                index = 0;
            }
            // 变更声音
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_SHOW_UI);
            // 变更进度条
            int i = (int) (index * 1.0 / mMaxVolume * 100);
            String s = i + "%";
        }
    }

    //调整画面亮度 控制百分比
    private void onBrightnessSlide(float percent) {
        // 调节亮度
        if (activity != null) {
            // Read once per gesture. A negative screenBrightness means the window follows the
            // system level, so it and zero start from 0.5, and values between 0 and 0.01 are
            // raised to 0.01.
            if (brightness < 0) {
                brightness = activity.getWindow().getAttributes().screenBrightness;
                if (brightness <= 0.00f) {
                    brightness = 0.50f;
                } else if (brightness < 0.01f) {
                    brightness = 0.01f;
                }
            }
            WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
            // Baseline plus percent, clamped to 0.01..1.0: starting at 0.5, a swipe up over 30
            // percent of the view height gives 0.8.
            lpa.screenBrightness = brightness + percent;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            // Applied through the window attributes, so it affects this Activity's window only and
            // not the system brightness setting.
            activity.getWindow().setAttributes(lpa);
        }
    }

    //全屏播放下按钮是否显示
    public void setFullScreenIsShow(boolean isShowFullScreenBtn) {
        // showAllPlayView also checks isShowFullScreenBtn, so a hidden button stays hidden when
        // the controls reappear after a tap.
        this.isShowFullScreenBtn = isShowFullScreenBtn;
        if (this.isShowFullScreenBtn) {
            imBtnScreen.setVisibility(VISIBLE);
        } else {
            imBtnScreen.setVisibility(GONE);
        }
    }

    /**
     * Called from the Handler's hide message; INVISIBLE keeps the space these views take in the
     * layout, and the full-screen button is hidden here whatever isShowFullScreenBtn says.
     */
    private void hideAllPalyView() {
        playSeekBar.setVisibility(INVISIBLE);
        nowTextView.setVisibility(INVISIBLE);
        totalTextView.setVisibility(INVISIBLE);
        imBtnScreen.setVisibility(INVISIBLE);
        imBtnStartOrPause.setVisibility(INVISIBLE);
        viewMengBan.setVisibility(INVISIBLE);
    }

    private void showAllPlayView() {
        playSeekBar.setVisibility(VISIBLE);
        nowTextView.setVisibility(VISIBLE);
        totalTextView.setVisibility(VISIBLE);
        if (isShowFullScreenBtn) {
            imBtnScreen.setVisibility(VISIBLE);
        }
        imBtnStartOrPause.setVisibility(VISIBLE);
        viewMengBan.setVisibility(VISIBLE);
    }

    //播放控件初始化
    private void initView(Context context) {
        isDestroy = false;
        myContext = context;
        // Inflated without a parent and added below as child 0; every other widget is looked up
        // inside it, so all later methods assume this has run.
        viewPlay = LayoutInflater.from(context).inflate(R.layout.layout_my_video_view, null);
        videoPlayFrameLayout = (RelativeLayout) viewPlay.findViewById(R.id.frameLayout_square_more);
        totalTextView = (TextView) viewPlay.findViewById(R.id.textView_totalTime);
        nowTextView = (TextView) viewPlay.findViewById(R.id.textView_nowTime);
        playSeekBar = (SeekBar) viewPlay.findViewById(R.id.seekBar_video_play);
        progressBar = (ProgressBar) viewPlay.findViewById(R.id.video_progressbar);
        palyImageView = (ImageView) viewPlay.findViewById(R.id.imageView_play);
        fengMianImageView = (ImageView) viewPlay.findViewById(R.id.imageView_video_fengmian);
        imBtnScreen = (ImageButton) viewPlay.findViewById(R.id.imageButton_screen_size);
        imBtnStartOrPause = (ImageButton) viewPlay.findViewById(R.id.imageButton_start_pause);
        viewMengBan = viewPlay.findViewById(R.id.view_mengban_bottom);
        viewMengbanBottom = viewPlay.findViewById(R.id.view_mengban_bottom);
        viewMengbanBottom.setVisibility(VISIBLE);
        rLayoutNextVideo = (RelativeLayout) viewPlay.findViewById(R.id.rlayoutNextVideo);
        ivNextVideoImg = (ImageView) viewPlay.findViewById(R.id.ivNextVideoImg);
        imbNexVideoColose = (ImageButton) viewPlay.findViewById(R.id.imbNextColose);
        tvNextVideoName = (TextView) viewPlay.findViewById(R.id.tvNextVideoName);

        fenxiangchongbo = (LinearLayout) viewPlay.findViewById(R.id.linear_fenxiang_chongbo);
        textView_yellow_fenxiang = (TextView) viewPlay.findViewById(R.id.textView_yellow_fenxiang);
        textView_chongbo = (TextView) viewPlay.findViewById(R.id.textView_chongbo);
        tv_hot = (TextView) viewPlay.findViewById(R.id.tv_hot);
        tv_hot.setVisibility(GONE);

        textView_chongbo.setOnClickListener(this);
        textView_yellow_fenxiang.setOnClickListener(this);
        //点击播放
        palyImageView.setOnClickListener(this);
        //点击图片播放
        fengMianImageView.setOnClickListener(this);
        imBtnScreen.setOnClickListener(this);
        imBtnStartOrPause.setOnClickListener(this);
        // Touch handling starts on the frame layout; initTextureView attaches the same listener to
        // the TextureView once it exists.
        videoPlayFrameLayout.setOnTouchListener(this);

        // Screen width is read once here. requestSize starts as the full width and serves as the
        // inline height until setScaleType or changVideoTextureViewSize changes it.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        requestSize = screenWidth;
        //播放管理器
        videoPlayManager = new VideoPlayManager();
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
        addView(viewPlay, 0, lp);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    //初始化播放的TextureView
    private void initTextureView() {
        // Called by start() whenever the surface is not available. It makes the TextureView
        // visible again, since setVideoPalyErr hides it, and installs the listener; playback then
        // begins from onSurfaceTextureAvailable rather than from start() itself.
        textureView = (TextureView) viewPlay.findViewById(R.id.textureView);
        textureView.requestLayout();
        textureView.setAlpha(1f);
        textureView.invalidate();
        textureView.setVisibility(VISIBLE);
        textureView.setOnTouchListener(this);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                isTextureViewAvailable = true;
                // Same network gate as in start(): status 1 plays at once, status 2 plays only if
                // the static isGprsPlay was accepted earlier and otherwise asks through
                // showDiaLog, and status 0 shows a toast and resets to the error state.
                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {
                        videoPlayManager.startPlay(myContext, textureView, url, MyVideoView.this);
                    } else {
                        showDiaLog();
                    }
                } else if (1 == Utils.getNetWorkStatus(myContext)) {
                    videoPlayManager.startPlay(myContext, textureView, url, MyVideoView.this);
                } else if (Utils.getNetWorkStatus(myContext) == 0) {
                    ToastAlone.showToast(myContext, "无网络链接", 1);
                    setVideoPalyErr();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Losing the surface drops back to the cover and play button, and the next start()
                // goes through initTextureView again. Returning false means TextureView does not
                // release the SurfaceTexture itself.
                isTextureViewAvailable = false;
                setVideoPalyErr();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    //设置是否显示重播分享的按钮
    public void setIsShowChongBo(Boolean isCanShow) {
        // Read in onPlayCompletion to pick between the replay/share bar and the plain play button.
        this.isShowChongBo = isCanShow;
    }

    //设置视频播放的连接
    public void setVideoUrl(String videoUrl) {
        // Only stored; the next start() uses it, and an empty value makes start() report an
        // address error.
        this.url = videoUrl;
    }

    //注入播放下一个视频相关数据信息
    public void setNextVideoInfo(SquareMoreInfoBean.VideoInfo nextVideoInfo) {
        // A null value turns off both the end-of-video overlay and the automatic jump, since
        // showNextVideoInfoView and the WHAT_NEXT_VIDEO handler both check it.
        this.nextVideoInfo = nextVideoInfo;
    }

    public OnNextVideoPlayListener getOnNextVideoPlayListener() {
        return onNextVideoPlayListener;
    }

    public void setOnNextVideoPlayListener(OnNextVideoPlayListener onNextVideoPlayListener) {
        this.onNextVideoPlayListener = onNextVideoPlayListener;
    }

    //设置封面的地址
    public void setFengMianPath(String imagePath) {
        // Besides loading the cover, this zeroes the timing counters and hides the replay/share
        // bar. When switching videos call setVideoId first: it reports the previous video's
        // record, and playRecordToServer skips the report once videoMaxPlayTime is zero.
        ImageLoader.getInstance().displayImage(imagePath, fengMianImageView, videoDisplayImageOptions);
        videoMinPlayTime = 0;
        videoMaxPlayTime = 0;
        videoTotalTime = 0;
        fenxiangchongbo.setVisibility(GONE);

    }

    //封面拉胀尺寸
    public void setFengMianScaletype(ImageView.ScaleType scaletype) {
        fengMianImageView.setScaleType(scaletype);
    }

    private void showNextVideoInfoView() {
        // Called on every progress tick near the end, so it requires the overlay to still be GONE
        // and fills it only once per showing; the same check is repeated inside a lock on the
        // class object. Showing it also re-enables the automatic jump.
        if (nextVideoInfo != null && rLayoutNextVideo.getVisibility() == GONE) {
            synchronized (MyVideoView.class) {
                if (nextVideoInfo != null && rLayoutNextVideo.getVisibility() == GONE) {
                    nextVideoIsPlay = true;
                    ImageLoader.getInstance().displayImage(nextVideoInfo.getImg(), ivNextVideoImg, videoDisplayImageOptions);
                    if (!TextUtils.isEmpty(nextVideoInfo.getName())) {
                        // Html.fromHtml renders the fixed prefix and the video name in two font
                        // colours.
                        tvNextVideoName.setText(Html.fromHtml("<font color='#dfa068'>即将为你播放:</font><font color='#ffffff'>" + nextVideoInfo.getName() + "</font>"));
                    }
                    imbNexVideoColose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing both the flag and the info makes any pending or later
                            // WHAT_NEXT_VIDEO message do nothing.
                            nextVideoIsPlay = false;
                            nextVideoInfo = null;
                            hideNextVideoInfoView();
                        }
                    });
                    rLayoutNextVideo.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void hideNextVideoInfoView() {
        rLayoutNextVideo.setVisibility(GONE);
    }

    public void setVideoId(String id) {
        // When a non-empty id is replaced by a different one, the old video's record is sent
        // first, using counters that still belong to it; setting the same id again sends nothing.
        if (!TextUtils.isEmpty(this.videoId) && !this.videoId.equals(id)) {
            LogUtils.e("playRecordToServer()");
            playRecordToServer(this.videoId);
        }
        this.videoId = id;
    }

    public void setFengMianOnClickLisenter(OnClickListener onClickLisenter) {
        this.onFengMianClickLisenter = onClickLisenter;
    }

    //开始播放
    public void start() {
        // An empty url goes to videoPlayErr, which also runs stop() and reports a record.
        // Otherwise the preparing UI is shown before the network gate, so a refused dialog or
        // missing network later replaces it through setVideoPalyErr.
        if (!TextUtils.isEmpty(url)) {
            hideNextVideoInfoView();
            onPlayPreparing();
            // With an existing surface playback starts here; otherwise initTextureView defers it
            // to onSurfaceTextureAvailable.
            if (isTextureViewAvailable && textureView != null) {
                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {
                        videoPlayManager.startPlay(myContext, textureView, url, MyVideoView.this);
                    } else {
                        showDiaLog();
                    }
                } else if (1 == Utils.getNetWorkStatus(myContext)) {
                    videoPlayManager.startPlay(myContext, textureView, url, MyVideoView.this);
                } else if (Utils.getNetWorkStatus(myContext) == 0) {
                    ToastAlone.showToast(myContext, "无网络链接", 1);
                    setVideoPalyErr();
                }
            } else {
                initTextureView();
            }
        } else {
            videoPlayErr("视频地址错误");
        }
    }

    /**
     * The stop flags are set before the record is sent, so an onPlayStared arriving for a request
     * still in flight sees isVideoStop and stops again. The error UI is skipped once onDestory has
     * set isDestroy.
     */
    public void stop() {
        videoPlayManager.stopPlay();
        isVideoStop = true;
        isPlay = false;
        isPause = true;
        if (!isDestroy) {
            setVideoPalyErr();
        }
        playRecordToServer(videoId);
    }

    /**
     * Only a playing video is torn down with clearAllMediaPlay, and only then is pauseTime
     * stamped, which is how onResume tells an interruption from a user pause.
     */
    public void onPause() {
        if (videoPlayManager.isPlaying()) {
            videoPlayManager.clearAllMediaPlay();
            isPlay = false;
            isPause = true;
            pauseTime = System.currentTimeMillis();
        }
    }

    /**
     * pauseTime is consumed on every call. Playback restarts through start() only when onPause
     * interrupted it; a video paused with the button has pauseTime 0 and stays paused, and isPlay
     * true returns early.
     */
    public void onResume() {
        boolean wasInterrupted = pauseTime != 0;
        pauseTime = 0;
        if (isPlay) {
            return;
        }
        if (isPause && wasInterrupted) {
            start();
            isPause = false;
            isPlay = true;
        }
    }

    /**
     * At most one dialog per view is shown at a time. It is not cancelable and swallows the back
     * key, so a button must be chosen; the cancel button and the home key record a refusal in the
     * static isGprsPlay and show the error state.
     */
    private void showDiaLog() {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(myContext).setTitle("温馨提示您").setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。").setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 返回键被拦截，不关闭对话框
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_DOWN) {
                        isGprsPlay = false;
                        setVideoPalyErr();
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            }).setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isGprsPlay = false;
                    setVideoPalyErr();
                }
            }).setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Acceptance goes into the static flag, so other instances skip the dialog
                    // too, and start() runs again, re-checking the network before playing.
                    isGprsPlay = true;
                    if (2 == Utils.getNetWorkStatus(myContext)) {
                        if (isGprsPlay) {
                            start();
                        } else {
                            showDiaLog();
                        }
                    } else if (1 == Utils.getNetWorkStatus(myContext)) {
                        start();
                    } else if (Utils.getNetWorkStatus(myContext) == 0) {
                        ToastAlone.showToast(myContext, "无网络链接", 1);
                        setVideoPalyErr();
                    }
                }
            }).create();
            alertDialog.show();
        }
    }

    /**
     * Requires setActivity, since it changes the Activity's window flags and forces portrait. The
     * root's height goes back to requestSize before onToNoFullScreen restores the surface params,
     * and the listener is told last.
     */
    public void setOnNoFullScreen() {
        isFullScreen = false;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        lp = (LinearLayout.LayoutParams) viewPlay.getLayoutParams();
        lp.height = requestSize;
        viewPlay.setLayoutParams(lp);
        imBtnScreen.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_video_screen));
        onToNoFullScreen();
        if (onScreenChangerListener != null) {
            onScreenChangerListener.onVideoNoFullScreen();
        }
    }

    /**
     * Also requires setActivity. It hides the status bar and forces landscape, then onToFullScreen
     * sizes the surface from the display metrics current at the moment of the call before the root
     * is stretched to MATCH_PARENT.
     */
    public void setFullScreen() {
        isFullScreen = true;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        onToFullScreen();
        lp = (LinearLayout.LayoutParams) viewPlay.getLayoutParams();
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        viewPlay.setLayoutParams(lp);
        imBtnScreen.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_video_no_screen));
        if (onScreenChangerListener != null) {
            onScreenChangerListener.onVideoFullScreen();
        }
    }

    //修改请求的高度
    public void changVideoTextureViewSize(int width) {
        // Fits the video inside a square of side width and makes that the inline frame height.
        // Larger sources are divided by the bigger overshoot ratio, smaller ones multiplied by the
        // smaller scale-up ratio: with width 1080, a 1920×1080 source is divided by about 1.78 to
        // 1080×608, and a 640×360 source is multiplied by 1.6875 to the same 1080×608. Needs a
        // known video size and an initialized TextureView.
        double w = videoWidth;
        double h = videoHeight;
        requestSize = width;
        double videoW;
        double videoH;
        if (videoWidth > requestSize || videoHeight > requestSize) {
            float bs;
            float vdWidth = (float) videoWidth / requestSize;
            float vdHeight = (float) videoHeight / requestSize;
            bs = Math.max(vdWidth, vdHeight);
            videoW = Math.ceil(videoWidth / bs);
            videoH = Math.ceil(videoHeight / bs);
        } else {
            float bs;
            float widthScale = (float) requestSize / (float) videoWidth;
            float heightScale = (float) requestSize / (float) videoHeight;
            bs = Math.min(widthScale, heightScale);
            videoW = Math.ceil(videoWidth * bs);
            videoH = Math.ceil(videoHeight * bs);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Double.valueOf(videoW).intValue(), Double.valueOf(videoH).intValue());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // Saved as the inline params so onToNoFullScreen restores this size after fullscreen.
        noFullLayoutParams=layoutParams;
        textureView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParamsFrameLayout = (LinearLayout.LayoutParams) videoPlayFrameLayout.getLayoutParams();
        layoutParamsFrameLayout.height = requestSize;
        videoPlayFrameLayout.setLayoutParams(layoutParamsFrameLayout);
    }

    //切换到全屏幕
    public void onToFullScreen() {
        // Only the icon and the flag change if the TextureView has not been created yet.
        isFullScreen = true;
        imBtnScreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_no_screen));
        if (textureView != null) {
            int screenWidth = myContext.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = myContext.getResources().getDisplayMetrics().heightPixels;
            LogUtils.e("screenWidth--" + screenWidth + "--screenHeight--" + screenHeight);
            // The shorter screen side sizes square videos in both dimensions.
            int minSize = screenWidth <= screenHeight ? screenWidth : screenHeight;
            RelativeLayout.LayoutParams layoutParams = null;
            // The fullscreen size is computed once per reported video size and then reused.
            if (fullLayoutParams != null) {
                layoutParams = fullLayoutParams;
            } else {
                // Each branch matches video width against screenHeight and video height against
                // screenWidth. On metrics of 1080×1920, a 640×360 video reaches the
                // wider-than-tall branch and is scaled by 1920/640 = 3 to 1920×1080; a 720×1280
                // video reaches the taller-than-screenWidth branch and is divided by 1280/1080 to
                // 608×1080.
                if (videoWidth == videoHeight) {
                    videoFullWidth = minSize;
                    videoFullHeight = minSize;
                    layoutParams = new RelativeLayout.LayoutParams(minSize, minSize);
                } else if (videoWidth > screenWidth && videoHeight > screenHeight) {
                    float bs;
                    float widthScale = (float) videoWidth / screenHeight;
                    float heightScale = (float) videoHeight / screenWidth;
                    bs = Math.max(widthScale, heightScale);
                    float zoomOutW = (float) Math.ceil(videoWidth / bs);
                    float zoomOutH = (float) Math.ceil(videoHeight / bs);
                    videoFullHeight = (int) zoomOutH;
                    videoFullWidth = (int) zoomOutW;
                    layoutParams = new RelativeLayout.LayoutParams((int) zoomOutW, (int) zoomOutH);

                } else if (videoWidth > videoHeight && videoWidth > screenHeight) {
                    float widthScale = (float) videoWidth / screenHeight;
                    float zoomOutW = (float) Math.ceil(videoWidth / widthScale);
                    float zoomOutH = (float) Math.ceil(videoHeight / widthScale);
                    videoFullHeight = (int) zoomOutH;
                    videoFullWidth = (int) zoomOutW;
                    layoutParams = new RelativeLayout.LayoutParams((int) zoomOutW, (int) zoomOutH);

                } else if (videoWidth > videoHeight) {
                    float zoomIn = (float) screenHeight / (float) videoWidth;
                    float zoomOutW = (float) Math.ceil(videoWidth * zoomIn);
                    float zoomOutH = (float) Math.ceil(videoHeight * zoomIn);
                    videoFullHeight = (int) zoomOutH;
                    videoFullWidth = (int) zoomOutW;
                    layoutParams = new RelativeLayout.LayoutParams((int) zoomOutW, (int) zoomOutH);
                } else if (videoHeight > videoWidth && videoHeight > screenWidth) {
                    float heightScale = (float) videoHeight / screenWidth;
                    float zoomOutW = (float) Math.ceil(videoWidth / heightScale);
                    float zoomOutH = (float) Math.ceil(videoHeight / heightScale);
                    videoFullWidth = (int) zoomOutW;
                    videoFullHeight = (int) zoomOutH;
                    layoutParams = new RelativeLayout.LayoutParams((int) zoomOutW, (int) zoomOutH);

                } else if (videoHeight > videoWidth) {
                    float zoomIn = (float) screenWidth / (float) videoHeight;
                    float zoomOutW = (float) Math.ceil(videoWidth * zoomIn);
                    float zoomOutH = (float) Math.ceil(videoHeight * zoomIn);
                    videoFullHeight = (int) zoomOutH;
                    videoFullWidth = (int) zoomOutW;
                    layoutParams = new RelativeLayout.LayoutParams((int) zoomOutW, (int) zoomOutH);
                }
                // Centred in the frame and stored, so later switches reuse it until a new size is
                // reported.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                fullLayoutParams = layoutParams;
            }
            textureView.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParamsFrameLayout = (LinearLayout.LayoutParams) videoPlayFrameLayout.getLayoutParams();
            layoutParamsFrameLayout.height = LinearLayout.LayoutParams.MATCH_PARENT;
            videoPlayFrameLayout.setLayoutParams(layoutParamsFrameLayout);
        }
    }

    //切换到非全屏幕
    public void onToNoFullScreen() {
        // Leaves isFullScreen to the callers. Without saved inline params it recomputes them from
        // the last reported video size, which does nothing while that size is still zero.
        imBtnScreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_screen));
        if (noFullLayoutParams != null) {
            textureView.setLayoutParams(noFullLayoutParams);
        } else {
            onChangTextureViewSize(videoWidth, videoHeight);
        }
        LinearLayout.LayoutParams layoutParamsFrameLayout = (LinearLayout.LayoutParams) videoPlayFrameLayout.getLayoutParams();
        layoutParamsFrameLayout.height = requestSize;
        videoPlayFrameLayout.setLayoutParams(layoutParamsFrameLayout);
    }

    /**
     * stop() runs first, so the manager is stopped and the record sent before the toast and the
     * error UI.
     */
    private void videoPlayErr(String msg) {
        stop();
        onPlayError(msg);
    }

    /**
     * Re-attaches the click listeners that onPlayCompletion removes when it shows the replay/share
     * bar, clears isVideoStop so onPlayStared proceeds, and shows the spinner over the cover until
     * playback begins.
     */
    private void onPlayPreparing() {
        palyImageView.setOnClickListener(this);
        fengMianImageView.setOnClickListener(this);
        isVideoStop = false;
        isPlay = false;
        progressBar.setVisibility(VISIBLE);
        fenxiangchongbo.setVisibility(GONE);
        fengMianImageView.setVisibility(VISIBLE);
        playSeekBar.setProgress(0);
        palyImageView.setVisibility(GONE);
    }

    //修改组件的尺寸
    @Override
    public void onChangTextureViewSize(double videoWidth, double videoHeight) {
        // Player callback with the source size; non-positive sizes are ignored. It clears the
        // fullscreen cache and fits the surface to this view's measured size. Taller videos shrink
        // by the larger overshoot ratio when higher than the view, or else grow until their height
        // equals the view height; wider videos do the same against the view width; a square video
        // takes requestSize on both sides.
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoNoFullW = videoWidth;
            this.videoNoFullH = videoHeight;
            fullLayoutParams = null;
            vWidth = getMeasuredWidth();
            vHeight = getMeasuredHeight();
            float bs;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Double.valueOf(videoNoFullW).intValue(), Double.valueOf(videoNoFullH).intValue());
            if (videoHeight == videoWidth) {
                videoNoFullW = requestSize;
                videoNoFullH = requestSize;
                layoutParams = new RelativeLayout.LayoutParams(Double.valueOf(videoNoFullW).intValue(), Double.valueOf(videoNoFullH).intValue());
            } else if (videoHeight > videoWidth) {
                if (videoHeight > vHeight) {
                    float vdWidth = (float) videoWidth / vWidth;
                    float vdHeight = (float) videoHeight / vHeight;
                    bs = Math.max(vdWidth, vdHeight);
                    videoNoFullW = Math.ceil(videoWidth / bs);
                    videoNoFullH = Math.ceil(videoHeight / bs);
                } else {
                    bs = (float) vHeight / (float) videoHeight;
                    videoNoFullW = Math.ceil(videoWidth * bs);
                    videoNoFullH = Math.ceil(videoHeight * bs);
                }
                layoutParams = new RelativeLayout.LayoutParams(Double.valueOf(videoNoFullW).intValue(), Double.valueOf(videoNoFullH).intValue());
            } else if (videoWidth > videoHeight) {
                // With a 1080×608 view, a 1280×720 source has both ratios near 1.185 and becomes
                // 1080×608; a 640×360 source takes the else branch, 1080/640 = 1.6875, and also
                // becomes 1080×608.
                if (videoWidth > vWidth) {
                    float vdWidth = (float) videoWidth / vWidth;
                    float vdHeight = (float) videoHeight / vHeight;
                    bs = Math.max(vdWidth, vdHeight);
                    videoNoFullW = Math.ceil(videoWidth / bs);
                    videoNoFullH = Math.ceil(videoHeight / bs);
                } else {
                    bs = (float) vWidth / (float) videoWidth;
                    videoNoFullW = Math.ceil(videoWidth * bs);
                    videoNoFullH = Math.ceil(videoHeight * bs);
                }
                layoutParams = new RelativeLayout.LayoutParams(Double.valueOf(videoNoFullW).intValue(), Double.valueOf(videoNoFullH).intValue());
            }
            // The result is kept as the inline params only when the TextureView exists.
            if (textureView != null && layoutParams != null) {
                noFullLayoutParams = layoutParams;
                noFullLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                textureView.setLayoutParams(noFullLayoutParams);
            }
        }
    }

    /**
     * Message codes for the Handler: jump to the next video, hide the controls, and end of the
     * double-tap window.
     */
    private static final int WHAT_NEXT_VIDEO = 0;
    private static final int WHAT_HIDE_VIEW = 1;
    private static final int WHAT_DOUBLE_CLICK = 2;

    /**
     * Bound to the Looper of the thread that constructs the view. Returning false lets the
     * Handler's own handleMessage run as well, which is not overridden here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_HIDE_VIEW) {
                // Controls stay visible while paused, stopped or destroyed; once they are hidden,
                // the other hide messages queued by extra presses are dropped.
                if (!isPause && !isVideoStop && !isDestroy) {
                    hideAllPalyView();
                    handler.removeMessages(WHAT_HIDE_VIEW);
                }
            }
            if (msg.what == WHAT_DOUBLE_CLICK) {
                isDoubleClick = false;
            }
            if (msg.what == WHAT_NEXT_VIDEO) {
                // Checked at delivery, 3 s after completion, so a replay, share, close tap or
                // playback error within that time cancels the jump.
                if (onNextVideoPlayListener != null && nextVideoInfo != null && nextVideoIsPlay && !isPlayErr) {
                    onNextVideoPlayListener.onPlayVideo(nextVideoInfo.getId());
                }
            }
            return false;
        }
    });

    //当视频准备就绪回调函数
    @Override
    public void onPlayPrepared(int videoTimeMax) {
        // The seek bar range is the duration in the player's position units, so onPlayProgress
        // feeds positions straight in. A fresh listener is attached on every prepare because
        // setVideoPalyErr removes it.
        this.videoTotalTime = videoTimeMax;
        playSeekBar.setMax(videoTimeMax);
        playSeekBar.setProgress(0);
        nowTextView.setText("00:00");
        totalTextView.setText(Utils.getShowTime(videoTimeMax));
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress >= 0) {
                    // Only user drags seek; progress set by onPlayProgress just updates the
                    // elapsed-time text.
                    if (fromUser) {
                        videoPlayManager.seekTo(progress);
                    }
                    nowTextView.setText(Utils.getShowTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    //当视频开始播放时回调函数
    @Override
    public void onPlayStared(int currentPosition) {
        // The first reported position becomes the record's minimum. If stop() ran while the video
        // was preparing, isVideoStop is still true and the player is stopped instead of shown.
        this.videoMinPlayTime = currentPosition;
        if (isVideoStop) {
            stop();
            setVideoPalyErr();
        } else {
            isPlay = true;
            isPlayErr = false;
            isVideoStop = false;
            isPause = false;
            textureView.setVisibility(VISIBLE);
            fenxiangchongbo.setVisibility(GONE);
            tv_hot.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            fengMianImageView.setVisibility(GONE);
            // Each successful start counts one play on the server.
            if (!TextUtils.isEmpty(videoId)) {
                playNumberAddToServer();
            }
            // The controls hide 5 s after playback starts unless paused or stopped by then.
            handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
        }
    }

    //当视频播放结束时回调函数
    @Override
    public void onPlayCompletion() {
        // Marks the player stopped and puts the cover back. If the spinner is still visible the
        // overlay buttons are left as they are; otherwise isShowChongBo picks the replay/share
        // bar, with cover and play clicks removed so only its buttons act, or the plain play
        // button.
        hideNextVideoInfoView();
        isVideoStop = true;
        isPause = true;
        isPlay = false;
        fengMianImageView.setVisibility(VISIBLE);
        if (progressBar.getVisibility() != VISIBLE) {
            if (isShowChongBo) {
                fenxiangchongbo.setVisibility(VISIBLE);
                palyImageView.setVisibility(GONE);
                fengMianImageView.setOnClickListener(null);
                palyImageView.setOnClickListener(null);
            } else {
                palyImageView.setVisibility(VISIBLE);
                fenxiangchongbo.setVisibility(GONE);
                fengMianImageView.setOnClickListener(this);
                palyImageView.setOnClickListener(this);
            }
        }
        tv_hot.setVisibility(GONE);
        LogUtils.e("playRecordToServer()");
        playRecordToServer(videoId);

        //如果播放下一个视频的链接存在的话播放下一个视频
        if (nextVideoIsPlay && !isPlayErr) {
            // Delayed by 3000 ms and checked again in the Handler before the listener is called.
            handler.sendEmptyMessageDelayed(WHAT_NEXT_VIDEO, 3000);
        }
    }

    //视频播放失败回调
    @Override
    public void onPlayError(String errorMes) {
        ToastAlone.showToast(myContext, errorMes, 1);
        setVideoPalyErr();
    }

    //视频播放当前进度
    @Override
    public void onPlayProgress(int currentPosition) {
        // Runs on every tick. With a 60 000 ms video, positions from 55 000 to 59 000 leave
        // between 5000 and 1000 ms and show the next-video overlay; the furthest position seen is
        // kept for the play record.
        playSeekBar.setProgress(currentPosition);
        //如果剩余播放时间在1S到5S之间显示播放下一个视频链接信息
        if (videoTotalTime - currentPosition >= 1000 && videoTotalTime - currentPosition <= 5000) {
            showNextVideoInfoView();
        }
        if (currentPosition > videoMaxPlayTime) {
            videoMaxPlayTime = currentPosition;
        }
    }

    //缓冲进度百分比
    @Override
    public void onBufferingUpdate(int percent) {
        // The spinner stays visible until buffering reports exactly 100 percent.
        if (100 != percent) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Common reset used for errors, refused mobile playback, a lost surface and stop. isPlayErr
     * blocks the automatic next video until onPlayStared clears it, and the cover becomes
     * clickable again so a tap retries through start().
     */
    private void setVideoPalyErr() {
        currentPosition = 0;
        isPlayErr = true;
        isPlay = false;
        isVideoStop = true;
        isPause = true;
        // setProgress(0) runs while the seek listener is still attached, which resets the
        // elapsed-time text without seeking; only then is the listener removed.
        playSeekBar.setProgress(0);
        progressBar.setVisibility(GONE);
        if (textureView != null) {
            textureView.setVisibility(GONE);
        }
        palyImageView.setVisibility(VISIBLE);
        fengMianImageView.setVisibility(VISIBLE);
        fengMianImageView.setOnClickListener(this);
        playSeekBar.setOnSeekBarChangeListener(null);
    }

    /**
     * One handler for every control in the layout.
     */
    @Override
    public void onClick(View v) {
        if (v == fengMianImageView) {
            if (onFengMianClickLisenter != null) {
                // The clicked view is given this widget's tag before the host listener sees it;
                // playback starts afterwards whether or not a listener is set.
                v.setTag(getTag());
                onFengMianClickLisenter.onClick(v);
            }
            start();
        }
        if (v == palyImageView) {
            if (onFengMianClickLisenter != null) {
                v.setTag(getTag());
                onFengMianClickLisenter.onClick(v);
            }
            start();
        }
        if (v == textView_chongbo) {
            // Replay cancels the pending automatic jump before starting again.
            nextVideoIsPlay = false;
            start();
        }
        if (v == textView_yellow_fenxiang) {
            nextVideoIsPlay = false;
            // Sharing also cancels the jump. A missing or blank stored user id opens LoginActivity
            // instead of the share flow.
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId == null || TextUtils.isEmpty(userId.trim())) {
                myContext.startActivity(new Intent(myContext, LoginActivity.class));
            } else {
                showSharePopupWindow();
            }
        }
        if (v == imBtnScreen) {
            // With an Activity the window and orientation are switched; without one only the views
            // are resized and the listener is told.
            if (isFullScreen) {
                if (this.activity != null) {
                    setOnNoFullScreen();
                } else {
                    isFullScreen = false;
                    onToNoFullScreen();
                    if (onScreenChangerListener != null) {
                        onScreenChangerListener.onVideoNoFullScreen();
                    }
                }
            } else {
                if (this.activity != null) {
                    setFullScreen();
                } else {
                    isFullScreen = true;
                    onToFullScreen();
                    if (onScreenChangerListener != null) {
                        onScreenChangerListener.onVideoFullScreen();
                    }
                }
            }
        }
        if (v == imBtnStartOrPause) {
            // Decided from the manager's actual state rather than from isPause.
            if (videoPlayManager.isPlaying()) {
                isPause = true;
                videoPlayManager.pausePlay();
                imBtnStartOrPause.setImageResource(R.drawable.icon_btn_start_play);
            } else {
                isPause = false;
                imBtnStartOrPause.setImageResource(R.drawable.icon_btn_pause_play);
                videoPlayManager.start();
            }

        }
    }

    //上报播放次数
    public void playNumberAddToServer() {
        // POST of the video id that nothing waits on: both callbacks ignore the result and any
        // exception while sending is only printed. Nothing is sent when the network status is 0 or
        // the id is empty.
        if (Utils.getNetWorkStatus(myContext) != 0 && !TextUtils.isEmpty(videoId)) {
            try {
                Map<String, String> map = new ArrayMap<>();
                map.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(myContext, "http://api.videoapp.example/twitter/v11/service/pub/video/hits", map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //设置播放记录额外的参数
    public void setPlayRecordParams(Map<String, String> map) {
        // Merged into every later play record; keys named videoId, duration, minTime or maxTime
        // are overwritten by the computed values.
        this.playRecordParams = map;
    }

    //提交播放记录给服务器
    public void playRecordToServer(String videoId) {
        // Skipped until a progress tick has reported a position above zero, since videoMaxPlayTime
        // stays zero before that. Times go from milliseconds to whole seconds by dividing by 1000
        // and truncating: a total of 65 432 gives duration 65. Dividing by 1000 always terminates,
        // so BigDecimal.divide cannot throw here.
        if (Utils.getNetWorkStatus(myContext) != 0 && !TextUtils.isEmpty(videoId) && videoMaxPlayTime != 0) {
            try {
                Map<String, String> map = new ArrayMap<>();
                if (playRecordParams != null && playRecordParams.size() > 0) {
                    // Extra params are copied first so the fixed keys below take precedence.
                    map.putAll(playRecordParams);
                }
                //视频ID(视频全局唯一ID)
                map.put("videoId", videoId + "");
                //视频总时长(秒)
                BigDecimal bigDecimal = new BigDecimal(1000);
                map.put("duration", new BigDecimal(videoTotalTime).divide(bigDecimal).intValue() + "");
                //到达的最小位置(秒)
                map.put("minTime", new BigDecimal(videoMinPlayTime).divide(bigDecimal).intValue() + "");
                //到达的最大位置(秒)
                map.put("maxTime", new BigDecimal(videoMaxPlayTime).divide(bigDecimal).intValue() + "");
                NetWorkUtil.getInitialize().sendPostRequest(myContext.getApplicationContext(), "http://api.videoapp.example/twitter/v11/service//pub/log/videoPlay", map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showSharePopupWindow() {
        // Passes the Context, root view, share type and video id to ShareWenAn, which builds the
        // share content.
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
        ShareWenAn.getInstance().setData(myContext, getRootView(), ShareTypeCode.SQUARE_VIDEO, null, videoId + "", 0, null).getShareText();
    }
    //定义回调接口
    public interface OnScreenChangerListener {
        /**
         * Called after the switch, from both the Activity path and the view-only path in onClick.
         */
        void onVideoFullScreen();

        void onVideoNoFullScreen();
    }

    //定义回调接口 播放下一个视频的链接
    public interface OnNextVideoPlayListener {
        /**
         * Receives nextVideoInfo.getId() 3 s after completion when the jump is still allowed.
         */
        void onPlayVideo(int id);
    }

    //释放资源
    public void onDestory() {
        // stop() runs before isDestroy is set, so the final record is sent and the UI reset once.
        // The manager is then released and nulled, so no method that uses it may be called
        // afterwards, and all Handler messages are removed so no delayed hide or next-video
        // callback fires after teardown. System.gc() is only a request to the runtime.
        stop();
        currentPosition = 0;
        pauseTime = 0;
        isDestroy = true;
        isPause = true;
        isVideoStop = true;
        isPlay = false;
        if (videoPlayManager != null) {
            videoPlayManager.clearAllMediaPlay();
            videoPlayManager = null;
        }
        handler.removeCallbacksAndMessages(null);
        System.gc();
    }
}
