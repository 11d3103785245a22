/*
 * Plays one contest video and shows its uploader, a grid of related contest videos and the video's
 * comment list, with a radio group switching between the grid and the comments. The intent extras
 * bannerId, bannerLabelId and videoId drive the requests made through the video, comment and
 * follow presenters, and their results come back through the view callbacks in this class. Both
 * tabs share the page and typeClick fields: pulling up loads the next page of the active tab, and
 * an empty later page steps page back again. The layout can shrink the player to a third of the
 * screen width, which turns on pull-up loading, and the video view can go full screen, which locks
 * landscape. Comment entry supports replies, picked from the list and delivered through EventBus,
 * and @-mentions, picked in a separate activity.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.banner.iview.BaseParticpatingVideoView;
import com.example.cloudvideo.module.banner.presenter.ParticpatingVideoPresenter;
import com.example.cloudvideo.module.banner.view.adapter.SignupResultListAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.iview.BasePingLunView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.presenter.PingLunPresenter;
import com.example.cloudvideo.module.square.view.activity.PingLunAiteActivity;
import com.example.cloudvideo.module.square.view.adapter.PingLunAdapter;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.MyRelativeLayout;
import com.example.cloudvideo.view.NoScrollGridView;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshScrollView;
import com.example.cloudvideo.view.video.MyVideoView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参赛视频播放
 */
public class ParticipatingVideoPlayActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BaseParticpatingVideoView, BasePingLunView, View.OnKeyListener, View.OnFocusChangeListener, TextWatcher, AdapterView.OnItemClickListener, BaseGuanZhuView, MyRelativeLayout.OnScreenChangeListener, MyVideoView.OnScreenChangerListener {

    /**
     * Request code for the login screen opened when @ is typed while no user id is known;
     * onActivityResult reopens the mention picker if a login happened.
     */
    private static final int LOGIN_CODE = 34;
    private MyRelativeLayout participatingLayout;    // 属性动画的Layout
    private RelativeLayout twoLayout;    // 属性动画的Layout
    private TextView textview_title, textView_play, textView_publish_time, textView_pinglun, textView_userName, textView_fensi_num;
    private CircleImageView cImageView_head;
    private ImageView iv_guanzhu, iv_pinglun;
    private Button button_pinglun;
    private PingLunAdapter pinglunAdapter;
    private NoScrollListView listview_pinglun;
    private NoScrollGridView nsGridView;
    private RadioGroup radioGroup_particpating;
    private RadioButton raButton_related_topics, raButton_all_pinglun;
    /**
     * Request code for the mention picker; its result carries the picked user under the extra
     * "names", and onActivityResult inserts that nickname into the draft.
     */
    private final int PINGLUN_AITE_CODE = 17;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private MyVideoView myVideoView;
    private ParticpatingVideoPresenter particpatingVideoPresenter;
    private PingLunPresenter pingLunPresenter;
    private GuanZhuPresenter guanZhuPresenter;
    private SignupResultListAdapter signupResultListAdapter;
    private String userId;
    private LinearLayout linear_bottom;    // 软键盘
    private EditText edit_pinglun;    // 评论
    private InputMethodManager inputManager;
    /**
     * isPause is set in onPause so onResume resumes the player only after a real pause, not on the
     * first resume after creation. isDelete is set by the delete key and cleared on text and focus
     * changes.
     */
    private boolean isPause = false, isDelete = false;
    /**
     * isAitAdd is true only while onActivityResult inserts a picked nickname, so onTextChanged
     * ignores that edit and does not reopen the picker for it.
     */
    private boolean isAitAdd = false;
    /**
     * Each map records one picked mention as userId, nickName and index, where index is the cursor
     * offset at which the nickname was inserted.
     */
    private List<ArrayMap<String, String>> aiTeListMaps;
    private List<SquareMoreInfoBean.CommentInfo> pinglunList;   // 评论列表
    /**
     * getParticpatingVideoListSuccess fills this list and vipInfoList in pairs, one entry each per
     * result, so a grid position reads the video and its uploader at the same index.
     */
    private List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList;  // 关联列表
    private List<BannerAuditionVideoInfoBean.VipInfo> vipInfoList;  // 关联列表用户
    private BannerAuditionVideoInfoBean.VipInfo vipInfo;
    private BannerAuditionVideoInfoBean.VideoInfoBean videoInfoBean;
    /**
     * One-based page number shared by both tabs. A tab switch resets it to 1, a pull-up adds 1,
     * and an empty later page or a failed comment request takes 1 back so the same page is asked
     * for again.
     */
    private int page = 1;  // 分页
    private boolean typeClick = true;    // true:更多关联  false:更多评论
    private ImageButton imageButton_back;
    private ImageButton imageButton_share;
    /**
     * Avatar options: images are cached in memory and on disk and decoded as RGB_565, 2 bytes per
     * pixel instead of 4 for ARGB_8888. The default head shows while loading, on failure and for
     * an empty URI, and resetViewBeforeLoading clears the previous avatar first.
     */
    private DisplayImageOptions imageDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true).build();
    /**
     * Null means the next post is a new top-level comment; when set, addPingLunToServer adds
     * replyUserId and replyCommId taken from it.
     */
    private SquareMoreInfoBean.CommentInfo huifuCommentInfo;// 要回复的评论
    /**
     * The three ids stay -1 when the intent has no extras, and are then still sent to the server
     * as the string "-1".
     */
    private int bannerId = -1;    // 参赛banner的Id
    private int bannerLabelId = -1;    // banner标签的id
    private int videoId = -1; // 视频的id
    /**
     * Together with lastWidth, which holds the player's current width, this flag guards
     * onScreenWidth and onNoScreenWidth so that repeated layout callbacks do nothing once the
     * player is already at that size.
     */
    private boolean isScreen = true;    // true是正常屏幕下，false是最小化屏幕下
    private ScrollView scrollView; // 关联数据列表
    /**
     * Scroll offset seen at the previous handler poll; the handler compares against it to tell
     * when scrolling has stopped.
     */
    private int lastScrollY;
    private int screenWidth, lastWidth;
    private float lastY;
    private boolean isFullScreen = false;    //是否是全屏
    /**
     * beforeIndex holds the start offset of the last edit and, in onActivityResult, the cursor
     * position where a nickname is inserted; onTextChanged copies it into oldIndex.
     */
    private int beforeIndex, oldIndex;  // 光标索引,旧的评论索引
    /**
     * Root view of the inflated layout, used to close the soft keyboard and as the anchor passed
     * to the share popup.
     */
    private View mView;
    private Animation toBigAnimation, toSmallAnimation;

    /**
     * Reads the three ids, inflates the layout and keeps its root, and looks up every view. The
     * player is set to a 16:9 scale with the volume/brightness option off and its full-screen
     * control shown. initData and addLisenter both use the views assigned here.
     */
    @Override
    public void initViews() {
        /**
         * 播放视频时保持屏幕常亮
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent().getExtras() != null) {
            bannerId = getIntent().getExtras().getInt("bannerId", -1);
            bannerLabelId = getIntent().getExtras().getInt("bannerLabelId", -1);
            videoId = getIntent().getExtras().getInt("videoId", -1);
        }
        mView = LayoutInflater.from(this).inflate(R.layout.activity_video_play_participating, null);
        setContentView(mView);
        // Index 0 of the returned pair is taken as the width; lastWidth starts equal to it, which
        // marks the player as full width.
        screenWidth = Utils.getScreenWithAndHeight(this)[0];
        lastWidth = screenWidth;
        myVideoView = (MyVideoView) findViewById(R.id.myVideoView_particpating);
        myVideoView.setScaleType("16:9");

        myVideoView.setActivity(this);
        myVideoView.setIsVolumeAndBrightness(false);
        myVideoView.setFullScreenIsShow(true);

        participatingLayout = (MyRelativeLayout) findViewById(R.id.realyout_participating);
        twoLayout = (RelativeLayout) findViewById(R.id.realyout_participating_two);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.dragTopLayout_particpating);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The second call overrides the first, so pull-up loading starts off; only onNoScreenWidth
        // turns it on.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        scrollView = pullToRefreshScrollView.getRefreshableView();
        scrollView.scrollTo(0, 0);
        textview_title = (TextView) findViewById(R.id.textview_title);
        textView_publish_time = (TextView) findViewById(R.id.textView_publish_time);
        textView_pinglun = (TextView) findViewById(R.id.textView_pinglun);
        textView_play = (TextView) findViewById(R.id.textView_play);
        cImageView_head = (CircleImageView) findViewById(R.id.cImageView_head);
        textView_userName = (TextView) findViewById(R.id.textView_userName);
        textView_fensi_num = (TextView) findViewById(R.id.textView_fensi_num);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_cansai_video_play);
        radioGroup_particpating = (RadioGroup) findViewById(R.id.radioGroup_particpating);
        raButton_related_topics = (RadioButton) findViewById(R.id.raButton_related_topics);
        raButton_all_pinglun = (RadioButton) findViewById(R.id.raButton_all_pinglun);
        listview_pinglun = (NoScrollListView) findViewById(R.id.listview_pinglun);
        listview_pinglun.setFocusable(false);
        nsGridView = (NoScrollGridView) findViewById(R.id.nsGridView);
        iv_pinglun = (ImageView) findViewById(R.id.iv_pinglun);
        linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
        edit_pinglun = (EditText) findViewById(R.id.edit_pinglun);
        button_pinglun = (Button) findViewById(R.id.button_pinglun);
        imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_share = (ImageButton) findViewById(R.id.imageButton_share);

    }

    @Override
    public void initData() {
        // Each presenter receives this activity twice; its results come back through the matching
        // view interface methods implemented below.
        particpatingVideoPresenter = new ParticpatingVideoPresenter(this, this);
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        pingLunPresenter = new PingLunPresenter(this, this);
        pinglunList = new ArrayList<SquareMoreInfoBean.CommentInfo>();
        aiTeListMaps = new ArrayList<ArrayMap<String, String>>();
        videoInfoBeanList = new ArrayList<>();
        vipInfoList = new ArrayList<>();
        huifuCommentInfo = null;
        // A status of 0 is treated as no connection: both requests are skipped and the toast is
        // the only feedback.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // The two requests are independent: the info request fills the header and starts the
            // player, and the list request fills the related-video grid.
            page = 1;
            getParticpatingVideoInfoByServer();
            getParticpatingVideoListByServer();
        }

    }

    @Override
    public void addLisenter() {
        //属性动画监听
        participatingLayout.setOnScreenChangeListener(this);
        cImageView_head.setOnClickListener(this);
        edit_pinglun.addTextChangedListener(this);
        edit_pinglun.setOnFocusChangeListener(this);
        listview_pinglun.setOnItemClickListener(this);
        nsGridView.setOnItemClickListener(this);
        iv_guanzhu.setOnClickListener(this);
        iv_pinglun.setOnClickListener(this);
        button_pinglun.setOnClickListener(this);
        radioGroup_particpating.setOnCheckedChangeListener(this);
        imageButton_back.setOnClickListener(this);
        imageButton_share.setOnClickListener(this);
        myVideoView.setOnScreenChangerListener(this);
        // Pull-down does nothing; only the PULL_FROM_END mode set in onNoScreenWidth can fire a
        // refresh here.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // typeClick picks the active tab, so the next page of either the related-video
                // grid or the comment list is loaded.
                if (typeClick) {
                    page++;
                    getParticpatingVideoListByServer();
                } else {
                    page++;
                    getPunLunListByServer();
                }
            }

        });
        // The touch listener returns false so the scroll view still handles every touch. Each UP,
        // MOVE or POINTER_UP posts a check to the handler 20 ms later, which keeps polling until
        // scrolling stops.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = MotionEventCompat.getActionMasked(event);
                final float nowY = event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = nowY;
                        break;
                    case MotionEvent.ACTION_UP:

                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Restores the full-width player. It acts only when minimized and the width differs: lastWidth
     * 360 with screenWidth 1080 goes back to 1080, pull loading is turned off again and the page
     * scrolls to the top.
     */
    @Override
    public void onScreenWidth() {
        if (lastWidth != screenWidth && !isScreen) {
            isScreen = true;
            lastWidth = screenWidth;
            myVideoView.changVideoTextureViewSize(lastWidth);
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            scrollView.smoothScrollTo(0, 0);
            listview_pinglun.setFocusable(false);
        }
    }

    @Override
    public void onNoScreenWidth() {
        // Minimizes the player to a third of the width, for example 1080 / 3 = 360, and turns on
        // pull-up loading. isScreen and the width check keep repeated callbacks from resizing it
        // again.
        if (isScreen && lastWidth != screenWidth / 3) {
            isScreen = false;
            lastWidth = screenWidth / 3;
            myVideoView.changVideoTextureViewSize(lastWidth);
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listview_pinglun.setFocusable(false);
        }

    }

    @Override
    public void onColosePingLun() {
        colosePingLun();
    }

    /**
     * The comment button, follow icon and comment icon are matched by id; back, share and avatar
     * are matched by object identity after the switch, so any click passes through both checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_pinglun:    // 评论
                // A user counts as logged in when the stored LOGIN_USER value is non-null and not
                // blank; otherwise the login screen opens instead of posting.
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    // The button stays disabled until onPingLunSuccess, onPingLunFailure or a
                    // local check in addPingLunToServer turns it on again, which blocks a second
                    // submit while one is in flight.
                    button_pinglun.setEnabled(false);
                    addPingLunToServer();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
            case R.id.iv_guanzhu:
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    // vipInfo is null until video info arrives or a grid item is tapped, and a tap
                    // on the follow icon is ignored until then. An already-followed uploader needs
                    // confirmation before unfollowing.
                    if (vipInfo != null) {
                        if (!vipInfo.isFocus()) {
                            guanZhuToServer();
                        } else {
                            showSureDialog();
                        }
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
            case R.id.iv_pinglun:    // 评论
                // Clearing the reply target makes this a new top-level comment even if a reply was
                // started before.
                huifuCommentInfo = null;
                linear_bottom.setVisibility(View.VISIBLE);
                iv_pinglun.setVisibility(View.GONE);
                edit_pinglun.setFocusable(true);
                edit_pinglun.setHint("说点什么吧");
                edit_pinglun.requestFocus();
                inputManager = (InputMethodManager) edit_pinglun.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The flag value 2 equals InputMethodManager.SHOW_FORCED.
                inputManager.showSoftInput(edit_pinglun, 2);
                break;
        }

        // Back first leaves full screen; only a press outside full screen closes the activity.
        if (v == imageButton_back) {// 返回
            if (myVideoView.isFullScreen()) {
                myVideoView.onToNoFullScreen();
            } else {
                finish();
            }

        }
        if (v == imageButton_share) { // 分享
            showSharePopupWindow();
        }
        if (v == cImageView_head && vipInfo != null) {
            // Only the id is set on the UserInfo passed to the user home screen.
            SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
            userInfo.setId(vipInfo.getId());
            startActivity(new Intent(this, UserHomeActivity.class).putExtra("userInfo", userInfo));
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A grid tap switches the player to that item in place, with no new info request. The
        // uploader at the same position in vipInfoList refreshes the header.
        if (parent.getId() == R.id.nsGridView) {    // 更多关联的item
            if (videoInfoBeanList != null && videoInfoBeanList.size() > 0) {
                videoInfoBean = videoInfoBeanList.get(position);
                vipInfo = vipInfoList.get(position);
                if (videoInfoBean != null) {
                    videoId = videoInfoBean.getVideoId();
                    setVideoInfo();
                    myVideoView.start();
                } else {
                    ToastAlone.showToast(this, "视频加载失败", Toast.LENGTH_SHORT);
                }
                if (vipInfo != null) {
                    showUserInfo(vipInfo);
                }
            }
        } else if (parent.getId() == R.id.listview_pinglun) {

            if (pinglunList != null && pinglunList.size() > 0) {
                SquareMoreInfoBean.CommentInfo commentInfo = pinglunList.get(position);
                // Marking the comment with "hf" is what makes the CommentInfo subscriber below
                // treat it as a reply target.
                commentInfo.setHf("hf");
                EventBus.getDefault().post(commentInfo);
            }
        }
    }

    /**
     * Enters full screen: hides the status bar, sets the window full-screen flag, forces landscape
     * and closes any open comment box.
     */
    @Override
    public void onVideoFullScreen() {    //设置全屏
        isFullScreen = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        colosePingLun();
    }

    @Override
    public void onVideoNoFullScreen() {  // 设置非全屏
        isFullScreen = false;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);        //非全屏时显示状态栏
        // setFlags keeps only the bits inside the mask, and FLAG_FORCE_NOT_FULLSCREEN lies outside
        // FLAG_FULLSCREEN, so this call only clears FLAG_FULLSCREEN.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 关闭评论
     */
    public void colosePingLun() {
        if (linear_bottom.getVisibility() == View.VISIBLE) {
            linear_bottom.setVisibility(View.GONE);
            edit_pinglun.setText("");
            Utils.ColoseJianPan(this, mView);
        }
    }

    /**
     * 设置视频信息
     */
    private void setVideoInfo() {
        textView_publish_time.setText(Utils.dateAndNowDateChanBie(videoInfoBean.getCreateTime()));
        if (!TextUtils.isEmpty(videoInfoBean.getVideoName())) {
            textview_title.setText(videoInfoBean.getVideoName());
        }
        textView_pinglun.setText("" + videoInfoBean.getCommentNum());
        textView_play.setText("" + videoInfoBean.getHits());
        myVideoView.setFengMianPath(videoInfoBean.getImg());
        myVideoView.setVideoId(videoInfoBean.getVideoId() + "");
        myVideoView.setVideoUrl(videoInfoBean.getUrl());
        raButton_all_pinglun.setText("全部评论(" + videoInfoBean.getCommentNum() + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the player resume on the first onResume after creation, when no pause has happened
        // yet.
        if (isPause) {
            isPause = false;
            myVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        myVideoView.onPause();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.raButton_related_topics: // 相关话题
                typeClick = true;
                page = 1;
                if (videoInfoBeanList != null && videoInfoBeanList.size() > 0) {
                    videoInfoBeanList.clear();
                }
                nsGridView.setVisibility(View.VISIBLE);
                listview_pinglun.setVisibility(View.GONE);
                iv_pinglun.setVisibility(View.GONE);
                linear_bottom.setVisibility(View.GONE);
                getParticpatingVideoListByServer();
                break;
            case R.id.raButton_all_pinglun:    // 全部评论
                typeClick = false;
                page = 1;
                if (pinglunList != null && pinglunList.size() > 0) {
                    pinglunList.clear();
                }
                listview_pinglun.setVisibility(View.VISIBLE);
                nsGridView.setVisibility(View.GONE);
                iv_pinglun.setVisibility(View.VISIBLE);
                getPunLunListByServer();
                break;
            default:
                break;
        }
    }

    private void showSharePopupWindow() {
        // Shares the current video under the square-video share type, identified by videoId as a
        // string.
        ShareWenAn.getInstance().setData(this, mView, ShareTypeCode.SQUARE_VIDEO, null, videoId + "", 0, null).getShareText();
    }

    /**
     * 点击确定
     */
    public void showSureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //   设置提示框的标题
        builder.setTitle("提示").
                //   设置要显示的信息
                //   设置确定按钮
                setMessage("确认要取消关注“" + vipInfo.getNickName() + "”").setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮,什么都不做
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        //使用builder创建出对话框对象
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 关注
     */
    public void guanZhuToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("focusId", videoInfoBean.getUserId() + "");
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    /**
     * 取消关注
     */
    private void quXiaoGuanZhuToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("focusId", videoInfoBean.getUserId() + "");
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    /**
     * 获取参赛视频列表
     */
    public void getParticpatingVideoListByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("bannerId", bannerId + "");
            params.put("bannerLabelId", bannerLabelId + "");
            params.put("page", page + "");
            params.put("pageSize", "10");
            particpatingVideoPresenter.getParticpatingVideoListByServer(params);
        }
    }

    /**
     * 获取参赛视频信息
     */
    public void getParticpatingVideoInfoByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("bannerId", bannerId + "");
            params.put("bannerLabelId", bannerLabelId + "");
            params.put("videoId", videoId + "");
            particpatingVideoPresenter.getParticpatingVideoInfoByServer(params);
        }
    }

    /**
     * 获取评论列表
     */
    public void getPunLunListByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("videoId", videoId + "");
            params.put("page", page + "");
            params.put("pageSize", "10");
            pingLunPresenter.getPingLunListByServer(params);
        }
    }

    /**
     * 添加评论
     */
    public void addPingLunToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            button_pinglun.setEnabled(true);
        } else {
            if (edit_pinglun.getText() == null) {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                button_pinglun.setEnabled(true);
            } else {
                String content = edit_pinglun.getText().toString();
                if (content != null && !TextUtils.isEmpty(content.trim())) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("videoId", videoId + "");
                    String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        params.put("userId", userId);
                    }
                    params.put("content", content);
                    if (huifuCommentInfo != null) {    // 回复
                        params.put("replyUserId", huifuCommentInfo.getUserId() + "");
                        params.put("replyCommId", huifuCommentInfo.getId() + "");
                    }
                    pingLunPresenter.addPingLunToServer(params);

                } else {
                    ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                    button_pinglun.setEnabled(true);
                }
            }

        }
    }

    @Override
    public void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean result) {
        if (result != null) {
            vipInfo = result.getVipInfo();
            videoInfoBean = result.getVideoInfo();
            if (videoInfoBean != null) {
                showVideoInfo(videoInfoBean);
            }
            if (vipInfo != null) {
                showUserInfo(vipInfo);
            }
        }
    }

    @Override
    public void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> result) {
        if (result != null && result.size() > 0) {

            for (int i = 0; i < result.size(); i++) {
                videoInfoBeanList.add(result.get(i).getVideoInfo());
                vipInfoList.add(result.get(i).getVipInfo());
            }
            showVideoList(videoInfoBeanList);
            signupResultListAdapter.notifyDataSetChanged();
            pullToRefreshScrollView.scrollTo(0, 0);
        } else {
            if (page > 1) {
                page--;
                ToastAlone.showToast(this, "暂无更多数据", Toast.LENGTH_LONG);
            } else {
                ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * 显示视频信息
     */
    private void showVideoInfo(BannerAuditionVideoInfoBean.VideoInfoBean videoInfoBean) {
        // Uses the videoInfoBean field, which getParticpatingVideoInfoSuccess assigns just before
        // calling this, then starts playback.
        setVideoInfo();
        myVideoView.start();

    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(BannerAuditionVideoInfoBean.VipInfo vipInfo) {
        if (!TextUtils.isEmpty(vipInfo.getNickName())) {
            textView_userName.setText(vipInfo.getNickName());
        }
        ImageLoader.getInstance().displayImage(vipInfo.getImg(), cImageView_head, imageDisplayImageOptions);
        textView_fensi_num.setText("粉丝  " + vipInfo.getFans());
        if (!TextUtils.isEmpty(vipInfo.getGender())) {
            if (vipInfo.getGender().equals("1")) {
                Drawable drawable = getResources().getDrawable(R.drawable.man);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first. A gender of "1" shows the man icon and any other
                // non-empty value the woman icon.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView_userName.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.woman);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView_userName.setCompoundDrawables(null, null, drawable, null);
            }
        }
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // The literal string "null" also counts as logged out; the follow icon is then shown in
        // its not-followed state.
        if ("null".equals(userId) || TextUtils.isEmpty(userId)) {
            iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_cansai_video_play);
            iv_guanzhu.setVisibility(View.VISIBLE);
        } else {
            // The follow icon is hidden when the uploader id equals the logged-in id, so users
            // cannot follow themselves; otherwise its image follows isFocus.
            if (vipInfo.getId() != Integer.valueOf(userId)) {
                iv_guanzhu.setVisibility(View.VISIBLE);
            } else {
                iv_guanzhu.setVisibility(View.GONE);
            }
            if (vipInfo.isFocus()) {
                iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
            } else {
                iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_cansai_video_play);
            }
        }

    }

    /**
     * 显示参赛视频列表
     */
    private void showVideoList(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        nsGridView.setVisibility(View.VISIBLE);
        // A new adapter over the same list is made on every call, so appended pages show after
        // each load.
        signupResultListAdapter = new SignupResultListAdapter(this, videoInfoBeanList);
        nsGridView.setAdapter(signupResultListAdapter);
        signupResultListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog(String message) {
        // During a pull refresh the refresh header already shows progress, so the dialog is not
        // shown.
        if (!pullToRefreshScrollView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // Mirrors showProgressDialog: if a pull refresh is running it is ended instead of hiding a
        // dialog that was never shown.
        if (!pullToRefreshScrollView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            pullToRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onPingLunFailure() {
        button_pinglun.setEnabled(true);
    }

    @Override
    public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
        button_pinglun.setEnabled(true);
        listview_pinglun.setVisibility(View.VISIBLE);
        pinglunList.add(0, commentInfo);
        pinglunAdapter = new PingLunAdapter(this, pinglunList, true);
        listview_pinglun.setAdapter(pinglunAdapter);
        pinglunAdapter.notifyDataSetChanged();
        edit_pinglun.setText("");
        huifuCommentInfo = null;
        linear_bottom.setVisibility(View.GONE);
        iv_pinglun.setVisibility(View.VISIBLE);
        ToastAlone.showToast(this, "评论成功", Toast.LENGTH_LONG);
        Utils.ColoseJianPan(this, mView);
        raButton_all_pinglun.setText("全部评论(" + (videoInfoBean.getCommentNum() + 1) + ")");
        textView_pinglun.setText("" + (videoInfoBean.getCommentNum() + 1));
    }

    @Override
    public void onDelPingLunSuccess(String message) {

    }

    @Override
    public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean) {
        listview_pinglun.setVisibility(View.VISIBLE);
        if (pingLunListResultBean.getList() != null && pingLunListResultBean.getList().size() > 0) {
            if (page > 1) {
                pinglunList.addAll(pingLunListResultBean.getList());
                pinglunAdapter.notifyDataSetChanged();
            } else {
                pinglunList = pingLunListResultBean.getList();
                pullToRefreshScrollView.scrollTo(0, 0);
                pinglunAdapter = new PingLunAdapter(this, pinglunList, true);
                listview_pinglun.setAdapter(pinglunAdapter);
            }
        } else {
            if (page > 1) {
                page--;
                ToastAlone.showToast(this, "暂无更多数据", Toast.LENGTH_LONG);
            } else {
                listview_pinglun.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(this, null, "这里静悄悄，赶紧来抢个沙发吧", R.drawable.icon_xiaoxi_none).show();
                listview_pinglun.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 播放次数加1
     */
    public void playNumberAddToServer(final String videoId) {
        if (Utils.getNetWorkStatus(this) != 0) {
            try {
                Map<String, String> map = new ArrayMap<String, String>();
                map.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoservice.example/twitter/v11/service/pub/video/hits", map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String json = responseInfo.result;
                            LogUtils.e("json-->playNumberAddToServer" + json);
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

    @Override
    public void onGetPingLunListFailure() {
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList) {
    }

    @Subscribe
    public void onEventMainThread(SquareMoreInfoBean.CommentInfo commentInfo) {
        // Entry point for replying to a comment. The stored huifuCommentInfo makes
        // addPingLunToServer add replyUserId and replyCommId. It is cleared after a comment
        // posts successfully or when a new comment is started from the comment icon.
        if (commentInfo != null && "hf".equals(commentInfo.getHf())) {
            huifuCommentInfo = commentInfo;
            edit_pinglun.setHint("回复：" + commentInfo.getUserName());
            edit_pinglun.setFocusable(true);
            edit_pinglun.requestFocus();
            linear_bottom.setVisibility(View.VISIBLE);
            iv_pinglun.setVisibility(View.GONE);
            InputMethodManager inputManager = (InputMethodManager) edit_pinglun.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(edit_pinglun, 2);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeIndex = start;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        oldIndex = beforeIndex;
        if (s != null && !TextUtils.isEmpty(s.toString()) && !isAitAdd) {
            if (String.valueOf("@").equals(s.toString())) {
                Intent intent = new Intent(this, PingLunAiteActivity.class);
                startActivityForResult(intent, PINGLUN_AITE_CODE);
            } else {
                if (s.length() > 1) {
                    int start2 = edit_pinglun.getSelectionStart();// 光标位置
                    if (start2 > 0) {
                        char beforeChar = s.toString().charAt(start2 - 1);
                        // A character before the cursor that is '\0', a digit or a letter ends the
                        // check early, so an @ is acted on only while it is directly before the
                        // cursor.
                        if (beforeChar == '\0' || Utils.checkType(beforeChar) == Utils.CharType.NUM || Utils.checkType(beforeChar) == Utils.CharType.LETTER) {
                            return;
                        } else {
                            if (String.valueOf("@").equals(String.valueOf(s.toString().charAt(start2 - 1)))) {
                                // userId here is the field holding the last stored value read; an
                                // empty one routes to login first with LOGIN_CODE.
                                if (TextUtils.isEmpty(userId)) {
                                    Intent intent = new Intent(this, LoginActivity.class);
                                    startActivityForResult(intent, LOGIN_CODE);
                                } else {
                                    Intent intent = new Intent(this, PingLunAiteActivity.class);
                                    startActivityForResult(intent, PINGLUN_AITE_CODE);
                                }
                            }

                        }
                    }
                } else {
                    if (String.valueOf("@").equals(s.toString())) {
                        Intent intent = new Intent(this, PingLunAiteActivity.class);
                        startActivityForResult(intent, PINGLUN_AITE_CODE);
                    }
                }

            }

        }
        isDelete = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        isDelete = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myVideoView.onDestory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PINGLUN_AITE_CODE && resultCode == RESULT_OK && null != data) {
            AiTeUserInfoDB aiTeUserInfoDB = (AiTeUserInfoDB) data.getExtras().getSerializable("names");
            if (aiTeUserInfoDB != null) {
                isAitAdd = true;
                beforeIndex = edit_pinglun.getSelectionStart();// 光标位置
                Editable editable = edit_pinglun.getText();
                editable.insert(beforeIndex, aiTeUserInfoDB.getNickName() + " ");
                ArrayMap<String, String> map = new ArrayMap<String, String>();
                map.put("userId", String.valueOf(aiTeUserInfoDB.getUserId()));
                map.put("nickName", aiTeUserInfoDB.getNickName());
                map.put("index", String.valueOf(beforeIndex));
                aiTeListMaps.add(map);
                isAitAdd = false;
            }
        }
        // After the login screen returns, the stored id is read again and the picker opens only if
        // it is now non-empty; a cancelled login does nothing more.
        if (requestCode == LOGIN_CODE) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(this, PingLunAiteActivity.class);
                startActivityForResult(intent, PINGLUN_AITE_CODE);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == edit_pinglun && hasFocus == true) {
            isDelete = false;
        }
        if (hasFocus) {
            linear_bottom.setVisibility(View.VISIBLE);
            Utils.showJianPan(this, v);
        } else {
            linear_bottom.setVisibility(View.GONE);
            edit_pinglun.setText("");
            textview_title.setFocusable(true);
            Utils.ColoseJianPan(this, v);
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            isDelete = true;
        }
        return false;
    }

    /**
     * Waits for a scroll to settle: while scrollY differs from the last poll it polls again every
     * 5 ms. Once it is stable and at 0, the layout's setStart is called with true. Example:
     * offsets 120, 40, 0, 0 call it on the fourth poll.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int scrollY = scrollView.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            } else if (scrollView.getScrollY() == 0) {
                participatingLayout.setStart(true);
            }

        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && myVideoView.isFullScreen()) {
            myVideoView.onToNoFullScreen();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(this, "关注成功", Toast.LENGTH_LONG);
        vipInfo.setFocus(true);
        iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
        textView_fensi_num.setText("粉丝  " + (vipInfo.getFans() + 1));
    }

    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(this, "取消成功", Toast.LENGTH_LONG);
        vipInfo.setFocus(false);
        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_cansai_video_play);
        textView_fensi_num.setText("粉丝  " + (vipInfo.getFans()));
    }

}
