/*
 * Plays one live stream and runs its chat room on a single screen. initData asks the server for
 * the stream record, and getRtmpLiveUrlsSuccess keeps it in resultBean, starts playback and the
 * elapsed-time timer, loads viewer avatars and joins the room whose id becomes targetId. Player
 * errors, completion, network changes and room notices all lead to getCheckLiveStatusByServer. Its
 * reply either replays the same URL, counted in the static intReconnectNumber, or shows the ended
 * popup. Chat text is length-checked, throttled and screened by the server before it is sent, and
 * membership notices carry an extra code that drives chatUserNum.
 */
package com.example.cloudvideo.module.qnlive.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.qnlive.iview.BaseChatView;
import com.example.cloudvideo.module.qnlive.iview.BaseLiveView;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.module.qnlive.livekit.model.BusEvent;
import com.example.cloudvideo.module.qnlive.presenter.ChatPresenter;
import com.example.cloudvideo.module.qnlive.presenter.LivePresenter;
import com.example.cloudvideo.module.qnlive.view.adapter.LiveChatListAdapter;
import com.example.cloudvideo.module.qnlive.view.adapter.LiveHeaderListAdapter;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.poupwindow.LiveEndPopWindow;
import com.example.cloudvideo.receiver.JpushReceiver;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.greenrobot.event.Subscribe;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as the view for three presenters (live, chat and room) through their callback interfaces.
 * It is also its own gesture, click, layout-change, editor-action, avatar-list load-more and
 * network-change listener. Every exit path (close button, back key, dialogs) calls exiteLiveRoom
 * before finish, so the room gets a leave notice and the chat connection is closed before the
 * screen goes.
 */
public class PLVideoTextureActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnLayoutChangeListener, BaseChatView,
        BaseLiveView, LiveHeaderListAdapter.ChatHeaderListListener, BaseRoomView, JpushReceiver.NetEventHandler, TextView.OnEditorActionListener {

    private static final String TAG = "PLVideoTextureActivity";
    /**
     * Handler message code whose obj carries the elapsed-time text built on the timer thread.
     */
    private static final int START_TIME = 1;
    /**
     * Handler code posted when the chat SDK reports a login from another device; it shows a
     * non-cancelable exit dialog.
     */
    private static final int CONNECTED = 2;
    /**
     * Handler code sent 3000 ms after a send, which opens isSend again.
     */
    private static final int SEND_CHAT_MESSAGE = 4;
    /**
     * Request code for the login screen opened from sendMessage; onActivityResult acts only on
     * this code.
     */
    private static final int LOGIN_CODE = 17;
    /**
     * Number of automatic replays getCheckLiveStatusSuccess makes before it asks the user through
     * showReconnectAlert.
     */
    private static final int RECONNECT_MAX_NUMBER = 10;
    /**
     * Number of times a failed status request is repeated before getCheckLiveStatusFailure gives
     * up and shows the ended popup.
     */
    private static final int RECONNECT_STATUS_MAX_NUMBER = 3;
    /**
     * Static, so the count outlives one instance. initData sets it to 0 for each new screen, and
     * the info codes 3 and 10002 and playback completion also clear it.
     */
    public static int intReconnectNumber;
    /**
     * Set to CHATROOM only when the intent has extras; the bus handlers accept messages only when
     * it equals CHATROOM.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Intent extra, null by default, sent as "id" in both the live-URL request and the live-status
     * request.
     */
    private String streamId;
    /**
     * Chat room id, filled only from the stream record's user in getRtmpLiveUrlsSuccess; all
     * sends, joins and quits, and the bus handlers' room filter, read it.
     */
    private String targetId;
    private PLVideoTextureView mVideoView;
    private RelativeLayout relative_userinfo, relative_bottom, relative_input, relative_btn, relative_guide;
    private CircleImageView circleimager_header;
    private ImageView image_close, image_share, image_guide;
    private RecyclerView recyclerView, chat_recycler;
    private LinearLayoutManager layoutManager_header, layoutManager_chat;
    private LiveHeaderListAdapter liveHeaderListAdapter;
    private TextView tv_send_msg, live_time, tv_user_num;
    /**
     * True when no login was stored at initData; onResume uses it to notice a login made elsewhere
     * and rejoin under that identity.
     */
    private boolean isUnLogin = false;
    /**
     * Set when sendMessage sends the user to log in. getRtmpLiveUrlsSuccess then reconnects
     * instead of only rejoining, and onActivityResult clears the flag if the login did not happen.
     */
    private boolean isLoginSkip = false;
    /**
     * Set in onPause; onResume checks it so the guest-to-login rejoin runs only after the screen
     * has been left.
     */
    private boolean isPause = false;
    /**
     * Guards joinChatRoom so the entry notice is sent once per join; it is cleared when a quit
     * succeeds.
     */
    private boolean isJoin = false;
    private View plView;
    private Button btn_send;
    private EditText et_chat_content;
    private ChatPresenter chatPresenter;
    private RoomPresenter roomPresenter;
    /**
     * Send throttle. sendMessage clears it, and the SEND_CHAT_MESSAGE handler message sets it
     * again 3000 ms later.
     */
    private boolean isSend = true;
    /**
     * True when no further avatar page should be requested, either because a request is in flight
     * or because the last page held fewer than 10 users.
     */
    private boolean isLoadMore = false;
    /**
     * Avatar page number, starting at 1; getMoreUserHeader raises it and an empty page lowers it
     * again.
     */
    private int page = 1;
    private View mRootView;
    private LivePresenter livePresenter;
    /**
     * Screen height in pixels; onLayoutChange treats a jump of more than a third of it as the soft
     * keyboard opening or closing.
     */
    private int screenHeight;
    private List<ChatUserInfoBean> chatUserList = new ArrayList<>();
    /**
     * Stream record from the server, null until getRtmpLiveUrlsSuccess; most playback paths check
     * it first.
     */
    private PlayLiveBean.ResultBean resultBean;
    private LiveChatListAdapter liveChatListAdapter;
    private GestureDetector detector;
    /**
     * Stream creation time from the server. The timer subtracts it from System.currentTimeMillis,
     * so it is treated as milliseconds.
     */
    long startTime=0;
    private String strTimeDifference;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Panel slide animations, loaded lazily in onFling and reused with the listener attached on
     * first load.
     */
    private Animation mShowTopAction, mHiddenTopAction, mShowLeftAction, mHiddenLeftAction, mShowBottomAction, mHiddenBottomAction;
    /**
     * Stored flag; any non-null value means the guide overlay was dismissed before and stays
     * hidden.
     */
    private String PLGuideFirst;
    private AnimationDrawable animationDrawable = null;
    /**
     * Ended popup; each path that shows it builds a new one.
     */
    private LiveEndPopWindow live_end_pop;
    private String userId;
    private UserInfoDB userInfoDB;
    private ProgressDialog progressDialog;
    private AlertDialog GPRSAlertDialog;
    private AlertDialog reconnectAlertDialog;
    private boolean isGPRSPlay;
    private String oldRongToken;

    /**
     * Player info callback. Codes -110 and 1 pause the player and, when a network is present, ask
     * the server whether the stream is still live. Codes 3 and 10002 clear the reconnect counter
     * so the next failure starts counting from one. It always returns false.
     */
    public PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {
                case -110:
                    ToastAlone.showToast(PLVideoTextureActivity.this, "连接超时", 1);
                    mVideoView.pause();
                    // The break inside this if only leaves the switch, so no status request is
                    // made while offline; onNetChange asks again once a network comes back.
                    if (Utils.getNetWorkStatus(PLVideoTextureActivity.this) == 0) {
                        ToastAlone.showToast(PLVideoTextureActivity.this, "无网络链接", 1);
                        break;
                    }
                    getCheckLiveStatusByServer();
                    break;
                case 1:
                    ToastAlone.showToast(PLVideoTextureActivity.this, "连接失败", 1);
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(PLVideoTextureActivity.this) == 0) {
                        ToastAlone.showToast(PLVideoTextureActivity.this, "无网络链接", 1);
                        break;
                    }
                    getCheckLiveStatusByServer();
                    break;
                case 3:
                    // Resetting here means a stream that recovers after some replays gets a full
                    // ten attempts the next time it drops.
                    if (intReconnectNumber > 0) {
                        intReconnectNumber = 0;
                    }
                    break;
                case 10002:
                    if (intReconnectNumber > 0) {
                        intReconnectNumber = 0;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Bound to the main looper so the TimerTask thread and SDK callbacks can hand UI work to it.
     * onDestroy clears its queue and sets it to null.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIME:
                    // Only the timer sends this code, always with the formatted text in obj.
                    if (msg.obj != null) {
                        live_time.setText(msg.obj.toString());
                    }
                    break;
                case CONNECTED: {
                    // The dialog cannot be cancelled, so the only way out is the exit button,
                    // which leaves the room and closes the screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PLVideoTextureActivity.this)
                            .setMessage("您的账号在另一台设备登录直播间")
                            .setPositiveButton("退出直播", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    exiteLiveRoom();
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    break;
                }
                case SEND_CHAT_MESSAGE:
                    isSend = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Avatar loading options: cached in memory and on disk, decoded as RGB_565 (two bytes per
     * pixel instead of four), and showing the default head image while loading, on failure and for
     * an empty URL.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();

    /**
     * Player error callback. Codes -2002, -2001, -11 and -5 pause the player and then check the
     * live status, and -110 checks the status without pausing. The remaining listed codes and any
     * unknown code only show a toast. It returns true for every code, reporting the error as
     * handled.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            switch (errorCode) {
                case -875574520:
                    ToastAlone.showToast(PLVideoTextureActivity.this, "播放资源不存在", 1);
                    break;
                case -825242872:
                    ToastAlone.showToast(PLVideoTextureActivity.this, "Unauthorized Error !", 1);
                    break;
                case -541478725:
                    ToastAlone.showToast(PLVideoTextureActivity.this, "播放列表为空!", 1);
                    break;
                case -2002:
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(PLVideoTextureActivity.this) == 0) {
                        ToastAlone.showToast(PLVideoTextureActivity.this, "无网络链接", 1);
                        break;
                    }
                    getCheckLiveStatusByServer();
                    break;
                case -2001:
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(PLVideoTextureActivity.this) == 0) {
                        ToastAlone.showToast(PLVideoTextureActivity.this, "无网络链接", 1);
                        break;
                    }
                    getCheckLiveStatusByServer();
                    break;
                case -111:
                    ToastAlone.showToast(PLVideoTextureActivity.this, "连接被拒绝!", 1);
                    break;
                case -110:
                    if (Utils.getNetWorkStatus(PLVideoTextureActivity.this) == 0) {
                        ToastAlone.showToast(PLVideoTextureActivity.this, "无网络链接", 1);
                        break;
                    }
                    getCheckLiveStatusByServer();
                    break;
                case -11:
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(PLVideoTextureActivity.this) == 0) {
                        ToastAlone.showToast(PLVideoTextureActivity.this, "无网络链接", 1);
                        break;
                    }
                    getCheckLiveStatusByServer();
                    break;
                case -5:
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(PLVideoTextureActivity.this) == 0) {
                        ToastAlone.showToast(PLVideoTextureActivity.this, "无网络链接", 1);
                        break;
                    }
                    getCheckLiveStatusByServer();
                    break;
                case -2:
                    ToastAlone.showToast(PLVideoTextureActivity.this, "无效的 URL", 1);
                    break;
                // Unlisted codes get a generic toast and no reconnect attempt.
                default:
                    ToastAlone.showToast(PLVideoTextureActivity.this, "未知错误", 1);
                    break;
            }
            return true;
        }
    };

    /**
     * Treats the end of playback as a possible break in the live stream. The counter is cleared,
     * and the server's answer decides between a replay and the ended popup.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            if (intReconnectNumber > 0) {
                intReconnectNumber = 0;
            }
            getCheckLiveStatusByServer();
        }
    };

    /**
     * Builds the screen and configures the player. recyclerView, chat_recycler and the other views
     * must be bound here before initData sets adapters on them.
     */
    @Override
    public void initViews() {
        // Keeps the display on while the stream plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        plView = LayoutInflater.from(this).inflate(R.layout.activity_pl_video_texture, null);
        setContentView(plView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only the chat room type is used; when there are no extras, both this and streamId
            // stay null.
            conversationType = Conversation.ConversationType.valueOf("CHATROOM");
            streamId = getIntent().getExtras().getString("streamId",null);
        }
        // Index 1 of the returned pair is the height, which is the base for the keyboard
        // threshold.
        screenHeight = Utils.getScreenWithAndHeight(this)[1];
        mRootView = (View) findViewById(R.id.content);
        mVideoView = (PLVideoTextureView) findViewById(R.id.VideoView);
        relative_userinfo = (RelativeLayout) findViewById(R.id.relative_userinfo);
        circleimager_header = (CircleImageView) findViewById(R.id.circleimager_header);
        tv_user_num = (TextView) findViewById(R.id.tv_user_num);
        image_close = (ImageView) findViewById(R.id.image_close);
        image_guide = (ImageView) findViewById(R.id.image_guide);
        relative_guide = (RelativeLayout) findViewById(R.id.relative_guide);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager_header = new LinearLayoutManager(this);
        layoutManager_header.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager_header);
        relative_bottom = (RelativeLayout) findViewById(R.id.relative_bottom);
        chat_recycler = (RecyclerView) findViewById(R.id.chat_recycler);
        layoutManager_chat = new LinearLayoutManager(this);
        layoutManager_chat.setOrientation(LinearLayoutManager.VERTICAL);
        chat_recycler.setLayoutManager(layoutManager_chat);
        relative_btn = (RelativeLayout) findViewById(R.id.relative_btn);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
        image_share = (ImageView) findViewById(R.id.image_share);
        live_time = (TextView) findViewById(R.id.live_time);
        relative_input = (RelativeLayout) findViewById(R.id.relative_input);
        et_chat_content = (EditText) findViewById(R.id.et_chat_content);
        btn_send=(Button)findViewById(R.id.btn_send);
        PLGuideFirst = SPUtils.getInstance(this).getData("PLGuideFirst", null);
        // The guide is shown until tapped; onClick then stores the flag so later visits skip it.
        if (PLGuideFirst != null) {
            relative_guide.setVisibility(View.GONE);
        } else {
            relative_guide.setVisibility(View.VISIBLE);
            try {
                animationDrawable = (AnimationDrawable) AnimationDrawable.createFromXml(getResources(), getResources().getXml(R.drawable.animation_live_guide));
                image_guide.setImageDrawable(animationDrawable);
                // Started in a posted runnable so the animation begins once the view is attached
                // rather than during setup.
                image_guide.post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        View loadingView = findViewById(R.id.LoadingView);
        // The player shows this view while it buffers.
        mVideoView.setBufferingIndicator(loadingView);

        AVOptions options = new AVOptions();
        // Both timeouts are 10 * 1000 = 10000 ms.
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
        // Some optimization with buffering mechanism when be set to 1
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        options.setInteger(AVOptions.KEY_DELAY_OPTIMIZATION, 1);

        // 1 -> hw codec enable, 0 -> disable [recommended]
        int codec = getIntent().getIntExtra("mediaCodec", AVOptions.MEDIA_CODEC_SW_DECODE);
        // The decoder choice comes from the "mediaCodec" extra and defaults to software decoding.
        options.setInteger(AVOptions.KEY_MEDIACODEC, codec);
        // whether start play automatically after prepared
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 0);
        // With automatic start off, playback begins only from explicit start calls in onResume,
        // getRtmpLiveUrlsSuccess, the data-cost dialog and the reconnect paths.
        mVideoView.setAVOptions(options);
        mVideoView.setDisplayAspectRatio(2);
        // Set some listeners
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        // The completion, error and info listeners route failures to getCheckLiveStatusByServer,
        // which decides between replaying and showing the end popup.
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        liveChatListAdapter = new LiveChatListAdapter(this);
        chat_recycler.setAdapter(liveChatListAdapter);
    }

    /**
     * Starts a once-per-second elapsed-time update, with the first tick after 1000 ms. Only the
     * first call creates the timer, so getRtmpLiveUrlsSuccess running again keeps one timer, but
     * later ticks use the new startTime. Each tick runs on the timer thread and formats now minus
     * startTime, for example 90000 ms for a stream that began a minute and a half ago. It posts
     * the text as START_TIME so the label is set on the main thread.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    strTimeDifference = Utils.showTimeCount(System.currentTimeMillis() - startTime);
                    Message message = mHandler.obtainMessage(START_TIME);
                    message.obj = strTimeDifference;
                    mHandler.sendMessage(message);
                }
            };
            // 每隔1000ms执行一次任务，无限循环
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Reads the stored login, builds the adapters, presenters and gesture detector, then requests
     * the stream record. Everything else on the screen starts from that reply in
     * getRtmpLiveUrlsSuccess.
     */
    @Override
    public void initData() {
        userId=SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (TextUtils.isEmpty(userId)) {
            isUnLogin=true;
        }
        // The counter is static, so it is reset here to keep counts left by an earlier screen from
        // limiting this one.
        intReconnectNumber=0;
        liveHeaderListAdapter = new LiveHeaderListAdapter(this, chatUserList);
        recyclerView.setAdapter(liveHeaderListAdapter);
        liveHeaderListAdapter.setChatHeaderListListener(this);
        chatPresenter = new ChatPresenter(this, this);
        livePresenter = new LivePresenter(this, this);
        roomPresenter = new RoomPresenter(this, this);
        detector = new GestureDetector(this, this);
        // Must come last, after the presenters exist, since the request goes through
        // livePresenter.
        getRtmpLiveUrlsByServer();
    }

    /**
     * Wires the click targets, the keyboard-detection layout listener and the editor action. The
     * network handler is set through a static setter on JpushReceiver, so it points at the latest
     * screen that registered.
     */
    @Override
    public void addLisenter() {
        mRootView.addOnLayoutChangeListener(this);
        btn_send.setOnClickListener(this);
        tv_send_msg.setOnClickListener(this);
        image_share.setOnClickListener(this);
        image_close.setOnClickListener(this);
        relative_guide.setOnClickListener(this);
        circleimager_header.setOnClickListener(this);
        et_chat_content.setOnEditorActionListener(this);
        JpushReceiver.setNetEventHandler(this);
        et_chat_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes Enter key-down so the input field does not take the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Joins the chat room stored in targetId. On success, and only the first time since the last
     * quit, it announces the entry. A logged-in user sends extra "1" with their user info and a
     * name cut to five characters plus "...", so "abcdefgh" becomes "abcde...". A guest sends an
     * empty message with extra "3". Receivers count both codes as arrivals, and "1" also adds the
     * avatar.
     */
    private void joinChatRoom() {
        RongIM.getInstance().joinExistChatRoom(targetId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (!isJoin) {
                    isJoin = true;
                    InformationNotificationMessage content;
                    if (!TextUtils.isEmpty(SPUtils.getInstance(PLVideoTextureActivity.this).getData("LOGIN_USER", null))) {
                        // Relies on the application's current user info, which
                        // getRtmpLiveUrlsSuccess sets from the local user table when the user is
                        // found there.
                        UserInfo info = CloudVideoApplication.getCurrentUserInfo();
                        if (info.getName().length() > 5) {
                            content = InformationNotificationMessage.obtain(String.format("%s进入直播间", info.getName().substring(0, 5) + "..."));
                        } else {
                            content = InformationNotificationMessage.obtain(String.format("%s进入直播间", info.getName()));
                        }
                        content.setExtra("1");
                        content.setUserInfo(info);
                    } else {
                        content = InformationNotificationMessage.obtain("");
                        content.setExtra("3");
                    }
                    io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, conversationType, content);
                    RongIM.getInstance().sendMessage(msg);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Only these two error codes show a toast; other join failures pass silently.
                if (errorCode == RongIMClient.ErrorCode.RC_CHATROOM_NOT_EXIST)
                    ToastAlone.showToast(PLVideoTextureActivity.this, "聊天室不存在！",1);
                if (errorCode == RongIMClient.ErrorCode.RC_CHATROOM_IS_FULL)
                    ToastAlone.showToast(PLVideoTextureActivity.this, "人数超过限制，加入失败！",1);
            }
        });
    }

    /**
     * Sends on the keyboard's send action or on an Enter key event, and returns false, leaving the
     * event unconsumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            sendMessage();
        }
        return false;
    }

    /**
     * Click handler tested against each view in turn, so a click triggers only the branch for its
     * own view.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_send) {
            sendMessage();
        }
        if (v == tv_send_msg) {
            // Focusing the input and opening the keyboard shrinks the root layout, which
            // onLayoutChange turns into the input bar replacing the button bar.
            et_chat_content.setFocusable(true);
            et_chat_content.setFocusableInTouchMode(true);
            et_chat_content.requestFocus();
            Utils.showJianPan(this, et_chat_content);
        }

        if (v == image_share) {
            // Sharing and the anchor's home page both need the stream record's user, so taps
            // before it loads are ignored.
            if (resultBean != null && resultBean.getUser() != null) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "" + ShareTypeCode.LIVE_SHARE);
                params.put("streamId", resultBean.getUser().getChatRoomId());
                ShareWenAn.getInstance().setPopUpWindowType(3).setData(PLVideoTextureActivity.this, plView, params).getShareText();
            }
        }
        if (v == image_close) {
            exiteLiveRoom();
            finish();
        }
        if (v == circleimager_header) {
            if (resultBean != null && resultBean.getUser() != null) {
                SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                userinfo.setId(resultBean.getUser().getId());
                userinfo.setNickName(resultBean.getUser().getName());
                userinfo.setImg(resultBean.getUser().getImg());
                startActivity(new Intent(new Intent(PLVideoTextureActivity.this, UserHomeActivity.class).putExtra("userInfo", userinfo)));
            }
        }
        // Hides the guide, stops its animation and stores the flag so initViews skips the guide
        // next time.
        if (v == relative_guide) {
            if (relative_guide.getVisibility() == View.VISIBLE) {
                relative_guide.setVisibility(View.GONE);
                animationDrawable.stop();
                SPUtils.getInstance(PLVideoTextureActivity.this).saveData("PLGuideFirst", "PLGuideFirst");
            }
        }
    }

    /**
     * Validates and throttles a chat send, reading the login again each time because it can change
     * while the screen is open. Text must be non-blank and at most 40 bytes in GBK, where a
     * Chinese character takes two bytes and an ASCII one takes one, so "你好abc" is 4 + 3 = 7 bytes.
     * A passing message goes to the server check and blocks further sends for 3000 ms, whatever
     * the check returns. Without a login it opens the login screen and sets isLoginSkip.
     */
    private void sendMessage() {
        userId= SPUtils.getInstance(this).getData("LOGIN_USER",null);
        if (!TextUtils.isEmpty(userId)) {
            if (et_chat_content.getText() != null && et_chat_content.getText().toString() != null && !TextUtils.isEmpty(et_chat_content.getText().toString().trim())) {
                try {
                    // getBytes with a named charset can throw; any such exception is caught below
                    // and only printed.
                    if (et_chat_content.getText().toString().getBytes("GBK").length <= 40) {
                        if (isSend) {
                            // The actual send happens later, in characterCheckSuccess, after the
                            // server accepts the text.
                            characterCheck();
                            isSend = false;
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
                ToastAlone.showToast(PLVideoTextureActivity.this, "您输入的内容不能为空", 1);
            }
        } else {
            // Marks that the login came from this screen so onActivityResult and
            // getRtmpLiveUrlsSuccess can rejoin with the new identity.
            isLoginSkip=true;
            startActivityForResult(new Intent(this,LoginActivity.class),LOGIN_CODE);
        }
    }

    /**
     * Connects the chat SDK with the given token and joins the room on success. A wrong token or
     * any other error is only logged, leaving the viewer outside the room.
     */
    private void connectServer(String token) {
        RongIM.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.d(TAG, "——onTokenIncorrect—-");
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "——onSuccess—-" + s);
                joinChatRoom();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Log.e(TAG, "——onError—-" + e);
            }
        });
    }

    /**
     * Pauses the player when the screen is left and records that in isPause, which onResume
     * checks.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause--");
        isPause = true;
        if (resultBean != null && mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * Sets the stream URL again and starts it whenever a record is loaded, so playback picks up
     * after onPause. After a pause, a viewer who began as a guest and did not log in through
     * sendMessage is checked for a login made meanwhile. If one is found, a guest leave notice "4"
     * is sent, the room is quit and the stream record is fetched again, so the viewer rejoins
     * under the new identity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume--");
        if (resultBean != null && mVideoView != null) {
            mVideoView.setVideoPath(resultBean.getLiveUrls());
            mVideoView.start();
        }
        if (isPause) {
            if (isUnLogin&&!isLoginSkip) {
                isPause=false;
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    isUnLogin = false;
                    InformationNotificationMessage content = InformationNotificationMessage.obtain("");
                    content.setExtra("4");
                    io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, conversationType, content);
                    RongIM.getInstance().sendMessage(msg);
                    RongIM.getInstance().quitChatRoom(targetId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            isJoin = false;
                            // Lowers the local count for this client's own departure, never below
                            // zero.
                            if (chatUserNum > 0) {
                                chatUserNum--;
                                tv_user_num.setText(chatUserNum + "");
                            }
                            // An empty userId reports the leave as a guest.
                            getChatRoomUserInOrOutByServer("");
                        }
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                    getRtmpLiveUrlsByServer();
                }
            }
        }
    }

    /**
     * Stops playback, drops queued handler messages and cancels the elapsed-time timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultBean != null && mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        if (mHandler != null) {
            // Removing all callbacks and messages also drops a pending SEND_CHAT_MESSAGE.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }

    /**
     * Handles incoming chat room messages, keeping only those for targetId while conversationType
     * is CHATROOM. Notice messages update the viewer count and avatars by their extra code, and
     * text messages are appended to the chat list. Codes "0" and "4" are leaves, "1" and "3"
     * arrivals, and "2" carries a full count. Codes "5" and "6" trigger a live status check, and
     * "7" shows the ended popup.
     */
    @Subscribe
    public void onEventMainThread(BusEvent.MessageReceived event) {
        LogUtils.e("PLVideoTextureActivityBusEvent.MessageReceived left = " + event.left);
        final io.rong.imlib.model.Message msg = event.message;
        if (targetId.equals(msg.getTargetId()) && conversationType == Conversation.ConversationType.CHATROOM) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg.getContent() instanceof InformationNotificationMessage) {
                        ChatUserInfoBean userinfo=new ChatUserInfoBean();
                        if (msg.getContent()!=null&&msg.getContent().getUserInfo()!=null){
                            try {
                                // A non-numeric user id leaves the id unset, and the avatar list
                                // changes only for ids above zero.
                                userinfo.setId(Integer.valueOf(msg.getContent().getUserInfo().getUserId()));
                            } catch (NumberFormatException e) {
                                LogUtils.e("PLVideoTextureActivity--invalid userId");
                            }
                            userinfo.setImg(msg.getContent().getUserInfo().getPortraitUri().toString());
                            userinfo.setName(msg.getContent().getUserInfo().getName());
                        }
                        if (((InformationNotificationMessage) msg.getContent()).getExtra() != null) {
                            // Logged-in leave: the count goes down, never below zero, and the
                            // avatar is removed.
                            if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("0")) {
                                if (chatUserNum>0){
                                    chatUserNum--;
                                }
                                tv_user_num.setText(chatUserNum + "人");
                                if (userinfo.getId()>0){
                                    liveHeaderListAdapter.removeUserInfo(userinfo);
                                }
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("1")) {
                                // Logged-in arrival: the count goes up, the avatar goes first in
                                // the list and the notice text appears in the chat.
                                chatUserNum++;
                                tv_user_num.setText(chatUserNum + "人");
                                if (userinfo.getId()>0){
                                    liveHeaderListAdapter.addUserInfo(0,userinfo);
                                }
                                if (!TextUtils.isEmpty(((InformationNotificationMessage) msg.getContent()).getMessage())) {
                                    liveChatListAdapter.addMessage(msg);
                                    chat_recycler.scrollToPosition(liveChatListAdapter.getItemCount() - 1);
                                }
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("2")) {
                                // The notice text holds the new total, so " 25 " trims to 25 and
                                // replaces the count; text that is not a number is logged and
                                // ignored.
                                if (((InformationNotificationMessage) msg.getContent()).getMessage() != null && !TextUtils.isEmpty(((InformationNotificationMessage) msg.getContent()).getMessage().trim())) {
                                    try {
                                        chatUserNum = Integer.valueOf(((InformationNotificationMessage) msg.getContent()).getMessage().trim());
                                        tv_user_num.setText(chatUserNum + "人");
                                    } catch (NumberFormatException e) {
                                        LogUtils.e("PLVideoTextureActivity--invalid user count");
                                    }
                                }
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("3")) {
                                // Guest arrival changes only the count, since there is no user
                                // info to show.
                                chatUserNum++;
                                tv_user_num.setText(chatUserNum + "");
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("4")) {
                                // Guest leave lowers the count, never below zero.
                                if (chatUserNum>0){
                                    chatUserNum--;
                                }
                                tv_user_num.setText(chatUserNum+"");
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("5")) {
                                /*主播断流*/
                                if (reconnectAlertDialog == null || !reconnectAlertDialog.isShowing()) {
                                    // Skipped while the reconnect dialog is up, so the user's
                                    // choice there is not raced by another automatic replay.
                                    getCheckLiveStatusByServer();
                                }
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("6")) {
                                /*主播暂时离开*/
                                if (reconnectAlertDialog == null || !reconnectAlertDialog.isShowing()) {
                                    ToastAlone.showToast(PLVideoTextureActivity.this, "主播暂时离开", 0);
                                    getCheckLiveStatusByServer();
                                }
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("7")) {
                                /*直播结束*/
                                if (!isFinishing() && resultBean != null) {
                                    // Shown only while the screen is not finishing and a stream
                                    // record exists, with the current local count.
                                    live_end_pop = new LiveEndPopWindow(PLVideoTextureActivity.this, getWindow().getDecorView(), "直播已结束", chatUserNum + "");
                                    live_end_pop.showAtLocation(plView,
                                            Gravity.CENTER, 0, 0);
                                }
                            }
                        }
                    } else if (msg.getContent() instanceof TextMessage) {
                        // Text messages refresh the count label and add non-empty text to the chat
                        // list, scrolled to the newest item.
                        LogUtils.e("PLVideoTextureActivity--addMessage+2");
                        tv_user_num.setText(chatUserNum+"");
                        if (!TextUtils.isEmpty(((TextMessage) msg.getContent()).getContent())) {
                            liveChatListAdapter.addMessage(msg);
                            chat_recycler.scrollToPosition(liveChatListAdapter.getItemCount() - 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles the results of this client's own sends. The keyboard is closed for any sent message.
     * Messages for this room are added to the chat list only when the code is 0 and they have
     * visible text, so the empty guest and leave notices never show.
     */
    @Subscribe
    public void onEventMainThread(BusEvent.MessageSent event) {
        Log.d(TAG, "BusEvent.MessageSent");
        Utils.ColoseJianPan(this, et_chat_content);
        final io.rong.imlib.model.Message msg = event.message;
        if (targetId.equals(msg.getTargetId()) && conversationType == Conversation.ConversationType.CHATROOM) {
            int errorCode = event.code;
            if (errorCode == 0) {   //消息成功
                if (msg.getContent() instanceof InformationNotificationMessage) {
                    if (!TextUtils.isEmpty(((InformationNotificationMessage) msg.getContent()).getMessage())) {
                        liveChatListAdapter.addMessage(msg);
                        chat_recycler.scrollToPosition(liveChatListAdapter.getItemCount() - 1);
                    }
                } else if (msg.getContent() instanceof TextMessage) {
                    if (!TextUtils.isEmpty(((TextMessage) msg.getContent()).getContent())) {
                        liveChatListAdapter.addMessage(msg);
                        chat_recycler.scrollToPosition(liveChatListAdapter.getItemCount() - 1);
                    }
                }
            }
        }
    }

    // 账号在其他设备登录事件
    @Subscribe
    public void onEventMainThread(RongIM.OtherDeviceLogin otherDeviceLogin) {
        // Forwarded to the handler, which builds the exit dialog on the main looper.
        if (otherDeviceLogin.isOtherDevieLogin()) {
            mHandler.sendEmptyMessage(CONNECTED);
        }
    }

    /**
     * Touches that no child view consumes go to the gesture detector, which reports flings to
     * onFling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


    /**
     * Swipes hide or show the overlay panels, with direction decided by horizontal travel over 120
     * px. Right to left, for example x 500 to 300 (200 px), slides out whichever of the info bar,
     * chat list and button bar are visible. Left to right slides back in those that are gone.
     * Vertical travel is ignored, and the event is never consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > 120.0F) {
            if (relative_userinfo.getVisibility() == View.VISIBLE) {
                if (mHiddenTopAction == null) {
                    mHiddenTopAction = AnimationUtils.loadAnimation(this, R.anim.animation_out_from_top);
                    mHiddenTopAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Visibility changes only when the animation ends, so a second fling
                            // during the animation still sees the old state and restarts it.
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
                // Closing the keyboard keeps it from staying open over a hidden button bar.
                Utils.ColoseJianPan(this, et_chat_content);
            }
        } else if (e2.getX() - e1.getX() > 120.0F) {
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
        return false;
    }

    /**
     * Back is treated like the close button: the room is left, the screen is finished, and
     * returning true stops the default back handling. Other keys, and a back event that is not a
     * key-down, fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    exiteLiveRoom();
                    finish();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Detects the soft keyboard from changes in the root view's bottom edge. A shrink of more than
     * a third of the screen height swaps the button bar for the input bar. For example, with a
     * 1920 px screen the threshold is 640, and a bottom moving from 1920 to 1100 drops 820. A
     * matching growth swaps the bars back and closes the keyboard. Zero bottoms, as on the first
     * layout, are skipped.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > screenHeight / 3) {
            // INVISIBLE keeps the button bar's space, unlike the GONE used when the keyboard
            // closes.
            relative_btn.setVisibility(View.INVISIBLE);
            relative_input.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > screenHeight / 3) {
            Utils.ColoseJianPan(this, et_chat_content);
            relative_input.setVisibility(View.GONE);
            relative_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the stream record by streamId; the reply arrives in getRtmpLiveUrlsSuccess.
     */
    private void getRtmpLiveUrlsByServer() {
        Map<String, String> params = new HashMap<>();
        params.put("id", streamId);
        livePresenter.getRtmpLiveUrlsByServer(params);
    }

    /**
     * Requests one page of ten room members for the current page; the reply lands in
     * getChatRoomUserListSuccess.
     */
    private void getChatRoomUserListByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("chatRoomId", targetId);
            params.put("page", "" + page);
            params.put("pageSize", "10");
            chatPresenter.getChatRoomUserListByServer(params);
        }
    }

    /**
     * Reports a room entry or exit to the server by the stream record's id, with an empty userId
     * standing for a guest. Nothing is sent when offline or when the stream record has no chat
     * room id.
     */
    private void getChatRoomUserInOrOutByServer(String userId) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<>();
            if (resultBean != null && resultBean.getUser() != null && !TextUtils.isEmpty(resultBean.getUser().getChatRoomId().trim())) {
                params.put("id", "" + resultBean.getId());
                params.put("userId", userId);
                chatPresenter.getChatRoomUserInOrOutByServer(params);
            }
        }
    }

    /**
     * Asks the server whether the stream is still live. The reply goes to
     * getCheckLiveStatusSuccess and a failure to getCheckLiveStatusFailure; when offline, only a
     * toast is shown.
     */
    private void getCheckLiveStatusByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", streamId);
            livePresenter.getCheckLiveStatusByServer(params);
        }
    }

    /*发送前检查聊天内容*/
    private void characterCheck() {
        // Sends the typed text to the server for screening. On success, characterCheckSuccess
        // reads the field again and sends that, so edits made while waiting are what goes out.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(et_chat_content.getText().toString())) {
                params.put("content", et_chat_content.getText().toString());
                roomPresenter.characterCheck(params);
            }
        }
    }

    @Override
    public void deleteLiveStreamSuccess(String result) {

    }

    @Override
    public void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean bean) {
        // resultBean belongs to this instance, so a new room never sees the previous stream.
        resultBean = bean;
        /*直播状态：1-已结束*/
        chatUserNum=bean.getUserTotal();
        // Handles the stream record, keeping it and its viewer total. Status 1 shows the ended
        // popup; any other status sets the URL and starts it unless it is already playing. When
        // the record has user data, the method also starts the timer, sets targetId and reloads
        // avatars from page 1. It then sets the chat identity from the local user table and
        // connects to or joins the room, even for an ended stream.
        if (bean.getStatus() == 1) {
            if (!isFinishing()) {
                live_end_pop = new LiveEndPopWindow(PLVideoTextureActivity.this, getWindow().getDecorView(), "直播已结束", chatUserNum+"");
                live_end_pop.showAtLocation(plView,
                        Gravity.CENTER, 0, 0);
            }
        } else {
            tv_user_num.setText(chatUserNum + "人");
            if (!TextUtils.isEmpty(bean.getLiveUrls())) {
                if (mVideoView != null) {
                    // A stream that is already playing is left alone, so a second fetch after
                    // login does not restart the video.
                    if (!mVideoView.isPlaying()) {
                        mVideoView.setVideoPath(bean.getLiveUrls());
                        // Network status 2 goes through the data-cost dialog first, status 1
                        // starts at once and status 0 does not start.
                        if (2 == Utils.getNetWorkStatus(this)) {
                            showDiaLog(1);
                        } else if (1 == Utils.getNetWorkStatus(this)) {
                            mVideoView.start();
                        }
                    }
                }
            } else {
                if (Utils.getNetWorkStatus(this) == 0) {
                    ToastAlone.showToast(this, "无网络链接", 1);
                }
            }
        }
        if (bean.getUser() != null) {
            ImageLoader.getInstance().displayImage(bean.getUser().getImg(), circleimager_header, headDisplayImageOptions);/*直播头像*/
            // The anchor's creation time is the base for the elapsed-time display, which
            // startTimer refreshes every second.
            startTime=bean.getUser().getCreateTime();
            strTimeDifference=Utils.showTimeCount(System.currentTimeMillis() - startTime);
            live_time.setText(strTimeDifference);
            startTimer();
            targetId = bean.getUser().getChatRoomId();
               /*获取聊天室人员列表*/
            if (chatUserList != null && chatUserList.size() > 0) {
                // Paging restarts at page 1 with an empty list, since this method can run again
                // after a login.
                chatUserList.clear();
            }
            page = 1;
            getChatRoomUserListByServer();
            userId=SPUtils.getInstance(this).getData("LOGIN_USER",null);
            if (!TextUtils.isEmpty(userId)){
                // The chat identity is built from the local user row, using the nickname and the
                // stored avatar, or the default header path when none is stored. Without a row,
                // the previous identity is kept.
                List<UserInfoDB> listUserInfo= DataSupport.where("userId=?",userId).find(UserInfoDB.class);
                if (listUserInfo!=null&&listUserInfo.size()>0){
                    userInfoDB=listUserInfo.get(0);
                    if (userInfoDB!=null){
                        if (!TextUtils.isEmpty(userInfoDB.getImg())){
                            CloudVideoApplication.setCurrentUserInfo(new UserInfo(userId,userInfoDB.getNickName(), Uri.parse(userInfoDB.getImg())));
                        }else{
                            CloudVideoApplication.setCurrentUserInfo(new UserInfo(userId,userInfoDB.getNickName(), Uri.parse(Contants.HeaderCachePath)));
                        }
                    }
                }
            }
            if (bean.getUser().getRongToken() != null && !TextUtils.isEmpty(bean.getUser().getRongToken().trim())) {
                // Already connected after the send-triggered login: the viewer is kept out of
                // their own room, and otherwise the SDK connects again with the token. Already
                // connected without that login: the existing connection is reused and only the
                // room is joined. Not connected: connect, which joins on success.
                if (RongIM.getInstance().isConnected()) {   //已连接
                    if (isLoginSkip) {  //已登录
                        // Compares the stored login with the anchor's id as strings; a match ends
                        // in the blocking dialog.
                        if (userId.equals(String.valueOf(bean.getUser().getId()))) {
                            new AlertDialog.Builder(this).setTitle("温馨提示您").setMessage("抱歉，不可进入自己的直播房间！").setCancelable(false).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /*退出聊天室，关闭直播*/
                                    exiteLiveRoom();
                                    finish();
                                }
                            }).create().show();
                        } else {
                            connectServer(bean.getUser().getRongToken());
                        }
                    } else {    //未登录，则游客进入之前聊天室

                        joinChatRoom();
                    }
                } else {  //未连接
                    connectServer(bean.getUser().getRongToken());
                }
            }
        }
    }

    @Override
    public void getListStreamSuccess(String result) {

    }
    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean bean) {

    }
    /**
     * Local viewer count, seeded from the stream record and changed by room notices and this
     * client's own quits; no decrement takes it below zero.
     */
    private int chatUserNum;
    /**
     * Failed status requests so far, compared with RECONNECT_STATUS_MAX_NUMBER.
     */
    private int connectNum;
    /**
     * Reads lookTotal and status from the reply. Status 0 means live and gives up to ten numbered
     * replays of the stored URL, then the reconnect dialog. Status 1 shows the ended popup with
     * lookTotal rather than the local count. If parsing fails, status stays 0, so the live branch
     * runs.
     */
    @Override
    public void getCheckLiveStatusSuccess(String result) {
        int lookTotal=0;
        int status=0;
        try {
            JSONObject jsonObject=new JSONObject(result);
            lookTotal=jsonObject.getInt("lookTotal");
            status=jsonObject.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result != null) {
            if (status == 0) {  //直播中
                if (resultBean != null) {
                    // The counter goes 1 through 10 on successive failures; once it holds 10, the
                    // dialog is shown instead of an eleventh replay.
                    if (intReconnectNumber < RECONNECT_MAX_NUMBER) {
                        intReconnectNumber++;
                        ToastAlone.showToast(PLVideoTextureActivity.this, "正在尝试重新连接，第" + intReconnectNumber + "次重连", 1);
                        if (!TextUtils.isEmpty(resultBean.getLiveUrls())) {
                            mVideoView.setVideoPath(resultBean.getLiveUrls());
                            mVideoView.start();
                        } else {
                            ToastAlone.showToast(PLVideoTextureActivity.this, "重连失败", 1);
                        }
                    } else {
                        showReconnectAlert();
                    }
                }
            } else if (status == 1) {  //直播结束
                if (!isFinishing()) {
                    live_end_pop = new LiveEndPopWindow(PLVideoTextureActivity.this, getWindow().getDecorView(), "直播已结束", lookTotal+"");
                    live_end_pop.showAtLocation(plView,
                            Gravity.CENTER, 0, 0);
                }
            }
        }
    }

    /*移动网络下提示流量费用，type 1 继续播放，type 2 检查直播状态*/
    private void showDiaLog(final int type) {
        // Shown on a metered network before playing. Cancel leaves the room and closes the screen;
        // continue plays the stored URL for type 1 or checks the live status again for type 2. The
        // dialog is built once and reused, so its buttons act on the type passed the first time.
        if (GPRSAlertDialog == null) {
            GPRSAlertDialog = new AlertDialog.Builder(this).setTitle("温馨提示您").setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。").setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exiteLiveRoom();
                    finish();
                }
            }).setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == type) {
                        if (resultBean != null && !TextUtils.isEmpty(resultBean.getLiveUrls())) {
                            mVideoView.setVideoPath(resultBean.getLiveUrls());
                            mVideoView.start();
                        } else {
                            ToastAlone.showToast(PLVideoTextureActivity.this, "播放失败", 1);
                        }
                    } else if (2 == type) {
                        getCheckLiveStatusByServer();
                    }
                }
            }).create();
        }
        // Showing only when hidden keeps repeated calls from stacking dialogs.
        if (!GPRSAlertDialog.isShowing()) {
            GPRSAlertDialog.show();
        }
    }

    /**
     * Lets the user restart the reconnect cycle or leave. Continue sets the counter to 1 and
     * replays, so the automatic path then allows nine more replays (2 through 10) before this
     * dialog comes back. The dialog is built once and shown only when hidden.
     */
    public void showReconnectAlert() {
        if (reconnectAlertDialog == null) {
            reconnectAlertDialog = new AlertDialog.Builder(this).setMessage("重连失败，是否继续重新连接？").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    intReconnectNumber = 0;
                    intReconnectNumber++;
                    ToastAlone.showToast(PLVideoTextureActivity.this, "正在尝试重新连接，第" + intReconnectNumber + "次重连", 1);
                    mVideoView.setVideoPath(resultBean.getLiveUrls());
                    mVideoView.start();
                }
            }).setNegativeButton("退出直播", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exiteLiveRoom();
                    finish();
                }
            }).create();
        }
        if (!reconnectAlertDialog.isShowing()) {
            reconnectAlertDialog.show();
        }
    }

    @Override
    public void getCheckLiveStatusFailure() {
        // Retries the status request after each failure. connectNum goes from 0 to 1, 1 to 2 and 2
        // to 3, with a retry each time. The fourth failure shows the ended popup with the local
        // count, clamped at zero.
        if (connectNum<RECONNECT_STATUS_MAX_NUMBER){
            ++connectNum;
            getCheckLiveStatusByServer();
        }else{
            if (chatUserNum<0){chatUserNum=0;}
            if (!isFinishing()) {
                live_end_pop = new LiveEndPopWindow(PLVideoTextureActivity.this, getWindow().getDecorView(), "直播已结束", chatUserNum+"");
                live_end_pop.showAtLocation(plView,
                        Gravity.CENTER, 0, 0);
            }
        }
    }
    /**
     * Appends a page of room members to the avatar list. A page of fewer than ten, for example 7,
     * sets isLoadMore and stops further loading. A full page of ten clears it for the next
     * request. An empty page after the first steps the page number back and stops loading.
     */
    @Override
    public void getChatRoomUserListSuccess(List<ChatUserInfoBean> beanList) {
        if (beanList.size() > 0) {
            // initData always creates the adapter, so the else branch runs only if that has not
            // happened.
            if (liveHeaderListAdapter != null) {
                liveHeaderListAdapter.addAllData(beanList);
            } else {
                chatUserList = beanList;
                liveHeaderListAdapter = new LiveHeaderListAdapter(this, chatUserList);
                recyclerView.setAdapter(liveHeaderListAdapter);
                liveHeaderListAdapter.setChatHeaderListListener(this);
            }
            isLoadMore = beanList.size() < 10 ? true : false;
        } else {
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
    public void getLiveSnapshotSuccess(String result) {

    }
    /**
     * Adapter callback when more avatars are wanted. isLoadMore is set before the request so
     * repeated callbacks do not ask for the same page twice; the reply clears it again only for a
     * full page.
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
     * The server accepted the text, so the current field content is sent as a text message
     * carrying the user's info and marked as outgoing, and the field is cleared. The message
     * reaches the chat list through the MessageSent event rather than here.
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
     * Network change from the receiver. Without a network only a toast is shown. With one, a move
     * to status 2 adds a toast, and the live status is checked so playback can resume through the
     * reconnect path.
     */
    @Override
    public void onNetChange() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            if (2 == Utils.getNetWorkStatus(this)) {
                ToastAlone.showToast(this, 17, "已切换到移动网络!", 1);
            }
            getCheckLiveStatusByServer();
        }
    }

    /**
     * onActivityResult
     *
     * @param  requestCode request code
     * @param resultCode result code
     * @param data activity data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the login opened from sendMessage. After a successful login, the viewer
        // leaves the room as a guest with notice "4", quits, and fetches the stream record again.
        // getRtmpLiveUrlsSuccess then sees isLoginSkip and connects with the new identity. Without
        // a login, the flag is cleared so the guest state is unchanged.
        if (LOGIN_CODE==requestCode&&isLoginSkip){
            userId=SPUtils.getInstance(this).getData("LOGIN_USER",null);
            if (!TextUtils.isEmpty(userId)){
                InformationNotificationMessage content = InformationNotificationMessage.obtain("");
                content.setExtra("4");
                io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, conversationType, content);
                RongIM.getInstance().sendMessage(msg);
                RongIM.getInstance().quitChatRoom(targetId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        isJoin = false;
                        if (chatUserNum > 0) {
                            chatUserNum--;
                            tv_user_num.setText(chatUserNum + "");
                        }
                        getChatRoomUserInOrOutByServer("");
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                getRtmpLiveUrlsByServer();//get liveurl
            }else{
                isLoginSkip=false;
            }
        }
    }

    /**
     * Announces the leave and disconnects from chat, and every exit path calls it before finish. A
     * logged-in user sends notice "0" with their user info, rebuilt from the local user table if
     * the application has none, and is reported to the server with their id. A guest sends notice
     * "4" and is reported with an empty id. When the quit succeeds, the count is lowered and the
     * server is told again.
     */
    public void exiteLiveRoom() {
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        InformationNotificationMessage content;
        if (!TextUtils.isEmpty(userId)) {
            UserInfo info = CloudVideoApplication.getCurrentUserInfo();
            if (info==null){
                List<UserInfoDB> listUserInfo= DataSupport.where("userId=?",userId).find(UserInfoDB.class);
                if (listUserInfo!=null&&listUserInfo.size()>0){
                    userInfoDB=listUserInfo.get(0);
                    if (userInfoDB!=null){
                        CloudVideoApplication.setCurrentUserInfo(new UserInfo(userId,userInfoDB.getNickName(),
                                Uri.parse(!TextUtils.isEmpty(userInfoDB.getImg()) ? userInfoDB.getImg() : Contants.HeaderCachePath)));
                        info = CloudVideoApplication.getCurrentUserInfo();
                    }
                }
            }
            content = InformationNotificationMessage.obtain("");
            content.setExtra("0");
            content.setUserInfo(info);
            getChatRoomUserInOrOutByServer(userId);
        } else {
            content = InformationNotificationMessage.obtain("");
            content.setExtra("4");
            getChatRoomUserInOrOutByServer("");
        }
        io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, conversationType, content);
        RongIM.getInstance().sendMessage(msg);
        RongIM.getInstance().quitChatRoom(targetId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                isJoin = false;
                if (chatUserNum > 0) {
                    chatUserNum--;
                    tv_user_num.setText(chatUserNum + "");
                }
                if (!TextUtils.isEmpty(userId)) {
                    getChatRoomUserInOrOutByServer(userId);
                } else {
                    getChatRoomUserInOrOutByServer("");
                }
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Logout and disconnect are called straight after the quit request rather than in its
        // callback.
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();

    }

}
