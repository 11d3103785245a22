/*
 * Runs a live-room screen that plays a live video stream, shows a chat room both as a message list
 * and as a barrage overlay, and offers sign-up, sharing and red-packet actions. Room data comes
 * from RoomPresenter.findBannerZonePlay; its success callback starts the player, decides which
 * overlays show and connects to or joins the RongIM chat room. Player events, network changes and
 * chat notices all lead to getCheckLiveStatusByServer, whose reply either restarts the stream up
 * to RECONNECT_MAX_NUMBER times or switches to the ended state through handler. Chat text is first
 * checked by the server, and only a successful check sends it to the chat room; a line reaches the
 * screen only through a sent or received event and the PUBLIC_MSG handler code. Portrait and
 * landscape differ in which views show, tracked by isFullScreen, which onConfigurationChanged
 * sets.
 */
package com.example.cloudvideo.module.live.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.iview.BaseArenaView;
import com.example.cloudvideo.module.arena.presenter.ArenaPresenter;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.live.view.adapter.ChatMsgAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.qnlive.iview.BaseLiveView;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.module.qnlive.livekit.model.BusEvent;
import com.example.cloudvideo.module.qnlive.presenter.LivePresenter;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.receiver.JpushReceiver;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MarqueeTextView;
import com.example.cloudvideo.view.barrage.BarrageItem;
import com.example.cloudvideo.view.barrage.BarrageView;
import com.example.cloudvideo.view.barrage.IBarrageItem;
import com.lidroid.xutils.util.LogUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.greenrobot.event.Subscribe;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 直播间
 */
public class LiveRoomActivity extends BaseActivity implements BaseArenaView, BaseRoomView,
        BaseLiveView, JpushReceiver.NetEventHandler, View.OnClickListener, PlatformActionListener {
    private static final String TAG = "LiveRoomActivity";
    /**
     * Request code for the login screen opened from the chat inputs; a successful result is
     * handled in onActivityResult by leaving the room as a guest and reloading the room data.
     */
    private final int LOGIN_CODE = 0x11;//回到登录前界面。
    /**
     * PLAYING, FINISH and PREPARING are message codes for handler, each switching the overlays,
     * share button and cover text into one screen state.
     */
    private final int PLAYING = 0x01;
    private final int FINISH = 0x02;
    private final int PREPARING = 0x03;

    /**
     * Message code for handler whose obj is a chat Message to append to the chat list and the
     * barrage.
     */
    private final int PUBLIC_MSG = 0x04;

    /**
     * Handler code that sets isSend back to true; the send methods reopen sending through their
     * own delayed Runnable instead.
     */
    private static final int SEND_CHAT_MESSAGE = 0x33;
    private static final int CONNECTED = 0x22;//账号在另一台设备登录
    /**
     * Upper bound for intReconnectNumber: once ten restarts in a row have been tried,
     * getCheckLiveStatusSuccess asks the user through showReconnectAlert instead of restarting
     * again.
     */
    private static final int RECONNECT_MAX_NUMBER = 10;//最多连续重连次数
    /**
     * Upper bound for connectNum, the count of status requests retried from
     * getCheckLiveStatusFailure.
     */
    private static final int RECONNECT_STATUS_MAX_NUMBER = 3;//校验直播是否结束最多失败次数

    /**
     * Request code used when a red-packet tap needs a login first; a successful result calls
     * grabRedPacket again.
     */
    private static final int BANG_DING_WX = 0x44;//点击红包提示绑定微信跳转登录界面

    /**
     * Root view inflated in initViews; it is the view handed to the share popup and to the
     * keyboard-closing helper.
     */
    private View liveRmView;
    /**
     * 标题栏
     */
    private ImageButton ibback, ibshare;
    private TextView tvTitle;
    private RelativeLayout rlTitle;

    /**
     * 直播控件
     */
    private boolean isJoin = false;
    /**
     * Starts true, so taps on the video and incoming chat lines are ignored until
     * findBannerZonePlaySuccess or a status check reports the stream as live.
     */
    private boolean isStop = true;//流是否结束
    /**
     * Set once the activity has been paused, so onResume knows the player was paused by onPause
     * and restarts it.
     */
    private boolean isPause = false;
    private PLVideoTextureView mVideoView;
    private RelativeLayout rlLive;
    private TextView textMengc, tvPersonNum, tvAddress, tvLiving;
    private BarrageView danmuView;
    private RelativeLayout relative;

    private ImageButton imageBtnDanMu;
    private ImageView imageFullScreen;
    /**
     * Set only in onConfigurationChanged, true in landscape; most methods pick between the
     * full-screen and small-screen views by it.
     */
    private boolean isFullScreen = false;
    /**
     * Size of the video container in portrait, saved just before switching to landscape so the
     * portrait layout can be restored.
     */
    private int blOriHeight;
    private int blOriWidth;
    /**
     * Whether the overlays on the video are shown; each tap on the video while live flips it.
     */
    private boolean isVisible = true;
    /**
     * Barrage on/off choice shared by the small-screen and full-screen toggle buttons, so a
     * rotation can carry the choice over to the other button.
     */
    private boolean isDanMuShow = true;//全屏还是小屏幕控制的弹幕关闭
    /**
     * Mobile-data warning, built once in showDiaLog and reused on later calls.
     */
    private AlertDialog GPRSAlertDialog;

    /**
     * Decoded video size reported by the player's size-change listener.
     */
    private int realHeight, realWidth;

    /**
     * 聊天控件
     */
    private RelativeLayout linearlayout, rlpinglun;
    private TextView tvAd, tvBaoMing;
    private RecyclerView listview_chatmsg;
    private LinearLayoutManager layoutManager_chat;
    private ChatMsgAdapter chatMsgAdapter;
    private EditText editInput;
    private TextView tvSendMsg;
    /**
     * Send throttle: cleared when a message is submitted and set again 3000 ms later, so at most
     * one message per three seconds reaches characterCheck.
     */
    private boolean isSend = true;
    private ImageView imageHongBao;//小屏幕幸运红包
    private RelativeLayout rlFullPingLun;
    private ImageButton imageBtnFullDanmu;
    private EditText editFullInput;
    private ImageView imageFullHongbao;//全屏幸运红包

    /**
     * -1 means the extra was absent; findBannerZonePlay leaves such values out of the request.
     */
    private int bannerId, zoneId;//获取页面数据的参数
    private String userId, roomId;
    /**
     * Viewer count shown as the number followed by 人: reset from the server total when room data
     * loads, then moved up and down by enter and leave notices from the chat room; the leave
     * branches never take it below zero.
     */
    private int chatUserNum;//聊天室人数
    /**
     * Backing list handed to ChatMsgAdapter when the first chat line arrives.
     */
    private List<Message> messageList = new ArrayList<>();

    private Conversation.ConversationType conversationType;//聊天类型
    private String targetId;//聊天室id,上个界面roomId
    private UserInfoDB userInfoDB;

    private LivePresenter livePresenter;
    private RoomPresenter roomPresenter;
    private ArenaPresenter arenaPresenter;
    private LiveRoomBean liveRoomBean;

    //网络重连
    private AlertDialog reconnectAlertDialog;
    /**
     * Static, so the count is shared by every instance of this activity and outlives a single
     * screen; rendering start and stream completion reset it to zero.
     */
    public static int intReconnectNumber = 0;//当前直播重连次数
    /**
     * Failed status checks retried so far; compared with RECONNECT_STATUS_MAX_NUMBER.
     */
    private int connectNum = 0;//检测是否结束失败次数

    /**
     * Reads the room parameters from the intent extras, inflates the layout, binds every view and
     * configures the video player; the views found here are used by addLisenter and by every
     * callback below.
     */
    @Override
    public void initViews() {

        //获取直播间相关信息
        if (getIntent().getExtras() != null) {
            // Every message this screen sends or accepts uses the chat-room conversation type;
            // without extras, conversationType and targetId stay null.
            conversationType = Conversation.ConversationType.valueOf("CHATROOM");
            bannerId = getIntent().getExtras().getInt("bannerId", -1);
            roomId = getIntent().getExtras().getString("roomId", null);
            zoneId = getIntent().getExtras().getInt("zoneId", -1);
            // The same roomId extra serves as the server room id and as the chat-room id.
            targetId = getIntent().getExtras().getString("roomId", null);
        }

        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Kept in liveRmView rather than inflated through setContentView(int) so the root can be
        // passed to the share popup and the keyboard helper.
        liveRmView = LayoutInflater.from(this).inflate(R.layout.activity_live, null);
        setContentView(liveRmView);

        // Utils.getScreenWithAndHeight returns width first, then height.
        int widthHeight[] = Utils.getScreenWithAndHeight(this);
        screenWidth = widthHeight[0];
        lastWidth = screenWidth;

        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ibback = (ImageButton) findViewById(R.id.imageButton_back);
        tvTitle = (TextView) findViewById(R.id.textview_title);
        ibshare = (ImageButton) findViewById(R.id.imageButton_share);

        rlLive = (RelativeLayout) findViewById(R.id.rl_live);
        tvLiving = (TextView) findViewById(R.id.textview_living);
        danmuView = (BarrageView) findViewById(R.id.danmuView);
        textMengc = (TextView) findViewById(R.id.textview_mengceng);
        relative = (RelativeLayout) findViewById(R.id.relative);
        tvPersonNum = (TextView) findViewById(R.id.textview_person_num);
        tvAddress = (TextView) findViewById(R.id.textview_address);
        imageBtnDanMu = (ImageButton) findViewById(R.id.imagebutton_danmu);
        imageBtnDanMu.setSelected(true);

        imageFullScreen = (ImageView) findViewById(R.id.image_full_screen);

        linearlayout = (RelativeLayout) findViewById(R.id.relativelayout);
        tvAd = (MarqueeTextView) findViewById(R.id.textview_ad);
        tvBaoMing = (TextView) findViewById(R.id.textview_baoming);
        listview_chatmsg = (RecyclerView) findViewById(R.id.listview_chatmsg);
        layoutManager_chat = new LinearLayoutManager(this);
        layoutManager_chat.setOrientation(LinearLayoutManager.VERTICAL);
        listview_chatmsg.setLayoutManager(layoutManager_chat);

        rlpinglun = (RelativeLayout) findViewById(R.id.rl_pinglun);
        editInput = (EditText) findViewById(R.id.edit_input);
        tvSendMsg = (TextView) findViewById(R.id.textview_pinglun);
        imageHongBao = (ImageView) findViewById(R.id.image_live_hongbao);

        rlFullPingLun = (RelativeLayout) findViewById(R.id.rl_full_pinglun);
        imageBtnFullDanmu = (ImageButton) findViewById(R.id.imagebutton_full_danmu);
        editFullInput = (EditText) findViewById(R.id.edit_full_input);
        imageFullHongbao = (ImageView) findViewById(R.id.image_live_fullhongbao);


        // The options below give the player 10 000 ms to prepare and 10 000 ms to read each frame,
        // and mark the source as a live stream with delay optimization on.
        mVideoView = (PLVideoTextureView) findViewById(R.id.VideoView);
        AVOptions options = new AVOptions();
        // 准备超时 10s
        options.setInteger("timeout", 10 * 1000);
        // 读取视频帧超时 10s
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        // 直播流
        options.setInteger("live-streaming", 0x01);
        // 延迟优化
        options.setInteger("delay-optimization", 1);
        //  1 -> 硬解，0 -> 软解
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        // The decoder choice comes from the optional mediaCodec extra and falls back to 0 when it
        // is absent.
        options.setInteger("mediacodec", codec);
        // start-on-prepared
        options.setInteger("start-on-prepared", 0);
        mVideoView.setAVOptions(options);
        mVideoView.setDisplayAspectRatio(2);
    }

    @Override
    public void initData() {
        // Reads the logged-in user id from shared preferences; null or empty means a guest.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // The three presenters call back into this activity through BaseRoomView, BaseArenaView
        // and BaseLiveView; findBannerZonePlay needs roomPresenter, so it must run after they are
        // created.
        roomPresenter = new RoomPresenter(this, this);
        arenaPresenter = new ArenaPresenter(this, this);
        livePresenter = new LivePresenter(this, this);

        //获取页面数据
        findBannerZonePlay();
    }


    /**
     * Wires every clickable view to onClick, plus the keyboard Send action of the full-screen
     * input, the video-area tap that shows or hides the overlays, and the player listeners that
     * drive reconnection.
     */
    @Override
    public void addLisenter() {
        ibback.setOnClickListener(this);
        ibshare.setOnClickListener(this);
        imageBtnDanMu.setOnClickListener(this);
        imageFullScreen.setOnClickListener(this);
        tvBaoMing.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);
        imageHongBao.setOnClickListener(this);
        imageBtnFullDanmu.setOnClickListener(this);
        imageFullHongbao.setOnClickListener(this);

        //全屏发送弹幕
        editFullInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Send action sends; returning true marks it handled, while other
                // actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {   //发送
                    sendFullMessage();
                    return true;
                }
                return false;
            }
        });

        // Toggles the overlays on each tap while the stream is live; in landscape it flips the
        // comment bar, title and red-packet button and closes the keyboard, in portrait it flips
        // the info strip and title.
        rlLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStop) {
                    if (isFullScreen) {
                        if (isVisible) {
                            isVisible = false;
                            rlFullPingLun.setVisibility(View.GONE);
                            rlTitle.setVisibility(View.GONE);
                            imageFullHongbao.setVisibility(View.GONE);
                            Utils.ColoseJianPan(LiveRoomActivity.this, liveRmView);
                        } else {
                            rlFullPingLun.setVisibility(View.VISIBLE);
                            rlTitle.setVisibility(View.VISIBLE);
                            // The red-packet button comes back only when the room data marks it
                            // with "1"; without room data it keeps its current state.
                            if (liveRoomBean != null) {
                                if ("1".equals(liveRoomBean.getHasRedPacket())) {
                                    imageFullHongbao.setVisibility(View.VISIBLE);
                                } else {
                                    imageFullHongbao.setVisibility(View.GONE);
                                }
                            }
                            isVisible = true;
                        }
                    } else {
                        if (isVisible) {
                            isVisible = false;
                            relative.setVisibility(View.GONE);
                            rlTitle.setVisibility(View.GONE);
                        } else {
                            relative.setVisibility(View.VISIBLE);
                            rlTitle.setVisibility(View.VISIBLE);
                            isVisible = true;
                        }
                    }
                }
            }
        });

        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        // Records the decoded frame size; the last two int arguments are ignored.
        mVideoView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height, int i2, int i3) {
                realHeight = height;
                realWidth = width;
            }
        });
    }

    //发送全屏消息
    private void sendFullMessage() {
        //获取userId,判断是否登陆
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // Full-screen send: a guest is sent to login, empty and over-long text is refused with a
        // toast, and a send within three seconds of the last one is refused; otherwise the text
        // goes to characterCheck.
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            if (editFullInput.getText() != null && !TextUtils.isEmpty(editFullInput.getText().toString().trim())) {
                try {
                    // Length is measured in GBK bytes, where a Chinese character counts 2 and an
                    // ASCII character 1: 20 Chinese characters make 40 bytes and pass, 21 make 42
                    // and are refused, while 40 Latin letters pass.
                    if (editFullInput.getText().toString().getBytes("GBK").length <= 40) {//设置输入文字长度
                        //发送消息
                        if (isSend) {
                            // characterCheck reads the input box itself; the text is cleared only
                            // later in characterCheckSuccess. The postDelayed reopens sending
                            // after 3000 ms whether or not the check succeeds.
                            characterCheck();
                            isSend = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isSend = true;
                                }
                            }, 3000);
                        } else {
                            ToastAlone.showToast(this, "您发送信息过于频繁，请稍候再发", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(this, "您输入的内容过长", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastAlone.showToast(this, "您输入的内容不能为空", Toast.LENGTH_LONG);
            }
        } else {
            //登陆跳转
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_CODE);
        }
    }

    //发送小屏幕消息
    private void sendNoFullMessage() {
        //获取userId,判断是否登陆
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // Same rules as sendFullMessage, applied to the portrait input box.
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            if (editInput.getText() != null && !TextUtils.isEmpty(editInput.getText().toString().trim())) {
                try {
                    // Same 40-byte GBK limit as the full-screen input.
                    if (editInput.getText().toString().getBytes("GBK").length <= 40) {//设置输入文字长度
                        //发送消息
                        if (isSend) {
                            characterCheck();
                            isSend = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isSend = true;
                                }
                            }, 3000);
                        } else {
                            ToastAlone.showToast(this, "您发送信息过于频繁，请稍候再发", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(this, "您输入的内容过长", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastAlone.showToast(this, "您输入的内容不能为空", Toast.LENGTH_LONG);
            }
        } else {
            //登陆跳转
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_CODE);
        }
    }

    //检测主播状态
    private void getCheckLiveStatusByServer() {
        // Asks the server whether the room is still live; the reply arrives in
        // getCheckLiveStatusSuccess or getCheckLiveStatusFailure. With no network it only shows a
        // toast and no callback follows.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", roomId);
            livePresenter.getCheckLiveStatusByServer(params);
        }
    }

    /**
     * One handler for all buttons; each block compares v with a specific view, so a click runs
     * only the block for that view.
     */
    @Override
    public void onClick(View v) {
        //返回按钮
        if (v == ibback) {
            // In landscape the back button only requests portrait; in portrait leaving needs a
            // confirm, after which exiteLiveRoom announces the exit before finish closes the
            // screen.
            if (isFullScreen) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您确定要退出直播吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exiteLiveRoom();
                                finish();
                            }
                        }).show();
            }
        }
        //分享按钮
        if (v == ibshare) {
            showSharePopupWindow();
        }
        //弹幕关闭按钮
        if (v == imageBtnDanMu) {
            // Turning the barrage off hides the view; turning it on first calls pauseAndClear,
            // which the full-screen toggle below does not do. Both update isDanMuShow.
            if (imageBtnDanMu.isSelected()) {
                imageBtnDanMu.setSelected(false);
                danmuView.hide();
                danmuView.setVisibility(View.GONE);
                isDanMuShow = false;
            } else {
                imageBtnDanMu.setSelected(true);
                danmuView.pauseAndClear();
                danmuView.show();
                danmuView.setVisibility(View.VISIBLE);
                isDanMuShow = true;
            }
        }

        //直播视频全屏
        if (v == imageFullScreen) {
            // Rotates by requesting the opposite fixed orientation; the layout work then happens
            // in onConfigurationChanged.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The portrait size is captured here, before rotation, because
                // onConfigurationChanged restores rlLive to exactly these values when going back
                // to portrait.
                blOriHeight = (int) rlLive.getHeight();
                blOriWidth = (int) rlLive.getWidth();
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        //我要报名按钮
        if (v == tvBaoMing && liveRoomBean != null && liveRoomBean.getRegisterUrl() != null
                && !TextUtils.isEmpty(liveRoomBean.getRegisterUrl().trim())) {
            // A registration URL without an http prefix is an in-app link whose query decides the
            // target screen; any http or https URL opens in HuoDongWebActivity.
            if (!liveRoomBean.getRegisterUrl().startsWith("http") && !liveRoomBean.getRegisterUrl().startsWith("https")) {
                // Splits at the first ? only. Example: for x?type=enroll&bannerId=12, urls[1] is
                // type=enroll&bannerId=12, which Utils.parseRequestBody turns into a map with type
                // enroll and bannerId 12.
                String[] urls = liveRoomBean.getRegisterUrl().split(String.valueOf("\\?"), 2);
                if (urls != null && urls.length > 1) {
                    LogUtils.e("Url" + urls[1]);
                    Map<String, String> stringMap = Utils.parseRequestBody(urls[1]);
                    LogUtils.e("Url" + stringMap.size());
                    if (stringMap != null && stringMap.size() > 0) {
                        String type = stringMap.get("type");
                        // The check is "enroll".contains(type), so any non-empty substring of
                        // enroll, such as enroll itself or roll, opens the audition screen with
                        // bannerId parsed as an int; other types do nothing.
                        if (!TextUtils.isEmpty(type) && "enroll".contains(type)) {
                            Intent intent = new Intent(this, SpeakerAuditionActivity.class);
                            intent.putExtra("bannerId", Integer.valueOf(stringMap.get("bannerId")).intValue());
                            startActivity(intent);
                        }
                    }
                }
            } else {
                Intent intent = new Intent(this, HuoDongWebActivity.class);
                intent.putExtra("uri", liveRoomBean.getRegisterUrl());
                startActivity(intent);
            }
        }
        //发送消息
        if (v == tvSendMsg) {
            sendNoFullMessage();
        }
        //幸运红包
        if (v == imageHongBao) {
            grabRedPacket();
        }
        //弹幕关闭按钮
        if (v == imageBtnFullDanmu) {
            // Full-screen barrage toggle; it updates the shared isDanMuShow so the choice survives
            // a rotation back to portrait.
            if (imageBtnFullDanmu.isSelected()) {
                imageBtnFullDanmu.setSelected(false);
                danmuView.hide();
                danmuView.setVisibility(View.GONE);
                isDanMuShow = false;
            } else {
                imageBtnFullDanmu.setSelected(true);
                danmuView.show();
                danmuView.setVisibility(View.VISIBLE);
                isDanMuShow = true;
            }
        }
        //全屏幸运红包
        if (v == imageFullHongbao && liveRoomBean != null && liveRoomBean.getRedPacketUrl() != null &&
                !TextUtils.isEmpty(liveRoomBean.getRedPacketUrl().trim())) {
            Intent intent = new Intent(this, HuoDongWebActivity.class);
            intent.putExtra("uri", liveRoomBean.getRedPacketUrl());
            startActivity(intent);
        }
    }

    /**
     * 抢红包
     */
    private void grabRedPacket() {
        // Red packets need a logged-in user with a bound WeChat account: no login or no local user
        // row leads to login with BANG_DING_WX, a row without wxAcc starts WeChat authorization,
        // and a bound user gets the red-packet page.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            // Local user rows are looked up through LitePal by userId; the first match is used.
            List<UserInfoDB> userInfoDBList = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (userInfoDBList != null && userInfoDBList.size() > 0) {
                UserInfoDB userInfo = userInfoDBList.get(0);
                if (userInfo != null && userInfo.getWxAcc() != null && !TextUtils.isEmpty(userInfo.getWxAcc().trim())) {
                    if (liveRoomBean != null && liveRoomBean.getRedPacketUrl() != null &&
                            !TextUtils.isEmpty(liveRoomBean.getRedPacketUrl().trim())) {
                        // The page receives bannerId, zoneId, the red-packet URL and, when set,
                        // roomId.
                        Intent intent = new Intent(this, HuoDongWebActivity.class);
                        intent.putExtra("bannerId", Integer.valueOf(liveRoomBean.getBannerId()));
                        if (roomId != null && !TextUtils.isEmpty(roomId.trim())) {
                            intent.putExtra("roomId", roomId);
                        }
                        intent.putExtra("zoneId", zoneId);
                        intent.putExtra("uri", liveRoomBean.getRedPacketUrl());
                        startActivity(intent);
                    }

                } else {
                    //授权微信平台并绑定
                    ToastAlone.showToast(this, "开始微信授权", Toast.LENGTH_LONG);
                    // ShareSDK reports the result to onComplete, onError or onCancel of this
                    // activity; a successful result leads through loginHandler to
                    // bangDingWXToServer and then bangDingSuccess.
                    Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
                    weChat.setPlatformActionListener(this);
                    weChat.SSOSetting(false);
                    //此方法为真实授权
                    weChat.showUser(null);
                }
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), BANG_DING_WX);
            }
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), BANG_DING_WX);
        }
    }

    /**
     * 绑定微信
     *
     * @param openId
     */
    public void bangDingWXToServer(String openId) {
        // Sends the WeChat openId with platform, app version, binding type 1 and, when logged in,
        // userId; bangDingSuccess receives the openId back once the server accepts it.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");                          //平台：移动端传android
            params.put("appversion", Utils.getSofftVersion(this));      //App版本
            params.put("type", "1");                                    //绑定类型:1:微信
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            params.put("openId", openId);
            arenaPresenter.bangDingWXToServer(params, openId);
        }
    }

    /**
     * 获取页面数据
     */
    private void findBannerZonePlay() {
        // Loads the room data; bannerId, zoneId and roomId are sent only when set, and the reply
        // arrives in findBannerZonePlaySuccess.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();

            if (bannerId != -1) {
                params.put("bannerId", String.valueOf(bannerId));
            }
            if (zoneId != -1) {
                params.put("zoneId", String.valueOf(zoneId));
            }
            if (roomId != null && !TextUtils.isEmpty(roomId.trim())) {
                params.put("roomId", roomId);
            }
            roomPresenter.findBannerZonePlay(params);
        }
    }

    /**
     * 消息校验
     */
    private void characterCheck() {
        // Sends the pending chat text to the server for checking; characterCheckSuccess then sends
        // it to the chat room. Which box is read depends on isFullScreen at this moment.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            String content = null;
            if (!isFullScreen) {
                if (editInput.getText().toString() != null && !TextUtils.isEmpty(editInput.getText().toString().trim())) {
                    content = editInput.getText().toString();
                }
            } else {
                if (editFullInput.getText().toString() != null && !TextUtils.isEmpty(editFullInput.getText().toString().trim())) {
                    content = editFullInput.getText().toString();
                }
            }
            // content is null when the chosen box is empty or blank; the send methods refuse such
            // text before calling here.
            params.put("content", content);
            roomPresenter.characterCheck(params);
        }
    }

    //退出直播
    private void getBannerLiveUserOut(String userId) {
        // Tells the server the user left; skipped while no room data is loaded. Guests pass an
        // empty userId.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else if (liveRoomBean != null) {
            Map<String, String> params = new HashMap<>();
            // The server room id comes from the loaded room data, not from the roomId extra.
            params.put("id", "" + liveRoomBean.getId());
            params.put("userId", userId);
            roomPresenter.getBannerLiveUserOut(params);
        }
    }

    /**
     * 更换聊天昵称，注册融云用户
     * 获取直播列表页面数据
     */
    @Override
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {
        // Applies the room data: status 1 means ended and switches to the FINISH state; otherwise
        // the stream starts unless already playing. It then refreshes the chat identity, joins the
        // chat room when a chat token is present, and sets the title, zone name, ad text, sign-up
        // button and red-packet buttons.
        if (liveRoomBean != null) {
            this.liveRoomBean = liveRoomBean;
            // The server's viewer total resets the locally tracked count each time room data
            // loads.
            chatUserNum = liveRoomBean.getUserTotal();
            if (liveRoomBean.getStatus() == 1) {
                isStop = true;
                if (!isFinishing()) {
                    handler.sendEmptyMessage(FINISH);
                    ToastAlone.showToast(this, "直播已结束", Toast.LENGTH_LONG);
                }
            } else {
                isStop = false;
                handler.sendEmptyMessage(PLAYING);

                tvPersonNum.setText(chatUserNum + "人");
                if (!TextUtils.isEmpty(liveRoomBean.getLiveUrls())) {
                    // If the player is already playing, a reload such as the one after login keeps
                    // the current stream without resetting the path.
                    if (mVideoView != null && !mVideoView.isPlaying()) {
                        mVideoView.setVideoPath(liveRoomBean.getLiveUrls());
                        // On mobile data (status 2) playback waits for the user to confirm in
                        // showDiaLog; on status 1 it starts at once; with any other status the
                        // path is set but nothing starts here.
                        if (2 == Utils.getNetWorkStatus(this)) {
                            showDiaLog(1);
                        } else if (1 == Utils.getNetWorkStatus(this)) {
                            mVideoView.start();
                        }

                    }
                } else {
                    if (Utils.getNetWorkStatus(this) == 0) {
                        ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
                    }
                }
            }
            //更换用户名
            if (liveRoomBean.getUser() != null) {
                // Builds the chat identity from the local user row: nickname plus avatar, or the
                // cached header path when the row has no image. Guests keep whatever identity
                // CloudVideoApplication already holds.
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (!TextUtils.isEmpty(userId)) {
                    List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                    if (listUserInfo != null && listUserInfo.size() > 0) {
                        userInfoDB = listUserInfo.get(0);
                        if (userInfoDB != null) {
                            if (!TextUtils.isEmpty(userInfoDB.getImg())) {
                                CloudVideoApplication.setCurrentUserInfo(new UserInfo(userId, userInfoDB.getNickName(), Uri.parse(userInfoDB.getImg())));
                            } else {
                                CloudVideoApplication.setCurrentUserInfo(new UserInfo(userId, userInfoDB.getNickName(), Uri.parse(Contants.HeaderCachePath)));
                            }
                        }
                    }
                }

                // An existing chat connection joins the room directly; otherwise connectServer
                // connects with the token and joins in its success callback.
                if (liveRoomBean.getUser().getRongToken() != null && !TextUtils.isEmpty(liveRoomBean.getUser().getRongToken().trim())) {
                    if (RongIM.getInstance().isConnected()) {
                        joinChatRoom();
                    } else {
                        connectServer(liveRoomBean.getUser().getRongToken());
                    }
                }
            }

            if (liveRoomBean.getBannerZoneName() != null && !TextUtils.isEmpty(liveRoomBean.getBannerZoneName().trim())) {
                tvAddress.setText(liveRoomBean.getBannerZoneName());//赛区
            }
            if (liveRoomBean.getAdviceContent() != null && !TextUtils.isEmpty(liveRoomBean.getAdviceContent().trim())) {
                tvAd.setText(liveRoomBean.getAdviceContent());
            }

            // Only one red-packet button shows at a time, chosen by orientation, and only when
            // hasRedPacket is "1".
            if (!isStop) {
                if (isFullScreen) {
                    imageHongBao.setVisibility(View.GONE);

                    if ("1".equals(liveRoomBean.getHasRedPacket())) {
                        imageFullHongbao.setVisibility(View.VISIBLE);
                    } else {
                        imageFullHongbao.setVisibility(View.GONE);
                    }
                } else {
                    imageFullHongbao.setVisibility(View.GONE);

                    if ("1".equals(liveRoomBean.getHasRedPacket())) {
                        imageHongBao.setVisibility(View.VISIBLE);
                    } else {
                        imageHongBao.setVisibility(View.GONE);
                    }
                }
            }

            if (1 == liveRoomBean.getIsShowEnroll()) {
                tvBaoMing.setVisibility(View.VISIBLE);
            } else {
                tvBaoMing.setVisibility(View.GONE);
            }

            // The strip holding the sign-up button and ad marquee shows when either has content;
            // with both absent it is hidden.
            if (1 == liveRoomBean.getIsShowEnroll() || (liveRoomBean.getAdviceContent() != null &&
                    !TextUtils.isEmpty(liveRoomBean.getAdviceContent().trim()))) {
                linearlayout.setVisibility(View.VISIBLE);
            } else {
                linearlayout.setVisibility(View.GONE);
            }

            if (liveRoomBean.getTitle() != null && !TextUtils.isEmpty(liveRoomBean.getTitle().trim())) {
                tvTitle.setText(liveRoomBean.getTitle());
            }

        }
    }

    /**
     * 消息校验接口
     *
     * @param result
     */
    @Override
    public void characterCheckSuccess(String result) {
        // Called after the server accepts the text: it sends the text from the box matching the
        // current orientation to the chat room, then clears that box. The line appears on screen
        // only when the MessageSent event reports code 0.
        if (isFullScreen) {
            if (editFullInput.getText() != null && !TextUtils.isEmpty(editFullInput.getText().toString().trim())) {
                // While the stream is stopped nothing is sent, but the box is still cleared below.
                if (!isStop) {
                /*融云---直播消息的发送*/
                    //创建一个TextMessage消息对象，并制定会话的类型和会话的ID,发送消息对象
                    Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(editFullInput.getText().toString()));
                    //发送消息时附带发送者的相关信息
                    UserInfo myInfo = CloudVideoApplication.getCurrentUserInfo();
                    message.getContent().setUserInfo(myInfo);
                    //设置消息的发送方向

                    message.setMessageDirection(Message.MessageDirection.SEND);
                    // Sending is asynchronous; its result arrives as a BusEvent.MessageSent in
                    // onEventMainThread.
                    RongIM.getInstance().sendMessage(message);

                    //关闭键盘
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.ColoseJianPan(LiveRoomActivity.this, editFullInput);
                        }
                    });
                }
            }
            editFullInput.setText("");
        } else {
            if (editInput.getText() != null && !TextUtils.isEmpty(editInput.getText().toString().trim())) {
                if (!isStop) {
                /*融云---直播消息的发送*/
                    //创建一个TextMessage消息对象，并制定会话的类型和会话的ID,发送消息对象
                    Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(editInput.getText().toString()));
                    //发送消息时附带发送者的相关信息
                    UserInfo myInfo = CloudVideoApplication.getCurrentUserInfo();
                    message.getContent().setUserInfo(myInfo);
                    //设置消息的发送方向

                    message.setMessageDirection(Message.MessageDirection.SEND);
                    RongIM.getInstance().sendMessage(message);

                    //关闭键盘
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.ColoseJianPan(LiveRoomActivity.this, editInput);
                        }
                    });
                }
            }
            editInput.setText("");
        }
    }

    /**
     * A rejected text stays in the input box; the three-second throttle still applies.
     */
    @Override
    public void characterCheckFailure() {

    }

    @Override
    public void getBannerLiveOutSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登陆跳转
        if (LOGIN_CODE == requestCode && RESULT_OK == resultCode) {
            //更换用户名
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // After a login the viewer leaves the chat room as a guest (notice 4) and reports the
            // exit, then the room data is reloaded so findBannerZonePlaySuccess can rejoin under
            // the new identity.
            if (!TextUtils.isEmpty(userId)) {
                InformationNotificationMessage content = InformationNotificationMessage.obtain("");
                content.setExtra("4");
                Message msg = Message.obtain(targetId, conversationType, content);
                RongIM.getInstance().sendMessage(msg);
                RongIM.getInstance().quitChatRoom(targetId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        isJoin = false;
                        // The local count drops by one for this viewer, never below zero.
                        if (chatUserNum > 0) {
                            chatUserNum--;
                            tvPersonNum.setText(chatUserNum + "人");
                        }
                        getBannerLiveUserOut("");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });

                //获取页面数据
                findBannerZonePlay();
            }
        }

        //点击幸运红包登录成功
        if (BANG_DING_WX == requestCode && RESULT_OK == resultCode) {
            // The red-packet flow starts over once the login succeeds.
            grabRedPacket();
        }
    }

    /**
     * 分享弹窗
     */
    private void showSharePopupWindow() {
        // Sharing needs loaded room data; ShareWenAn fetches the share text with the banner share
        // type and the banner, room and zone ids.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (liveRoomBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "" + ShareTypeCode.BANNDER_SHARE);
            params.put("bannerId", "" + liveRoomBean.getBannerId());
            params.put("roomId", roomId);
            params.put("zoneId", "" + zoneId);
            //分享
            ShareWenAn.getInstance().setData(this, liveRmView, params)
                    .getShareText();
        }
    }

    /**
     * The player pauses whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPause stays true after the first pause, so every later resume calls start.
        if (isPause) {
            mVideoView.start();
        }
        // Barrage visibility follows the small-screen toggle's selected state.
        if (imageBtnDanMu.isSelected()) {
            danmuView.setVisibility(View.VISIBLE);
            danmuView.show();
        } else {
            danmuView.hide();
            danmuView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the player is wrapped so an exception there does not skip clearing the barrage.
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        danmuView.clear();

    }


    //屏幕宽度
    private int lastWidth;
    /**
     * Screen width from initViews; lastWidth starts equal to it.
     */
    private int screenWidth;

    //按原宽高比例计算居中的布局参数
    private RelativeLayout.LayoutParams getRadioLayoutParams(double oriWidth,
                                                             double oriHeight, int width, int height) {
        // Scales the video size by the smaller of the two ratios so it fits inside the given box
        // with its aspect kept. Example: box 1080x600, video 1280x720: ratioX is 0.84375, ratioY
        // about 0.833, so ratio is 0.833 and the result is 1066x600, centred in the parent.
        double ratioX = oriWidth / width;
        double ratioY = oriHeight / height;
        double ratio = ratioX > ratioY ? ratioY : ratioX;
        int realWidth = (int) (width * ratio);
        int realHeight = (int) (height * ratio);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(realWidth, realHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    // 设置UI的自适应，防止全屏切换后控件位置混乱
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs when the activity handles the rotation itself instead of being recreated; it resets
        // every orientation-dependent view so portrait and landscape each show their own controls.
        super.onConfigurationChanged(newConfig);
        // Portrait: small-screen controls return, the system bars come back and rlLive gets the
        // size saved before rotating.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
            if (liveRoomBean != null) {
                if ("1".equals(liveRoomBean.getHasRedPacket())) {
                    imageHongBao.setVisibility(View.VISIBLE);
                    imageFullHongbao.setVisibility(View.GONE);
                } else {
                    imageHongBao.setVisibility(View.GONE);
                }
            }
            // The barrage choice made with either toggle is copied to the small-screen button.
            if (isDanMuShow) {
                imageBtnDanMu.setSelected(true);
                danmuView.setVisibility(View.VISIBLE);
                danmuView.show();
            } else {
                imageBtnDanMu.setSelected(false);
                danmuView.hide();
                danmuView.setVisibility(View.GONE);
            }
            relative.setVisibility(View.VISIBLE);
            rlpinglun.setVisibility(View.VISIBLE);
            rlFullPingLun.setVisibility(View.GONE);
            imageFullHongbao.setVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //恢复竖屏时播放区域的宽高
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(blOriWidth, blOriHeight);
            rlLive.setLayoutParams(layoutParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            // Landscape: while live, the full-screen comment bar shows and the barrage follows the
            // shared choice; when stopped, the full-screen bar and red-packet button stay hidden.
            if (!isStop) {
                if (liveRoomBean != null) {
                    if ("1".equals(liveRoomBean.getHasRedPacket())) {
                        imageFullHongbao.setVisibility(View.VISIBLE);
                    } else {
                        imageFullHongbao.setVisibility(View.GONE);
                    }
                }
                if (isDanMuShow) {
                    imageBtnFullDanmu.setSelected(true);
                    danmuView.show();
                    danmuView.setVisibility(View.VISIBLE);
                } else {
                    imageBtnFullDanmu.setSelected(false);
                    danmuView.hide();
                    danmuView.setVisibility(View.GONE);
                }
                rlFullPingLun.setVisibility(View.VISIBLE);
            } else {
                imageFullHongbao.setVisibility(View.GONE);
                rlFullPingLun.setVisibility(View.GONE);
            }
            // Portrait-only views are hidden in either case.
            relative.setVisibility(View.GONE);
            imageHongBao.setVisibility(View.GONE);
            rlpinglun.setVisibility(View.GONE);
            // Hides the system UI and sets the full-screen window flag.
            getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //播放区域铺满屏幕
            int width = this.getWindowManager().getDefaultDisplay().getWidth();
            int height = this.getWindowManager().getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams rmParams =
                    new RelativeLayout.LayoutParams(width, height);
            rlLive.setLayoutParams(rmParams);
        }

    }

    /**
     * The back key follows the same rules as the back button in onClick: landscape returns to
     * portrait, portrait asks to leave. Returning true consumes the back key in both cases, so the
     * default finish never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您确定要退出直播吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exiteLiveRoom();
                                finish();
                            }
                        }).show();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * 擂台信息
     *
     * @param arenaInfoBeanList
     */
    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeanList) {
    }

    /**
     * 获取红包相关状态
     *
     * @param hongBaoMoreBean
     */
    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {
    }

    @Override
    public void getHongBaoSeccess(JSONObject jsonObject) {

    }

    /**
     * 微信绑定成功
     */
    @Override
    public void bangDingSuccess(String openId) {
        // Stores the bound openId as wxAcc in the local user row, so the next grabRedPacket finds
        // a bound user and opens the red-packet page.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                userInfoDB = listUserInfo.get(0);
                if (userInfoDB != null) {
                    ContentValues values = new ContentValues();
                    values.put("wxAcc", openId);
                    // DataSupport.update returns the number of changed rows.
                    int index = DataSupport.update(UserInfoDB.class, values, userInfoDB.getId());
                    // When no row changed, the model instance is written again through its own
                    // update call with the same id.
                    if (index == -1 || index == 0) {//没更新成功

                        userInfoDB.update(userInfoDB.getId());
                    }
                    ToastAlone.showToast(this, "绑定成功，请点击抢红包", Toast.LENGTH_LONG);
                }
            }
        }

    }

    /***********************************没用到的方法**************************************/
    /**
     * 空接口
     */
    @Override
    public void onArenaInfoPage() {
    }


    /**
     * 获取红包状态失败
     *
     * @param message
     */
    @Override
    public void showHongBaoStatusFailure(String message) {
    }

    /**
     * 获取红包失败
     *
     * @param message
     */
    @Override
    public void showHongBaoFailure(String message) {
    }
/******************************************************************************************/

    /**
     * 视频播放相关
     */
    @Override
    public void getListStreamSuccess(String result) {

    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean bean) {

    }

    @Override
    public void getLiveSnapshotSuccess(String result) {

    }

    @Override
    public void deleteLiveStreamSuccess(String result) {

    }

    @Override
    public void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean bean) {

    }

    /**
     * 移动网络流量提示
     *
     * @param type 1：继续播放直播地址， 2：检测主播状态
     */
    private void showDiaLog(final int type) {
        // Warns about mobile data before playing; Cancel leaves the room and closes the screen,
        // while the positive button replays the room URL for type 1 or runs a status check for
        // type 2. The dialog is built on the first call and reused, so its buttons keep that
        // call's type.
        if (GPRSAlertDialog == null) {
            GPRSAlertDialog = new AlertDialog.Builder(this)
                    .setTitle("温馨提示您")
                    .setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。")
                    .setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exiteLiveRoom();
                            finish();
                        }
                    })
                    .setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == type) {
                                if (liveRoomBean != null && !TextUtils.isEmpty(liveRoomBean.getLiveUrls())) {
                                    mVideoView.setVideoPath(liveRoomBean.getLiveUrls());
                                    mVideoView.start();
                                } else {
                                    ToastAlone.showToast(LiveRoomActivity.this, "播放失败", Toast.LENGTH_LONG);
                                }
                            } else if (2 == type) {
                                getCheckLiveStatusByServer();
                            }
                        }
                    })
                    .create();
        }
        // The isShowing guard keeps repeated callers from stacking the same dialog.
        if (!GPRSAlertDialog.isShowing()) {
            GPRSAlertDialog.show();
        }
    }

    /**
     * 主播状态检测
     */
    @Override
    public void getCheckLiveStatusSuccess(String result) {
        // publishStatus defaults to 0 (live), so a reply that cannot be parsed, or that lacks
        // lookTotal, which is read first, is treated as live.
        int publishStatus = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject.getInt("lookTotal");
            publishStatus = jsonObject.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result != null) {
            // 0 正在直播  1 直播结束
            if (publishStatus == 0) {
                // A live reply restarts the stream and counts one reconnect; the restart is
                // skipped without room data or a stream URL.
                isStop = false;
                handler.sendEmptyMessage(PLAYING);
                if (liveRoomBean != null) {
                    // Example: with intReconnectNumber at 9 this call makes it 10 and restarts;
                    // the next live reply finds 10, not below 10, and shows showReconnectAlert.
                    // Rendering start resets the count to 0, so only failures in a row add up.
                    if (intReconnectNumber < RECONNECT_MAX_NUMBER) {//重连
                        intReconnectNumber += 1;
                        ToastAlone.showToast(this, "正在尝试重新连接，第" + intReconnectNumber + "次重连", Toast.LENGTH_LONG);
                        if (!TextUtils.isEmpty(liveRoomBean.getLiveUrls())) {
                            mVideoView.setVideoPath(liveRoomBean.getLiveUrls());
                            mVideoView.start();
                        } else {
                            ToastAlone.showToast(this, "重连失败", Toast.LENGTH_LONG);
                        }

                    } else {
                        showReconnectAlert();//重连10次失败后，弹窗显示是否继续重新连接
                    }
                }
            } else if (publishStatus == 1) {//主播结束
                // An ended reply moves the screen to the FINISH state; other status values change
                // nothing.
                isStop = true;
                handler.sendEmptyMessage(FINISH);
            }
        }
    }

    @Override
    public void getCheckLiveStatusFailure() {
        // Retries the status request up to three times; once connectNum reaches 3, a failure only
        // clamps chatUserNum at zero.
        if (connectNum < RECONNECT_STATUS_MAX_NUMBER) {
            connectNum = connectNum + 1;
            getCheckLiveStatusByServer();
        } else {
            if (chatUserNum < 0) {
                chatUserNum = 0;
            }
            if (!isFinishing()) {
            }

        }
    }

    /**
     * 重连失败
     */
    public void showReconnectAlert() {
        // Shown after ten restarts; Continue resets the count so the next attempt is announced as
        // attempt 1, and Exit leaves the room and closes the screen.
        if (reconnectAlertDialog == null) {
            reconnectAlertDialog = new AlertDialog.Builder(this)
                    .setMessage("重连失败，是否继续重新连接？")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intReconnectNumber = 0;
                            intReconnectNumber += 1;
                            ToastAlone.showToast(LiveRoomActivity.this, "正在尝试重新连接，第" + intReconnectNumber + "次重连", Toast.LENGTH_LONG);
                            mVideoView.setVideoPath(liveRoomBean.getLiveUrls());
                            mVideoView.start();
                        }
                    })
                    .setNegativeButton("退出直播", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exiteLiveRoom();
                            finish();
                        }
                    })
                    .create();
        }
        if (!reconnectAlertDialog.isShowing()) {
            reconnectAlertDialog.show();
        }
    }

    /**
     * 聊天室相关代码，融云技术
     */
    private void connectServer(String token) {
        /**链接到融云服务器*/
        RongIM.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            // Token and connection errors are only logged; the chat room is then not joined.
            @Override
            public void onTokenIncorrect() {
                Log.d(TAG, "——onTokenIncorrect—-");
            }

            // The room is joined only after the connection succeeds.
            @Override
            public void onSuccess(String userId) {
                Log.d(TAG, "——onSuccess—-" + userId);
                joinChatRoom();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "——onError—-" + errorCode);
            }
        });
    }

    /**
     * 加入聊天室
     */
    private void joinChatRoom() {
        /**加入融云聊天室*/
        int messageCount = -1;
        // Joins the chat room targetId; on success it announces the viewer with an information
        // notice whose extra code tells the other clients how to adjust their counts.
        RongIM.getInstance().joinExistChatRoom(targetId, messageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // isJoin makes the enter notice go out once per join; quitting the room sets it
                // back to false.
                if (!isJoin) {
                    isJoin = true;
                    /**
                     * 消息类型
                     * 0:退出
                     2:直播更新
                     3:游客进入
                     4:退出
                     5: 主播直播暂停，提醒停留
                     6： 主播开始直播
                     1：进入
                     */
                    InformationNotificationMessage content;
                    // A logged-in viewer sends extra 1 with a visible entry line and its user
                    // info; a guest sends extra 3 with empty text, which receivers count but do
                    // not display.
                    String userId = SPUtils.getInstance(LiveRoomActivity.this).getData("LOGIN_USER", null);
                    if (!TextUtils.isEmpty(userId)) {
                        UserInfo info = CloudVideoApplication.getCurrentUserInfo();
                        String text;
                        // Names longer than five characters are cut to five plus ...: a
                        // seven-letter name abcdefg appears as abcde... in the entry line.
                        if (info.getName().length() > 5) {
                            text = String.format("%s进入直播间",
                                    info.getName().substring(0, 5) + "...");
                        } else {
                            text = String.format("%s进入直播间", info.getName());
                        }
                        content = InformationNotificationMessage.obtain(text);
                        content.setExtra("1");
                        content.setUserInfo(info);
                    } else {
                        content = InformationNotificationMessage.obtain("");
                        content.setExtra("3");
                    }
                    Message msg = Message.obtain(targetId, conversationType, content);
                    //直发
                    RongIM.getInstance().sendMessage(msg);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Only a missing room and a full room get a toast; other join errors pass
                // silently.
                if (errorCode == RongIMClient.ErrorCode.RC_CHATROOM_NOT_EXIST) {
                    ToastAlone.showToast(LiveRoomActivity.this, "聊天室不存在！", Toast.LENGTH_LONG);
                }
                if (errorCode == RongIMClient.ErrorCode.RC_CHATROOM_IS_FULL) {
                    ToastAlone.showToast(LiveRoomActivity.this, "人数超过限制，加入失败！", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * 退出直播间
     */
    public void exiteLiveRoom() {
        // Announces the exit to the chat room, reports it to the server and quits the room:
        // logged-in viewers send extra 0 with their user info, guests send extra 4.
        InformationNotificationMessage content;
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            UserInfo info = CloudVideoApplication.getCurrentUserInfo();
            // When no current chat identity is set, it is rebuilt from the local user row, as
            // findBannerZonePlaySuccess does.
            if (info == null) {
                List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                if (listUserInfo != null && listUserInfo.size() > 0) {
                    userInfoDB = listUserInfo.get(0);
                    if (userInfoDB != null) {
                        CloudVideoApplication.setCurrentUserInfo(new UserInfo(userId, userInfoDB.getNickName(),
                                Uri.parse(!TextUtils.isEmpty(userInfoDB.getImg()) ? userInfoDB.getImg() : Contants.HeaderCachePath)));
                        info = CloudVideoApplication.getCurrentUserInfo();
                    }
                }
            }
            //消息类型   0:退出
            String text = "";
            content = InformationNotificationMessage.obtain(text);
            content.setExtra("0");
            content.setUserInfo(info);
            //登出直播间
            getBannerLiveUserOut(userId);

        } else {
            content = InformationNotificationMessage.obtain("");
            content.setExtra("4");
            //登出直播间
            getBannerLiveUserOut("");
        }

        Message msg = Message.obtain(targetId, conversationType, content);
        RongIM.getInstance().sendMessage(msg);

        // The quit result comes back asynchronously; on success isJoin is cleared and the local
        // count drops by one, never below zero.
        RongIM.getInstance().quitChatRoom(targetId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                isJoin = false;
                if (chatUserNum > 0) {
                    chatUserNum--;
                    tvPersonNum.setText(chatUserNum + "人");
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });


    }

    // 接受消息
    @Subscribe
    public void onEventMainThread(final BusEvent.MessageReceived event) {
        // Handles chat messages delivered through the event bus; only messages for this chat room
        // are used. Information notices adjust the viewer count or trigger status checks by their
        // extra code, and text messages are queued for display.
        LogUtils.e("LiveRoomActivityBusEvent.MessageReceived left = " + event.left);
        final Message msg = event.message;
        // 收到消息
        if (targetId.equals(msg.getTargetId()) && conversationType == Conversation.ConversationType.CHATROOM) {
            // The work is posted to the UI thread because it updates views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg.getContent() instanceof InformationNotificationMessage) {
                        /**
                         * 0:退出
                         2:直播更新
                         3:游客进入
                         4:退出
                         1：进入
                         */

                        if (((InformationNotificationMessage) msg.getContent()).getExtra() != null) {
                            // Leave notices (extras 0 and 4) lower the count but not below zero;
                            // enter notices (1 and 3) raise it, and only an extra 1 with text also
                            // shows in chat.
                            if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("0")) {//退出
                                if (chatUserNum > 0) {
                                    chatUserNum--;
                                }
                                tvPersonNum.setText(chatUserNum + "人");
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("1")) {//进入
                                chatUserNum++;
                                tvPersonNum.setText(chatUserNum + "人");
                                if (!TextUtils.isEmpty(((InformationNotificationMessage) msg.getContent()).getMessage())) {
                                    android.os.Message message = new android.os.Message();
                                    message.obj = msg;
                                    message.what = PUBLIC_MSG;
                                    handler.sendMessage(message);
                                }
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("2")) {//直播状态更新

                                // Extra 2 carries the full viewer count as text; a non-numeric
                                // value is ignored and the count stays as it was.
                                if (((InformationNotificationMessage) msg.getContent()).getMessage() != null && !TextUtils.isEmpty(((InformationNotificationMessage) msg.getContent()).getMessage().trim())) {
                                    try {
                                        chatUserNum = Integer.valueOf(((InformationNotificationMessage) msg.getContent()).getMessage());
                                        tvPersonNum.setText(chatUserNum + "人");
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("3")) {//游客进入
                                chatUserNum++;
                                tvPersonNum.setText(chatUserNum + "人");
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("4")) {//游客退出
                                if (chatUserNum > 0) {
                                    chatUserNum--;
                                }
                                tvPersonNum.setText(chatUserNum + "人");
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("5")) {//主播暂时离开，提醒停留
                                // Extras 5 and 6 each start a status check unless the reconnect
                                // dialog is on screen.
                                if (reconnectAlertDialog == null || !reconnectAlertDialog.isShowing()) {
                                    ToastAlone.showToast(LiveRoomActivity.this, "主播暂时离开", Toast.LENGTH_SHORT);
                                    getCheckLiveStatusByServer();
                                }
                            } else if (((InformationNotificationMessage) msg.getContent()).getExtra().equals("6")) {//主播开始直播
                                if (reconnectAlertDialog == null || !reconnectAlertDialog.isShowing()) {
                                    ToastAlone.showToast(LiveRoomActivity.this, "主播暂时离开", Toast.LENGTH_SHORT);
                                    getCheckLiveStatusByServer();
                                }
                            }
                        }

                    } else if (msg.getContent() instanceof TextMessage) {
                        // Received text is shown only when non-empty; the count label is refreshed
                        // without a change.
                        LogUtils.e("LiveRoomActivity--addMessage+2");
                        tvPersonNum.setText(chatUserNum + "人");

                        if (!TextUtils.isEmpty(((TextMessage) msg.getContent()).getContent())) {
                            android.os.Message message = new android.os.Message();
                            message.obj = msg;
                            message.what = PUBLIC_MSG;
                            handler.sendMessage(message);
                        }
                    }
                }
            });
        }
    }

    // 消息发送结果
    @Subscribe
    public void onEventMainThread(final BusEvent.MessageSent event) {
        // Echoes this user's own messages: a send that succeeded (code 0) is queued for display
        // just as received messages are, so own text appears only after sending succeeded.
        Log.d(TAG, "BusEvent.MessageSent");
        final Message msg = event.message;
        // 发送成功后显示到本地
        if (targetId.equals(msg.getTargetId()) && conversationType == Conversation.ConversationType.CHATROOM) {
            int errorCode = event.code;
            if (errorCode == 0) {
                if (msg.getContent() instanceof InformationNotificationMessage) {
                    if (!TextUtils.isEmpty(((InformationNotificationMessage) msg.getContent()).getMessage())) {
                        android.os.Message message = new android.os.Message();
                        message.obj = msg;
                        message.what = PUBLIC_MSG;
                        handler.sendMessage(message);
                    }
                } else if (msg.getContent() instanceof TextMessage) {
                    if (!TextUtils.isEmpty(((TextMessage) msg.getContent()).getContent())) {
                        android.os.Message message = new android.os.Message();
                        message.obj = msg;
                        message.what = PUBLIC_MSG;
                        handler.sendMessage(message);
                    }
                }
            }
        }
    }

    // 接受到同一个账号在其他设备登录的监听
    @Subscribe
    public void onEventMainThread(final RongIM.OtherDeviceLogin otherDeviceLogin) {
        // A login from another device raises, through handler, a non-cancelable dialog whose only
        // button closes the screen.
        if (otherDeviceLogin.isOtherDevieLogin()) {
            handler.sendEmptyMessage(CONNECTED);
        }
    }

    /**
     * 融云消息 END**********************************************************************************
     */

    private Handler loginHandler = new Handler(new Handler.Callback() {
        // Turns authorization results into actions on the thread this handler was created on: what
        // -1 shows an authorization-failed toast, what 1 reads openid and unionid from the result
        // map and binds the openId; the -2 sent by onCancel matches neither branch.
        @Override
        public boolean handleMessage(android.os.Message message) {
            if (-1 == message.what) {
                ToastAlone.showToast(LiveRoomActivity.this, "授权失败", Toast.LENGTH_LONG);
            }
            if (1 == message.what) {
                Map<String, String> nreMap = new HashMap<>();
                nreMap.put("openId", ((Map) message.obj).get("openid").toString());
                nreMap.put("unionId", ((Map) message.obj).get("unionid").toString());
                if (nreMap != null) {
                    String openId = nreMap.get("openId");
                    bangDingWXToServer(openId);
                }
            }
            return false;
        }
    });

    /**
     * Main UI state machine: PLAYING, FINISH and PREPARING set which overlays show, PUBLIC_MSG
     * puts one chat message on the list and barrage, CONNECTED shows the other-device dialog and
     * SEND_CHAT_MESSAGE reopens sending.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PLAYING:
                    // In PLAYING the chat and info views and one red-packet button follow the
                    // orientation; they are left untouched until room data exists.
                    if (liveRoomBean != null) {
                        if (isFullScreen) {
                            rlpinglun.setVisibility(View.GONE);
                            relative.setVisibility(View.GONE);
                            imageHongBao.setVisibility(View.GONE);
                            if ("1".equals(liveRoomBean.getHasRedPacket())) {
                                imageFullHongbao.setVisibility(View.VISIBLE);
                            } else {
                                imageFullHongbao.setVisibility(View.GONE);
                            }
                        } else {
                            rlpinglun.setVisibility(View.VISIBLE);
                            relative.setVisibility(View.VISIBLE);
                            imageFullHongbao.setVisibility(View.GONE);
                            if ("1".equals(liveRoomBean.getHasRedPacket())) {
                                imageHongBao.setVisibility(View.VISIBLE);
                            } else {
                                imageHongBao.setVisibility(View.GONE);
                            }
                        }

                    }

                    ibshare.setVisibility(View.VISIBLE);
                    tvLiving.setVisibility(View.VISIBLE);
                    textMengc.setVisibility(View.GONE);
                    break;
                // FINISH hides sharing, chat, red packets and the live badge, and covers the video
                // with the ended text.
                case FINISH:
                    ibshare.setVisibility(View.GONE);
                    imageFullHongbao.setVisibility(View.GONE);
                    imageHongBao.setVisibility(View.GONE);
                    relative.setVisibility(View.GONE);
                    rlpinglun.setVisibility(View.GONE);
                    tvLiving.setVisibility(View.GONE);
                    textMengc.setVisibility(View.VISIBLE);
                    textMengc.setText("当前直播已结束，请观看回放");
                    break;
                // PREPARING shows the not-started text and hides chat, red packets and the
                // full-screen bar, but keeps sharing visible.
                case PREPARING:
                    ibshare.setVisibility(View.VISIBLE);
                    imageFullHongbao.setVisibility(View.GONE);
                    imageHongBao.setVisibility(View.GONE);
                    rlFullPingLun.setVisibility(View.GONE);
                    relative.setVisibility(View.GONE);
                    rlpinglun.setVisibility(View.GONE);
                    tvLiving.setVisibility(View.GONE);
                    textMengc.setVisibility(View.VISIBLE);
                    textMengc.setText("直播还未开始，敬请期待");
                    break;
                // Chat lines are dropped while the stream is stopped; otherwise the message is
                // appended to the list and scrolled into view, and a text version goes to the head
                // of the barrage.
                case PUBLIC_MSG:
                    if (!isStop) {
                        //更换用户名
                        userId = SPUtils.getInstance(LiveRoomActivity.this).getData("LOGIN_USER", null);
                        Message chatMessage = (Message) msg.obj;
                        if (chatMessage.getContent() != null) {
                            String publicMsg = null;
                            if (chatMessage.getContent() instanceof InformationNotificationMessage) {
                                InformationNotificationMessage infoMsg = (InformationNotificationMessage) chatMessage.getContent();
                                publicMsg = infoMsg.getMessage();
                            } else if (chatMessage.getContent() instanceof TextMessage) {
                                TextMessage infoMsg = (TextMessage) chatMessage.getContent();
                                // Text messages appear on the barrage as name:content, for example
                                // viewer:hi; notices use their text alone.
                                publicMsg = infoMsg.getUserInfo().getName() + ":" + infoMsg.getContent();
                            }
                            // The first message creates the adapter over messageList; later ones
                            // go through addMessage and scroll to the last item.
                            if (chatMsgAdapter == null) {
                                messageList.add(chatMessage);
                                chatMsgAdapter = new ChatMsgAdapter(LiveRoomActivity.this, messageList);
                                listview_chatmsg.setAdapter(chatMsgAdapter);
                            } else {
                                chatMsgAdapter.addMessage(chatMessage);
                                listview_chatmsg.smoothScrollToPosition(chatMsgAdapter.getItemCount() - 1);
                            }

                            // The text passes through Utils.replaceToBlank before becoming a
                            // barrage item that is given the barrage view's current width.
                            String danMuStr = Utils.replaceToBlank(publicMsg);
                            IBarrageItem item = new BarrageItem(LiveRoomActivity.this,
                                    new SpannableString(danMuStr), danmuView.getWidth(), 0, R.color.white,
                                    12, 1.0f);
                            danmuView.addItemToHead(item);
                        }


                    }
                    break;

                case CONNECTED:
                    AlertDialog.Builder builder = new AlertDialog.Builder(LiveRoomActivity.this)
                            .setMessage("您的账号在另一台设备登录直播间")
                            .setPositiveButton("退出直播", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    // The dialog cannot be dismissed without choosing to leave.
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                    break;

                case SEND_CHAT_MESSAGE:

                    isSend = true;
                    break;

            }
        }
    };

    /**
     * 直播间监听
     */
    public PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        // Player info events: code 3 (rendering started) and 10002 reset the reconnect count;
        // codes 1 and -110 pause the player and, with a network, run a status check whose live
        // reply restarts the stream.
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {
                case 10002:
                case 3://开始渲染
                    if (intReconnectNumber > 0) {//重连次数刷新为0
                        intReconnectNumber = 0;
                    }
                    break;
                case 1://连接失败
                    ToastAlone.showToast(LiveRoomActivity.this, "连接失败", Toast.LENGTH_LONG);
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(LiveRoomActivity.this) == 0) {
                        ToastAlone.showToast(LiveRoomActivity.this, "无网络链接", Toast.LENGTH_LONG);
                    } else {
                        getCheckLiveStatusByServer();//视频播放中断后进行刷新
                    }
                    break;
                case -110://连接超时
                    ToastAlone.showToast(LiveRoomActivity.this, "连接超时", Toast.LENGTH_LONG);
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(LiveRoomActivity.this) == 0) {
                        ToastAlone.showToast(LiveRoomActivity.this, "无网络链接", Toast.LENGTH_LONG);
                    } else {
                        getCheckLiveStatusByServer();//视频播放中断后进行刷新
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * 直播结束时候的相关方法
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        // When the stream ends the count is reset and the server is asked whether the room is
        // still live: a live reply restarts the stream, an ended one shows the FINISH state.
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            if (intReconnectNumber > 0) {//重连次数刷新为0
                intReconnectNumber = 0;
            }
            getCheckLiveStatusByServer();//视频播放中断后进行刷新
        }
    };
    /**
     * 播放出错处理
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        // Maps player error codes to toasts: -5, -11, -2001 and -2002 pause and, with a network,
        // check the room status; -110 checks without pausing; all others only show a toast.
        // Returns true in every case.
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            switch (errorCode) {
                case -2:
                    ToastAlone.showToast(LiveRoomActivity.this, "播放地址不合法", Toast.LENGTH_LONG);
                    break;
                case -875574520:
                    ToastAlone.showToast(LiveRoomActivity.this, "没有找到文件!", Toast.LENGTH_LONG);
                    break;
                case -111:
                    ToastAlone.showToast(LiveRoomActivity.this, "连接被拒绝!", Toast.LENGTH_LONG);
                    break;
                case -110:
                    ToastAlone.showToast(LiveRoomActivity.this, "连接超时!", Toast.LENGTH_LONG);
                    if (Utils.getNetWorkStatus(LiveRoomActivity.this) == 0) {
                        ToastAlone.showToast(LiveRoomActivity.this, "无网络链接", Toast.LENGTH_LONG);
                    } else {
                        getCheckLiveStatusByServer();//视频播放中断后进行刷新
                    }
                    break;
                case -541478725:
                    ToastAlone.showToast(LiveRoomActivity.this, "播放列表为空!", Toast.LENGTH_LONG);
                    break;
                case -5:
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(LiveRoomActivity.this) == 0) {
                        ToastAlone.showToast(LiveRoomActivity.this, "无网络链接", Toast.LENGTH_LONG);
                    } else {
                        getCheckLiveStatusByServer();//视频播放中断后进行刷新
                    }

                    break;
                case -2002:
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(LiveRoomActivity.this) == 0) {
                        ToastAlone.showToast(LiveRoomActivity.this, "无网络链接", Toast.LENGTH_LONG);
                    } else {
                        getCheckLiveStatusByServer();//视频播放中断后进行刷新
                    }
                    break;
                case -2001:
                case -11:
                    mVideoView.pause();
                    if (Utils.getNetWorkStatus(LiveRoomActivity.this) == 0) {
                        ToastAlone.showToast(LiveRoomActivity.this, "无网络链接", Toast.LENGTH_LONG);
                    } else {
                        getCheckLiveStatusByServer();//视频播放中断后进行刷新
                    }
                    break;
                case -825242872:
                    ToastAlone.showToast(LiveRoomActivity.this, "Unauthorized Error !", Toast.LENGTH_LONG);
                    break;
                default:
                    ToastAlone.showToast(LiveRoomActivity.this, "unknown error !", Toast.LENGTH_LONG);
                    break;
            }
            return true;
        }
    };

    /**
     * 网络监听广播
     */
    @Override
    public void onNetChange() {
        // Called by the network receiver: no network only shows a toast; any connection, mobile
        // (status 2, with an extra toast) or other, runs a status check so a dropped stream can be
        // restarted.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else if (2 == Utils.getNetWorkStatus(this)) {
            ToastAlone.showToast(this, 17, "已切换到移动网络!", Toast.LENGTH_LONG);
            getCheckLiveStatusByServer();//视频播放中断后进行刷新
        } else {
            getCheckLiveStatusByServer();//视频播放中断后进行刷新
        }
    }

    /*******************************
     * 第三方授权
     ********************************/
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // Only a WeChat user-info result with a non-empty map counts as success and is passed on
        // with what 1; anything else sends what -1.
        if (plat != null && action == Platform.ACTION_USER_INFOR && res != null && res.size() > 0) {
            if (Wechat.NAME.equals(plat.getName())) {
                android.os.Message msg = loginHandler.obtainMessage(1);
                msg.obj = res;
                loginHandler.sendMessage(msg);
            }
        } else {
            android.os.Message msg = loginHandler.obtainMessage(-1);
            loginHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // removeAccount drops the stored authorization for the platform; errors then show a
        // failure toast via what -1, while cancellations send -2, which loginHandler does not act
        // on.
        platform.removeAccount();
        android.os.Message msg = loginHandler.obtainMessage(-1);
        loginHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        platform.removeAccount();
        android.os.Message msg = loginHandler.obtainMessage(-2);
        loginHandler.sendMessage(msg);
    }


}
