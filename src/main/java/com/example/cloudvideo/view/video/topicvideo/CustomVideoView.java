/*
 * Shows one video with a cover, playback controls, a replay/share overlay and an "up next" card,
 * and renders playback from TopicVideoPlayManager onto a TextureView. A caller sets the URL,
 * cover, ids and activity, then calls start(). Playback begins once the surface exists and the
 * network check passes; on a carrier network the user must first accept a prompt. The manager
 * reports back through the VideoPlayStatusChangeLisenter methods, which set the flags isPlay,
 * isPause, isVideoStop, isPauseStop and isPlayErr and switch which controls are visible. A tap
 * shows the controls for five seconds and a quick second tap pauses or resumes; in full screen a
 * vertical drag changes volume on the right half or brightness on the left half. Each start posts
 * a hit for the video id, and the start position, furthest position and duration are posted when
 * the id changes, on stop and on completion.
 */
package com.example.cloudvideo.view.video.topicvideo;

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
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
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
import android.widget.Toast;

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

/**
 * Registers itself as the click, touch and player-status listener, so the UI callbacks and the
 * manager callbacks all read and write the same fields below.
 */
public class CustomVideoView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, TopicVideoPlayManager.VideoPlayStatusChangeLisenter {

    /**
     * Handler message codes. The handler reads any what value other than WHAT_HIDE_VIEW and
     * WHAT_DOUBLE_CLICK as a playback position, and -1 makes it drop every pending message.
     */
    private static final int WHAT_NEXT_VIDEO = 0;
    private static final int WHAT_HIDE_VIEW = 1;
    private static final int WHAT_DOUBLE_CLICK = 2;
    private Context myContext;
    /**
     * Holds the saved resume position, not the live one. It is copied from the manager on pause,
     * pause-stop and screen switches, and zeroed by stop, errors and replay. It is passed to
     * startPlay, and onPlayProgress does not update it.
     */
    private int currentPosition;//当前视频播放的位置
    private boolean isPause = false;
    private boolean isDestroy = false;
    private String url;//视频链接
    private View viewPlay;//播放window 根布局
    private RelativeLayout videoPlayFrameLayout;
    private RelativeLayout.LayoutParams fullLayoutParams, noFullLayoutParams;
    private LayoutParams lp;
    private TextView totalTextView;
    private TextView nowTextView;
    private SeekBar playSeekBar;
    private TextView textView_chongbo;
    private TextView textView_yellow_fenxiang;
    private LinearLayout fenxiangchongbo;
    private TextView tv_hot;
    private ProgressBar progressBar;
    private ImageView palyImageView;
    private ImageView fengMianImageView;//封面图片
    private View viewMengBan;//界面半透明的蒙版
    private View viewMengbanBottom;//界面下半透明的蒙版
    private ImageButton imBtnScreen;// 横竖屏按钮
    private ImageButton imBtnStartOrPause;// 暂停，播放按钮
    private Activity activity;
    private boolean isTextureViewAvailable = false;
    private boolean isShowChongBo = true;//是否会显示重播按钮
    private boolean isDoubleClick = false;
    private boolean isFullScreen;
    private boolean isShowFullScreenBtn = true;//是否需要显示横竖屏切换按钮

    private TextureView textureView;
    private OnScreenChangerListener onScreenChangerListener;
    private RelativeLayout rLayoutNextVideo;//即将为您播放界面
    private ImageView ivNextVideoImg;
    private TextView tvNextVideoName;
    private ImageButton imbNexVideoColose;

    /**
     * Set by the caller and cleared by the card's close button; the up-next card is only shown
     * while it is non-null.
     */
    private SquareMoreInfoBean.VideoInfo nextVideoInfo;//下一个视频的信息

    private Thread thread;

    private float oldX;
    private float oldY;
    //声音
    private AudioManager audioManager;
    private int mMaxVolume;//设备最大音量
    /**
     * Volume and brightness stay at -1 until the current drag reads them from the system.
     * ACTION_UP resets both, so the next drag starts from the level in effect at that time.
     */
    private int volume = -1;//当前声音
    private float brightness = -1;//当前亮度
    /**
     * Set true by ACTION_UP. ACTION_DOWN needs it to count a double tap and the first ACTION_MOVE
     * uses it to choose volume or brightness; both places clear it.
     */
    private boolean firstTouch;
    private boolean volumeControl;//当前是声音还是亮度
    private int requestSize;
    private long pauseTime;
    private int vWidth, vHeight;//真实视频的高所宽
    private double videoWidth, videoHeight;
    private int videoFullWidth, videoFullHeight;
    private double videoNoFullW, videoNoFullH;

    private int screenWidth;

    //是否自动播放下一个视频
    private boolean nextVideoIsPlay = true;

    //是否处于暂停时异常
    private boolean isPauseStop = false;
    //播放失败的标识
    private boolean isPlayErr = false;
    //记录视频的最长播放位置
    private int videoMaxPlayTime;
    //记录视频的下播放位置
    private int videoMinPlayTime;
    //视频的参数集合
    private Map<String, String> playRecordParams;
    //视频的总时长
    private int videoTotalTime;
    //是否启用音量和亮度的手势调节
    private boolean isVolumeAndBrightness = true;
    //下载封面的图片的Options
    private static final DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_video_fengmian_moren)
            .showImageOnFail(R.drawable.icon_video_fengmian_moren)
            .showImageForEmptyUri(R.drawable.icon_video_fengmian_moren)
            .resetViewBeforeLoading(true).build();
    //16:9是根据宽度变化高度
    //1:1是根据宽度变化高度
    public final static String SCALETYPE_16_9 = "16:9";
    /**
     * setScaleType handles only SCALETYPE_16_9, SCALETYPE_1_1 and SCALETYPE_WRAPCONTENT; any other
     * value leaves the height as it is.
     */
    public final static String SCALETYPE_FILLPARENT = "fillParent";
    public final static String SCALETYPE_1_1 = "1:1";
    public final static String SCALETYPE_FITPARENT = "fitParent";
    public final static String SCALETYPE_FITXY = "fitXY";
    public final static String SCALETYPE_WRAPCONTENT = "wrapContent";
    public final static String SCALETYPE_4_3 = "4:3";
    //是否允许使用运营商网络播放
    private static boolean isGprsPlay = false;
    //进度条是否自动走动
    private boolean seekBarAutoFlag = false;

    //是否已经开始播放
    private boolean isVideoStarted = false;
    //是否为暂停后中止了播放
    private boolean isVideoStop;

    /**
     * This view's own playing flag. It is set by onPlayStared and onResume, and cleared by
     * preparing, stop, onPause, pause-stop and the error paths. isPlaying() returns it without
     * asking the manager.
     */
    private boolean isPlay;

    private boolean isAllPlayViewShow = true;

    /**
     * External listener for clicks on the cover, the play icon and replay. onClick calls it before
     * start(), after copying this view's holder tags onto the clicked view.
     */
    private View.OnClickListener onFengMianClickLisenter;

    private String videoId;

    private String userId;

    /**
     * Kept so that showDiaLog does not open a second prompt while one is still showing.
     */
    private AlertDialog alertDialog;

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * view. The polling runnable posts positions here so they reach the UI.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Hides the controls only while playing. Every tap queues another hide, and the first
            // one to fire removes the rest, so taps at 0 s and 3 s hide the controls at 5 s, not 8
            // s.
            if (msg.what == WHAT_HIDE_VIEW && !isPause && !isVideoStop && !isDestroy) {
                hideAllPalyView();
                handler.removeMessages(WHAT_HIDE_VIEW);
            }
            // Ends the 200 ms double-tap window opened in onTouch.
            if (msg.what == WHAT_DOUBLE_CLICK) {
                isDoubleClick = false;
            }
            if (msg.what != WHAT_DOUBLE_CLICK && msg.what != WHAT_HIDE_VIEW) {
                // A position message only moves the seek bar when it is past the saved
                // currentPosition; with 30000 saved, a 29000 message is ignored. A -1 clears every
                // queued message, pending hides included.
                if (-1 != msg.what) {
                    if (msg.what > currentPosition) {
                        onPlayProgress(msg.what);
                    }
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            return false;
        }
    });
    /**
     * Polls the manager while seekBarAutoFlag is true, posting the current position as the message
     * what on every pass with no delay between passes. If the flag clears between the two checks,
     * or an exception is thrown, it posts -1 so the handler empties its queue.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    if (!seekBarAutoFlag) {
                        return;
                    }
                    if (textureView != null && !isVideoStop && isPlay) {
                        handler.sendEmptyMessage(TopicVideoPlayManager.getTopicVideoPlayManager(myContext).getCurrentPosition());
                    }
                    if (seekBarAutoFlag) {
                        continue;
                    }
                    handler.sendEmptyMessage(-1);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(-1);
            }
        }
    };

    public CustomVideoView(Context context) {
        super(context);
        initView(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs the polling runnable on a new thread; a failure to start is only logged.
     */
    private void setThread() {
        try {
            thread = new Thread(runnable);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved position, not the manager's live one.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * View.inflate with this as the root attaches the layout and returns this. So viewPlay is the
     * view itself, and its layout params come from the parent.
     */
    private void initView(Context context) {
        isDestroy = false;
        myContext = context;
        viewPlay = View.inflate(context, R.layout.layout_my_video_view_two, this);
        videoPlayFrameLayout = (RelativeLayout) viewPlay.findViewById(R.id.frameLayout_square_more);
        totalTextView = (TextView) viewPlay.findViewById(R.id.textView_totalTime);
        nowTextView = (TextView) viewPlay.findViewById(R.id.textView_nowTime);
        playSeekBar = (SeekBar) viewPlay.findViewById(R.id.seekBar_video_play);
        progressBar = (ProgressBar) viewPlay.findViewById(R.id.video_progressbar);
        palyImageView = (ImageView) viewPlay.findViewById(R.id.imageView_play);
        fengMianImageView = (ImageView) viewPlay.findViewById(R.id.imageView_video_fengmian);
        imBtnScreen = (ImageButton) viewPlay.findViewById(R.id.imageButton_screen_size);
        imBtnStartOrPause = (ImageButton) viewPlay.findViewById(R.id.imageButton_start_pause);
        imBtnScreen.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_video_screen));
        // Both masks are looked up with the same id, so viewMengBan and viewMengbanBottom hold the
        // same view and hiding either one hides both.
        viewMengBan = viewPlay.findViewById(R.id.view_mengban_bottom);
        viewMengbanBottom = viewPlay.findViewById(R.id.view_mengban_bottom);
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
        palyImageView.setOnClickListener(this);
        fengMianImageView.setOnClickListener(this);
        imBtnScreen.setOnClickListener(this);
        imBtnStartOrPause.setOnClickListener(this);
        videoPlayFrameLayout.setOnTouchListener(this);
        textView_yellow_fenxiang.setVisibility(View.GONE);
        // Both widths are read only once, here. After a rotation, setScaleType and the
        // volume/brightness split still use the width from construction time.
        requestSize = context.getResources().getDisplayMetrics().widthPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public boolean isPauseStop() {
        return isPauseStop;
    }

    /**
     * Binds the TextureView and leaves playback to onSurfaceTextureAvailable. That callback reads
     * url and currentPosition when it fires, so values set after start() but before the surface
     * exists are the ones played.
     */
    private void initTextureView() {
        textureView = (TextureView) viewPlay.findViewById(R.id.textureView);
        textureView.requestLayout();
        textureView.setAlpha(1.0f);
        textureView.invalidate();
        textureView.setVisibility(VISIBLE);
        textureView.setOnTouchListener(this);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                isTextureViewAvailable = true;
                // Network status 2 plays only once the carrier-network prompt has been accepted,
                // and 1 plays at once. Status 0 shows a no-network toast and sets the failed
                // state; any other value does nothing.
                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {
                        TopicVideoPlayManager.getTopicVideoPlayManager(myContext).startPlay(new Surface(surface), url, currentPosition, CustomVideoView.this);
                    } else {
                        showDiaLog();
                    }
                } else if (1 == Utils.getNetWorkStatus(myContext)) {
                    TopicVideoPlayManager.getTopicVideoPlayManager(myContext).startPlay(new Surface(surface), url, currentPosition, CustomVideoView.this);
                } else if (Utils.getNetWorkStatus(myContext) == 0) {
                    ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Marks the play as pause-stopped and stops the manager. Clearing textureView
                // makes the next start() call initTextureView again.
                isTextureViewAvailable = false;
                isPauseStop = true;
                TopicVideoPlayManager.getTopicVideoPlayManager(myContext).stop();
                textureView = null;
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Call this before full-screen switching or swipe gestures are needed. onTouch and onClick
     * skip both while activity is null, and the volume range comes from this call.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setIsVolumeAndBrightness(boolean isVolumeAndBrightness) {
        this.isVolumeAndBrightness = isVolumeAndBrightness;
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the parent must be a LinearLayout and the view must
     * already have layout params.
     */
    public void setScaleType(String scaleType) {
        lp = (LayoutParams) viewPlay.getLayoutParams();
        switch (scaleType) {
            case SCALETYPE_16_9:
                // Divides before multiplying: with screenWidth 1080, 1080 / 16 = 67 and 67 * 9 =
                // 603, a little under the exact 607.5.
                requestSize = (screenWidth / 16) * 9;
                lp.height = (screenWidth / 16) * 9;
                break;
            case SCALETYPE_1_1:
                requestSize = screenWidth;
                lp.height = screenWidth;
                break;
            case SCALETYPE_WRAPCONTENT:
                // Takes the smaller measured side, which is 0 before the first measure pass.
                requestSize = getMeasuredWidth() <= getMeasuredHeight() ? getMeasuredWidth() : getMeasuredHeight();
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

    public void setFengMianOnClickLisenter(View.OnClickListener onClickLisenter) {
        this.onFengMianClickLisenter = onClickLisenter;
    }

    /**
     * Always returns true, so this view consumes every touch it gets on the frame and on the
     * TextureView.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldX = event.getX();
                oldY = event.getY();
                //展示播放视图
                showAllPlayView();
                // Each press queues its own five-second hide; the handler clears the rest after
                // the first one fires.
                handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
                if (TopicVideoPlayManager.getTopicVideoPlayManager(myContext).isPlaying()) {
                    // The first press opens a 200 ms window. A second press inside it, after a
                    // finger-up has set firstTouch, pauses when playing and resumes otherwise.
                    if (!isDoubleClick) {
                        isDoubleClick = true;
                        handler.sendEmptyMessageDelayed(WHAT_DOUBLE_CLICK, 200);
                    } else if (firstTouch) {
                        if (TopicVideoPlayManager.getTopicVideoPlayManager(myContext).isPlaying()) {
                            imBtnStartOrPause.setImageDrawable(myContext.getResources().getDrawable(R.drawable.icon_btn_start_play));
                            isPause = true;
                            TopicVideoPlayManager.getTopicVideoPlayManager(myContext).pausePlay();
                            handler.removeMessages(WHAT_HIDE_VIEW);
                        }
                        isDoubleClick = false;
                        firstTouch = false;
                    }
                } else if (!isDoubleClick) {
                    isDoubleClick = true;
                    handler.sendEmptyMessageDelayed(WHAT_DOUBLE_CLICK, 200);
                } else if (firstTouch) {
                    if (!TopicVideoPlayManager.getTopicVideoPlayManager(myContext).isPlaying()) {
                        imBtnStartOrPause.setImageDrawable(myContext.getResources().getDrawable(R.drawable.icon_btn_pause_play));
                        isPause = false;
                        TopicVideoPlayManager.getTopicVideoPlayManager(myContext).start();
                    }
                    isDoubleClick = false;
                    firstTouch = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Marks the gesture as finished and forgets the base levels, so the next drag
                // reads them again.
                firstTouch = true;
                volume = -1;
                brightness = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Swipe control runs only in full screen, with gestures enabled and an activity
                // set.
                if (isVolumeAndBrightness && activity != null && isFullScreen()) {
                    float newX = event.getX();
                    float newY = event.getY();
                    float y = oldY - newY;
                    float x = oldX - newX;
                    if (firstTouch) {
                        // Decided once per drag from where it began. A start right of the middle
                        // controls volume (for example x 700 with screenWidth 1080); a start left
                        // of it controls brightness.
                        volumeControl = oldX > screenWidth * 0.5f;
                        firstTouch = false;
                    }
                    // Offsets are measured from the press point, not from the last move, and
                    // upward is positive: a 540 px upward drag on a 1080 px tall view gives 0.5.
                    float percent = (y / (viewPlay.getHeight()));
                    float percentX = (x / (viewPlay.getWidth()));
                    // The drag must be mostly vertical and longer than 20 px before anything
                    // changes.
                    if (volumeControl && Math.abs(y) > Math.abs(x) && Math.abs(y) > 20) {
                        onVolumeSlide(percent);
                    } else if (Math.abs(y) > Math.abs(x) && Math.abs(y) > 20) {
                        onBrightnessSlide(percent);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 滑动改变声音大小
     */
    private void onVolumeSlide(float percent) {
        if (audioManager != null) {
            if (volume == -1) {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume < 0)
                    volume = 0;
            }
            // Adds the drag's fraction of the full range to the level read at drag start, then
            // clamps to 0..mMaxVolume. With percent 0.5, mMaxVolume 15 and a start level of 5, the
            // result is 7 + 5 = 12. Flag 1 is FLAG_SHOW_UI, so the system volume panel appears.
            int i = (int) (percent * mMaxVolume);
            int index = i + volume;
            if (index > mMaxVolume) {
                index = mMaxVolume;
            } else if (index < 0)
                index = 0;
            // 变更声音
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 1);
            // 音量百分比
            int i1 = (int) (index * 1.0 / mMaxVolume * 100);
            String s = i1 + "%";
        }
    }

    /**
     * 滑动改变亮度
     */
    private void onBrightnessSlide(float percent) {
        if (activity != null) {
            // The window value is negative when it follows the system default, so a base of 0 or
            // below is replaced with 0.5.
            if (brightness < 0) {
                brightness = activity.getWindow().getAttributes().screenBrightness;
                if (brightness <= 0.00f)
                    brightness = 0.50f;
                if (brightness < 0.01f)
                    brightness = 0.01f;
            }
            WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
            // Adds the drag fraction to the base and clamps to 0.01..1.0. A base of 0.5 with
            // percent 0.3 gives 0.8; with -0.7 it gives 0.01.
            lpa.screenBrightness = brightness + percent;
            if (lpa.screenBrightness > 1.0f)
                lpa.screenBrightness = 1.0f;
            else if (lpa.screenBrightness < 0.01f)
                lpa.screenBrightness = 0.01f;
            activity.getWindow().setAttributes(lpa);
        }
    }


    /**
     * 设置界面是否显示全屏按钮
     */

    public void setFullScreenIsShow(boolean isShow) {
        // showAllPlayView also reads this flag, so a hidden button stays hidden when a tap shows
        // the controls.
        isShowFullScreenBtn = isShow;
        if (isShow) {
            imBtnScreen.setVisibility(View.VISIBLE);
        } else {
            imBtnScreen.setVisibility(View.GONE);
        }
    }

    /**
     * @description 隐藏播放界面上的所有控件
     */

    public void hideAllPalyView() {
        // Hides only the playback controls and the mask; the cover, play icon, spinner, replay
        // overlay and up-next card are left as they are.
        playSeekBar.setVisibility(GONE);
        nowTextView.setVisibility(GONE);
        totalTextView.setVisibility(GONE);
        imBtnScreen.setVisibility(GONE);
        imBtnStartOrPause.setVisibility(GONE);
        viewMengBan.setVisibility(GONE);
    }

    /**
     * @description 显示播放界面上的所有控件
     */
    private void showAllPlayView() {
        // The screen button reappears only if setFullScreenIsShow allowed it.
        playSeekBar.setVisibility(VISIBLE);
        nowTextView.setVisibility(VISIBLE);
        totalTextView.setVisibility(VISIBLE);
        if (isShowFullScreenBtn) {
            imBtnScreen.setVisibility(VISIBLE);
        }
        imBtnStartOrPause.setVisibility(VISIBLE);
        viewMengBan.setVisibility(VISIBLE);

    }

    /**
     * 判断指定的activity是否在前台
     */
    private boolean isForeground(Context context, String className) {
        // Compares the top activity of the newest running task with className; a null context or
        // an empty name gives false.
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * @description 设置是否显示重播按钮
     */

    public void setIsShowChongBo(Boolean isShowChongBo) {
        this.isShowChongBo = isShowChongBo;
    }

    /**
     * @description 设置视频播放地址
     */

    public void setVideoUrl(String url) {
        // The URL is read when playback actually begins, which may be later, in the surface
        // callback.
        this.url = url;
    }

    /**
     * @description 设置下一个播放的视频详细信息
     */
    public void setNextVideoInfo(SquareMoreInfoBean.VideoInfo nextVideoInfo) {
        this.nextVideoInfo = nextVideoInfo;
    }

    /**
     * @description 设置封面图片的链接
     */

    public void setFengMianPath(String path) {
        // Resets the play statistics, so when switching videos, call setVideoId first. setVideoId
        // reports the old video only while videoMaxPlayTime is still nonzero.
        ImageLoader.getInstance().displayImage(path, fengMianImageView, videoDisplayImageOptions);
        videoMaxPlayTime = 0;
        videoMinPlayTime = 0;
        videoTotalTime = 0;
        fenxiangchongbo.setVisibility(GONE);
    }

    /**
     * @description 显示即将为您播放的视图界面
     */
    private void showNextVideoInfoView() {
        // Checks twice around a lock on the class, which all instances share, so only one pass
        // fills the card. The same pass turns auto-play of the next video back on.
        if (nextVideoInfo != null && rLayoutNextVideo.getVisibility() == GONE) {
            synchronized (CustomVideoView.class) {
                if (nextVideoInfo != null && rLayoutNextVideo.getVisibility() == GONE) {
                    nextVideoIsPlay = true;
                    ImageLoader.getInstance().displayImage(nextVideoInfo.getImg(), ivNextVideoImg, videoDisplayImageOptions);
                    if (!TextUtils.isEmpty(nextVideoInfo.getName())) {
                        // The label and the name are coloured through Html.fromHtml; an empty name
                        // leaves the previous text in place.
                        tvNextVideoName.setText(Html.fromHtml("<font color='#dfa068'>即将为你播放:</font><font color='#ffffff'>" + nextVideoInfo.getName() + "</font>"));
                    }
                    imbNexVideoColose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the card turns off auto-play and drops the next video, so
                            // the card cannot show again until setNextVideoInfo is called.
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

    /**
     * @description 隐藏即将为您播放的视图界面
     */

    private void hideNextVideoInfoView() {
        rLayoutNextVideo.setVisibility(GONE);
    }


    public void setVideoId(String videoId) {
        // Reports the previous video's statistics only when the id really changes; setting the
        // same id, or the first id, sends nothing.
        if (!TextUtils.isEmpty(this.videoId) && !this.videoId.equals(videoId)) {

            playRecordToServer(this.videoId);
        }
        this.videoId = videoId;
    }

    public boolean isPlaying() {
        return isPlay;
    }

    /**
     * @description 方法调用后播放地址中的视频
     */
    public void start() {
        // Always plays from 0. An empty URL goes through videoPlayErr, which shows an
        // address-error toast instead.
        if (!TextUtils.isEmpty(url)) {
            onPlayPreparing();
            currentPosition = 0;
            // Without a live surface, the texture view is bound and playback begins in
            // onSurfaceTextureAvailable.
            if (isTextureViewAvailable && textureView != null) {
                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {
                        TopicVideoPlayManager.getTopicVideoPlayManager(myContext).startPlay(new Surface(textureView.getSurfaceTexture()), url, currentPosition, this);
                    } else {
                        showDiaLog();
                    }
                } else if (1 == Utils.getNetWorkStatus(myContext)) {
                    TopicVideoPlayManager.getTopicVideoPlayManager(myContext).startPlay(new Surface(textureView.getSurfaceTexture()), url, currentPosition, this);
                } else if (Utils.getNetWorkStatus(myContext) == 0) {
                    ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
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
     * @param curps 指定播放位置
     * @description 方法调用后播放地址中的视频
     */
    public void start(int curps) {
        if (!TextUtils.isEmpty(url)) {
            onPlayPreparing();
            // Same as start() but plays from curps; the surface callback also uses curps if the
            // surface is not ready yet.
            currentPosition = curps;
            if (isTextureViewAvailable && textureView != null) {
                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {
                        TopicVideoPlayManager.getTopicVideoPlayManager(myContext).startPlay(new Surface(textureView.getSurfaceTexture()), url, currentPosition, this);
                    } else {
                        showDiaLog();
                    }
                } else if (1 == Utils.getNetWorkStatus(myContext)) {
                    TopicVideoPlayManager.getTopicVideoPlayManager(myContext).startPlay(new Surface(textureView.getSurfaceTexture()), url, currentPosition, this);
                } else if (Utils.getNetWorkStatus(myContext) == 0) {
                    ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
            } else {
                initTextureView();
            }
        } else {
            videoPlayErr("视频地址错误");
        }
    }

    public void stop() {
        // Uses the manager's stopPlay and zeroes the position, whereas pauseStop saves the
        // position first and calls stop. The record is posted after the idle UI is set.
        currentPosition = 0;
        TopicVideoPlayManager.getTopicVideoPlayManager(myContext).stopPlay();
        isVideoStop = true;
        isPlay = false;
        isPause = true;
        setVideoPalyErr();
        playRecordToServer(videoId);
    }

    public void pauseStop() {
        // Saves the live position before stopping, so onResume can restart from it. Once onDestory
        // has run, the cover and play icon are left alone.
        isPauseStop = true;
        isVideoStop = true;
        isPlay = false;
        isPause = true;
        currentPosition = TopicVideoPlayManager.getTopicVideoPlayManager(myContext).getCurrentPosition();
        TopicVideoPlayManager.getTopicVideoPlayManager(myContext).stop();
        if (!isDestroy) {
            setVideoPalyErr();
        }
        playRecordToServer(videoId);
    }

    public void onPause() {
        // Does nothing unless the manager is playing, so the flags that onResume checks are set
        // only by a real pause.
        if (TopicVideoPlayManager.getTopicVideoPlayManager(myContext).isPlaying()) {
            currentPosition = TopicVideoPlayManager.getTopicVideoPlayManager(myContext).getCurrentPosition();
            TopicVideoPlayManager.getTopicVideoPlayManager(myContext).pausePlay();
            isPlay = false;
            isPause = true;
        }
    }

    public void pause() {
        // Saves the position and pauses without touching any flag; the screen switches rely on
        // that.
        currentPosition = TopicVideoPlayManager.getTopicVideoPlayManager(myContext).getCurrentPosition();
        TopicVideoPlayManager.getTopicVideoPlayManager(myContext).pausePlay();
    }

    /**
     * Resumes only after onPause or a stop has set isPause. It plays from the saved currentPosition.
     */
    public void onResume() {
        pauseTime = 0;
        if (!isPlay && isPause) {
            // start(currentPosition) clears isPlay while preparing, so the flags are set after it
            // returns, before onPlayStared confirms playback.
            start(currentPosition);
            isPause = false;
            isPlay = true;
        }
    }

    /**
     * 说明：显示使用运营商网络播放的提示对话框
     */
    private void showDiaLog() {
        // Not cancelable: Back is swallowed, and a Home key press is handled like the 取消观看 button.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(myContext).
                    setTitle("温馨提示您").
                    setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。").
                    setCancelable(false).
                    setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_DOWN) {
                                isGprsPlay = false;
                                setVideoPalyErr();
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                return true;
                            }
                            return false;
                        }
                    }).
                    setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isGprsPlay = false;
                            setVideoPalyErr();
                        }
                    }).
                    setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // isGprsPlay is static, so one acceptance lets every instance play on
                            // the carrier network for the rest of the process without asking
                            // again.
                            isGprsPlay = true;
                            if (2 == Utils.getNetWorkStatus(myContext)) {
                                if (isGprsPlay) {
                                    // start() plays from 0, not from the saved position.
                                    start();
                                } else {
                                    showDiaLog();
                                }
                            } else if (1 == Utils.getNetWorkStatus(myContext)) {
                                start();
                            } else if (Utils.getNetWorkStatus(myContext) == 0) {
                                ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
                                setVideoPalyErr();
                            }
                        }
                    }).
                    create();
            alertDialog.show();
        }
    }

    /**
     * Saves the position, pauses and switches the activity to portrait with the system UI shown.
     * Needs a non-null activity. Unlike setFullScreen, it does not restore the
     * height of viewPlay.
     */
    public void setOnNoFullScreen() {
        isPauseStop = true;
        currentPosition = TopicVideoPlayManager.getTopicVideoPlayManager(myContext).getCurrentPosition();
        pause();
        progressBar.setVisibility(VISIBLE);
        isFullScreen = false;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        LayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (textureView != null) {
            textureView.setLayoutParams(LayoutParams1);
        }
        imBtnScreen.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_video_screen));
        if (onScreenChangerListener != null) {
            onScreenChangerListener.onVideoNoFullScreen();
        }
        onPlayProgress(getCurrentPosition());
    }

    /**
     * Saves the position, pauses and switches the activity to landscape without system UI.
     * activity must be non-null, and viewPlay's parent must be a LinearLayout because its height
     * is set to MATCH_PARENT below.
     */
    public void setFullScreen() {
        isPauseStop = true;
        currentPosition = TopicVideoPlayManager.getTopicVideoPlayManager(myContext).getCurrentPosition();
        pause();
        progressBar.setVisibility(VISIBLE);
        isFullScreen = true;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        LayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (textureView != null) {
            textureView.setLayoutParams(LayoutParams1);
        }
        lp = (LayoutParams) viewPlay.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        viewPlay.setLayoutParams(lp);
        imBtnScreen.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_video_no_screen));
        if (onScreenChangerListener != null) {
            onScreenChangerListener.onVideoFullScreen();
        }
        // Refreshes the seek bar and the furthest-position tracking with the saved position.
        onPlayProgress(getCurrentPosition());
    }

    /**
     * 说明：清空播放的信息
     */
    private void videoPlayErr(String msg) {
        // The stop() call at the end zeroes currentPosition again, so the position read from the
        // manager here does not survive. stop also posts the play record before the error toast
        // appears.
        currentPosition = 0;
        seekBarAutoFlag = false;
        isVideoStarted = false;
        currentPosition = TopicVideoPlayManager.getTopicVideoPlayManager(myContext).getCurrentPosition();
        stop();
        onPlayError(msg);
    }

    /*************************** 播放前的准备 *******************************/
    private void onPlayPreparing() {
        // Reattaches the cover and play-icon click listeners that onPlayCompletion may have
        // removed.
        palyImageView.setOnClickListener(this);
        fengMianImageView.setOnClickListener(this);
        isVideoStop = false;
        isPlay = false;
        progressBar.setVisibility(VISIBLE);
        fenxiangchongbo.setVisibility(GONE);
        fengMianImageView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        palyImageView.setVisibility(View.GONE);
    }

    @Override
    public void onChangTextureViewSize(double vWidth, double vHeight) {
    }

    /*************************** 播放中的准备开始 *******************************/
    @Override
    public void onPlayPrepared(int videoTimeMax) {
        // Sets the seek bar range to the video length and starts it at currentPosition, so a
        // resumed video shows its saved time.
        videoTotalTime = videoTimeMax;
        playSeekBar.setMax(videoTimeMax);
        playSeekBar.setProgress(currentPosition);
        if (currentPosition != 0) {
            nowTextView.setText(Utils.getShowTime(currentPosition));
        } else {
            nowTextView.setText("00:00");
        }
        totalTextView.setText(Utils.getShowTime(videoTimeMax));
        // Only user drags seek the player; progress set by code just updates the time text.
        // setVideoPalyErr detaches this listener.
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress >= 0) {
                    if (fromUser) {//响应用户点击和拖动
                        TopicVideoPlayManager.getTopicVideoPlayManager(myContext).seekTo(progress);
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

    @Override
    public void onPlayStared(int currentPosition) {
        // Keeps the start position as videoMinPlayTime for the play record.
        videoMinPlayTime = currentPosition;
        // If stop or pauseStop ran while the player was preparing, the start is undone instead of
        // shown.
        if (!isVideoStop) {
            isPlay = true;
            isPlayErr = false;
            isVideoStop = false;
            isPause = false;
            isPauseStop = false;
            isDestroy = false;
            fengMianImageView.setVisibility(View.GONE);
            palyImageView.setVisibility(View.GONE);
            imBtnStartOrPause.setImageDrawable(myContext.getResources().getDrawable(R.drawable.icon_btn_pause_play));
            imBtnStartOrPause.setVisibility(VISIBLE);
            nowTextView.setVisibility(VISIBLE);
            playSeekBar.setVisibility(VISIBLE);
            totalTextView.setVisibility(VISIBLE);
            imBtnScreen.setVisibility(VISIBLE);
            viewMengbanBottom.setVisibility(VISIBLE);
            fenxiangchongbo.setVisibility(GONE);
            tv_hot.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            fengMianImageView.setVisibility(GONE);
            palyImageView.setVisibility(GONE);

            if (!TextUtils.isEmpty(videoId)) {
                // Counts one hit per start, resumes included.
                playNumberAddToServer();
            }
            // Hides the controls five seconds after playback starts.
            handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
        } else {
            stop();
            setVideoPalyErr();
        }
    }

    @Override
    public void onPlayCompletion() {
        // Tells the listener first, before any flag or view changes.
        if (onScreenChangerListener != null) {
            onScreenChangerListener.onComplete();
        }
        // After a pause-stop the saved position is kept; otherwise the next play starts from 0.
        if (!isPauseStop) {
            currentPosition = 0;
        }
        hideNextVideoInfoView();
        isVideoStop = true;
        isPause = true;
        isPlay = false;
        isPauseStop = false;
        fengMianImageView.setVisibility(View.VISIBLE);
        viewMengbanBottom.setVisibility(GONE);
        // While the loading spinner is visible, the replay overlay and the play icon are left as
        // they are.
        if (progressBar.getVisibility() != VISIBLE) {
            if (isShowChongBo) {
                // With replay enabled, the cover and the play icon stop reacting to clicks until
                // onPlayPreparing reattaches their listeners.
                fenxiangchongbo.setVisibility(VISIBLE);
                palyImageView.setVisibility(View.GONE);
                //在视频播放完成后，禁止点中封面和播放按钮，封面显示重播与分享按钮
                fengMianImageView.setOnClickListener(null);
                palyImageView.setOnClickListener(null);

            } else {
                palyImageView.setVisibility(View.VISIBLE);
                fenxiangchongbo.setVisibility(GONE);
                fengMianImageView.setOnClickListener(this);
                palyImageView.setOnClickListener(this);
            }
        }
        tv_hot.setVisibility(View.GONE);
        LogUtils.e("playRecordToServer()");
        // Posts the statistics; while videoMaxPlayTime is still 0, nothing is sent.
        playRecordToServer(videoId);
        // Queues the next-video message three seconds later, unless the card was closed, replay or
        // share was pressed, or playback failed.
        if (nextVideoIsPlay && !isPlayErr) {
            handler.sendEmptyMessageDelayed(WHAT_NEXT_VIDEO, 3000);
        }
    }

    @Override
    public void onPlayError(final String errorFlag) {
        // Zeroes the position, shows the message as a long toast and switches to the failed state.
        currentPosition = 0;
        ToastAlone.showToast(myContext, errorFlag, Toast.LENGTH_LONG);
        setVideoPalyErr();
    }

    @Override
    public void onPlayProgress(int currentPosition) {
        // Updates the seek bar and, through its listener, the time text. The parameter shadows the
        // field, so the saved currentPosition is not changed.
        playSeekBar.setProgress(currentPosition);
        // Shows the up-next card when 1000 to 5000 remain. For example, total 60000 at position
        // 56000 leaves 4000. The furthest position only ever grows, and it feeds the play record.
        if (videoTotalTime - currentPosition >= 1000 && videoTotalTime - currentPosition <= 5000) {
            showNextVideoInfoView();
        }
        if (currentPosition > videoMaxPlayTime) {
            videoMaxPlayTime = currentPosition;
        }
    }

    @Override
    public void onBufferingUpdate(int bufferingProgress) {

    }

    /**
     * 说明：设置播放失败状态
     */
    private void setVideoPalyErr() {
        // Puts the view back into its idle state with the cover and play icon. stop and declining
        // the carrier prompt use it too, not only failures. isPlayErr blocks auto-next in
        // onPlayCompletion until onPlayStared clears it.
        isPlayErr = true;
        isPlay = false;
        isVideoStop = true;
        isPause = true;
        playSeekBar.setProgress(0);
        progressBar.setVisibility(GONE);
        viewMengbanBottom.setVisibility(GONE);
        palyImageView.setVisibility(View.VISIBLE);
        fengMianImageView.setVisibility(View.VISIBLE);
        fengMianImageView.setOnClickListener(this);
        playSeekBar.setOnSeekBarChangeListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v == fengMianImageView) {
            if (onFengMianClickLisenter != null) {
                // Copies this view's view_holder_position and view_holder_id tags onto the clicked
                // child, so the external listener can read them from the view it receives.
                v.setTag(R.id.view_holder_position, getTag(R.id.view_holder_position));
                v.setTag(R.id.view_holder_id, getTag(R.id.view_holder_id));
                onFengMianClickLisenter.onClick(v);
            }
            // The listener runs first, then playback restarts from 0.
            start();
        }
        if (v == palyImageView) {
            if (onFengMianClickLisenter != null) {
                v.setTag(R.id.view_holder_position, getTag(R.id.view_holder_position));
                v.setTag(R.id.view_holder_id, getTag(R.id.view_holder_id));
                onFengMianClickLisenter.onClick(v);
            }
            start();
        }
        if (v == textView_chongbo) {
            // Replay turns off auto-next and restarts from 0.
            nextVideoIsPlay = false;
            currentPosition = 0;
            if (onFengMianClickLisenter != null) {
                v.setTag(R.id.view_holder_position, getTag(R.id.view_holder_position));
                v.setTag(R.id.view_holder_id, getTag(R.id.view_holder_id));
                onFengMianClickLisenter.onClick(v);
            }
            start();
        }
        if (v == textView_yellow_fenxiang) {
            nextVideoIsPlay = false;
            // Sharing needs a stored login id; a null or blank value opens LoginActivity instead.
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId == null || TextUtils.isEmpty(userId.trim())) {
                myContext.startActivity(new Intent(myContext, LoginActivity.class));
            } else {
                showSharePopupWindow();
            }
        }

        if (v == imBtnScreen) {
            // 退出全屏
            if (isFullScreen) {
                // Without an activity, the screen button does nothing.
                if (activity != null) {
                    setOnNoFullScreen();
                }
            } else {
                // 进入全屏
                if (activity != null) {
                    setFullScreen();
                }
            }
        }
        if (v == imBtnStartOrPause) {
            // Decides from the manager's state, not from isPlay, which is left unchanged here.
            if (TopicVideoPlayManager.getTopicVideoPlayManager(myContext).isPlaying()) {
                isPause = true;
                TopicVideoPlayManager.getTopicVideoPlayManager(myContext).pausePlay();
                imBtnStartOrPause.setImageResource(R.drawable.icon_btn_start_play);
            } else {
                isPause = false;
                imBtnStartOrPause.setImageResource(R.drawable.icon_btn_pause_play);
                TopicVideoPlayManager.getTopicVideoPlayManager(myContext).start();
            }
        }
    }


    /**
     * @description 向服务器告知视频的播放数量加一
     */
    public void playNumberAddToServer() {
        // Fire-and-forget: skipped when offline or without an id, and both callbacks ignore the
        // response.
        if (Utils.getNetWorkStatus(myContext) != 0) {
            if (!TextUtils.isEmpty(videoId)) {
                try {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("videoId", videoId);
                    NetWorkUtil.getInitialize().sendPostRequest(myContext, "http://api.host.example/twitter/v11/service/pub/video/hits", map, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Posts videoId, duration, minTime and maxTime, with each time divided by 1000 and truncated.
     * Nothing is sent when offline, without an id, or while the furthest position is still 0.
     */
    public void playRecordToServer(String videoId) {
        if (Utils.getNetWorkStatus(myContext) != 0) {
            if (!TextUtils.isEmpty(videoId) && videoMaxPlayTime != 0) {
                try {
                    Map<String, String> map = new ArrayMap<>();
                    // Extra parameters go in first, so the video fields overwrite any keys with
                    // the same names.
                    if (playRecordParams != null && playRecordParams.size() > 0) {
                        map.putAll(playRecordParams);
                    }
                    map.put("videoId", "" + videoId);
                    BigDecimal bigDecimal = new BigDecimal(1000);
                    // Dividing by 1000 always terminates, so divide without a rounding mode cannot
                    // throw here; 60500 becomes 60.5 and intValue gives 60.
                    map.put("duration", "" + new BigDecimal(videoTotalTime).divide(bigDecimal).intValue());
                    map.put("minTime", "" + new BigDecimal(videoMinPlayTime).divide(bigDecimal).intValue());
                    map.put("maxTime", "" + new BigDecimal(videoMaxPlayTime).divide(bigDecimal).intValue());
                    NetWorkUtil.getInitialize().sendPostRequest(myContext.getApplicationContext(), "http://api.host.example/twitter/v11/service//pub/log/videoPlay", map, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 展示分享框
     */
    private void showSharePopupWindow() {
        // Builds the share through ShareWenAn, passing the window's root view and this video's id.
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
        ShareWenAn.getInstance().setData(myContext, getRootView(),
                        ShareTypeCode.SQUARE_VIDEO, null, videoId + "", 0, null)
                .getShareText();
    }

    /**
     * stop() posts the record and the manager's players are cleared. After this, url is null, so
     * any later start() fails with the address-error toast.
     */
    public void onDestory() {
        stop();
        currentPosition = 0;
        pauseTime = 0;
        isDestroy = true;
        isPause = true;
        isVideoStop = true;
        isPlay = false;
        url = null;
        TopicVideoPlayManager.getTopicVideoPlayManager(myContext).clearAllMediaPlay();
        // Drops any queued hide, double-tap, position and next-video messages so that none of them
        // fire after teardown.
        handler.removeCallbacksAndMessages(null);
        System.gc();//调用虚拟机，进行垃圾回收
    }

    /**
     * @description 全屏切换的监听事件
     */
    public interface OnScreenChangerListener {
        /**
         * Called after setFullScreen has changed the orientation and the layout.
         */
        void onVideoFullScreen();

        /**
         * Called after setOnNoFullScreen has switched back to portrait.
         */
        void onVideoNoFullScreen();

        /**
         * Called at the very start of onPlayCompletion, before any state changes.
         */
        void onComplete();
    }
}
