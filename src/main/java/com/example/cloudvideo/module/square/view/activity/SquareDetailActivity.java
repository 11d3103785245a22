/*
 * Shows the detail page for one video. It reads the video id and competition context from the
 * launch intent, fetches the detail record, fills the uploader header, counters and comment
 * preview, then starts the embedded player. Like, dislike, follow, collect, report and share taps
 * check the stored login id and post a form request. On a success code they patch both the views
 * and the in-memory record in moreBean, so later taps read the new flags. Progress dialogs, their
 * dismiss listener and the upload event decide together when a pending synced share runs.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.bean.ZhanKuangDianZanBean;
import com.example.cloudvideo.bean.ZhangKuangPeiBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.view.adapter.PingLunTopAdapter;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.video.MyVideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Implements BaseGuanZhuView so GuanZhuPresenter can report follow results and drive the progress
 * dialog here. It also implements the player's screen-change listener. addLisenter registers this
 * activity as the click listener of every button, so all taps arrive in the single onClick method
 * below.
 */
public class SquareDetailActivity extends BaseActivity implements BaseGuanZhuView, MyVideoView.OnScreenChangerListener {

    private LinearLayout linearLayout;
    private View playView;
    private MyVideoView myVideoView;
    private TextView videoNameTextView;
    private TextView allPingLunTextView;
    private TextView userNameTextView;
    private TextView timeTextView;
    private TextView jubaoTextView;
    private TextView shouCangTextView;
    private CircleImageView headImageView;

    private ImageView vImageView;
    private Button zanButton;
    private Button peiButton;
    private Button pinglunButton;
    private ImageButton moreButton;
    private ImageButton fenXiangButton;

    private NoScrollListView listView;

    private ProgressDialog progressDialog;

    /**
     * videoInfo and userInfo are taken from moreBean in setViewInfos and stay null until the
     * detail request succeeds. The dislike, share and follow paths read these fields, while the
     * like paths go through moreBean directly.
     */
    private SquareMoreInfoBean.VideoInfo videoInfo;
    /**
     * The whole detail record returned by the server; it is null until the detail request
     * succeeds. Most click handlers check it before acting, and the success callbacks write new
     * flag and counter values back into it.
     */
    private SquareMoreInfoBean.MoreBean moreBean;
    private SquareMoreInfoBean.UserInfo userInfo;
    private PingLunTopAdapter pingLunTopAdapter;
    private List<SquareMoreInfoBean.CommentInfo> listCommentInfos;
    boolean isTextureViewDestroy = false;

    /**
     * Stays -1 when the intent has no extras, and initData then skips the network call. If extras
     * exist but lack the key, Bundle.getInt returns 0, so a request with id 0 is still sent.
     */
    private int videoId = -1;
    private PopupWindow morePopupWindow;
    private boolean isPlay = false;
    /**
     * Set in onPause and cleared in onResume, so the player is resumed only after it was actually
     * paused by this activity.
     */
    private boolean isPause = false;
    private boolean isVideoStop = false;

    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_video_moren)
            .showImageOnFail(R.drawable.icon_video_moren)
            .showImageForEmptyUri(R.drawable.icon_video_moren)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Options for the uploader avatar. Images are cached in memory and on disk and decoded as
     * RGB_565 to save memory. One placeholder covers loading, failure and an empty URI. Reset
     * before loading clears any previous bitmap while the new one loads.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true)
            .build();

    private TextView tv_hot;
    private UserInfoDB userInfoDB;
    private String userId;
    private boolean isGprsPlay = false;
    /**
     * -1 means the page was opened outside a competition. Any other value is added to the detail,
     * like and dislike requests and makes the like and dislike handlers post EventBus updates
     * carrying the new counts.
     */
    private int competitionId = -1;
    /**
     * Empty (the default) or blank selects the plain square share type when a competition id is
     * present; a non-blank name selects the competition share type.
     */
    private String competitionName = "";

    private Button btn_zanNum;
    private Button btn_peiNum;
    private GuanZhuPresenter guanZhuPresenter;
    private ImageView iv_guanzhu;
    /**
     * Defaults to 1 when the intent omits it. Only the value 2 makes the dislike button and its
     * counter visible in initViews.
     */
    private int platform;
    /**
     * When true, liking and disliking also require a phone number in the local user table;
     * otherwise a login id is enough.
     */
    private boolean isLeiTai;

    @Override
    protected void onResume() {
        // super runs first so the base activity finishes its own resume before the player is
        // touched.
        super.onResume();
        // Clearing this lets a later upload-success event start the synced share again now that
        // the page is in front.
        activityisPause = false;
        // The guard means the player's onResume is called only when a matching onPause came first,
        // not on the first resume after creation.
        if (isPause) {
            isPause = false;
            myVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the page as in the background, so upload events that arrive now skip the share and
        // leave the stored flag for onDismiss or a later event.
        activityisPause = true;
        isPause = true;
        myVideoView.onPause();
    }


    @Override
    public void initViews() {
        // The presenter is created before the views, since its callbacks (guanZhuSuccess and the
        // dialog methods) refer back to this activity.
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        // The extras are read before the layout is inflated because the dislike button's
        // visibility below depends on competitionId and platform.
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getInt("videoId");
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
            platform = getIntent().getExtras().getInt("platform", 1);
            competitionName = getIntent().getExtras().getString("competitionName", "");
            isLeiTai = getIntent().getExtras().getBoolean("isLeiTai", false);
        }
        // Keeps the screen awake for as long as this window is shown, so playback is not
        // interrupted by the display timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playView = LayoutInflater.from(this).inflate(R.layout.activity_video_play, null);
        playView.setFitsSystemWindows(true);
        // Hides the navigation bar, and lays the content out as if the bar were absent.
        // setFitsSystemWindows above keeps the content clear of the remaining system bars.
        int mUIFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        playView.setSystemUiVisibility(mUIFlag);
        setContentView(playView);

        new TitleBarManager(this, "视频详情", true, false);

        myVideoView = (MyVideoView) findViewById(R.id.myVideoView_square_more);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout_square_more);

        headImageView = (CircleImageView) findViewById(R.id.cImageView_head);
        userNameTextView = (TextView) findViewById(R.id.textView_userName);
        timeTextView = (TextView) findViewById(R.id.textView_video_time);
        videoNameTextView = (TextView) findViewById(R.id.textView_video_name);
        zanButton = (Button) findViewById(R.id.button_zan);
        peiButton = (Button) findViewById(R.id.button_pei);
        pinglunButton = (Button) findViewById(R.id.button_pinglun);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        btn_zanNum = (Button) findViewById(R.id.btn_zanNum);
        btn_peiNum = (Button) findViewById(R.id.btn_peiNum);
        moreButton = (ImageButton) findViewById(R.id.imButton_more);
        listView = (NoScrollListView) findViewById(R.id.listview_all_pinglun);
        // Forces the content container to fill its parent; setViewInfos later toggles this
        // container between VISIBLE and GONE to show or hide the whole detail area.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        fenXiangButton = (ImageButton) findViewById(R.id.imButton_fenxiang);
        vImageView = (ImageView) findViewById(R.id.imageView_v);
        tv_hot = (TextView) findViewById(R.id.tv_hot);
        allPingLunTextView = (TextView) findViewById(R.id.textView_all_pinglun);
        myVideoView.setFullScreenIsShow(false);
        // The platform check that follows overrides this one: with competitionId 5 and platform 1,
        // the button is first made visible here and then hidden again, so in the end only platform
        // 2 shows it.
        if (-1 != competitionId) {
            peiButton.setVisibility(View.VISIBLE);
        }

        if (2 == platform) {
            peiButton.setVisibility(View.VISIBLE);
            btn_peiNum.setVisibility(View.VISIBLE);
        } else {
            btn_peiNum.setVisibility(View.GONE);
            peiButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // Loads the detail only when an id was passed; with no extras the page stays empty and no
        // request or dialog is shown.
        if (-1 != videoId) {
            getVideoDetailByServer();
        }
    }

    @Override
    public void addLisenter() {
        // Every button shares this activity's onClick; btn_peiNum is registered here as well.
        pinglunButton.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        zanButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        fenXiangButton.setOnClickListener(this);
        peiButton.setOnClickListener(this);
        iv_guanzhu.setOnClickListener(this);
        btn_zanNum.setOnClickListener(this);
        btn_peiNum.setOnClickListener(this);
        myVideoView.setOnScreenChangerListener(this);
        // Any tap on a comment row opens the full comment page for this video rather than a single
        // comment. Before the detail has loaded, moreBean is null and the tap is ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (moreBean != null) {
                    startActivity(new Intent(SquareDetailActivity.this, PingLunActivity.class).putExtra("videoId", moreBean.getVideoInfo().getId()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity. The branches are separate ifs rather
        // than else-ifs, but since a view matches at most one field, only one runs per tap.
        if (v == pinglunButton) {
            if (moreBean != null) {
                startActivity(new Intent(SquareDetailActivity.this, PingLunActivity.class).putExtra("videoId", moreBean.getVideoInfo().getId()));
            }
        }
        // Opens the uploader's home page, passing the userInfo object as an extra; this does
        // nothing until the detail has loaded.
        if (v == headImageView) {//个人主页
            if (moreBean != null && userInfo != null) {
                startActivity(new Intent(this, UserHomeActivity.class).putExtra("userInfo", userInfo));
            }
        }
        if (v == zanButton) {//赞
            // In competition-entry mode a like needs a saved login id and a local UserInfoDB row
            // with a non-empty phone. With no login id, the login page opens. With no row, a null
            // row or an empty phone, the phone-binding popup is shown.
            if (isLeiTai) {
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    // LitePal query on the local table; only the first matching row is used.
                    List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                    if (listUserInfo != null && listUserInfo.size() > 0) {
                        userInfoDB = listUserInfo.get(0);
                        if (userInfoDB != null) {
                            if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                if (moreBean != null) {
                                    userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                                    SPUtils.getInstance(this).getData("LOGIN_TYPE", "0");
                                    // The current praise flag picks the request: liked videos get
                                    // the cancel call, others the like call. The button is
                                    // disabled first so repeat taps cannot send a second request
                                    // before the reply re-enables it.
                                    if (moreBean.getVideoInfo().isPraise()) {
                                        zanButton.setEnabled(false);
                                        cancleZanToServer();
                                    } else {
                                        zanButton.setEnabled(false);
                                        zanToServer();
                                    }
                                }
                            } else {
                                // The popup is created with request code 34, the same value as
                                // GET_REQUSET_CODE, so onActivityResult can push the chosen
                                // country back into this stored instance. It opens with preset
                                // country values.
                                bangDingPopupWindow = new DianZanBangDingPopupWindow(this, 34);
                                bangDingPopupWindow.setViewInfo("中国", "86");
                                bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            bangDingPopupWindow = new DianZanBangDingPopupWindow(this, 34);
                            bangDingPopupWindow.setViewInfo("中国", "86");
                            bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        bangDingPopupWindow = new DianZanBangDingPopupWindow(this, 34);
                        bangDingPopupWindow.setViewInfo("中国", "86");
                        bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            } else {
                // Outside competition-entry mode only a non-blank login id is checked; the phone
                // requirement is not applied here, though the server may still answer code 1 and
                // trigger it.
                if (moreBean != null) {
                    userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                    SPUtils.getInstance(this).getData("LOGIN_TYPE", "0");
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        if (moreBean.getVideoInfo().isPraise()) {
                            zanButton.setEnabled(false);
                            cancleZanToServer();
                        } else {
                            zanButton.setEnabled(false);
                            zanToServer();
                        }
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }
            }
        }
        if (v == peiButton) {//踩
            // Same gate as the like branch, except that a missing local row or a null row only
            // logs an error. An empty phone still shows the binding popup.
            if (isLeiTai) {
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                    if (listUserInfo != null && listUserInfo.size() > 0) {
                        userInfoDB = listUserInfo.get(0);
                        if (userInfoDB != null) {
                            if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                if (moreBean != null) {
                                    // The hate flag chooses between cancelling and sending a
                                    // dislike; the button stays disabled until the request
                                    // callback runs.
                                    if (moreBean.getVideoInfo().isHate()) {
                                        peiButton.setEnabled(false);
                                        canclePeiToServer();
                                    } else {
                                        peiButton.setEnabled(false);
                                        peiToServer();
                                    }

                                }
                            } else {
                                bangDingPopupWindow = new DianZanBangDingPopupWindow(this, 34);
                                bangDingPopupWindow.setViewInfo("中国", "86");
                                bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            LogUtils.e("userInfoDB is null");
                        }
                    } else {
                        LogUtils.e("listUserInfo is null");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            } else {
                if (moreBean != null) {
                    userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        if (moreBean.getVideoInfo().isHate()) {
                            peiButton.setEnabled(false);
                            canclePeiToServer();
                        } else {
                            peiButton.setEnabled(false);
                            peiToServer();
                        }
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }
            }
        }
        if (v == moreButton) {//更多
            // The menu reads the collect flag from moreBean, so it opens only after the detail has
            // loaded.
            if (moreBean != null) {
                showPopWindow();
            }
        }
        if (v == fenXiangButton) {//分享
            showSharePopupWindow();
        }
        // Reads userInfo, which setViewInfos fills once the detail has loaded. Following happens
        // at once, while unfollowing first asks for confirmation in showSureDialog.
        if (v == iv_guanzhu) {//添加，取消关注
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                if (!userInfo.isFocus()) {
                    guanZhuToServer();
                } else {
                    showSureDialog();
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }

        // Opens the list of users who liked this video, with query type 3 and the video id sent as
        // a string. The competition id is added only in competition mode.
        if (v == btn_zanNum) {//点赞列表
            Intent intent = new Intent(this, ZanListActivity.class);
            intent.putExtra("queryType", 3);
            intent.putExtra("videoId", "" + videoId);
            if (-1 != competitionId) {
                //赛事状态下
                intent.putExtra("competitionId", competitionId);
            }
            startActivity(intent);
        }
    }

    private void showSharePopupWindow() {
        // Without a login id the login page opens instead. Otherwise a share type is chosen and
        // the share text is requested from ShareWenAn. All branches rely on videoInfo and userInfo
        // from a loaded detail.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            // Choosing the type, for example with competitionId 7: a winner video whose uploader
            // id equals the login id gives ZIJI_LEIZHU_VIDEO; any other winner video gives
            // TA_LEIZHU_VIDEO. A non-winner video with a blank competition name gives
            // SQUARE_VIDEO, and one with a name gives COMPETITION_VIDEO. Without a competition id,
            // SQUARE_VIDEO is always used.
            if (-1 != competitionId) {
                if (videoInfo.isWinnerVideo() && userId.equals(String.valueOf(userInfo.getId()))) {
                    //自己的获胜视频
                    ShareWenAn.getInstance().setData(this, playView, ShareTypeCode.ZIJI_LEIZHU_VIDEO,
                            userId, "" + videoInfo.getId(), competitionId, null).getShareText();
                } else if (videoInfo.isWinnerVideo()) {
                    //他人的获胜视频
                    ShareWenAn.getInstance().setData(this, playView, ShareTypeCode.TA_LEIZHU_VIDEO,
                            userId, "" + videoInfo.getId(), competitionId, null).getShareText();
                } else if (null == competitionName || TextUtils.isEmpty(competitionName.trim())) {
                    //普通视频
                    ShareWenAn.getInstance().setData(this, playView, ShareTypeCode.SQUARE_VIDEO,
                            userId, "" + videoInfo.getId(), competitionId, null).getShareText();
                } else {
                    //赛事视频
                    ShareWenAn.getInstance().setData(this, playView, ShareTypeCode.COMPETITION_VIDEO,
                            userId, "" + videoInfo.getId(), competitionId, null).getShareText();
                }
            } else {
                //普通视频
                ShareWenAn.getInstance().setData(this, playView, ShareTypeCode.SQUARE_VIDEO,
                        userId, "" + videoInfo.getId(), competitionId, null).getShareText();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        //同步分享
        String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        // Every progress dialog in this class registers this method as its dismiss listener. When
        // a dialog closes and the stored upload flag is "3", the flag is reset to "0" first, so
        // the synced share runs only once. The share then uses the bean kept by ShareManagerUtil.
        if ("3".equals(code)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, playView, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
        }
    }


    public void showSureDialog() {
        // Confirmation before unfollowing. Only the positive button sends the request; the
        // negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + userInfo.getNickName() + "”");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Kept as a field so onActivityResult can update the popup that is currently shown. Each click
     * or server reply that needs binding replaces it with a new instance.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    private String countryCode;
    private String country;
    /**
     * Request code for the country picker started from the binding popup; it matches the literal
     * 34 used in onClick.
     */
    private static final int GET_REQUSET_CODE = 34;
    /**
     * True between onPause and onResume. The upload-success event handler checks it so no share UI
     * is opened while the page is in the background.
     */
    private boolean activityisPause;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the country picker with RESULT_OK and non-null data are applied. A
        // missing CountryCode extra becomes the string "-1", because getIntExtra returns the
        // supplied default.
        if (GET_REQUSET_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    countryCode = String.valueOf(data.getIntExtra("CountryCode", -1));
                    country = data.getStringExtra("CountryName");
                    if (bangDingPopupWindow != null) {
                        bangDingPopupWindow.setViewInfo(country, countryCode);
                    }
                }
            }
        }
    }


    //增加评论数
    public void setPingLunNumber(SquareMoreInfoBean.CommentInfo info) {
        // Merges a new comment into the preview, which keeps at most three entries, and raises the
        // count. Example: three previews and a count of 10 become the new comment plus the two
        // newest old ones, with a count of 11. A null info changes nothing.
        if (info != null) {
            List<SquareMoreInfoBean.CommentInfo> lists = moreBean.getVideoInfo().getComments();
            int commentNumber = moreBean.getVideoInfo().getCommentNum();
            // The new comment goes to the front, so the preview stays newest first; removing the
            // last entry when the size passes three drops the oldest.
            if (lists != null && lists.size() > 0) {
                lists.add(0, info);
                if (lists.size() > 3) {
                    lists.remove(lists.size() - 1);
                }
                commentNumber += 1;
                moreBean.getVideoInfo().setComments(lists);
            } else {
                List<SquareMoreInfoBean.CommentInfo> lists1 = new ArrayList<>();
                lists1.add(info);
                moreBean.getVideoInfo().setComments(lists1);
                // With an empty or null preview list, the count is set to 1 instead of being
                // incremented.
                commentNumber = 1;
            }
            // The adapter is rebuilt from the updated list before the count text changes; the
            // count is then written back into the record so later events add to it.
            setPingLun();
            //评论数量
            moreBean.getVideoInfo().setCommentNum(commentNumber);
            allPingLunTextView.setText("所有" + moreBean.getVideoInfo().getCommentNum() + "条评论");
        }
    }

    /**
     * Receives comment objects posted through EventBus on the main thread, and hands those that
     * pass the id check to setPingLunNumber.
     */
    @Subscribe
    public void onEventMainThread(SquareMoreInfoBean.CommentInfo info) {
        LogUtils.e("PingLunListResultBean--videopaly");
        if (info != null && videoId == info.getCreateTime().longValue()) {
            setPingLunNumber(info);
        }
    }

    //视频同步成功后，调用
    @Override
    @Subscribe
    public void onEventMainThread(VideoUploadBean uploadBean) {
        // Handles an upload result posted through EventBus. A synced share runs only when the
        // upload succeeded, the page is in front, no progress dialog is showing, and the stored
        // flag is "3".
        if (uploadBean != null) {
            if (uploadBean.isSuccess()) {
                // While a progress dialog is showing, the flag is left at "3"; closing that dialog
                // calls onDismiss, which then runs the share instead.
                if (!activityisPause && (progressDialog == null || !progressDialog.isShowing())) {
                    String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                    if ("3".equals(code)) {
                        LogUtils.d("onEventMainThread-->SquareDetailActivity");
                        //同步分享
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(this, playView, uploadBean).tongBuShare();
                    }
                }
            }
        }
    }

    public void setViewInfos() {
        // Fills every view from moreBean and starts playback. When moreBean is null the detail
        // area is hidden and a failure toast is shown instead.
        if (moreBean != null) {
            linearLayout.setVisibility(View.VISIBLE);
            userInfo = moreBean.getUserInfo();
            videoInfo = moreBean.getVideoInfo();
            ImageLoader.getInstance().displayImage(userInfo.getImg(), headImageView, headDisplayImageOptions);
            userNameTextView.setText(userInfo.getNickName());
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // The follow icon is hidden only when the logged-in user is the uploader, compared
                // as strings; logged-out users still see it, and tapping it sends them to login.
                if (userId.equals("" + userInfo.getId())) {
                    iv_guanzhu.setVisibility(View.GONE);
                } else {
                    iv_guanzhu.setVisibility(View.VISIBLE);
                }
            } else {
                iv_guanzhu.setVisibility(View.VISIBLE);
            }
            // The icon reflects the server's focus flag; guanZhuSuccess and cancleGuanZhuSuccess
            // later switch it without reloading the detail.
            if (userInfo.isFocus()) {
                iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
            } else {
                iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
            }
            // Auth type 2 and auth type 1 each show their own badge image; any other value hides
            // the badge.
            if (2 == userInfo.getUserAuthType()) {
                vImageView.setVisibility(View.VISIBLE);
                vImageView.setImageResource(R.drawable.icon_qy_v);
            } else if (1 == userInfo.getUserAuthType()) {
                vImageView.setVisibility(View.VISIBLE);
                vImageView.setImageResource(R.drawable.icon_rq_v);
            } else {
                vImageView.setVisibility(View.GONE);
            }
            tv_hot.setVisibility(View.VISIBLE);
            // The hot degree is shortened by hotToString, so 12345 is shown as "热度 1.2W".
            tv_hot.setText("热度 " + hotToString(videoInfo.getHotDigree()));
            videoNameTextView.setText(videoInfo.getName());
            // The creation time is turned into a relative label by Utils.dateAndNowDateChanBie.
            timeTextView.setText(Utils.dateAndNowDateChanBie(videoInfo.getCreateTime()));
            btn_zanNum.setText("" + videoInfo.getPraiseNum());
            // The selected state of the like and dislike buttons mirrors the user's praise and
            // hate flags; the request callbacks flip them after each toggle.
            if (videoInfo.isPraise()) {
                zanButton.setSelected(true);
            } else {
                zanButton.setSelected(false);
            }

            btn_peiNum.setText("" + videoInfo.getHatesNum());
            if (videoInfo.isHate()) {
                peiButton.setSelected(true);
            } else {
                peiButton.setSelected(false);
            }


            // With zero comments the summary line is hidden. setPingLunNumber later sets its text
            // but does not make it visible again.
            if (videoInfo.getCommentNum() > 0) {
                allPingLunTextView.setText("所有" + videoInfo.getCommentNum() + "条评论");
            } else {
                allPingLunTextView.setVisibility(View.GONE);
            }
            setPingLun();
            // The cover, id and URL are all handed to the player before start, so playback begins
            // with the complete source.
            myVideoView.setFengMianPath(videoInfo.getImg());
            myVideoView.setVideoId("" + videoId);
            myVideoView.setVideoUrl(videoInfo.getUrl());
            myVideoView.start();
        } else {
            // Reached when setViewInfos runs with no record: the detail area is hidden and a long
            // failure toast is shown.
            linearLayout.setVisibility(View.GONE);
            ToastAlone.showToast(this, "视频加载失败", Toast.LENGTH_LONG);
        }
    }

    public String hotToString(int hot) {
        // Values of 10000 and above are divided by 10000 and formatted to one decimal with a "W"
        // suffix. For example, 12345 gives 1.2345, which is shown as "1.2W". Values below that,
        // such as 9999, are printed in full. The decimal separator follows the default locale.
        String s;
        if (hot >= 10000) {
            String hotdegree = String.format("%.1f", hot / 10000f);
            s = hotdegree + "W";
        } else {
            s = String.valueOf(hot);
        }
        return s;
    }

    public void setPingLun() {
        // Builds a new adapter from the record's comments each time it is called. The list is
        // shown only when there is at least one comment and hidden otherwise.
        listCommentInfos = moreBean.getVideoInfo().getComments();
        listView.setVisibility(View.VISIBLE);
        if (listCommentInfos != null && listCommentInfos.size() > 0) {
            pingLunTopAdapter = new PingLunTopAdapter(this, listCommentInfos);
            listView.setAdapter(pingLunTopAdapter);
        } else {
            listView.setVisibility(View.GONE);
        }

    }

    public void showPopWindow() {
        // The popup is built once, on first use; the views it finds are cached in jubaoTextView
        // and shouCangTextView.
        if (morePopupWindow == null) {
            initMorePoupWindow();
        }
        // The collect entry's text and listener are rebound on every opening, because a collect or
        // cancel reply changes the flag in moreBean in between.
        if (moreBean.getVideoInfo().isCollect()) {
            shouCangTextView.setText("取消收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    quXiaoShouCangToServer();
                }
            });
        } else {
            shouCangTextView.setText("收藏");
            // Collecting requires a login id; without one, the login page opens after the popup
            // closes. The cancel branch above sends its request with no login check.
            shouCangTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    userId = SPUtils.getInstance(SquareDetailActivity.this).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        shouCangToServer();
                    } else {
                        startActivity(new Intent(SquareDetailActivity.this, LoginActivity.class));
                    }
                }
            });
        }

        // Reporting also needs a login id; the popup closes before either the request or the login
        // screen starts.
        jubaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                userId = SPUtils.getInstance(SquareDetailActivity.this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    juBaoToServer();
                } else {
                    startActivity(new Intent(SquareDetailActivity.this, LoginActivity.class));
                }
            }
        });
        // Anchored at the bottom of the main content view; the slide animation comes from the
        // style set in initMorePoupWindow.
        morePopupWindow.showAtLocation(playView, Gravity.BOTTOM, 0, 0);
    }

    public void initMorePoupWindow() {
        // Inflates the menu full screen with the navigation bar hidden, the same as the main
        // layout, so the backdrop covers the whole window.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_jubao_poupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setFitsSystemWindows(true);
        int mUIFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        view.setSystemUiVisibility(mUIFlag);
        // The popup is focusable and closes on outside touches. The half-transparent black
        // background drawable is what lets outside touches dismiss it on older platform versions.
        morePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(true);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));

        jubaoTextView = (TextView) view.findViewById(R.id.textView_jubao);
        shouCangTextView = (TextView) view.findViewById(R.id.textView_shoucang);
        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
        // The cancel entry only closes the popup; the other two entries get their listeners in
        // showPopWindow.
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
            }
        });
    }

    /**
     * 从服务器获取视屏详情
     */
    public void getVideoDetailByServer() {
        // With no network only a toast is shown, and the detail area keeps its initial state.
        // Otherwise a progress dialog is shown, and the request is posted with the video id, plus
        // the competition id and login id when they are present.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(this, "稍后", "正在加载,请稍后...");
            // Registering this activity as the dismiss listener ties the pending synced share to
            // this dialog closing.
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> map = new HashMap<String, String>();
            map.put("videoId", "" + videoId);
            if (-1 != competitionId) {
                //赛事状态下
                map.put("competitionId", "" + competitionId);
            }
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                //用户信息还在
                map.put("userId", userId);
            }
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v11/service/pub/video/detail", map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The dialog is cancelled before parsing, which triggers onDismiss; every
                        // outcome below therefore runs after any pending share has started.
                        progressDialog.cancel();
                        if (responseInfo != null) {
                            final String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                //数据解析
                                try {
                                    // The whole response is parsed with Gson into VideoInfoBean;
                                    // any parse error lands in the catch below and is treated as a
                                    // failed request.
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    Type type = new TypeToken<VideoInfoBean>() {
                                    }.getType();
                                    VideoInfoBean videiInfoBean = gson.fromJson(json, type);
                                    if (videiInfoBean != null) {
                                        // Only the code "0" with a non-null result counts as
                                        // success. In every other case the detail area is hidden
                                        // and a toast is shown, using the server message when it
                                        // is non-blank.
                                        if (videiInfoBean.getCode() != null && "0".equals(videiInfoBean.getCode())) {
                                            //访问服务器成功
                                            if (videiInfoBean.getResult() != null) {
                                                //数据获取成功
                                                moreBean = videiInfoBean.getResult();
                                                setViewInfos();
                                            } else {
                                                //数据获取失败
                                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                linearLayout.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if (videiInfoBean.getMsg() != null && !TextUtils.isEmpty(videiInfoBean.getMsg().trim())) {
                                                //有相关提示信息，提示
                                                ToastAlone.showToast(SquareDetailActivity.this, videiInfoBean.getMsg(), Toast.LENGTH_LONG);
                                            } else {
                                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                            }
                                            linearLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        //数据获取失败
                                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        linearLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    linearLayout.setVisibility(View.GONE);
                                }

                            } else {
                                //数据获取失败
                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                linearLayout.setVisibility(View.GONE);
                            }
                        } else {
                            //数据获取失败
                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            linearLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure cancels the dialog, hides the detail area and shows
                        // the generic failure toast.
                        progressDialog.cancel();
                        linearLayout.setVisibility(View.GONE);
                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while sending the request; the user sees the same
                // dialog cancel, hidden area and toast as on a failed reply.
                e.printStackTrace();
                progressDialog.cancel();
                linearLayout.setVisibility(View.GONE);
                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /*
     * 点赞
     * */
    private void zanToServer() {
        // Sends a like. Platform, app version and the login id (when present) go with the video id
        // from moreBean, plus the competition id in competition mode. The caller has already
        // disabled the like button.
        if (Utils.getNetWorkStatus(SquareDetailActivity.this) == 0) {
            ToastAlone.showToast(SquareDetailActivity.this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));//版本号（客户端版本号）
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                //用户id
                params.put("userId", userId);
            }
            if (-1 != competitionId) {
                //赛事状态下
                params.put("competitionId", "" + competitionId);
            }
            //视频id  必填
            params.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(SquareDetailActivity.this, "http://api.cloudvideo.example/twitter/v11/service/user/praiseService/toPraise", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Re-enabled first thing, whatever the outcome, so the user can tap again
                        // after any reply.
                        zanButton.setEnabled(true);
                        if (responseInfo != null) {
                            final String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                //数据解析
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    String result = jsonObject.optString("result");
                                    // The reply has two levels: the outer code "0" only means the
                                    // call was handled, and the nested "result" JSON carries its
                                    // own code and message. Only a nested code "0" counts as a
                                    // successful like.
                                    if (code != null && "0".equals(code.trim())) {
                                        //result中包含实际的处理结果
                                        if (result != null && !TextUtils.isEmpty(result.trim())) {
                                            JSONObject jsonObject1 = new JSONObject(result);
                                            String code1 = jsonObject1.optString("code");
                                            String msg1 = jsonObject1.optString("msg");
                                            jsonObject1.optString("result");
                                            if (code1 != null && "0".equals(code1.trim())) {
                                                //数据获取成功
                                                int zanNumber = moreBean.getVideoInfo().getPraiseNum() + 1;
                                                // The counter is raised from the record, not from
                                                // the button text. For example, 41 becomes 42, and
                                                // both the button text and the record are updated to
                                                // 42.
                                                zanButton.setSelected(true);
                                                btn_zanNum.setText(String.valueOf(zanNumber));
                                                moreBean.getVideoInfo().setPraise(true);
                                                moreBean.getVideoInfo().setPraiseNum(zanNumber);
                                                // In competition mode the new praise state and count
                                                // are posted on EventBus as a ZhanKuangDianZanBean,
                                                // so other screens in the same competition can
                                                // update.
                                                if (-1 != competitionId) {
                                                    //赛事状态下
                                                    ZhanKuangDianZanBean zhanKuangDianZanBean = new ZhanKuangDianZanBean();
                                                    zhanKuangDianZanBean.setCompetitionId(competitionId);
                                                    zhanKuangDianZanBean.setPraise(true);
                                                    zhanKuangDianZanBean.setVideoId(videoId);
                                                    zhanKuangDianZanBean.setPraiseNumber(zanNumber);
                                                    EventBus.getDefault().post(zhanKuangDianZanBean);
                                                }

                                            } else if (code1 != null && "1".equals(code1.trim())) {
                                                //code=1时检查是否绑定手机号，未绑定则弹出绑定窗口
                                                userId = SPUtils.getInstance(SquareDetailActivity.this).getData("LOGIN_USER", null);
                                                // A nested code 1 re-checks the local phone. When a
                                                // phone is stored, the server message is shown; when
                                                // the row or phone is missing, the binding popup
                                                // appears; with no login id, the login page opens.
                                                if (userId != null && !TextUtils.isEmpty(userId)) {
                                                    List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                                                    if (listUserInfo != null && listUserInfo.size() > 0) {
                                                        UserInfoDB userInfoDB = listUserInfo.get(0);
                                                        if (userInfoDB != null) {
                                                            if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                                                if (msg1 != null && !TextUtils.isEmpty(msg1.trim())) {
                                                                    ToastAlone.showToast(SquareDetailActivity.this, msg1, Toast.LENGTH_LONG);
                                                                } else {
                                                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                                }
                                                            } else {
                                                                bangDingPopupWindow = new DianZanBangDingPopupWindow(SquareDetailActivity.this, GET_REQUSET_CODE);
                                                                bangDingPopupWindow.setViewInfo("中国", "86");
                                                                bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                            }
                                                        } else {
                                                            bangDingPopupWindow = new DianZanBangDingPopupWindow(SquareDetailActivity.this, GET_REQUSET_CODE);
                                                            bangDingPopupWindow.setViewInfo("中国", "86");
                                                            bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                        }
                                                    } else {
                                                        bangDingPopupWindow = new DianZanBangDingPopupWindow(SquareDetailActivity.this, GET_REQUSET_CODE);
                                                        bangDingPopupWindow.setViewInfo("中国", "86");
                                                        bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                    }
                                                } else {
                                                    startActivity(new Intent(SquareDetailActivity.this, LoginActivity.class));
                                                }

                                            } else {
                                                // Any other nested code shows the nested message, or
                                                // the generic toast when that message is blank.
                                                if (msg1 != null && !TextUtils.isEmpty(msg1.trim())) {
                                                    ToastAlone.showToast(SquareDetailActivity.this, msg1, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            }
                                        } else {
                                            if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                ToastAlone.showToast(SquareDetailActivity.this, msg, Toast.LENGTH_LONG);
                                            } else {
                                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                            }
                                        }
                                    } else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            ToastAlone.showToast(SquareDetailActivity.this, msg, Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                //数据获取失败
                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            //数据获取失败
                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed request re-enables the button and leaves the praise flag and
                        // counter unchanged.
                        zanButton.setEnabled(true);
                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /*
     * 取消点赞
     * */
    private void cancleZanToServer() {
        // Removes the like. It sends the same parameters as zanToServer, but the reply is read at
        // a single level, where the top-level code "0" alone means success.
        if (Utils.getNetWorkStatus(SquareDetailActivity.this) == 0) {
            ToastAlone.showToast(SquareDetailActivity.this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));//版本号（客户端版本号）
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                //用户id
                params.put("userId", userId);
            }
            if (-1 != competitionId) {
                //赛事状态下
                params.put("competitionId", "" + competitionId);
            }
            //视频id  必填
            params.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(SquareDetailActivity.this, "http://api.cloudvideo.example/twitter/v11/service/user/praiseService/cancelPraise", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        zanButton.setEnabled(true);
                        if (responseInfo != null) {
                            final String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                //数据解析
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    jsonObject.optString("result");
                                    if (code != null && "0".equals(code.trim())) {
                                        //数据获取成功
                                        int zanNumber = moreBean.getVideoInfo().getPraiseNum() - 1;
                                        // The count is lowered from the record; for example, 42
                                        // becomes 41. Competition mode posts the new state as
                                        // well.
                                        zanButton.setSelected(false);
                                        btn_zanNum.setText(String.valueOf(zanNumber));
                                        moreBean.getVideoInfo().setPraise(false);
                                        moreBean.getVideoInfo().setPraiseNum(zanNumber);
                                        if (-1 != competitionId) {
                                            //赛事状态下
                                            ZhanKuangDianZanBean zhanKuangDianZanBean = new ZhanKuangDianZanBean();
                                            zhanKuangDianZanBean.setCompetitionId(competitionId);
                                            zhanKuangDianZanBean.setPraise(false);
                                            zhanKuangDianZanBean.setPraiseNumber(zanNumber);
                                            zhanKuangDianZanBean.setVideoId(videoId);
                                            EventBus.getDefault().post(zhanKuangDianZanBean);
                                        }
                                    } else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            ToastAlone.showToast(SquareDetailActivity.this, msg, Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                //数据获取失败
                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            //数据获取失败
                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        zanButton.setEnabled(true);
                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 视频举报
     */
    private void juBaoToServer() {
        // Submits a report for the loaded video, showing a progress dialog while the request runs.
        // Success only shows a toast, and no local state changes.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            //提示举报信息提交中
            progressDialog = ProgressDialog.show(this, "稍后", "正在提交举报信息,请稍后...");
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> map = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                //用户信息还在
                map.put("userId", userId);
            }
            map.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v11/service/user/report/toReport", map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.cancel();
                        if (responseInfo != null) {
                            final String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                //数据解析
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    jsonObject.optString("result");
                                    // The top-level code "0" means the report was accepted; any
                                    // other code shows the server message, or the generic toast
                                    // when that message is blank.
                                    if (code != null && "0".equals(code.trim())) {
                                        //举报成功
                                        ToastAlone.showToast(SquareDetailActivity.this, "举报成功", Toast.LENGTH_LONG);
                                    } else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            //有相关提示信息，提示
                                            ToastAlone.showToast(SquareDetailActivity.this, msg, Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                //数据获取失败
                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            //数据获取失败
                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.cancel();
                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    //收藏
    private void shouCangToServer() {
        // Collects the video. It runs with a progress dialog, and success sets the collect flag in
        // moreBean.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            //提示收藏信息提交中
            progressDialog = ProgressDialog.show(this, "稍后", "正在提交收藏信息,请稍后...");
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> map = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                //用户信息还在
                map.put("userId", userId);
            }
            map.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v11/service/user/collectService/toCollect", map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.cancel();
                        if (responseInfo != null) {
                            final String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                //数据解析
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    jsonObject.optString("result");
                                    if (code != null && "0".equals(code.trim())) {
                                        //收藏成功
                                        ToastAlone.showToast(SquareDetailActivity.this, "收藏成功", Toast.LENGTH_LONG);
                                        // Updating the flag makes the next opening of the more
                                        // menu offer "取消收藏".
                                        moreBean.getVideoInfo().setCollect(true);
                                    } else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            //有相关提示信息，提示
                                            ToastAlone.showToast(SquareDetailActivity.this, msg, Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                //数据获取失败
                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            //数据获取失败
                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.cancel();
                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Removes the collect, with a progress dialog. It is reached only from the more menu when the
     * record is already collected.
     */
    private void quXiaoShouCangToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            //提示正在取消收藏
            progressDialog = ProgressDialog.show(this, "稍后", "正在取消收藏,请稍后...");
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> map = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                //用户信息还在
                map.put("userId", userId);
            }
            map.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                // The batch endpoint is called with just one videoId parameter.
                NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v11/service/user/collectService/cancelCollectBatch", map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.cancel();
                        if (responseInfo != null) {
                            final String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                //数据解析
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    jsonObject.optString("result");
                                    if (code != null && "0".equals(code.trim())) {
                                        //取消收藏成功
                                        ToastAlone.showToast(SquareDetailActivity.this, "取消成功", Toast.LENGTH_LONG);
                                        // Clearing the flag makes the next menu opening offer "收藏"
                                        // again.
                                        moreBean.getVideoInfo().setCollect(false);
                                    } else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            //有相关提示信息，提示
                                            ToastAlone.showToast(SquareDetailActivity.this, msg, Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                //数据获取失败
                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            //数据获取失败
                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.cancel();
                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }


    /*
     * 踩视频
     * */
    public void peiToServer() {
        // Sends a dislike. Unlike the like path, it uses the videoId field from the intent rather
        // than the id inside moreBean, and it sends no platform or version parameters.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                //用户id
                params.put("userId", userId);
            }
            if (-1 != competitionId) {
                //赛事状态下
                params.put("competitionId", "" + competitionId);
            }
            params.put("videoId", "" + videoId);
            try {
                NetWorkUtil.getInitialize().sendPostRequest(SquareDetailActivity.this, "http://api.cloudvideo.example/twitter/v11/service/user/video/hates", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Re-enabled on every reply, which undoes the disable done in onClick.
                        peiButton.setEnabled(true);
                        if (responseInfo != null) {
                            final String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                //数据解析
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    String result = jsonObject.optString("result");
                                    // Same two-level reply as the like request: the outer code "0"
                                    // means handled, and the nested code "0" means the dislike was
                                    // recorded.
                                    if (code != null && "0".equals(code.trim())) {
                                        //result中包含实际的处理结果
                                        if (result != null && !TextUtils.isEmpty(result.trim())) {
                                            JSONObject jsonObject1 = new JSONObject(result);
                                            String code1 = jsonObject1.optString("code");
                                            String msg1 = jsonObject1.optString("msg");
                                            jsonObject1.optString("result");
                                            if (code1 != null && "0".equals(code1.trim())) {
                                                //数据获取成功
                                                int peiNumber = videoInfo.getHatesNum() + 1;
                                                // The count is read from and written to videoInfo;
                                                // for example, 3 dislikes become 4, and the button
                                                // is marked selected.
                                                peiButton.setSelected(true);
                                                btn_peiNum.setText(String.valueOf(peiNumber));
                                                videoInfo.setHate(true);
                                                videoInfo.setHatesNum(peiNumber);
                                                if (-1 != competitionId) {
                                                    //赛事状态下
                                                    ZhangKuangPeiBean zhangKuangPeiBean = new ZhangKuangPeiBean();
                                                    // In competition mode a ZhangKuangPeiBean with the
                                                    // new hate state and count is posted on EventBus.
                                                    zhangKuangPeiBean.setVideoId(videoId);
                                                    zhangKuangPeiBean.setCompetitionId(competitionId);
                                                    zhangKuangPeiBean.setHate(true);
                                                    zhangKuangPeiBean.setHatesNum(peiNumber);
                                                    EventBus.getDefault().post(zhangKuangPeiBean);
                                                }
                                            } else if (code1 != null && "1".equals(code1.trim())) {
                                                //code=1时检查是否绑定手机号，未绑定则弹出绑定窗口
                                                userId = SPUtils.getInstance(SquareDetailActivity.this).getData("LOGIN_USER", null);
                                                // A nested code 1 follows the same phone-binding
                                                // check as the like request.
                                                if (userId != null && !TextUtils.isEmpty(userId)) {
                                                    List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                                                    if (listUserInfo != null && listUserInfo.size() > 0) {
                                                        UserInfoDB userInfoDB = listUserInfo.get(0);
                                                        if (userInfoDB != null) {
                                                            if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                                                if (msg1 != null && !TextUtils.isEmpty(msg1.trim())) {
                                                                    ToastAlone.showToast(SquareDetailActivity.this, msg1, Toast.LENGTH_LONG);
                                                                } else {
                                                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                                }
                                                            } else {
                                                                bangDingPopupWindow = new DianZanBangDingPopupWindow(SquareDetailActivity.this, GET_REQUSET_CODE);
                                                                bangDingPopupWindow.setViewInfo("中国", "86");
                                                                bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                            }
                                                        } else {
                                                            bangDingPopupWindow = new DianZanBangDingPopupWindow(SquareDetailActivity.this, GET_REQUSET_CODE);
                                                            bangDingPopupWindow.setViewInfo("中国", "86");
                                                            bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                        }
                                                    } else {
                                                        bangDingPopupWindow = new DianZanBangDingPopupWindow(SquareDetailActivity.this, GET_REQUSET_CODE);
                                                        bangDingPopupWindow.setViewInfo("中国", "86");
                                                        bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                    }
                                                } else {
                                                    startActivity(new Intent(SquareDetailActivity.this, LoginActivity.class));
                                                }

                                            } else {
                                                if (msg1 != null && !TextUtils.isEmpty(msg1.trim())) {
                                                    ToastAlone.showToast(SquareDetailActivity.this, msg1, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            }
                                        } else {
                                            if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                ToastAlone.showToast(SquareDetailActivity.this, msg, Toast.LENGTH_LONG);
                                            } else {
                                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                            }
                                        }
                                    } else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            ToastAlone.showToast(SquareDetailActivity.this, msg, Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                //数据获取失败
                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            //数据获取失败
                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure, only the button is re-enabled and a toast is shown; the hate
                        // flag is left as it was.
                        peiButton.setEnabled(true);
                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    public void canclePeiToServer() {
        // Removes the dislike, using the same parameters as peiToServer. Its reply is
        // single-level, so the top-level code "0" alone means success.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                //用户id
                params.put("userId", userId);
            }
            if (-1 != competitionId) {
                //赛事状态下
                params.put("competitionId", "" + competitionId);
            }
            params.put("videoId", "" + videoId);
            try {
                NetWorkUtil.getInitialize().sendPostRequest(SquareDetailActivity.this, "http://api.cloudvideo.example/twitter/v11/service/user/video/cancle/hates", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        peiButton.setEnabled(true);
                        if (responseInfo != null) {
                            final String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                //数据解析
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    jsonObject.optString("result");
                                    if (code != null && "0".equals(code.trim())) {
                                        //数据获取成功
                                        int peiNumber = videoInfo.getHatesNum() - 1;
                                        // Lowers the count stored in videoInfo; for example, 4
                                        // becomes 3. The button is unselected, and competition
                                        // mode posts the new state.
                                        peiButton.setSelected(false);
                                        btn_peiNum.setText(String.valueOf(peiNumber));
                                        videoInfo.setHate(false);
                                        videoInfo.setHatesNum(peiNumber);
                                        if (-1 != competitionId) {
                                            //赛事状态下
                                            ZhangKuangPeiBean zhangKuangPeiBean = new ZhangKuangPeiBean();
                                            zhangKuangPeiBean.setVideoId(videoId);
                                            zhangKuangPeiBean.setCompetitionId(competitionId);
                                            zhangKuangPeiBean.setHate(false);
                                            zhangKuangPeiBean.setHatesNum(peiNumber);
                                            EventBus.getDefault().post(zhangKuangPeiBean);
                                        }
                                    } else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            ToastAlone.showToast(SquareDetailActivity.this, msg, Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                //数据获取失败
                                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            //数据获取失败
                            ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        peiButton.setEnabled(true);
                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(SquareDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    public void playNumberAddToServer(String videoId) {
        // Posts a play-count hit for the given id, but only when a network is present. The reply
        // is only logged, and failures are ignored without any message to the user.
        if (Utils.getNetWorkStatus(this) != 0) {
            try {
                Map<String, String> map = new ArrayMap<>();
                map.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v11/service/pub/video/hits", map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            final String video = responseInfo.result;
                            LogUtils.e("json-->playNumberAddToServer" + video);
                        }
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

    public void guanZhuToServer() {
        // Builds the follow request, with the login id and the uploader id as focusId, and hands
        // it to the presenter. The result comes back through guanZhuSuccess or showErrMess.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                //用户id
                params.put("userId", userId);
            }
            params.put("focusId", "" + userInfo.getId());
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    private void quXiaoGuanZhuToServer() {
        // Called from the confirmation dialog's positive button. It builds the same parameters as
        // a follow, and the presenter reports back through cancleGuanZhuSuccess.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                //用户id
                params.put("userId", userId);
            }
            params.put("focusId", "" + userInfo.getId());
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player when the page is destroyed, so playback does not continue after the
        // activity is gone.
        super.onDestroy();
        myVideoView.stop();
    }

    @Override
    public void guanZhuSuccess() {
        // Presenter callback after a follow succeeds: the local focus flag is set, so the next tap
        // on the icon leads to the unfollow confirmation.
        ToastAlone.showToast(SquareDetailActivity.this, "关注成功", Toast.LENGTH_LONG);
        userInfo.setFocus(true);
        iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
    }

    @Override
    public void cancleGuanZhuSuccess() {
        // Presenter callback after an unfollow succeeds: clearing the flag makes the next tap send
        // a follow request directly.
        ToastAlone.showToast(SquareDetailActivity.this, "取消成功", Toast.LENGTH_LONG);
        userInfo.setFocus(false);
        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
    }

    @Override
    public void showProgressDialog(String message) {
        // Creates a dialog only when the field is null. The dialog made here gets no dismiss
        // listener, so closing it does not run onDismiss.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // Cancels the dialog and clears the field, so the next showProgressDialog call creates a
        // new one.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(SquareDetailActivity.this, message, Toast.LENGTH_LONG);
    }

    @Override
    public void onVideoFullScreen() {

    }

    @Override
    public void onVideoNoFullScreen() {

    }
}
