/*
 * Runs a host's live broadcast: a MediaStreamingManager pushes camera and microphone while viewers
 * talk in a RongIM chat room. initViews reads the room type, target id, publish URL and live bean
 * from the launching intent and builds the streaming settings. initData joins the chat, builds the
 * adapters and presenters, and then calls initStreaming, which needs those settings. The READY
 * state queues startStreaming through mHandler, which starts the push on a worker thread. Chat
 * notifications update the viewer count, avatar row and message list, and resume or a network
 * change asks the server whether the live still runs. Closing passes a confirmation dialog and a
 * server delete.
 */
package com.example.cloudvideo.module.qnlive.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.ChatUserInfoBean;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.qnlive.gles.FBO;
import com.example.cloudvideo.module.qnlive.iview.BaseChatView;
import com.example.cloudvideo.module.qnlive.iview.BaseLiveView;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.module.qnlive.livekit.model.BusEvent;
import com.example.cloudvideo.module.qnlive.presenter.ChatPresenter;
import com.example.cloudvideo.module.qnlive.presenter.LivePresenter;
import com.example.cloudvideo.module.qnlive.ui.CameraPreviewFrameView;
import com.example.cloudvideo.module.qnlive.view.adapter.LiveChatListAdapter;
import com.example.cloudvideo.module.qnlive.view.adapter.LiveHeaderListAdapter;
import com.example.cloudvideo.module.share.LiveShare;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.poupwindow.LiveEndPopWindow;
import com.example.cloudvideo.receiver.JpushReceiver;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import de.greenrobot.event.Subscribe;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements the streaming, chat, presenter, adapter and view callback interfaces
 * itself. Every SDK, presenter and UI callback below therefore lands on this one instance and
 * reads and writes the same fields. Most of these callbacks are posted to or run on the main
 * looper.
 */
public class StreamingBaseActivity extends BaseActivity implements
        View.OnLayoutChangeListener, StreamStatusCallback, StreamingPreviewCallback, SurfaceTextureCallback, AudioSourceCallback, CameraPreviewFrameView.Listener, StreamingSessionListener,
        StreamingStateChangedListener, View.OnClickListener, BaseChatView, BaseLiveView, LiveHeaderListAdapter.ChatHeaderListListener, BaseRoomView, JpushReceiver.NetEventHandler, TextView.OnEditorActionListener {

    private static final String TAG = "StreamingBaseActivity";

    private View mRootView;
    private Context mContext;
    protected ImageView image_send_msg;//聊天按钮
    private int screenHeight;
    private TextView tv_user_num;
    /**
     * Set in onPause and cleared in onResume. A resume that follows a pause, which excludes the
     * first resume, therefore triggers exactly one server status check.
     */
    private boolean isPause = false;
    /**
     * sendMessage clears it, and SEND_CHAT_MESSAGE sets it again 3000 ms later. This allows one
     * checked message per three seconds, whatever the check's outcome.
     */
    private boolean isSend = true;//发送的消息是否成功（防止频繁发送）
    private RecyclerView chat_recycler;
    /**
     * These are mHandler message codes. START runs the push off the main thread, and STOP only
     * opens the close confirmation. With MSG_SET_ZOOM, MSG_MUTE, MSG_FB, START_TIME, SHARE_LIVE
     * and SEND_CHAT_MESSAGE they use the values 0 to 7, and they must stay distinct because
     * mHandler switches on them.
     */
    protected static final int MSG_START_STREAMING = 0;
    protected static final int MSG_STOP_STREAMING = 1;
    protected RadioButton rb_meiyan, rb_shanguangdneg;//美颜，闪光灯
    private static final int MSG_MUTE = 3;//静音消息
    private static final int MSG_FB = 4;//美颜消息
    private View streamView;
    private LinearLayoutManager layoutManager_chat;
    protected ImageView mShutterButton, image_share;
    protected ImageView circleimager_header, image_switch_camer;//图像转换
    private RelativeLayout relative_userinfo, relative_bottom, relative_guide, relative_btn;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager_header;
    private AlertDialog.Builder alertDialog;
    private TextView live_time;
    protected JSONObject mJSONObject;
    protected MediaStreamingManager mMediaStreamingManager;
    protected StreamingProfile mProfile;
    protected CameraStreamingSetting mCameraStreamingSetting;
    protected MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    /**
     * True only between the READY state and the next onPause. While it is false, onSingleTapUp
     * passes no focus taps to the manager.
     */
    protected boolean mIsReady = false;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private static final int MSG_SET_ZOOM = 2;
    /**
     * Set in initData. Each clock tick shows the time elapsed since this moment.
     */
    long startTime = 0;
    /**
     * Counts failed status checks after a resume or network change. It is reset whenever a
     * status check succeeds.
     */
    private int intReconnectNumber = 0;//轮询次数（多次轮询失败且当前界面未结束则提示主播等待过久）
    /**
     * Set when the host confirms ending or accepts a failure dialog. After that, onPause no longer
     * sends its extra "6" notification to the room.
     */
    private boolean isStopLive;//是否已停止直播
    /**
     * Static, so it outlives this instance and is read again by the next activity that starts. It
     * is overwritten from the intent extras in initViews, and every use below null-checks it.
     */
    private static CreateLiveBean.ResultBean liveBean = null;//直播所必须的直播信息（用于关闭当前直播以及分享等）
    /**
     * Loaded in addLisenter only when the first-run guide is shown; it stays null otherwise.
     */
    private AnimationDrawable animationDrawable = null;//用于动画播放的对象
    private LiveHeaderListAdapter liveHeaderListAdapter;
    private LiveChatListAdapter liveChatListAdapter;
    /**
     * Each MSG_MUTE flips this flag and passes the new value to the manager, so repeated messages
     * alternate between mute and unmute.
     */
    private boolean mIsNeedMute = false;
    /**
     * Starts false, but initViews sets it true to match the beauty filter configured there. Each
     * MSG_FB then flips it.
     */
    private boolean mIsNeedFB = false;
    private boolean mIsTorchOn = false;
    /**
     * True only while the manager reports STREAMING, and most other states clear it. Resume,
     * audio-failure and status-check paths read it to decide whether to queue another start.
     */
    private boolean isStreaming;
    /**
     * Starts true. Each camera switch flips it, and the torch button is visible only while it is
     * false.
     */
    private boolean isFront = true;
    private int mCurrentZoom = 0;
    /**
     * Read from the manager when the READY state arrives. MSG_SET_ZOOM applies mCurrentZoom.
     */
    private int mMaxZoom = 0;
    /**
     * Follows the preview surface lifecycle through the SurfaceTextureCallback methods. Each
     * camera texture passes through its drawFrame before it goes back to the manager.
     */
    private FBO mFBO = new FBO();
    private static final int ZOOM_MINIMUM_WAIT_MILLIS = 33;
    private ImageView image_guide;//直播引导页用于播放画面，退出直播引导页
    private ChatPresenter chatPresenter;
    private LivePresenter livePresenter;
    private RoomPresenter roomPresenter;
    /**
     * The avatar adapter is built over this same list. getChatRoomUserListSuccess appends server
     * pages here and then notifies the adapter.
     */
    private List<ChatUserInfoBean> chatUserList = new ArrayList<ChatUserInfoBean>();//存放加入聊天室的头像列表
    /**
     * Chat notifications adjust this count: decrements stop at zero, and an extra "2" overwrites
     * it with the server's number.
     */
    private int chatUserNum;//真实加入聊天室的用户数量
    private LiveEndPopWindow live_end_pop;
    /**
     * page is the 1-based page of avatars, requested ten at a time. isLoadMore being true blocks
     * further requests, either while one is in flight or once a short or empty page shows the list
     * is exhausted.
     */
    private int page = 1;
    private String strTimeDifference;
    private boolean isLoadMore = false;
    /**
     * startTimer creates it once, and onDestroy cancels it together with timerTask. Null means the
     * clock is not ticking.
     */
    private Timer timer;
    private TimerTask timerTask;
    private String userId;
    private static final int SHARE_LIVE = 6;
    /**
     * Used for the host avatar. Images are cached in memory and on disk and decoded as RGB_565.
     * The same default head image is shown while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder() //用于设置图片显示options
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * The limit for getCheckLiveStatusFailure. With 3, the first request and three retries can all
     * fail, and the end dialog appears only on the fourth failure.
     */
    private static final int RECONNECT_MAX_NUMBER = 3;
    private EditText et_chat_content;
    private Button btn_send;
    private RelativeLayout relative_input;
    /**
     * Non-null once the guide has been dismissed, because the guide's click handler stores this
     * key. addLisenter hides the guide at once when the key is present.
     */
    private String guideFirst;
    /**
     * Comes from the intent extras and defaults to 0. SHARE_LIVE shares only when it is above
     * zero.
     */
    private int shareType;
    private static final int START_TIME = 5;
    /**
     * Ensures SHARE_LIVE is queued only on the first STREAMING state and not after later
     * reconnects reach STREAMING again.
     */
    private boolean isShare;
    private static final int SEND_CHAT_MESSAGE = 7;

    /**
     * Hardware codecs are chosen on API level 18 (Android 4.3) and above; older devices get the
     * software codec pair in initStreaming.
     */
    private static boolean isSupportHWEncode() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Builds the DNS manager for the publish connection from three resolvers given in this order;
     * the last one is bound to a fixed literal address. If getByName throws, r2 stays null and is
     * still placed in the array.
     */
    private static DnsManager getMyDnsManager() {
        IResolver r0 = new DnspodFree();
        IResolver r1 = AndroidDnsServer.defaultResolver();
        IResolver r2 = null;
        try {
            r2 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{r0, r1, r2});
    }

    /**
     * Starts the once-a-second live clock. The call does nothing when a timer already exists, so
     * the connect and join callbacks can each call it without creating a second timer. Ticks start
     * after one second on the Timer thread and reach the UI only through mHandler.
     */
    public void startTimer() {
        if (timer == null && mHandler != null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Copies mHandler into a local because onDestroy sets the field to null. A
                    // tick that runs after that returns early instead of posting.
                    Handler handler = mHandler;
                    if (handler == null) {
                        return;
                    }
                    // The argument is the number of milliseconds since startTime; a tick 65
                    // seconds into the live passes 65000 to Utils.showTimeCount. The formatted
                    // text travels as message.obj to the START_TIME case.
                    strTimeDifference = Utils.showTimeCount(System.currentTimeMillis() - startTime);
                    Message message = handler.obtainMessage(START_TIME);
                    message.obj = strTimeDifference;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Reads everything the stream needs from the launching intent and builds the profile and the
     * camera and microphone settings, but starts nothing. initData later passes these objects to
     * MediaStreamingManager.prepare through initStreaming.
     */
    @Override
    public void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Uri uri = getIntent().getData();
        // The data URI carries the room. Its last path segment, upper-cased, must name a
        // ConversationType constant, so a segment "chatroom" gives CHATROOM. Any other name makes
        // valueOf throw IllegalArgumentException.
        String typeStr = uri.getLastPathSegment().toUpperCase();
        conversationType = Conversation.ConversationType.valueOf(typeStr);
        targetId = uri.getQueryParameter("targetId");
        /*直播bean判空依赖数据*/
        liveBean = (CreateLiveBean.ResultBean) getIntent().getExtras().getSerializable("CreateLiveBean");
        shareType = getIntent().getExtras().getInt("shareType", 0);
        String streamJsonStrFromServer = uri.getQueryParameter("stream_json_str");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        streamView = LayoutInflater.from(this).inflate(R.layout.activity_camera_streaming, null);
        setContentView(streamView);
        mProfile = new StreamingProfile();
        // A publish URL that the profile rejects is only logged, and the activity carries on with
        // no URL set.
        try {
            mProfile.setPublishUrl(streamJsonStrFromServer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = this;
        // The audio profile gets 44100 and 96 * 1024 = 98304, and the video profile gets 30, 1024
        // * 1000 = 1024000 and 48. Both go into the one AVProfile set on mProfile below.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 1024 * 1000, 48);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        // Network status 1 picks video quality 11, and any other status picks 10. The check runs
        // only here, so a later network change does not alter the quality.
        if (1 == Utils.getNetWorkStatus(this)) {
            mProfile.setVideoQuality(11);
        } else {
            mProfile.setVideoQuality(10);
        }
        mProfile.setAudioQuality(11)
                .setEncodingSizeLevel(1)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setAVProfile(avProfile)
                .setDnsManager(getMyDnsManager())
                .setAdaptiveBitrateEnable(true)
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
        // Prefers a third camera, then the front one, then the back one, as chooseCameraFacingId
        // shows.
        CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacingId();
        mCameraStreamingSetting = new CameraStreamingSetting();
        mCameraStreamingSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setCameraFacingId(facingId)
                .setBuiltInFaceBeautyEnabled(true)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-video")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.5f, 0.5f, 0.5f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        if (mCameraStreamingSetting.isCameraSourceImproved()) {
            mCameraStreamingSetting.setCameraSourceImproved(true);
        }
        // Matches the VIDEO_FILTER_BEAUTY filter set above, so the first MSG_FB turns the beauty
        // filter off.
        mIsNeedFB = true;
        mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
        mMicrophoneStreamingSetting.setBluetoothSCOEnabled(false);
        // Must follow setContentView so that findViewById can reach the inflated layout.
        initUIs();
    }

    /**
     * Binds the views: a vertical chat list and a horizontal avatar row. Layout changes on the
     * root content view drive the keyboard detection in onLayoutChange.
     */
    private void initUIs() {
        mRootView = findViewById(R.id.content);
        mRootView.addOnLayoutChangeListener(this);
        circleimager_header = (ImageView) findViewById(R.id.circleimager_header);
        mShutterButton = (ImageView) findViewById(R.id.image_close);
        image_switch_camer = (ImageView) findViewById(R.id.image_switch_camer);
        rb_shanguangdneg = (RadioButton) findViewById(R.id.image_shanguangdneg);
        rb_meiyan = (RadioButton) findViewById(R.id.image_meiyan);
        image_send_msg = (ImageView) findViewById(R.id.image_send_msg);
        image_share = (ImageView) findViewById(R.id.image_share);
        image_guide = (ImageView) findViewById(R.id.image_guide);
        relative_guide = (RelativeLayout) findViewById(R.id.relative_guide);

        chat_recycler = (RecyclerView) findViewById(R.id.chat_recycler);
        layoutManager_chat = new LinearLayoutManager(this);
        layoutManager_chat.setOrientation(LinearLayoutManager.VERTICAL);
        chat_recycler.setLayoutManager(layoutManager_chat);

        relative_userinfo = (RelativeLayout) findViewById(R.id.relative_userinfo);
        relative_bottom = (RelativeLayout) findViewById(R.id.relative_bottom);
        relative_btn = (RelativeLayout) findViewById(R.id.relative_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager_header = new LinearLayoutManager(this);
        layoutManager_header.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager_header);
        live_time = (TextView) findViewById(R.id.live_time);
        tv_user_num = (TextView) findViewById(R.id.tv_user_num);//用户数量显示
        relative_input = (RelativeLayout) findViewById(R.id.relative_input);
        et_chat_content = (EditText) findViewById(R.id.et_chat_content);
        btn_send = (Button) findViewById(R.id.btn_send);

    }

    /**
     * Creates the manager over the aspect frame and the preview view and prepares it with the
     * settings built in initViews, so those settings must exist before this runs. The listeners
     * are registered right after prepare, and the state listener is where READY later starts the
     * push.
     */
    public void initStreaming() {
        AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraPreviewFrameView cameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        cameraPreviewFrameView.setListener(this);
        if (isSupportHWEncode()) {
            mMediaStreamingManager = new MediaStreamingManager(this, afl, cameraPreviewFrameView, AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC); // hw codec
        } else {
            mMediaStreamingManager = new MediaStreamingManager(this, afl, cameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC); // sw codec
        }
        mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, null, mProfile);
        mMediaStreamingManager.setStreamingStateListener(this);
        mMediaStreamingManager.setSurfaceTextureCallback(this);
        mMediaStreamingManager.setStreamingSessionListener(this);
        mMediaStreamingManager.setStreamStatusCallback(this);
        mMediaStreamingManager.setAudioSourceCallback(this);
    }

    @Override
    public void initData() {
        // The saved login id. When it is null or blank, sendMessage opens LoginActivity instead of
        // sending.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        startTime = System.currentTimeMillis();
        if (liveBean != null) {
            ImageLoader.getInstance().displayImage(liveBean.getUser().getImg(), circleimager_header, headDisplayImageOptions);
            // Without an avatar URL, the chat user info uses Contants.HeaderCachePath as its
            // portrait URI.
            if (!TextUtils.isEmpty(liveBean.getUser().getImg())) {
                CloudVideoApplication.setCurrentUserInfo(new UserInfo(userId, liveBean.getUser().getName(), Uri.parse(liveBean.getUser().getImg())));
            } else {
                CloudVideoApplication.setCurrentUserInfo(new UserInfo(userId, liveBean.getUser().getName(), Uri.parse(Contants.HeaderCachePath)));
            }
            // When the chat client is already connected, the room is joined directly. Otherwise
            // connectServer joins it after a successful connect.
            if (RongIM.getInstance().isConnected()) {
                joinChatRoom();
            } else {
                connectServer(liveBean.getUser().getRongToken());
            }
        }
        liveChatListAdapter = new LiveChatListAdapter(this);
        chat_recycler.setAdapter(liveChatListAdapter);
        liveHeaderListAdapter = new LiveHeaderListAdapter(this, chatUserList);
        recyclerView.setAdapter(liveHeaderListAdapter);
        liveHeaderListAdapter.setChatHeaderListListener(this);
        // Takes index 1 of the returned pair, the height, which sets the one-third threshold in
        // onLayoutChange.
        screenHeight = Utils.getScreenWithAndHeight(this)[1];
        chatPresenter = new ChatPresenter(this, this);
        livePresenter = new LivePresenter(this, this);
        roomPresenter = new RoomPresenter(this, this);
        initStreaming();
    }

    @Override
    public void addLisenter() {
        mShutterButton.setOnClickListener(this);
        image_switch_camer.setOnClickListener(this);
        image_send_msg.setOnClickListener(this);
        image_share.setOnClickListener(this);
        relative_guide.setOnClickListener(new View.OnClickListener() {//用于隐藏引导页
            @Override
            public void onClick(View v) {
                if (relative_guide.getVisibility() == View.VISIBLE) {
                    relative_guide.setVisibility(View.GONE);
                    animationDrawable.stop();
                    // Storing the key makes later launches skip the guide.
                    SPUtils.getInstance(StreamingBaseActivity.this).saveData("LiveGuideFirst", "LiveGuideFirst");
                }
            }
        });
        rb_meiyan.setOnClickListener(this);
        rb_shanguangdneg.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        circleimager_header.setOnClickListener(this);
        JpushReceiver.setNetEventHandler(this);
        guideFirst = SPUtils.getInstance(this).getData("LiveGuideFirst", null);
        if (guideFirst != null) {
            relative_guide.setVisibility(View.GONE);
        } else {
            relative_guide.setVisibility(View.VISIBLE);
            try {
                animationDrawable = (AnimationDrawable) AnimationDrawable.createFromXml(getResources(), getResources().getXml(R.drawable.animation_live_guide));
                image_guide.setImageDrawable(animationDrawable);
                // start() is posted so it runs once the view has been laid out rather than during
                // this setup call.
                image_guide.post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        et_chat_content.setOnEditorActionListener(this);
        // Consumes Enter key-down events, so the chat box does not handle them itself. Sending is
        // handled in onEditorAction.
        et_chat_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
    }

    /**
     * Connects with the host's token and joins the room on success. Every outcome except a token
     * error starts the live clock, so the clock ticks even when chat fails. A bad token is only
     * logged, and in that case the clock never starts.
     */
    private void connectServer(String token) {
        RongIM.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            /**
             * Token 错误。可以从下面两点检查
             * 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
             * 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
             */
            @Override
            public void onTokenIncorrect() {
                Log.d(TAG, "——onTokenIncorrect—-");
            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                Log.d(TAG, "——onSuccess—-" + userid);
                joinChatRoom();
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(final RongIMClient.ErrorCode errorCode) {
                startTimer();
                ToastAlone.showToast(StreamingBaseActivity.this, "连接聊天室失败", 1);
            }
        });
    }

    /**
     * Joins targetId, passing -1 as the second argument. On success it announces the host with an
     * entry notification and starts the clock. On failure it still starts the clock and shows a
     * toast.
     */
    public void joinChatRoom() {
        RongIM.getInstance().joinChatRoom(targetId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                UserInfo info = CloudVideoApplication.getCurrentUserInfo();
                String infoText;
                // Names longer than five characters are cut to five followed by "...", so
                // "abcdefgh" becomes "abcde..." before the entry text is added.
                if (info.getName().length() > 5) {
                    infoText = String.format("%s进入直播间", info.getName().substring(0, 5) + "...");
                } else {
                    infoText = String.format("%s进入直播间", info.getName());
                }
                // This notification has no extra and non-empty text, so
                // onEventMainThread(MessageSent) adds it to the host's own chat list once it is
                // sent.
                InformationNotificationMessage content = InformationNotificationMessage.obtain(infoText);
                content.setUserInfo(info);
                io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, conversationType, content);
                RongIM.getInstance().sendMessage(msg);
                startTimer();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                startTimer();
                ToastAlone.showToast(StreamingBaseActivity.this, Gravity.CENTER, "连接聊天室失败", 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mMediaStreamingManager.resume();
        } catch (Exception e) {
            Toast.makeText(this, "Device open error!", Toast.LENGTH_SHORT).show();
        }
        if (isPause) {
            if (liveBean != null && liveBean.getLive() != null) {
                getCheckLiveStatusByServer(liveBean.getId());//检测直播状态
            }
            isPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        mIsReady = false;
        if (!isStopLive) {
            InformationNotificationMessage content = InformationNotificationMessage.obtain("");
            content.setExtra("6");
            io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, conversationType, content);
            RongIM.getInstance().sendMessage(msg);
        }
        mMediaStreamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (live_end_pop != null && live_end_pop.isShowing()) {
            live_end_pop.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        //释放资源
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
        }
        if (timer != null) {
            // timerTask is non-null whenever timer is, because startTimer assigns both together.
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }

    /**
     * Asks the server for the live's status by id. With no network it only shows a toast and sends
     * nothing, so neither the success nor the failure callback follows, and the retry chain in
     * getCheckLiveStatusFailure stops there.
     */
    private void getCheckLiveStatusByServer(int streamId) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", streamId + "");
            livePresenter.getCheckLiveStatusByServer(params);
        }
    }

    /**
     * Confirms ending the live and cannot be cancelled, so only its buttons close it. The positive
     * button keeps streaming. The negative button sets isStopLive first so the later onPause sends
     * nothing, then pauses capture, leaves the room and starts the server delete, whose success
     * shows the end popup.
     */
    private void showShutterAlertDialog() {
        alertDialog = new AlertDialog.Builder(this)
                .setMessage("您要关闭进行中的直播吗？")
                .setCancelable(false)
                .setPositiveButton("不要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            isStreaming = false;
                            isStopLive = true;
                            mMediaStreamingManager.pause();
                            RongIM.getInstance().quitChatRoom(targetId, null);
                            deleteLiveStreamByServer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Runs the same teardown as the close confirmation behind a single button, but also calls
     * stopStreaming before pausing.
     */
    private void showStreamError() {
        new AlertDialog.Builder(this)
                .setMessage("直播失败，请重新创建！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isStopLive = true;
                        isStreaming = false;
                        mMediaStreamingManager.stopStreaming();
                        mMediaStreamingManager.pause();
                        RongIM.getInstance().quitChatRoom(targetId, null);
                        deleteLiveStreamByServer();
                    }
                })
                .create()
                .show();
    }

    /**
     * Only queues MSG_START_STREAMING 50 ms later; the actual start happens on a new thread
     * created by the handler. mHandler must not be null here, which holds until onDestroy.
     */
    protected void startStreaming() {
        LogUtils.e("StreamingBaseActivity－  startStreaming()");
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50);
    }

    /**
     * Does not touch the push: MSG_STOP_STREAMING opens the close confirmation 50 ms later, and
     * the push is paused only if the host confirms.
     */
    protected void stopStreaming() {
        LogUtils.e("StreamingBaseActivity－  stopStreaming()");
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50);
    }

    /**
     * This main-looper handler runs UI updates and manager commands one at a time, switching on
     * the message codes declared above. onDestroy clears its queue and sets the field to null.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_START_STREAMING:
                    LogUtils.e("StreamingBaseActivity－MSG_START_STREAMING");
                    // Starts a fresh thread for each MSG_START_STREAMING, which keeps the
                    // manager's startStreaming call off the main thread.
                    new Thread(runnable).start();
                    break;
                case MSG_STOP_STREAMING:
                    LogUtils.e("StreamingBaseActivity－MSG_STOP_STREAMING");
                    showShutterAlertDialog();//点击直播按钮退出直播
                    break;
                case MSG_SET_ZOOM:
                    mMediaStreamingManager.setZoomValue(mCurrentZoom);
                    break;
                case MSG_MUTE:
                    mIsNeedMute = !mIsNeedMute;
                    mMediaStreamingManager.mute(mIsNeedMute);
                    break;
                case MSG_FB:
                    mIsNeedFB = !mIsNeedFB;
                    // Switches between the beauty filter and no filter according to the flipped
                    // flag.
                    mMediaStreamingManager.setVideoFilterType(mIsNeedFB ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                    break;
                case START_TIME:
                    if (msg.obj != null) {
                        live_time.setText(msg.obj.toString());
                    }
                    break;
                case SHARE_LIVE:
                    // Shares only when the intent asked for it, with shareType above zero, and a
                    // live bean exists. Because of isShare, this case runs at most once per
                    // activity.
                    if (shareType > 0 && liveBean != null) {
                        LiveShare liveShare = new LiveShare(StreamingBaseActivity.this, shareType);
                        liveShare.getShareWenAn(liveBean.getLive().getId(), ShareTypeCode.LIVE_SHARE, null);
                    }
                    break;
                case SEND_CHAT_MESSAGE://聊天超时
                    // Re-enables sending three seconds after a message went to the text check.
                    isSend = true;
                    break;
                default:
                    Log.e(TAG, "Invalid message");
                    break;
            }
        }
    };

    /**
     * Shared by every MSG_START_STREAMING. The boolean result of the start is only logged.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            boolean res = mMediaStreamingManager.startStreaming();
            Log.i(TAG, "res:" + res);
        }
    };

    /**
     * When audio recording fails, the encoder switches to SW_VIDEO_CODEC, and a start is queued if
     * nothing is streaming. Returning true reports the failure as handled.
     */
    @Override
    public boolean onRecordAudioFailedHandled(int err) {
        LogUtils.e("StreamingBaseActivity－ onRecordAudioFailedHandled");
        mMediaStreamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
        if (!isStreaming) {
            startStreaming();
        }
        return true;
    }

    /**
     * Restarts directly on the calling thread and returns whether the start succeeded.
     */
    @Override
    public boolean onRestartStreamingHandled(int err) {
        LogUtils.e("StreamingBaseActivity－ onRestartStreamingHandled");
        return mMediaStreamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public boolean onPreviewFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
        return false;
    }

    /**
     * Passes the tap position to the manager for touch focus only after READY, and returns false
     * before that. The camera settings reset touch focus after 3000 ms.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i(TAG, "onSingleTapUp X:" + e.getX() + ",Y:" + e.getY());
        boolean isSupportedFocus = true;
        if (mIsReady) {
            mMediaStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
        } else {
            isSupportedFocus = false;
        }
        return isSupportedFocus;
    }

    @Override
    public boolean onZoomValueChanged(float factor) {
        return false;
    }

    /**
     * Detects the soft keyboard from the root view's bottom edge. A shrink of more than a third of
     * screenHeight shows the input bar in place of the buttons, and a growth of the same size
     * hides it and closes the keyboard. With screenHeight 1920 the threshold is 640, so a bottom
     * moving from 1920 to 1100, a change of 820, counts as the keyboard opening. Zero bottoms are
     * ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        Log.i(TAG, "view!!!!:" + v);
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > (screenHeight / 3)) {
            relative_btn.setVisibility(View.INVISIBLE);
            relative_input.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > (screenHeight / 3)) {
            Utils.ColoseJianPan(this, et_chat_content);
            relative_input.setVisibility(View.GONE);
            relative_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three surface callbacks keep mFBO's resources in step with the preview surface: created
     * here, resized when the surface changes, released when it is destroyed.
     */
    @Override
    public void onSurfaceCreated() {
        Log.i(TAG, "onSurfaceCreated");
        mFBO.initialize(this);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i(TAG, "onSurfaceChanged width:" + width + ",height:" + height);
        mFBO.updateSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        Log.i(TAG, "onSurfaceDestroyed");
        mFBO.release();
    }

    /**
     * Each camera texture is drawn through mFBO, and the texture id it returns goes back to the
     * manager in place of texId.
     */
    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] floats) {
        int newTexId = mFBO.drawFrame(texId, texWidth, texHeight);
        return newTexId;
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
    }

    /**
     * Handles messages for targetId only, and only when this activity's conversation type is
     * CHATROOM. A notification's extra is a code: "0" and "4" lower the count but never below
     * zero, "1" and "3" raise it, and "1" and "0" also add or remove the sender's avatar. "2"
     * replaces the count with the number in the message text, and "7" forces the live to end.
     * Non-empty text messages are appended to the chat list.
     */
    @Subscribe
    public void onEventMainThread(final BusEvent.MessageReceived event) {
        Log.d(TAG, "BusEvent.MessageReceived left = " + event.left);
        final io.rong.imlib.model.Message msg = event.message;
        if (targetId.equals(msg.getTargetId()) && conversationType == Conversation.ConversationType.CHATROOM) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg.getContent() instanceof InformationNotificationMessage) {
                        // Built from the sender's user info when it is present. A non-numeric user
                        // id leaves the id unset but still copies the name and image.
                        ChatUserInfoBean userInfoBean = new ChatUserInfoBean();//首先解析获取用户信息
                        if (msg.getContent() != null && msg.getContent().getUserInfo() != null) {
                            UserInfo userInfo = msg.getContent().getUserInfo();
                            try {
                                userInfoBean.setId(Integer.valueOf(userInfo.getUserId()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            userInfoBean.setName(userInfo.getName());
                            userInfoBean.setImg(userInfo.getPortraitUri().toString());
                        }
                        if (((InformationNotificationMessage) msg.getContent()).getExtra() != null) {
                            if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("0")) {
                                if (chatUserNum > 0) {
                                    chatUserNum--;
                                }
                                tv_user_num.setText("" + chatUserNum);
                                liveHeaderListAdapter.removeUserInfo(userInfoBean);
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("1")) {
                                chatUserNum++;
                                tv_user_num.setText("" + chatUserNum);
                                liveHeaderListAdapter.addUserInfo(0, userInfoBean);
                                // An entry notification is listed only when it carries text; a
                                // bare "1" changes just the count and the avatars.
                                if (!TextUtils.isEmpty(((InformationNotificationMessage) msg.getContent()).getMessage())) {
                                    liveChatListAdapter.addMessage(msg);
                                    // Scrolls to index count - 1 so the newest message is visible.
                                    chat_recycler.scrollToPosition((liveChatListAdapter.getItemCount()) - 1);
                                }
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("2")) {//聊天室人数
                                if (((InformationNotificationMessage) msg.getContent()).getMessage() != null && !TextUtils.isEmpty(((InformationNotificationMessage) msg.getContent()).getMessage().trim())) {
                                    try {
                                        // For example, extra "2" with text "37" sets the count to
                                        // 37 and shows it with a suffix. Non-numeric text is
                                        // logged, and the old count is kept.
                                        chatUserNum = Integer.valueOf(((InformationNotificationMessage) msg.getContent()).getMessage());
                                        tv_user_num.setText(chatUserNum + "人");
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("3")) {
                                chatUserNum++;
                                tv_user_num.setText("" + chatUserNum);
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("4")) {
                                if (chatUserNum > 0) {
                                    chatUserNum--;
                                }
                                tv_user_num.setText("" + chatUserNum);
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("7")) {//直播失败
                                // Cannot be cancelled. Its only button runs the same teardown as
                                // the close confirmation, ending in the server delete.
                                new AlertDialog.Builder(StreamingBaseActivity.this)
                                        .setTitle("提示")
                                        .setMessage("由于网络不稳定，您的直播已停止，请退出重新创建直播！")
                                        .setCancelable(false)
                                        .setPositiveButton("退出直播", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    isStreaming = false;
                                                    isStopLive = true;
                                                    mMediaStreamingManager.pause();
                                                    RongIM.getInstance().quitChatRoom(targetId, null);
                                                    deleteLiveStreamByServer();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    } else if (msg.getContent() instanceof TextMessage) {
                        LogUtils.e("StreamingBaseActivity--addMessage+2");
                        // Text messages refresh the count label without changing the count.
                        tv_user_num.setText("" + chatUserNum);
                        if (!TextUtils.isEmpty(((TextMessage) msg.getContent()).getContent())) {
                            liveChatListAdapter.addMessage(msg);
                            chat_recycler.scrollToPosition((liveChatListAdapter.getItemCount()) - 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Closes the keyboard on every sent event. It then lists only messages of this room that were
     * sent with code 0 and have non-empty text, so the empty "5" and "6" notifications sent by
     * this class stay hidden.
     */
    @Subscribe
    public void onEventMainThread(BusEvent.MessageSent event) {
        Log.d(TAG, "BusEvent.MessageSent");
        Utils.ColoseJianPan(this, et_chat_content);
        io.rong.imlib.model.Message msg = event.message;
        if (targetId.equals(msg.getTargetId()) && conversationType == Conversation.ConversationType.CHATROOM) {
            int errorCode = event.code;
            if (errorCode == 0) {
                if (msg.getContent() instanceof InformationNotificationMessage) {
                    if (!TextUtils.isEmpty(((InformationNotificationMessage) msg.getContent()).getMessage())) {
                        liveChatListAdapter.addMessage(msg);
                        chat_recycler.scrollToPosition((liveChatListAdapter.getItemCount()) - 1);
                    }
                } else if (msg.getContent() instanceof TextMessage) {
                    if (!TextUtils.isEmpty(((TextMessage) msg.getContent()).getContent())) {
                        liveChatListAdapter.addMessage(msg);
                        chat_recycler.scrollToPosition((liveChatListAdapter.getItemCount()) - 1);
                    }
                }
            }
        }
    }

    /**
     * Requests one page of ten room members for the current page. The request is skipped when
     * there is no live bean or the chat room id is blank.
     */
    private void getChatRoomUserListByServer() {
        Map<String, String> params = new HashMap<String, String>();
        if (liveBean != null && !TextUtils.isEmpty(liveBean.getUser().getChatRoomId().trim())) {
            params.put("page", page + "");
            params.put("pageSize", "10");
            params.put("chatRoomId", liveBean.getUser().getChatRoomId());
            chatPresenter.getChatRoomUserListByServer(params);
        }
    }

    /**
     * Passes the live id to the presenter's in-or-out request, but only when a live bean with a
     * non-blank chat room id exists.
     */
    private void getChatRoomUserInOrOutByServer() {
        Map<String, String> params = new HashMap<String, String>();
        if (liveBean != null && !TextUtils.isEmpty(liveBean.getUser().getChatRoomId().trim())) {
            params.put("id", liveBean.getId() + "");
            chatPresenter.getChatRoomUserInOrOutByServer(params);
        }
    }

    /**
     * With no network or no live bean it finishes without telling the server. Otherwise the
     * activity stays open and the end popup appears on success.
     */
    public void deleteLiveStreamByServer() {
        if (Utils.getNetWorkStatus(this) == 0 || liveBean == null) {
            finish();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", liveBean.getId() + "");
            livePresenter.deleteLiveStreamByServer(params);
        }
    }

    /**
     * Sends the typed text to the server for checking. Only characterCheckSuccess posts it to the
     * room, and characterCheckFailure does nothing, so a rejected text is not sent and stays in
     * the box.
     */
    private void characterCheck() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(et_chat_content.getText().toString())) {
                params.put("content", et_chat_content.getText().toString());
                roomPresenter.characterCheck(params);
            }
        }
    }

    /**
     * Appends a page and decides whether more pages may follow. A full page of ten leaves loading
     * open, and a shorter page closes it. For example, page 1 with 10 avatars keeps isLoadMore
     * false, then page 2 with 4 sets it true and no further request is made.
     */
    @Override
    public void getChatRoomUserListSuccess(List<ChatUserInfoBean> beanList) {
        if (beanList.size() > 0) {
            chatUserList.addAll(beanList);
            liveHeaderListAdapter.notifyDataSetChanged();
            if (beanList.size() < 10) {
                isLoadMore = true;
            } else {
                isLoadMore = false;
            }
        } else {
            // An empty page after the first moves page back to the last page that had data, and
            // isLoadMore being true stops further requests.
            if (page > 1) {
                isLoadMore = true;
                page--;
            }
        }
    }

    @Override
    public void getChatRoomUserInOrOutSuccess() {
    }

    @Override
    public void getListStreamSuccess(String result) {
    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean bean) {
    }

    @Override
    public void getLiveSnapshotSuccess(String result) {

    }

    /**
     * Shows the end popup over the stream view with the server's result string as its second text.
     * The activity stays open, and a Back press then finishes it because the popup is showing.
     */
    @Override
    public void deleteLiveStreamSuccess(String result) {
        try {
            live_end_pop = new LiveEndPopWindow(StreamingBaseActivity.this, getWindow().getDecorView(), "直播已结束", result + "");
            live_end_pop.showAtLocation(streamView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean bean) {
    }

    /**
     * A success resets the retry counter. Status 0 means the live still runs: the room gets a
     * notification with extra "5", and the push restarts if nothing is streaming. Status 1 shows a
     * dialog that cannot be cancelled, and its button opens the end popup with lookTotal.
     */
    @Override
    public void getCheckLiveStatusSuccess(String result) {
        intReconnectNumber = 0;
        int lookTotal = 0;
        int status = 0;
        try {//接受待返回结果{"lookTotal":"100","status":"0"}
            // If parsing throws JSONException, status keeps its default of 0 and the status-0
            // branch runs.
            JSONObject jsonObject = new JSONObject(result);
            lookTotal = jsonObject.getInt("lookTotal");
            status = jsonObject.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result != null) {
            if (status == 0) {
                InformationNotificationMessage content = InformationNotificationMessage.obtain("");
                content.setExtra("5");
                io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, conversationType, content);
                RongIM.getInstance().sendMessage(msg);
                if (!isStreaming) {
                    startStreaming();
                }
            } else if (status == 1) {//长时间未连上（直播结束）
                final int finalLookTotal = lookTotal;
                new android.app.AlertDialog.Builder(StreamingBaseActivity.this)
                        .setMessage("由于长时间离开直播间，直播已结束，请重新创建！")
                        .setCancelable(false)
                        .setNeutralButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                isStreaming = false;
                                live_end_pop = new LiveEndPopWindow(StreamingBaseActivity.this, getWindow().getDecorView(), "直播已结束", finalLookTotal + "");
                                live_end_pop.showAtLocation(streamView, Gravity.CENTER, 0, 0);
                            }
                        }).create().show();
            }
        }
    }

    /**
     * Retries the check while intReconnectNumber is below RECONNECT_MAX_NUMBER, adding one per
     * retry. Once the limit is reached it shows the end dialog. That dialog's popup shows
     * chatUserNum, raised to zero if it is negative, in place of a server total.
     */
    @Override
    public void getCheckLiveStatusFailure() {
        if (intReconnectNumber < RECONNECT_MAX_NUMBER) {
            intReconnectNumber++;
            if (liveBean != null && liveBean.getLive() != null) {
                getCheckLiveStatusByServer(liveBean.getId());//检测直播状态
            }
        } else {
            isPause = false;
            if (chatUserNum < 0) {
                chatUserNum = 0;
            }
            new android.app.AlertDialog.Builder(StreamingBaseActivity.this)
                    .setMessage("由于长时间离开直播间，直播已结束，请重新创建！")
                    .setCancelable(false)
                    .setNeutralButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isStreaming = false;
                            live_end_pop = new LiveEndPopWindow(StreamingBaseActivity.this, getWindow().getDecorView(), "直播已结束", chatUserNum + "");
                            live_end_pop.showAtLocation(streamView, Gravity.CENTER, 0, 0);
                        }
                    }).create().show();
        }
    }

    /**
     * Called when the avatar row asks for more. isLoadMore is set before the request, so further
     * calls during the same request do not advance page a second time.
     */
    @Override
    public void getMoreUserHeader() {
        if (!isLoadMore) {
            isLoadMore = true;
            page++;
            getChatRoomUserListByServer();
        }
    }

    @Override
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {
    }

    /**
     * Runs once the server accepts the text. It reads the box again, attaches the host's user
     * info, marks the message as outgoing and sends it to the room, then clears the box. Listing
     * the message is left to onEventMainThread(MessageSent).
     */
    @Override
    public void characterCheckSuccess(String result) {
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, conversationType, TextMessage.obtain(et_chat_content.getText().toString()));
        UserInfo myInfo = CloudVideoApplication.getCurrentUserInfo();
        message.getContent().setUserInfo(myInfo);
        message.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        RongIM.getInstance().sendMessage(message);
        et_chat_content.setText("");
        et_chat_content.setHint("说点什么吧...");
    }

    @Override
    public void characterCheckFailure() {

    }

    @Override
    public void getBannerLiveOutSuccess() {

    }

    /**
     * READY is where the push begins: mIsReady is set, the maximum zoom is read and startStreaming
     * is queued. The first STREAMING state queues SHARE_LIVE once. Connection and URL errors clear
     * isStreaming, and some of them show a toast. Buffer, audio-failure, camera-switch and torch
     * states are only logged.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object o) {
        switch (streamingState) {
            case PREPARING:
                isStreaming = false;
                LogUtils.e("StreamingBaseActivity－MediaStreamingManager.STATE.PREPARING");
                break;
            case READY:
                isStreaming = false;
                LogUtils.e("StreamingBaseActivity－MediaStreamingManager.STATE.READY");
                mIsReady = true;
                mMaxZoom = mMediaStreamingManager.getMaxZoom();
                startStreaming();
                break;
            case CONNECTING:
                isStreaming = false;
                LogUtils.e("StreamingBaseActivity－MediaStreamingManager.STATE.CONNECTING");
                break;
            case STREAMING:
                LogUtils.e("StreamingBaseActivity－MediaStreamingManager.STATE.STREAMING");
                isStreaming = true;
                if (!isShare) {
                    isShare = true;
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(SHARE_LIVE), 50);
                }
                break;
            case SHUTDOWN:
                isStreaming = false;
                LogUtils.e("StreamingBaseActivity－MediaStreamingManager.STATE.STREAMING");
                break;
            case IOERROR:
                isStreaming = false;
                LogUtils.e("StreamingBaseActivity－MediaStreamingManager.STATE.IOERROR");
                break;
            case UNKNOWN:
                isStreaming = false;
                LogUtils.e("StreamingBaseActivity－MediaStreamingManager.STATE.UNKNOWN");
                break;
            case SENDING_BUFFER_EMPTY:
                LogUtils.e("StreamingBaseActivity－MediaStreamingManager.STATE.SENDING_BUFFER_EMPTY");
                break;
            case SENDING_BUFFER_FULL:
                LogUtils.e("StreamingBaseActivity－MediaStreamingManager.STATE.SENDING_BUFFER_FULL");
                break;
            case AUDIO_RECORDING_FAIL:
                LogUtils.e("StreamingBaseActivity－ MediaStreamingManager.STATE.AUDIO_RECORDING_FAIL");
                break;
            case OPEN_CAMERA_FAIL:
                isStreaming = false;
                ToastAlone.showToast(this, "摄像头打开失败，请检查是否已打开权限！", 1);
                LogUtils.e("StreamingBaseActivity－ MediaStreamingManager.STATE.OPEN_CAMERA_FAIL");
                break;
            case DISCONNECTED:
                isStreaming = false;
                ToastAlone.showToast(this, "直播已断开！", 1);
                LogUtils.e("StreamingBaseActivity－ MediaStreamingManager.STATE.DISCONNECTED");
                break;
            case INVALID_STREAMING_URL:
                isStreaming = false;
                ToastAlone.showToast(this, "直播初始化失败！", 1);
                LogUtils.e("StreamingBaseActivity－ MediaStreamingManager.STATE.INVALID_STREAMING_URL");
                break;
            case UNAUTHORIZED_STREAMING_URL:
                isStreaming = false;
                ToastAlone.showToast(this, "直播初始化失败！", 1);
                LogUtils.e("StreamingBaseActivity－ MediaStreamingManager.STATE.UNAUTHORIZED_STREAMING_URL");
                break;
            case CAMERA_SWITCHED:
                LogUtils.e("StreamingBaseActivity－ MediaStreamingManager.STATE.CAMERA_SWITCHED");
                break;
            case TORCH_INFO:
                LogUtils.e("StreamingBaseActivity－ MediaStreamingManager.STATE.TORCH_INFO");
                break;
        }
    }

    /**
     * Dispatches by view identity. Each check is a separate if, but every view matches at most one
     * field.
     */
    @Override
    public void onClick(View v) {
        if (v == mShutterButton) {
            stopStreaming();
        }
        if (v == image_switch_camer) {
            // Removing the pending switch before posting a new one collapses taps made within 100
            // ms into a single camera switch.
            mHandler.removeCallbacks(mSwitcher);
            mHandler.postDelayed(mSwitcher, 100);
        }
        if (v == image_send_msg) {
            et_chat_content.setFocusable(true);
            et_chat_content.setFocusableInTouchMode(true);
            et_chat_content.requestFocus();
            Utils.showJianPan(this, et_chat_content);
        }
        if (v == image_share && liveBean != null && liveBean.getLive() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", ShareTypeCode.LIVE_SHARE + "");
            params.put("streamId", liveBean.getLive().getId());
            ShareWenAn.getInstance().setPopUpWindowType(3).setData(this, streamView, params).getShareText();
        }
        if (v == rb_meiyan) {
            if (!mIsNeedFB) {
                rb_meiyan.setSelected(false);
            } else {
                rb_meiyan.setSelected(true);
            }
            // MSG_FB is queued only when none is pending, so quick repeated taps flip the beauty
            // flag once per handled message.
            if (!mHandler.hasMessages(MSG_FB)) {
                mHandler.sendEmptyMessage(MSG_FB);
            }
        }
        if (v == rb_shanguangdneg) {
            if (mIsTorchOn) {
                rb_shanguangdneg.setSelected(false);
            } else {
                rb_shanguangdneg.setSelected(true);
            }
            // The torch toggles on a new thread. The button's selected state was set just before,
            // from the flag's value before it flips.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!mIsTorchOn) {
                        mIsTorchOn = true;
                        mMediaStreamingManager.turnLightOn();
                    } else {
                        mIsTorchOn = false;
                        mMediaStreamingManager.turnLightOff();
                    }
                }
            }).start();
        }
        if (v == btn_send) {
            sendMessage();
        }
        // Opens the host's own profile page, built from the live bean's user.
        if (v == circleimager_header && liveBean != null) {
            SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
            userinfo.setId(liveBean.getUser().getId());
            userinfo.setNickName(liveBean.getUser().getName());
            userinfo.setImg(liveBean.getUser().getImg());
            mContext.startActivity(new Intent(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userinfo)));
        }
    }

    /**
     * Sends on the keyboard's send action or on an Enter key event; event can be null for IME
     * actions, hence the check. Returning false leaves the event to default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // 发送消息
            sendMessage();
        }
        return false;
    }

    /**
     * A logged-out user is sent to LoginActivity. Otherwise non-blank text of at most 40 bytes in
     * GBK goes to characterCheck, at most once per three seconds. In GBK that is up to 20 Chinese
     * characters or 40 ASCII letters.
     */
    private void sendMessage() {
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            if (!TextUtils.isEmpty(et_chat_content.getText().toString().trim())) {
                try {
                    if (et_chat_content.getText().toString().getBytes("GBK").length <= 40) {
                        /**延迟发送聊天*/
                        if (isSend) {
                            characterCheck();
                            isSend = false;
                            // SEND_CHAT_MESSAGE reopens sending after 3000 ms whether the server
                            // check succeeds or not.
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(SEND_CHAT_MESSAGE), 3000);
                        } else {
                            ToastAlone.showToast(this, "您发送信息过于频繁，请稍候再发", 1);
                        }
                    } else {
                        ToastAlone.showToast(this, "您输入的内容过长", 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastAlone.showToast(this, "您输入的内容不能为空", 1);
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Back, ignoring auto-repeats, never leaves directly during a live: it opens the close
     * confirmation, and it finishes only once the end popup is showing. Returning true stops the
     * default back behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (live_end_pop != null && live_end_pop.isShowing()) {
                finish();
            } else {
                showShutterAlertDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called through the handler registered with JpushReceiver in addLisenter. With any network it
     * shows a toast when status 2 signals a switch to mobile data, and it asks the server for the
     * live status.
     */
    @Override
    public void onNetChange() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            if (2 == Utils.getNetWorkStatus(this)) {
                ToastAlone.showToast(this, Gravity.CENTER, "已切换到移动网络!", 1);
            }
            if (liveBean != null && liveBean.getLive() != null) {
                LogUtils.e("liveBean==id===" + liveBean.getId());
                getCheckLiveStatusByServer(liveBean.getId());//检测直播状态
            }
        }
    }

    /**
     * Checks the facings in a fixed order (third, then front, then back), so the back facing is
     * the fallback when neither of the other two exists.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    /**
     * Posted from onClick. It flips isFront, shows the torch button only when the new value is
     * false, and then asks the manager to switch camera.
     */
    private class Switcher implements Runnable {
        @Override
        public void run() {
            if (isFront) {
                isFront = false;
                rb_shanguangdneg.setVisibility(View.VISIBLE);
            } else {
                isFront = true;
                rb_shanguangdneg.setVisibility(View.GONE);
            }
            mMediaStreamingManager.switchCamera();
        }
    }

    private Switcher mSwitcher = new Switcher();

    @Override
    public void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof) {
    }

    /**
     * A swipe hides the top info, the chat list and the bottom buttons with slide-out animations,
     * each only when it is currently visible. Visibility becomes GONE when its animation ends,
     * which is the state onRightScroll checks. Each animation is loaded on first use and reused,
     * and hiding the buttons also closes the keyboard.
     */
    @Override
    public void onLeftScroll() {
        if (relative_userinfo.getVisibility() == View.VISIBLE) {
            if (mHiddenTopAction == null) {
                mHiddenTopAction = AnimationUtils.loadAnimation(this, R.anim.animation_out_from_top);
                mHiddenTopAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        relative_userinfo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            relative_userinfo.startAnimation(mHiddenTopAction);
        }
        if (chat_recycler.getVisibility() == View.VISIBLE) {
            if (mHiddenLeftAction == null) {
                mHiddenLeftAction = AnimationUtils.loadAnimation(this, R.anim.animation_out_from_left);
                mHiddenLeftAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        chat_recycler.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            chat_recycler.startAnimation(mHiddenLeftAction);
        }
        if (relative_btn.getVisibility() == View.VISIBLE) {
            if (mHiddenBottomAction == null) {
                mHiddenBottomAction = AnimationUtils.loadAnimation(this, R.anim.animation_out_from_bottom);
                mHiddenBottomAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        relative_btn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            relative_btn.startAnimation(mHiddenBottomAction);
            Utils.ColoseJianPan(this, et_chat_content);
        }
    }

    /**
     * Loaded on first use in the scroll handlers and reused on every later swipe.
     */
    private Animation mShowLeftAction, mHiddenLeftAction;

    /**
     * Reverses onLeftScroll: views that are GONE slide back in and become VISIBLE when their
     * animation ends. Buttons left INVISIBLE by onLayoutChange match neither scroll check.
     */
    @Override
    public void onRightScroll() {
        if (relative_userinfo.getVisibility() == View.GONE) {
            if (mShowTopAction == null) {
                mShowTopAction = AnimationUtils.loadAnimation(this, R.anim.animation_in_from_top);
                mShowTopAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        relative_userinfo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            relative_userinfo.startAnimation(mShowTopAction);
        }
        if (chat_recycler.getVisibility() == View.GONE) {
            if (mShowLeftAction == null) {
                mShowLeftAction = AnimationUtils.loadAnimation(this, R.anim.animation_int_from_left);
                mShowLeftAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        chat_recycler.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            chat_recycler.startAnimation(mShowLeftAction);
        }
        if (relative_btn.getVisibility() == View.GONE) {
            if (mShowBottomAction == null) {
                mShowBottomAction = AnimationUtils.loadAnimation(this, R.anim.animation_in_from_bottom);
                mShowBottomAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        relative_btn.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            relative_btn.startAnimation(mShowBottomAction);
        }
    }

    /**
     * Like the left pair, these are created on the first swipe and kept for the rest of the
     * activity.
     */
    private Animation mShowTopAction, mHiddenTopAction;
    private Animation mShowBottomAction, mHiddenBottomAction;
}
