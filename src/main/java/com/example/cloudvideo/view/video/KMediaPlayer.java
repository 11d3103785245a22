/*
 * A video player widget: a RelativeLayout that wraps a texture-based player view and draws its own
 * cover image, play button, bottom control bar, seek bar, replay/share panel and a "next video"
 * card. Callers set the url, id, cover and listeners, then call startPlay, which resets the
 * player, registers its callbacks and prepares asynchronously. Once rendering starts, a background
 * thread posts a tick each second to a Handler, which moves the seek bar, tracks the furthest
 * position reached and shows the next-video card near the end. Completion, errors, stop and the
 * lifecycle methods share boolean flags that decide which overlay shows and whether the next video
 * is requested. Touches on the video area show the controls, pause or resume on a double tap, and
 * adjust volume or window brightness on vertical drags.
 */
package com.example.cloudvideo.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

/**
 * The layout is its own click and touch listener, so onClick and onTouch work out the source by
 * comparing the view reference against each child field.
 */
public class KMediaPlayer extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

	private Context mContext;
	private RelativeLayout rLayoutVideo, rLayoutBottom,rlayoutNextVideo;
	private ProgressBar progressBar;
	private ImageView ivPlay, ivVideoCover,ivNextVideoCover;
	private ImageButton imBtnScreen, imBtnStartOrPause,imbNextColose;
	private KSYTextureView ksyTextureView;
	private SeekBar playSeekBar;
	private TextView totalTextView, nowTextView,tvNextVideoName;
	/**
	 * Loop condition of the progress thread; it is set true when rendering starts and false on
	 * completion, error, stop and destroy.
	 */
	private boolean isProgressBarAuto;
	/**
	 * Latest position in milliseconds, written both by the progress tick and by a user drag;
	 * releasing the seek bar seeks to this value.
	 */
	private int mVideoProgress;
	/**
	 * Duration in milliseconds from the prepared player; it sets the seek bar maximum, the
	 * next-video window and the reported duration.
	 */
	private long videoTotalTime;
	/**
	 * isShowChongBo picks the overlay shown at completion; isDestroy keeps the hide message from
	 * touching views after onDestory.
	 */
	private boolean isFullScreen, isShowChongBo = true, isDestroy;
	private LinearLayout lLayoutReplayAndShare;
	private TextView tvShare, tvReStart;
	/**
	 * Furthest position reached and starting position, in milliseconds; both are zeroed in
	 * onPlayPreparing, and no play record is sent while the maximum is 0.
	 */
	private int videoMaxPlayTime, videoMinPlayTime;
	private Activity activity;
	private  String videoId;
	private boolean isPause, isVideoStop, isPlay, isPlayErr;
	/**
	 * currposotion is the start position, in milliseconds, that onPrepared seeks to; onPlayStared,
	 * stop, onPause and onDestory reset it to 0, so a value from startPlay(int) applies to one
	 * start only.
	 */
	private int currposotion, currentPosition;
	/**
	 * True during the 200 ms window after a first tap; a second ACTION_DOWN inside that window
	 * counts as a double tap.
	 */
	private boolean isDoubleClick;
	/**
	 * Player handle captured in onPrepared; the progress tick and the reload-complete info case
	 * read positions from it.
	 */
	private IMediaPlayer iMediaPlayer;
	private String url;
	/**
	 * Message codes for the single Handler; each branch in handleMessage checks one of them.
	 */
	private static final int WHAT_NEXT_VIDEO = 0;
	private static final int WHAT_HIDE_VIEW = 1;
	private static final int WHAT_DOUBLE_CLICK = 2;
	private static final int WHAT_PROGRESS_BAR = 3;
	/**
	 * Read once in setActivity and used as the top of the volume scale in onVolumeSlide.
	 */
	private int mMaxVolume;
	/**
	 * A value of -1 means the base level has not been read for the current gesture; each slide
	 * method reads the system value once, and ACTION_UP sets the value back to -1.
	 */
	private float brightness = -1f;// 当前屏幕的亮度值
	private int volume = -1;// 当前媒体音量
	private AudioManager audioManager;
	/**
	 * 判断是第一次点击屏幕
	 */
	private boolean firstTouch;
	/***
	 * 图片加载配置信息
	 */
	private static final DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).
					showImageOnLoading(R.drawable.icon_video_fengmian_moren).
					showImageOnFail(R.drawable.icon_video_fengmian_moren).
					showImageForEmptyUri(R.drawable.icon_video_fengmian_moren).
					resetViewBeforeLoading(true).build();
	/**
	 * Called on natural completion and on player error, with isNormalStop telling the two apart.
	 */
	private OnVideoCompleteListener onVideoCompleteListener;
	/**
	 * Set false by the error listener and back to true by onPlayStared and stop(); it is the value
	 * handed to the completion listener.
	 */
	private boolean isNormalStop=true;
	/***
	 * 播放时间进度条设置播放时更新面板
	 **/
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the UI thread and never touches views; each pass posts WHAT_PROGRESS_BAR so
			// the Handler does the seek bar update.
			while (isProgressBarAuto) {
				if (iMediaPlayer == null) {
					continue;
				}
				// Ends the loop once the reported position equals the duration, that is, when
				// playback has reached the end.
				if (iMediaPlayer.getCurrentPosition() == iMediaPlayer
						.getDuration()) {
					break;
				}
                Message message = new Message();
                message.what = WHAT_PROGRESS_BAR;
                handler.sendMessage(message);

                // One tick per second; an interrupt clears the flag and ends the thread at once.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    isProgressBarAuto=false;
                    return;
                }
                // Checked again after the sleep, so a flag cleared during the sleep ends the loop
                // without posting one more tick.
                if (!isProgressBarAuto) {
					break;
				}


			}
		}
	};
	private OnScreenChangerListener onScreenChangerListener;
	/**
	 * Set true when the next-video card is shown; the card's close button, share and replay clear
	 * it, and completion plus WHAT_NEXT_VIDEO both require it.
	 */
	private boolean nextVideoIsPlay;
	private SquareMoreInfoBean.VideoInfo nextVideoInfo;
	/**********************手势处理相关变量**************************/
	
	/**
	 * 判断是否控制音量
	 */
	private boolean volumeControl;
	/**
	 * Touch-down point; move deltas are measured from here rather than from the previous move, so
	 * each slide value is the total drag for the whole gesture.
	 */
	private float oldX, oldY;
	/**
	 * When false, or when no Activity is set, drags do not change volume or brightness.
	 */
	private boolean isVolumeAndBrightness = true;
	/**
	 * Extra fields merged into every play record before the fixed keys are put, so videoId,
	 * duration, minTime and maxTime replace entries of the same name.
	 */
	private Map<String, String> playRecordParams;
	/**
	 * A new thread is started on each render start; onDestory drops the reference after clearing
	 * the loop flag.
	 */
	private Thread thread;
    private View contentView;
    private boolean isShowFullScreenBtn;
    private OnNextVideoPlayListener onNextVideoPlayListener;
	/**
	 * Forwarded clicks from the play button and cover, sent before startPlay runs.
	 */
	private OnClickListener onVideoCoverClickLisenter;
	private String userId;

	public KMediaPlayer(Context context) {
		this(context, null);
	}

	public KMediaPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the layout and binds the listeners only; nothing is loaded into the player until
	 * startPlay.
	 */
	public KMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}


	//播放进度 Thread设置
	private void setThread() {
		try {
			// Starts a fresh progress thread on each call; callers set isProgressBarAuto to true
			// first, or the loop exits at once.
			thread = new Thread(runnable);
			thread.start();
		} catch (Exception e) {

			e.printStackTrace();

		}
	}
	/**************************init属性和初始化操作结束********************/

	/**
	 * 设置播放URL
	 **/
	public void setVideoUrl(String url) {
		// Read by startPlay and by the reload info case; an empty url makes startPlay show a toast
		// instead of preparing.
		this.url = url;
	}

	/**
	 * An empty id stops both the play record and the hit count from being sent.
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	/**
	 * 设置封面
	 **/
	public void setVideoCover(String picPath) {

		// The shared options show the default cover drawable while loading, on failure and for an
		// empty URI.
		ImageLoader.getInstance().displayImage(picPath, ivVideoCover,videoDisplayImageOptions);
	}


	public void setOnNextVideoPlayListener(OnNextVideoPlayListener onNextVideoPlayListener){
		this.onNextVideoPlayListener=onNextVideoPlayListener;
	}

	public void setOnVideoCompleteListener(OnVideoCompleteListener onVideoCompleteListener){
		this.onVideoCompleteListener=onVideoCompleteListener;
	}

	public void setIsVolumeAndBrightness(boolean isVolumeAndBrightness){
		this.isVolumeAndBrightness=isVolumeAndBrightness;
	}

	/**
	 * True shows the replay/share panel at completion; false shows the play button and makes the
	 * cover clickable.
	 */
	public void setShowChongBo(boolean isShow){
		this.isShowChongBo=isShow;
	}

	/**
	 * 原生层面 表示 Activity 上下文
	 **/
	public void setActivity(Activity activity) {
		// Gestures, brightness and full-screen window changes need an Activity; passing null
		// disables them and drops the AudioManager.
		if (activity != null) {
			this.activity = activity;
			audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}else {
			audioManager=null;
			this.activity =null;
		}

	}


	/**
	 * 设置下一个视频信息
	 **/
	public void setNextVideoInfo(SquareMoreInfoBean.VideoInfo nextVideoInfo) {
		this.nextVideoInfo = nextVideoInfo;
	}

	/**
	 * 设置全屏 回调 通知 外部
	 **/
	public void setOnScreenChangerListener(OnScreenChangerListener onScreenChangerListener) {
		this.onScreenChangerListener = onScreenChangerListener;
	}

	public void setVideoCoverScaletype(ImageView.ScaleType scaleType){
        ivVideoCover.setScaleType(scaleType);
	}
    /**
     * 设置封面按钮监听
     **/
    public void setVideoCoverClickLisenter(OnClickListener onVideoCoverClick) {
		// Before forwarding, the clicked view is given this layout's tag.
		this.onVideoCoverClickLisenter=onVideoCoverClick;
    }

    public void setFullScreenIsShow(boolean isShow ){
        this.isShowFullScreenBtn =isShow;
       if (isShow ) {
           imBtnScreen.setVisibility(View.VISIBLE);
       }else{
           imBtnScreen.setVisibility(View.GONE);
       }
    }
	public void setShowChongShare (boolean isShow){
		if (isShow) {
			tvShare.setVisibility(View.VISIBLE);
		}else {
			tvShare.setVisibility(View.GONE);
		}
	}
	/**
	 * 原生层面  各种初始化
	 **/
	private void initView() {
        // Inflating with this layout as root attaches the children to it, so contentView is this
        // layout.
        contentView =  View.inflate(mContext, R.layout.layout_kmediapalyer_view, this);
		rLayoutVideo = (RelativeLayout) contentView.findViewById(R.id.rLayoutVideo);
		progressBar = (ProgressBar) contentView.findViewById(R.id.video_progressbar);
		ivPlay = (ImageView) contentView.findViewById(R.id.imageView_play);
		ivVideoCover = (ImageView) contentView.findViewById(R.id.imageView_video_fengmian);
		ksyTextureView = (KSYTextureView) contentView.findViewById(R.id.texture_view);
		rLayoutBottom = (RelativeLayout) contentView.findViewById(R.id.rLayoutKplBottom);
		totalTextView = (TextView) contentView.findViewById(R.id.textView_totalTime);
		nowTextView = (TextView) contentView.findViewById(R.id.textView_nowTime);
		playSeekBar = (SeekBar) contentView.findViewById(R.id.seekBar_video_play);
		imBtnScreen = (ImageButton) contentView.findViewById(R.id.imageButton_screen_size);
		imBtnStartOrPause = (ImageButton) contentView.findViewById(R.id.imageButton_start_pause);
		rlayoutNextVideo=(RelativeLayout) contentView.findViewById(R.id.rlayoutNextVideo);
		ivNextVideoCover=(ImageView) contentView.findViewById(R.id.ivNextVideoImg);
		imbNextColose=(ImageButton) contentView.findViewById(R.id.imbNextColose);
		tvNextVideoName=(TextView) contentView.findViewById(R.id.tvNextVideoName);
		lLayoutReplayAndShare = (LinearLayout) contentView.findViewById(R.id.linear_fenxiang_chongbo);
		tvShare = (TextView) contentView.findViewById(R.id.textView_yellow_fenxiang);
		tvReStart = (TextView) contentView.findViewById(R.id.textView_chongbo);
		addLisenter();
	}
 
	/**
	 * 添加监听 绑定UI初始化以后
	 **/
	private void addLisenter() {
		// The cover's click listener is taken away by onPlayPreparing and put back by
		// setVideoPalyErr or by completion without replay.
		rLayoutVideo.setOnTouchListener(this);
		tvReStart.setOnClickListener(this);
		tvShare.setOnClickListener(this);
		ivPlay.setOnClickListener(this);
		ivVideoCover.setOnClickListener(this);
		imBtnScreen.setOnClickListener(this);
		imBtnStartOrPause.setOnClickListener(this);
	}

    /**
     * 播放器各按钮的点击监听
     **/
    @Override
    public void onClick(View v) {
        /**分享*/
        if (v == tvShare) {

            // A non-blank stored LOGIN_USER value opens sharing; otherwise the login screen is
            // started.
            nextVideoIsPlay = false;
			userId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
            if (userId!=null&&!TextUtils.isEmpty(userId.trim())) {
            showSharePopupWindow();
            }else {
              mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        }
        /**重播*/
        if (v == tvReStart) {

            // Replay goes through startPlay, so the player is reset and prepared again from the
            // url rather than rewound.
            nextVideoIsPlay = false;

            startPlay();
        }
        /**开始播放*/
        if (v == ivPlay) {
            if (onVideoCoverClickLisenter!=null) {
                // The forwarded view carries this layout's tag.
                v.setTag(getTag());
                onVideoCoverClickLisenter.onClick(v);
            }
            startPlay();
        }
        /**开始播放*/
			if (v == ivVideoCover) {
				if (onVideoCoverClickLisenter!=null) {
					v.setTag(getTag());
					onVideoCoverClickLisenter.onClick(v);
				}
				startPlay();
			}
			/**全屏切换*/
			if (v == imBtnScreen) {


            // With an Activity the window flags and orientation change as well; without one only
            // the flag flips and the listener is told.
            if (isFullScreen) {
                if (activity!=null) {
                    setOnNoFullScreen();
                }else {
                    isFullScreen=false;
                    if (onScreenChangerListener != null) {
                        onScreenChangerListener.onVideoNoFullScreen();
                    }
                }

            } else {
                if (activity!=null) {
                    setFullScreen();
                }else{
                    isFullScreen=true;
                    if (onScreenChangerListener != null) {
                        onScreenChangerListener.onVideoFullScreen();
                    }
                }

            }

			}
            /**播放暂停播放切换**/
			if (v == imBtnStartOrPause) {
				// Decides from the player's actual state and keeps isPlay, isPause and the button
				// icon in step with it.
				if (ksyTextureView.isPlaying()) {
					ksyTextureView.pause();
					isPlay = false;
					isPause = true;
					imBtnStartOrPause.setImageResource(R.drawable.icon_btn_start_play);
				}else{
					ksyTextureView.start();
					isPause = false;
					isPlay = true;
					imBtnStartOrPause.setImageResource(R.drawable.icon_btn_pause_play);
				}
			}
		}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时，记录一些数据,比如坐标值，横向、竖向滑动等
                firstTouch = true;
                oldX = event.getX();
                oldY = event.getY();
                // Any touch shows the bottom bar and queues a hide after 5 s; the hide does
                // nothing while paused, stopped or destroyed.
                rLayoutBottom.setVisibility(VISIBLE);
                handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
                if (ksyTextureView.isPlaying()) {
                    // The first tap arms the 200 ms window and returns; a tap inside it toggles
                    // playback. For example, taps at 0 and 150 ms pause, while a second tap at 250
                    // ms arms a new window because WHAT_DOUBLE_CLICK cleared the flag at 200 ms.
                    if (!isDoubleClick) {
                        isDoubleClick = true;
                        handler.sendEmptyMessageDelayed(WHAT_DOUBLE_CLICK, 200);
                        return true;
                    }
                    if (ksyTextureView.isPlaying()) {
                        imBtnStartOrPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_btn_start_play));
                        isPause = true;
                        ksyTextureView.pause();
                        // Cancelling the queued hide keeps the controls on screen while paused.
                        handler.removeMessages(WHAT_HIDE_VIEW);
                    }

                    isDoubleClick = false;

                } else {
                    if (!isDoubleClick) {
                        isDoubleClick = true;
                        handler.sendEmptyMessageDelayed(WHAT_DOUBLE_CLICK, 200);
                        return true;
                    }
                    if (!ksyTextureView.isPlaying()) {
                        imBtnStartOrPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_btn_pause_play));
                        isPause = false;
                        ksyTextureView.start();
                    }
                    isDoubleClick = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Without an Activity there is no window or AudioManager to adjust.
                if (!isVolumeAndBrightness || activity==null) {
                    break;
                }
                // 如果每次触摸屏幕后第一次scroll是调节音量，那之后的scroll事件都处理音量调节，直到离开屏幕执行下一次操作
                float newX = event.getX();
                float newY = event.getY();
                // Y is positive when the finger has moved up. For example, a view 600 px tall and
                // a 150 px upward drag give f = 0.25.
                float Y = this.oldY - newY;
                float X = this.oldX - newX;
                if (firstTouch) {
                    // 起点在右半边时改变音量，否则改变亮度
                    volumeControl = this.oldX > rLayoutVideo.getWidth() * 0.5f;
                    firstTouch = false;
                }
                // The drag must be mostly vertical and longer than 20 px; volumeControl, fixed on
                // the first move, picks volume or brightness for the rest of the gesture.
                float f = Y / rLayoutVideo.getHeight();
                // 右侧控制声音
                if (volumeControl
                        && Math.abs(Y) > Math.abs(X)
                        && Math.abs(Y) > 20) {
                    onVolumeSlide(f);
                } else if (Math.abs(Y) > Math.abs(X) && Math.abs(Y) > 20) {
                    // 左侧控制亮度
                    onBrightnessSlide(f);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 如果每次触摸屏幕后第一次scroll是调节进度，那之后的scroll事件都处理音量进度，直到离开屏幕执行下一次操作
                firstTouch = true;
                // 便面出现已经退出此画面，又回退滑动距离至退出音量面板
                volume = -1;
                brightness = -1f;
                // 手指离开屏幕时，比如一次切换的动作的终点

                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this
        // listener.
        return true;
    }

	/**
	 * 滑动改变声音大小
	 *
	 * @param percent
	 */
	private void onVolumeSlide(float percent) {
        if (audioManager!=null) {
            // The base volume is read once per gesture, and since f is the total drag, base plus f
            // times max maps the finger position straight to a level.
            if (volume == -1) {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume < 0)
                    volume = 0;
            }
            // The int cast truncates toward zero. With max 15 and base 6, f = 0.25 gives 3 + 6 =
            // 9; f = -0.6 gives -9 + 6 = -3, which is clamped to 0.
            int index = (int) (percent * mMaxVolume) + volume;
            if (index > mMaxVolume) {
                index = mMaxVolume;
            } else if (index < 0) {
                index = 0;
            }
            // 变更声音
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 1);
            int i = (int) (index * 1.0 / mMaxVolume * 100);
            String s = i + "%";
        }

    }
    /**
	 * 滑动改变亮度
	 */
	private void onBrightnessSlide(float percent) {
        if (activity!=null) {
            // A negative screenBrightness means the window follows the system setting, so a base
            // of 0.5 is used; the 0.01 floor only catches values between 0 and 0.01.
            if (brightness < 0) {
                brightness = activity.getWindow().getAttributes().screenBrightness;
                if (brightness <= 0.00f) {
                    brightness = 0.50f;
                } else if (brightness < 0.01f) {
                    brightness = 0.01f;
                }
            }
            // 变更亮度
            WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
            // Base plus total drag, clamped to 0.01 to 1.0. For example, 0.5 + 0.25 gives 0.75,
            // while 0.5 + 0.7 gives 1.2 and is clamped to 1.0.
            lpa.screenBrightness = brightness + percent;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            activity.getWindow().setAttributes(lpa);
        }
    }


	/**
	 * 设置屏幕切换原生层面上操作
	 **/
	public void setOnNoFullScreen() {
		// The flag is set before the window work so isFullScreen is already updated when the
		// listener runs.
		isFullScreen = false;

        // setFlags keeps only the bits inside the mask, so with FLAG_FULLSCREEN as the mask this
        // call clears that flag; portrait orientation is then requested.
        if (activity!=null) {
            if (activity.getWindow().getDecorView() != null)
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // 设置窗口的FLAG
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		imBtnScreen.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_video_screen));
		if (onScreenChangerListener != null) {
			onScreenChangerListener.onVideoNoFullScreen();
		}
	}

	/**
	 * 设置全屏布局
	 **/
	private void setFullScreen() {

		isFullScreen = true;
		//控制屏幕 顶部黑边
        if (activity!=null) {
            if (activity.getWindow().getDecorView() != null)
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            // 设置窗口的FLAG
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
		imBtnScreen.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_video_no_screen));
		if (onScreenChangerListener != null) {
			onScreenChangerListener.onVideoFullScreen();
		}
	}
  
	/**
	 * 播放器控制设置 初始化 监听 初始化
	 **/
	private void initMediaPlayer(boolean isRun) {
		// reset drops the previous source and state so the listeners and a new data source can be
		// installed again; isRun false would only register the listeners.
		ksyTextureView.reset();

		ksyTextureView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
			}
		});


        ksyTextureView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			public void onPrepared(IMediaPlayer mp) {
				// Playback does not start here: seeking to currposotion triggers onSeekComplete,
				// which starts the player, even when the position is 0.
				iMediaPlayer = mp;


				// 缩放模式 1：等比缩放适应
				ksyTextureView.setVideoScalingMode(1);
				onPlayPrepared(mp.getDuration());
				mp.seekTo(currposotion);
			}
		});
		ksyTextureView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(IMediaPlayer mp) {
				mp.start();
			}
		});
		ksyTextureView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			public void onCompletion(IMediaPlayer mp) {
					onPlayCompletion();
			}
		});
		ksyTextureView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(IMediaPlayer mp, int percent) {
				if (ksyTextureView != null && mp != null) {
					long duration = mp.getDuration();
					// Converts the buffered percentage into milliseconds for the secondary
					// progress. For example, a 200000 ms video at 40 % gives 80000.
					long progress = duration * percent / 100;
					playSeekBar.setSecondaryProgress((int) progress);
				}
			}
		});

		ksyTextureView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				switch (what) {
					// 缓冲开始
					case 701:
						progressBar.setVisibility(View.VISIBLE);
						break;
					// 缓冲结束
					case 702:
						progressBar.setVisibility(View.GONE);
						break;
					// 开始渲染
					case 3:
						isVideoStop = false;
						isProgressBarAuto = true;
						// Render start begins the play session: flags are set, the UI switches to
						// playing and the progress thread starts.
						onPlayStared(0);
						setThread();
						break;

					// 建议重新加载
					case 40020:
						ksyTextureView.reload(url, false /* flush */);
						break;
					// 重新加载完成
					case 50001:
						isVideoStop = false;
						isProgressBarAuto = true;


						// After a reload the seek bar is rebuilt from the new duration and
						// playback goes back to 0.
						onPlayPrepared(iMediaPlayer.getDuration());
						iMediaPlayer.seekTo(0);
						onPlayStared(0);
						setThread();

						break;
				}
				return false;
			}
		});
		ksyTextureView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer player, int what, int extra) {
				LogUtils.e("what--" + what);
				// Every error code takes the same path: a toast, an abnormal stop reported to the
				// listener, then the stopped UI; returning true marks the error as handled.
				switch (what) {
					default:
						ToastAlone.showToast(mContext, "视频加载失败", Toast.LENGTH_LONG);
						if (ksyTextureView != null) {
							isNormalStop=false;
							ksyTextureView.stop();
							if (onVideoCompleteListener!=null){
								onVideoCompleteListener.onComplete(isNormalStop);
							}
						}
						setVideoPalyErr();
						return true;
				}

			}
		});

		ksyTextureView.setKeepScreenOn(true);
		ksyTextureView.setScreenOnWhilePlaying(true);
		ksyTextureView.setBufferTimeMax(2f);
		ksyTextureView.setTimeout(5, 30);
		// The source comes from url, and the async prepare continues the chain in onPrepared.
		if (isRun) {
			try {
				ksyTextureView.setDataSource(mContext, Uri.parse(url));
			} catch (IOException e) {
				e.printStackTrace();
			}
			ksyTextureView.prepareAsync();
		}
	}

	/**
	 * 显示即将播放的下一个视频信息
	 **/
	private void showNextVideoInfoView() {
		// Called on every tick inside the 1 to 5 s window; the GONE check means the card is filled
		// and shown once, and closing it clears nextVideoInfo so later ticks return early.
		if (nextVideoInfo == null) {
			return;
		}
		if (rlayoutNextVideo.getVisibility() ==View.GONE ) {
			synchronized (MyVideoView.class){



				if (nextVideoInfo == null|| rlayoutNextVideo.getVisibility() !=View.GONE ) {
					return;
				}
				nextVideoIsPlay = true;
				ImageLoader.getInstance().displayImage(nextVideoInfo.getImg(),ivNextVideoCover,videoDisplayImageOptions);
				if (!TextUtils.isEmpty(nextVideoInfo.getName())) {
					tvNextVideoName.setText(Html.fromHtml("<font color='#dfa068'>即将为你播放:</font><font color='#ffffff'>"+nextVideoInfo.getName()+"</font>"));
				}
				imbNextColose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						nextVideoIsPlay =false;
						nextVideoInfo = null;
						rlayoutNextVideo.setVisibility(View.GONE);
					}
				});
				rlayoutNextVideo.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Resets the session counters and shows the loading state; the cover click is removed so taps
	 * during preparation do not start another prepare.
	 */
	private void onPlayPreparing() {
		videoMaxPlayTime = 0;
		videoMinPlayTime = 0;
		videoTotalTime = 0;
		ivVideoCover.setOnClickListener(null);
		isVideoStop = false;
		isPlay = false;
		progressBar.setVisibility(VISIBLE);
		lLayoutReplayAndShare.setVisibility(GONE);
		ivVideoCover.setVisibility(VISIBLE);
		playSeekBar.setProgress(0);
		ivPlay.setVisibility(GONE);
	}

	/**
	 * The seek bar works in milliseconds with the duration as its maximum; its listener is
	 * reinstalled here because setVideoPalyErr removes it.
	 */
	private void onPlayPrepared(long videoTimeMax) {
		videoTotalTime = videoTimeMax;
		mVideoProgress = 0;
		playSeekBar.setMax((int) videoTimeMax);
		playSeekBar.setProgress(0);
		nowTextView.setText("00:00");
		totalTextView.setText(Utils.getShowTime(videoTimeMax));

		playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (ksyTextureView != null) {
					// Seeking waits until the drag ends, using the last value the user dragged to.
					ksyTextureView.seekTo(mVideoProgress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress ticks call this too, with fromUser false, and only update the label; a
				// user drag stores the value and pushes the hide back by 5 s.
				if (progress >= 0) {

					if (fromUser) {
						mVideoProgress = progress;
						handler.removeMessages(WHAT_HIDE_VIEW);
						handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 5000);
					}
					nowTextView.setText(Utils.getShowTime(progress));
				}

			}
		});
	}

	/**
	 * 播放开始执行
	 **/
	public void onPlayStared(int posotion) {
		// Called with isVideoStop already true, this stops the player and shows the stopped state.
		// On a fresh start the play record returns early because onPlayPreparing zeroed the
		// maximum; after reStart the previous run's values are sent.
		videoMinPlayTime = posotion;


		if (!isVideoStop) {
			playRecordToServer(videoId);
			currposotion = 0;
			isNormalStop=true;
			isPlay = true;
			isPlayErr = false;
			isVideoStop = false;
			isPause = false;
			imBtnStartOrPause.setImageResource(R.drawable.icon_btn_pause_play);
			lLayoutReplayAndShare.setVisibility(GONE);
			progressBar.setVisibility(GONE);
			ivVideoCover.setVisibility(GONE);

			if (!TextUtils.isEmpty(videoId)) {
				playNumberAddToServer();
			}
			rLayoutBottom.setVisibility(VISIBLE);
			// The first hide after a start waits 6 s, longer than the 5 s used for touches.
			handler.sendEmptyMessageDelayed(WHAT_HIDE_VIEW, 6000);
		}else{
			stop();
			setVideoPalyErr();
		}


	}

	/**
	 * Every UI update from the progress thread comes through here, on the thread that created this
	 * view.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (msg.what == WHAT_HIDE_VIEW) {

				if (!isPause && !isVideoStop && !isDestroy) {
					rLayoutBottom.setVisibility(GONE);
					handler.removeMessages(WHAT_HIDE_VIEW);
				}
			}

			if (msg.what == WHAT_DOUBLE_CLICK) {
				isDoubleClick = false;
			}

			if (msg.what == WHAT_NEXT_VIDEO) {
				// The next video is only requested when a listener and info exist, the card was
				// shown and not closed, and no error happened.
				if (onNextVideoPlayListener!=null&&nextVideoInfo != null && nextVideoIsPlay && !isPlayErr) {
					onNextVideoPlayListener.onPlayVideo(nextVideoInfo.getId());
				}
			}
			if (msg.what == WHAT_PROGRESS_BAR) {
				mVideoProgress = (int) iMediaPlayer.getCurrentPosition();
				playSeekBar.setProgress(mVideoProgress);
				// For example, with a total of 60000 ms and a position of 56500 ms, 3500 ms
				// remain, which is within 1000 to 5000, so the card is shown; one-second ticks
				// land in that window about four times.
				if (videoTotalTime - mVideoProgress >= 1000 && videoTotalTime - mVideoProgress <= 5000) {
					showNextVideoInfoView();
				}
				// videoMaxPlayTime only grows, so seeking back never lowers the reported maxTime.
				if (mVideoProgress > videoMaxPlayTime) {
					videoMaxPlayTime = mVideoProgress;
				}
			}
			return false;
		}
	});

	/**
	 * 播放完成执行
	 **/
	private void onPlayCompletion() {
		// The record is sent before any flags change; the stopped flags then end the progress
		// thread and make the pending hide do nothing.
		playRecordToServer(videoId);
		isVideoStop = true;
		isPause = true;
		isPlay = false;
		isProgressBarAuto = false;
		ivVideoCover.setVisibility(VISIBLE);
		rlayoutNextVideo.setVisibility(View.GONE);
		// If the loading spinner is still visible, no replay panel or play button is chosen.
		if (progressBar.getVisibility() != VISIBLE) {

			if (isShowChongBo){
				lLayoutReplayAndShare.setVisibility(VISIBLE);
				ivPlay.setVisibility(GONE);
				ivVideoCover.setOnClickListener(null);
			}else {
				ivPlay.setVisibility(VISIBLE);
				lLayoutReplayAndShare.setVisibility(GONE);
				ivVideoCover.setOnClickListener(this);
			}
		}
		if (nextVideoIsPlay && !isPlayErr) {

			// The 3 s delay leaves time to close the card; the Handler checks nextVideoIsPlay
			// again when the message arrives.
			handler.sendEmptyMessageDelayed(WHAT_NEXT_VIDEO, 3000);
		}
		if (onVideoCompleteListener!=null) {
			onVideoCompleteListener.onComplete(isNormalStop);
		}
	}

	/**
	 * 播放错误执行
	 **/
	private void onPlayError(String errStr) {
		ToastAlone.showToast(mContext, errStr, Toast.LENGTH_LONG);
		setVideoPalyErr();
	}

	/**
	 * 设置错误界面UI,但是还是覆写这块 播放界面
	 **/
	private void setVideoPalyErr() {
		// Shared stopped state for errors, stop and onPause: the seek listener is removed and the
		// cover and play button are made to start again from the url.
		currentPosition = 0;
		isPlayErr = true;
		isPlay = false;
		isVideoStop = true;
		isPause = true;
		isProgressBarAuto = false;
		playSeekBar.setProgress(0);
		progressBar.setVisibility(GONE);
		ivPlay.setVisibility(VISIBLE);
		ivVideoCover.setVisibility(VISIBLE);
		ivVideoCover.setOnClickListener(this);
		playSeekBar.setOnSeekBarChangeListener(null);

	}

	/** 重新开始播放时调用 loop标志 和 seekbar 的数值 **/
	public void reStart() {
		// Reuses the already prepared player without a reset; seekTo(0) leads to onSeekComplete,
		// which starts playback. The min and max values are not cleared first.
		isVideoStop = false;
		isProgressBarAuto = true;
		ksyTextureView.seekTo(0);
		onPlayPrepared(ksyTextureView.getDuration());
		onPlayStared(0);
		setThread();
	}


	/**
	 * 设置是否从分享返回
	 **/
	public void setComeBackFromShare(boolean b) {
		ksyTextureView.setComeBackFromShare(b);
	}

	/**
	 * 开始播放，播放器开始 setup 和 播放器重新播放时 调用
	 **/
	public void startPlay() {
		// Shows the loading state first, then builds and prepares a new session from url.
		if (!TextUtils.isEmpty(url)) {

			onPlayPreparing();
			initMediaPlayer(true);
		} else {
			ToastAlone.showToast(mContext, "视频地址错误", Toast.LENGTH_LONG);
		}
	}
	public void start() {
		if (ksyTextureView!=null)
		ksyTextureView.start();
	}

	/**
	 * The position is in milliseconds and is applied by onPrepared; nothing happens once onDestory
	 * has cleared the player view.
	 */
	public void startPlay(int posotion) {
		if (ksyTextureView!=null) {
			currposotion = posotion;
			if (!TextUtils.isEmpty(url)) {
				onPlayPreparing();
				initMediaPlayer(true);
			} else {
				ToastAlone.showToast(mContext, "视频地址错误", Toast.LENGTH_LONG);
			}
		}
	}
	/**
	 * 暂停
	 **/
	public void pause() {

		// Pauses the player only; isPause, isPlay and the button icon stay as they were.
		if (ksyTextureView != null && ksyTextureView.canPause()) {
			ksyTextureView.pause();
		}
	}
	/**

	 * 停止**/
	public void stop() {

		if (ksyTextureView != null) {
			currposotion = 0;
			isNormalStop = true;
			ksyTextureView.stop();
			setVideoPalyErr();
		}
	}
	/**
	 * Same as stop() but with a caller-chosen value for isNormalStop, which the completion
	 * listener receives later.
	 */
	public void stop(boolean isNormalStop) {
		if (ksyTextureView != null) {
			currposotion = 0;
			this.isNormalStop = isNormalStop;
			ksyTextureView.stop();
			setVideoPalyErr();

		}
	}
	/**
	 *Activity onPause 调用
	 *
	 **/
	public void onPause() {
		// The stopped UI is shown and the position reset, so after onResume playback starts again
		// through the play button or cover.
		if (ksyTextureView != null) {
			currposotion = 0;
			ksyTextureView.runInBackground(false);
			setVideoPalyErr();
		}

	}
	/**
	 * Activity onResume调用
	 *
	 **/
	public void onResume() {

		if (ksyTextureView != null) {
			ksyTextureView.runInForeground();
		}
	}

	/**
	 *
	 * 获取播放 posotion
	 **/
	public int getCurrentPosition() {
		// Returns 0 whenever the player is not playing, including while paused.
		if (ksyTextureView!=null&&ksyTextureView.isPlaying()) {
			return (int) ksyTextureView.getCurrentPosition();
		}
		return 0;
	}
	/**
	 *隐藏所有播放视图
	 *
	 **/
	public void hideAllPalyView() {
		if (rLayoutBottom != null) {
			rLayoutBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否播放
	 * **/
	public boolean isPlaying() {
		if (ksyTextureView != null && ksyTextureView.isPlaying()) {
			return true;
		}
		return false;
	}

	/**
	 *获取是否全屏
	 **/
	public boolean isFullScreen() {
		return isFullScreen;
	}

	public void runInForeground() {

		if (ksyTextureView != null) {
			ksyTextureView.runInForeground();
		}
	}

	public void runInBackground() {

		if (ksyTextureView != null) {
			ksyTextureView.runInBackground(false);
		}

	}  

	/**
	 *设置界面销毁
	 **/
	public void onDestory() {

        // Nulling the player view turns the later null-checked methods into no-ops; the play
        // record needs only the stored counters, so it can still be sent.
        if (ksyTextureView != null) {
            ksyTextureView.stop();
            ksyTextureView.release();
            ksyTextureView = null;
            playRecordToServer(videoId);
        }
        currposotion = 0;
        isDestroy = true;
        isPlay = false;
        isVideoStop = true;
        isProgressBarAuto = false;
		thread=null;
		// Clearing the flags and every queued message keeps pending hide, progress or next-video
		// work from running after destruction.
		handler.removeMessages(WHAT_HIDE_VIEW);
		handler.removeMessages(WHAT_PROGRESS_BAR);
		handler.removeMessages(WHAT_DOUBLE_CLICK);
		handler.removeMessages(WHAT_NEXT_VIDEO);
		handler.removeCallbacksAndMessages(null);
	}


	/**回调监听*/
	public interface OnNextVideoPlayListener {
		/**
		 * Receives the id from nextVideoInfo.getId().
		 */
		void onPlayVideo(int videoId);
	}

	public interface OnVideoCompleteListener {
		/**
		 * False when the call comes from the player error listener.
		 */
		void onComplete(boolean isNormalStop);

	}
	public interface OnScreenChangerListener {
		void onVideoFullScreen();

		void onVideoNoFullScreen();
	}


	/**
	 * 分享弹窗
	 **/
	private void showSharePopupWindow() {
		// The share helper is given the root view and the video id as a string.
		userId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
		ShareWenAn.getInstance().setData(mContext,getRootView(), ShareTypeCode.SQUARE_VIDEO,null, "" + videoId, 0, null).getShareText();
	}


	/**
	 * The caller's map is stored as given and merged into every later play record.
	 */
	public void setPlayRecordParams(Map<String, String> map) {
		playRecordParams = map;
	}

	/**
	 *播放时 播放行为记录到服务器调用接口
	 **/
	private void playRecordToServer(String videoId) {
		LogUtils.e("playRecordToServer--" + videoId);
		// Nothing is sent with no network, no video id, or before any progress tick has set a
		// maximum.
		if (Utils.getNetWorkStatus(mContext) == 0 || TextUtils.isEmpty(videoId) || videoMaxPlayTime == 0) {
			return;
		}
		try {
			Map<String, String> map = new ArrayMap<String, String>();
			if (playRecordParams != null && playRecordParams.size() > 0) {
				map.putAll(playRecordParams);
			}
			map.put("videoId", "" + videoId);
			BigDecimal bigDecimal = new BigDecimal(1000);
			// Milliseconds become whole seconds; division by 1000 always has an exact decimal
			// result, and intValue drops the fraction. For example, 56789 becomes 56.789 and then
			// 56.
			map.put("duration", "" + new BigDecimal(videoTotalTime).divide(bigDecimal).intValue());
			map.put("minTime", "" + new BigDecimal(videoMinPlayTime).divide(bigDecimal).intValue());
			map.put("maxTime", "" + new BigDecimal(videoMaxPlayTime).divide(bigDecimal).intValue());

			// A POST whose callbacks are empty, so the result of the request has no effect on
			// playback.
			NetWorkUtil.getInitialize().sendPostRequest(mContext.getApplicationContext(), "http://api.videoservice.example/twitter/v11/service//pub/log/videoPlay", map,
					new RequestCallBack<String>() {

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

	/**
	 * 视频播放播放量接口
	 * */
	private void playNumberAddToServer() {

		// Sent once per playback start from onPlayStared, and only when there is network and a
		// video id.
		if (Utils.getNetWorkStatus(mContext)==0||TextUtils.isEmpty(videoId)){
			return;
		}
		try {
			Map<String,String> map = new ArrayMap<String,String>();
			map.put("videoId",videoId);
			NetWorkUtil.getInitialize().sendPostRequest(mContext, "http://api.videoservice.example/twitter/v11/service/pub/video/hits", map, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					}
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




}
