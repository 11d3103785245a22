/*
 * Shows one banner's detail page: a header image or auto-started video, an HTML body in a WebView,
 * view and share counts, an optional enrollment panel, and a paged comment list with an input
 * panel for new comments and replies. initViews binds the views and configures the WebView and
 * video, and initData asks SpeakerTitleInfoPresenter for the banner info. The comment request is
 * sent whether that info succeeds or fails, and a pull-up adds one more page. The fields page,
 * pinglunList, position and isPinglun are shared between the request methods and the presenter
 * callbacks. MyVideoView's full-screen callbacks and a scroll-polling Handler reshape the layout
 * around the video and the floating title bar.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.banner.iview.SpeakerTitleInfoView;
import com.example.cloudvideo.module.banner.presenter.SpeakerTitleInfoPresenter;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.view.adapter.PingLunAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshScrollView;
import com.example.cloudvideo.view.video.MyVideoView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity registers itself as the comment list's item listener, as the presenter's view for
 * request results, as the video's full-screen listener and as the comment input's focus listener;
 * button clicks reach the onClick override it gets through BaseActivity.
 */
public class SpeakerAuditionActivity extends BaseActivity implements AdapterView.OnItemClickListener, SpeakerTitleInfoView,MyVideoView.OnScreenChangerListener, View.OnFocusChangeListener {

    /**
     * Root of the inflated layout, kept so the share popup and the keyboard-hiding helper have a
     * view to anchor to.
     */
    View view;
    private RelativeLayout realyout_title;
    private ImageButton imageButton_back2, imageButton_share2;
    private TextView textview_time, textview_title, textview_browse, textview_shard, textview_video_num, textView_add_pinglun, textview_yibaoming, textview_xiane;
    private WebView webview_banner;
    private ImageButton imageButton_back, imageButton_share;
    private NoScrollListView listview_pinglun;
    private RelativeLayout realyout_baoming, layout_speak_top, lyout_speak_bottom;
    private LinearLayout linaerLayout_video_num, fenxiangchongbo;
    private TextView titleTextView,textView_yellow_fenxiang;
    private Button button_baoming, pingLunButton;
    /**
     * Read from the "bannerId" extra with Bundle.getInt, so it stays 0 when that extra is missing;
     * every request sends it as a string.
     */
    private int bannerId;
    /**
     * Re-read from SPUtils under "LOGIN_USER" just before each action that needs a login; null or
     * empty is treated as logged out.
     */
    private String title, userId;
    private ImageView imageview_speaker;
    private LinearLayout  pingLunLayout;
    private EditText pingLunEdit;
    private TextureView textureView;
    private Surface surface;
    private ImageButton imBtnScreen;
    private TextView nowTextView, totalTextView,textView_chongbo,tv_hot;
    private SeekBar playSeekBar;
    private ProgressBar progressBar;
    private ImageView palyImageView, fengMianImageView;
    private View viewPlay;
    private ViewStub viewStub;
    /**
     * Pixel height of the banner title bar; the floating title bar shows once the settled scroll
     * offset reaches this value.
     */
    private int mActionBarSize;
    //当前评论列表
    private List<SquareMoreInfoBean.CommentInfo> pinglunList;
    private PingLunAdapter pinglunAdapter;
    private TextView textView_pinglun;
    private ScrollView scrollView;
    private MyVideoView myVideoView;
    private boolean isFullScreen = false;
    /**
     * lastScrollY holds the previous scroll sample used by the Handler to detect that scrolling
     * has stopped; screenWidth is the display width in pixels, read once in initViews and used to
     * size the top area.
     */
    private int lastScrollY, screenWidth;
    private LinearLayout linearLayout_play;

    private String uri = "http://www.baidu.com";
    /**
     * 1-based comment page. A pull-up raises it before its request, and the no-network,
     * empty-result and failure paths lower it again while it is above 1.
     */
    private int page = 1;

    /**
     * isPause is only true after onPause has run, so the first onResume after creation does not
     * resume the video.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Lets MyVideoView release its player when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myVideoView.onDestory();
    }

    /**
     * Used for the header image of type-0 banners. Images are cached in memory and on disk,
     * decoded at an integer downsampling factor, and stored as RGB_565 at 2 bytes per pixel
     * instead of 4; one placeholder covers loading, failure and an empty URL.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            //设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            //设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();
    /**
     * Same caching and decoding settings as the options above, with a different placeholder
     * drawable.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            //设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            //设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true)
            .build();
    private boolean isVideoStop;
    private boolean isPlay;
    private SpeakerTitleInfoView speakerTitleInfoView;
    private SpeakerTitleInfoPresenter speakerTitleInfoPresenter;
    private boolean isPause;
    /**
     * isPinglun is true while writing a new top-level comment and false while replying to the
     * comment at position; addPingLunByServer reads it to decide whether to add reply fields.
     */
    private boolean isGprsPlay = false, isPinglun, isFirst = true;//isFirst标记没有刷新或者加载
    /**
     * Index in pinglunList of the comment last tapped for a reply, stored by onItemClick.
     */
    private int position;
    /**
     * Set by showBannerInfo and null until banner info arrives; the enrollment button and the
     * return from full screen both check it before reading it.
     */
    private SpeakerAuditionBean.BannerDetailInfoBean bannerDetailInfoBean;
    private Gson gson;

    /**
     * Reads the intent extras, inflates and binds every view, sets up the pull-to-refresh scroll
     * view and the video, and configures the WebView that renders the banner's HTML.
     */
    @Override
    public void initViews() {
        // Keeps the screen on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With no extras, bannerId stays 0 and title stays null.
        if (getIntent().getExtras() != null) {
            bannerId = getIntent().getExtras().getInt("bannerId");
            title = getIntent().getExtras().getString("title", "");
            LogUtils.e("title--" + title);
        }
        view = LayoutInflater.from(this).inflate(R.layout.activity_speaker_audition, null);
        setContentView(view);
        layout_speak_top = (RelativeLayout) findViewById(R.id.layout_speak_top);
        lyout_speak_bottom = (RelativeLayout) findViewById(R.id.layout_speak_bottom);
        // Only the first element, the width, is kept; it later sets the top area's height in both
        // the portrait and full-screen layouts.
        screenWidth = Utils.getScreenWithAndHeight(this)[0];
        mActionBarSize = getResources().getDimensionPixelSize(R.dimen.dimen_banner_title_bar_height);

        imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_share = (ImageButton) findViewById(R.id.imageButton_share);
        realyout_title = (RelativeLayout) findViewById(R.id.realyout_title);
        imageButton_back2 = (ImageButton) findViewById(R.id.imageButton_back2);
        imageButton_share2 = (ImageButton) findViewById(R.id.imageButton_share2);
        textview_time = (TextView) findViewById(R.id.textview_time);
        textview_title = (TextView) findViewById(R.id.textview_title);
        textview_browse = (TextView) findViewById(R.id.textview_browse);
        textview_shard = (TextView) findViewById(R.id.textview_shard);
        linaerLayout_video_num = (LinearLayout) findViewById(R.id.linaerLayout_video_num);
        textview_video_num = (TextView) findViewById(R.id.textview_video_num);
        webview_banner = (WebView) findViewById(R.id.webview_banner);
        textView_pinglun = (TextView) findViewById(R.id.textview_pinglun);
        textView_add_pinglun = (TextView) findViewById(R.id.textview_edit_pinglun);
        listview_pinglun = (NoScrollListView) findViewById(R.id.listview_pinglun);
        titleTextView = (TextView) findViewById(R.id.textView_title);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.plScrollView_speaker);
        // Only pull-up is enabled, for loading the next comment page; the pull-down handler is
        // empty.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The inner ScrollView gets the touch listener and is the view whose scroll offset the
        // Handler samples.
        scrollView = pullToRefreshScrollView.getRefreshableView();
        scrollView.setFillViewport(true);
        realyout_baoming = (RelativeLayout) findViewById(R.id.realyout_baoming);
        textview_yibaoming = (TextView) findViewById(R.id.textview_yibaoming);
        textview_xiane = (TextView) findViewById(R.id.textview_xiane);
        button_baoming = (Button) findViewById(R.id.button_baoming);
        imageview_speaker = (ImageView) findViewById(R.id.imageview_one);
        //评论
        pingLunButton = (Button) findViewById(R.id.button_pinglun);
        pingLunEdit = (EditText) findViewById(R.id.edit_pinglun);
        pingLunLayout = (LinearLayout) findViewById(R.id.linearLayout_pinglun);
        myVideoView = (MyVideoView) findViewById(R.id.myVideoView_square_more);
        // The 16:9 scale matches the portrait height of the top area, screenWidth / 16 * 9, set in
        // onVideoNoFullScreen.
        myVideoView.setScaleType("16:9");
        myVideoView.setActivity(this);
        myVideoView.setIsVolumeAndBrightness(false);
        myVideoView.setFullScreenIsShow(true);
        // JavaScript is on for the details HTML, and wide viewport together with overview mode
        // lets content wider than the screen start zoomed out to fit.
        webview_banner.getSettings().setJavaScriptEnabled(true);
        webview_banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webview_banner.getSettings().setUseWideViewPort(true);
        webview_banner.getSettings().setDefaultTextEncodingName("UTF-8");
        webview_banner.getSettings().setSupportZoom(true);
        webview_banner.getSettings().setLoadWithOverviewMode(true);
        webview_banner.getSettings().setUseWideViewPort(true);
        // Picks a default zoom from densityDpi: 240, 320 and 213 give FAR, 120 gives CLOSE, and
        // 160 or any other value gives MEDIUM. A 480 dpi screen, for example, falls to the last
        // branch and gets MEDIUM.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webview_banner.getSettings().setAllowFileAccess(true);
        // clearCache(true) also clears the WebView's disk cache, and it runs each time this
        // activity is created.
        webview_banner.clearCache(true);
        webview_banner.getSettings().setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {    // no cross-origin requests from file URLs
            webview_banner.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webview_banner.getSettings().setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * The presenter is created here, and every request method dereferences it, so no request can
     * be sent before this method has run.
     */
    @Override
    public void initData() {
        titleTextView.setText(title);
        speakerTitleInfoPresenter = new SpeakerTitleInfoPresenter(SpeakerAuditionActivity.this, this);
        // A network status of 0 is treated as offline here and in every request method: a toast is
        // shown and nothing is sent.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            page = 1;
            getBannerTitleInfoByServer();
        }
    }

    /**
     * Sends only bannerId. The activity is passed to the presenter as its view, and
     * getBannerTitleInfoSuccess or getBannerTitleInfoFailure below handles the outcome.
     */
    public void getBannerTitleInfoByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            // When offline, any running pull-refresh indicator is stopped so the list does not
            // stay stuck refreshing, and page is lowered while above 1; the other two request
            // methods share this pattern.
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("bannerId", "" + bannerId);
            speakerTitleInfoPresenter.getBannerTitleInfoByServer(params);
        }
    }

    /**
     * Requests one page of 10 comments; with page at 3 the params are bannerId, page "3" and
     * pageSize "10".
     */
    public void getPunLunListByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("bannerId", "" + bannerId);
            params.put("page", "" + page);
            params.put("pageSize", "10");
            speakerTitleInfoPresenter.getPunLunListByServer(params);
        }
    }

    /**
     * Posts the text in the comment input. An empty or blank entry shows a toast and sends
     * nothing; otherwise the untrimmed text is sent.
     */
    private void addPingLunByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("bannerId", "" + bannerId);
            if (pingLunEdit.getText().toString() == null || TextUtils.isEmpty(pingLunEdit.getText().toString().trim())) {
                ToastAlone.showToast(this, "评论内容不能为空", 1);
            } else {
                params.put("content", pingLunEdit.getText().toString());
                // Reply fields are added only in reply mode and when comments are loaded. After
                // tapping row 2, for example, replyCommentId and replyUserId come from
                // pinglunList.get(2).
                if (!isPinglun && (pinglunList != null && pinglunList.size() != 0)) {
                    params.put("replyCommentId", "" + pinglunList.get(position).getId());
                    params.put("replyUserId", "" + pinglunList.get(position).getUserId());
                }
                speakerTitleInfoPresenter.addPingLunByServer(params);
            }
        }
    }

    /**
     * Registers the listeners once for the whole page: clicks, comment item taps, input focus,
     * video screen changes, WebView link handling, pull-up paging and scroll tracking.
     */
    @Override
    public void addLisenter() {
        imageButton_back.setOnClickListener(this);
        imageButton_share.setOnClickListener(this);
        imageButton_back2.setOnClickListener(this);
        imageButton_share2.setOnClickListener(this);
        linaerLayout_video_num.setOnClickListener(this);
        pingLunButton.setOnClickListener(this);
        textView_add_pinglun.setOnClickListener(this);
        button_baoming.setOnClickListener(this);
        listview_pinglun.setOnItemClickListener(this);
        pingLunEdit.setOnFocusChangeListener(this);
        myVideoView.setOnScreenChangerListener(this);
        // Any link navigated to inside the banner HTML opens in HuoDongWebActivity with its URL;
        // returning true stops this WebView from loading the link itself.
        webview_banner.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(SpeakerAuditionActivity.this, HuoDongWebActivity.class);
                intent.putExtra("uri", url);
                startActivity(intent);
                return true;
            }
        });
        // page is raised before the request so the request carries the next page number; the
        // failure paths lower it again.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                isFirst = false;
                getPunLunListByServer();
            }
        });

        // Any touch on the scroll area first closes an open comment input. Move, pointer-up and up
        // events each post a message after 20 ms so the Handler can start polling for the settled
        // offset. Returning false leaves scrolling to the ScrollView.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = MotionEventCompat.getActionMasked(event);
                colosePingLun();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_POINTER_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A tap on a comment switches the input to reply mode for that row, with the author's name in
     * the hint when the name is present, and moves focus to the input; focus then shows the panel
     * and keyboard through onFocusChange. Users who are not logged in are sent to LoginActivity
     * instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            isPinglun = false;
            this.position = position;
            pingLunLayout.setVisibility(View.VISIBLE);
            if (pinglunList.get(position).getUserName() != null &&
                    !TextUtils.isEmpty(pinglunList.get(position).getUserName())) {
                pingLunEdit.setHint("回复：" + pinglunList.get(position).getUserName());
            }
            pingLunEdit.setFocusableInTouchMode(true);
            pingLunEdit.setFocusable(true);
            pingLunEdit.requestFocus();
        } else {
            startActivity(new Intent(SpeakerAuditionActivity.this, LoginActivity.class));
        }
    }

    /**
     * Dispatches on which view was clicked; each branch compares the view by identity, so one
     * click runs only the branch for that view.
     */
    @Override
    public void onClick(View v) {
        if (v == textView_add_pinglun) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                isPinglun = true;
                pingLunLayout.setVisibility(View.VISIBLE);
                pingLunEdit.setHint("说点什么吧");
                pingLunEdit.setFocusableInTouchMode(true);
                pingLunEdit.setFocusable(true);
                pingLunEdit.requestFocus();
            } else {
                startActivity(new Intent(SpeakerAuditionActivity.this, LoginActivity.class));
            }
        }
        // Enrollment needs a login, loaded banner details and a non-empty URL; if the URL is
        // empty, nothing happens. The form page gets the URL, a fixed title and the banner id.
        if (v == button_baoming) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                if (bannerDetailInfoBean != null) {
                    Intent intent = new Intent(SpeakerAuditionActivity.this, HuoDongWebActivity.class);
                    String uri = bannerDetailInfoBean.getUrl();
                    if (!TextUtils.isEmpty(uri)) {
                        intent.putExtra("uri", bannerDetailInfoBean.getUrl());
                        intent.putExtra("title", "填写资料");
                        intent.putExtra("bannerId", bannerDetailInfoBean.getBannerId());
                        startActivity(intent);
                    }
                }
            } else {
                startActivity(new Intent(SpeakerAuditionActivity.this, LoginActivity.class));
            }
        }
        if (v == pingLunButton) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                addPingLunByServer();
            } else {
                startActivity(new Intent(SpeakerAuditionActivity.this, LoginActivity.class));
            }
        }
        // While the video is full screen, a back button only returns it to the normal layout;
        // otherwise the activity finishes.
        if (v == imageButton_back || v == imageButton_back2) {
            if (myVideoView.isFullScreen()) {
                myVideoView.onToNoFullScreen();
                onVideoNoFullScreen();
            } else {
                finish();
            }
        }
        // Opens the share popup for this banner, anchored on the root view; userId may be null
        // when nobody is logged in, and it is passed on as it is.
        if (v == imageButton_share || v == imageButton_share2) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            ShareWenAn.getInstance().setPopUpWindowType(1).
                    setData(SpeakerAuditionActivity.this, view, ShareTypeCode.BANNDER_SHARE, userId, null, -1, bannerId + "").getShareText();
        }
        if (v == textView_yellow_fenxiang) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            ShareWenAn.getInstance().setPopUpWindowType(1).
                    setData(SpeakerAuditionActivity.this, view, ShareTypeCode.BANNDER_SHARE, userId, null, -1, bannerId + "").getShareText();
        }
        // Opens SignupResultActivity for the same bannerId.
        if (v == linaerLayout_video_num) {
            startActivity(new Intent(SpeakerAuditionActivity.this, SignupResultActivity.class)
                    .putExtra("bannerId", bannerId));
        }
    }

    /**
     * Sends the comment-page request before filling in the views, then fills the title, time,
     * counts, enrollment panel, comment section, HTML body and header media from the result.
     * Fields that are empty leave their views unchanged.
     */
    protected void showBannerInfo(SpeakerAuditionBean.BannerInfoBean result) {
        getPunLunListByServer();
        if (!TextUtils.isEmpty(result.getBannerTitle())) {
            titleTextView.setText(result.getBannerTitle());
        }
        bannerDetailInfoBean = result.getBannerDetailInfo();
        if (bannerDetailInfoBean != null) {
            if (!TextUtils.isEmpty(bannerDetailInfoBean.getTitle())) {
                textview_title.setText(bannerDetailInfoBean.getTitle());
            }
            if (!TextUtils.isEmpty(bannerDetailInfoBean.getPublishTime())) {
                textview_time.setText(Utils.forToTime(bannerDetailInfoBean.getPublishTime()));
            }
            textview_video_num.setText("视频总数：" + result.getBannerFormCount() + "个");
            if (bannerDetailInfoBean.getIsShowEnroll() == 1) {
                realyout_baoming.setVisibility(View.VISIBLE);
                textview_xiane.setText("限" +bannerDetailInfoBean.getLimitNum()  + "人报名");
                textview_yibaoming.setText(result.getTotal() + "人");
                // The enroll button is disabled only when the total equals the limit exactly; a
                // limit of 50 with 50 enrolled disables it, and 49 enrolled keeps it enabled.
                if(result.getTotal()==bannerDetailInfoBean.getLimitNum()){
                    button_baoming.setEnabled(false);
                }else{
                    button_baoming.setEnabled(true);
                }
            } else {
                realyout_baoming.setVisibility(View.GONE);
            }


            // When comments are hidden, paging is turned off too, because there is no visible list
            // left to extend.
            if (bannerDetailInfoBean.getIsShowComment() == 0) {
                textView_pinglun.setVisibility(View.GONE);
                textView_add_pinglun.setVisibility(View.GONE);
                listview_pinglun.setVisibility(View.GONE);
                //去掉评论
                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                textView_pinglun.setVisibility(View.VISIBLE);
                textView_add_pinglun.setVisibility(View.VISIBLE);
                listview_pinglun.setVisibility(View.VISIBLE);

            }
            // The details string is rendered as HTML with a null base URL.
            if (!TextUtils.isEmpty(bannerDetailInfoBean.getDetails())) {
                webview_banner.loadDataWithBaseURL(null, bannerDetailInfoBean.getDetails(), "text/html", "UTF-8", null);//这种写法可以正确解码
            }
            textview_browse.setText(bannerDetailInfoBean.getBrowseTimes() + "");
            textview_shard.setText(bannerDetailInfoBean.getShareTimes() + "");
            // Type 0 shows a still image, and type 1 shows the video with the image as its cover
            // and starts playback; any other type leaves both views as the layout set them.
            if (0 == bannerDetailInfoBean.getType()) {
                myVideoView.setVisibility(View.GONE);
                imageview_speaker.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bannerDetailInfoBean.getImgUrl(), imageview_speaker, videoDisplayImageOptions);

            } else if (1 == bannerDetailInfoBean.getType()) {
                myVideoView.setVisibility(View.VISIBLE);
                imageview_speaker.setVisibility(View.GONE);
                myVideoView.setFengMianPath(bannerDetailInfoBean.getImgUrl());
                myVideoView.setVideoUrl(bannerDetailInfoBean.getVideoUrl());
                myVideoView.start();
                imageview_speaker.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Acts only when the input panel is visible: it hides the panel, drops the draft, makes the
     * title focusable so focus can move off the input, and hides the keyboard.
     */
    public void colosePingLun() {
        if (pingLunLayout.getVisibility() == View.VISIBLE) {
            pingLunLayout.setVisibility(View.GONE);
            pingLunEdit.setText("");
            textview_title.setFocusable(true);
            Utils.ColoseJianPan(SpeakerAuditionActivity.this, view);
        }
    }

    /**
     * The page is scrolled back to the top before the new banner data is shown.
     */
    @Override
    public void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean result) {
        pullToRefreshScrollView.scrollTo(0, 0);
        showBannerInfo(result);
    }

    /**
     * An empty result on a later page shows a toast and lowers page, so the next pull-up asks for
     * the same page again. An empty first page turns paging off. A non-empty result turns paging
     * back on.
     */
    @Override
    public void getPunLunListSuccess(PingLunListBean.PingLunListResultBean result) {
        if (result.getList() == null || result.getList().size() == 0) {
            if (page > 1) {
                ToastAlone.showToast(this, "暂无更多评论", 1);
                page--;
            } else {
                ToastAlone.showToast(this, "暂无评论", 1);
                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else {
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // The first non-empty batch becomes the list and gets a new adapter, and later batches
            // are appended to it. If a comment was posted before any page arrived, the list is
            // already non-empty, so the page is appended after that comment.
            if (pinglunList == null || pinglunList.size() == 0) {
                pinglunList = result.getList();
                pullToRefreshScrollView.scrollTo(0,0);
                pinglunAdapter = new PingLunAdapter(this, pinglunList, true);
                listview_pinglun.setAdapter(pinglunAdapter);
            } else {
                pinglunList.addAll(result.getList());
                pinglunAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * After a successful post, the input is closed and cleared, paging is turned on, and the new
     * comment is placed at the top of the list or starts a new list.
     */
    @Override
    public void addPunLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
        pingLunLayout.setVisibility(View.GONE);
        pingLunEdit.setText("");
        textview_title.setFocusable(true);
        Utils.ColoseJianPan(SpeakerAuditionActivity.this, view);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        if (pinglunList == null || pinglunList.size() == 0) {
            pinglunList = new ArrayList<>();
            pinglunList.add(commentInfo);
            pinglunAdapter = new PingLunAdapter(this, pinglunList, true);
            listview_pinglun.setAdapter(pinglunAdapter);
        } else {
            pinglunList.add(0, commentInfo);
            pinglunAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Even when the banner info fails, the comment list is still requested.
     */
    @Override
    public void getBannerTitleInfoFailure() {
        getPunLunListByServer();
    }

    /**
     * A failed later page lowers page so it can be retried; a failed first page turns paging off.
     */
    @Override
    public void getPunLunListFailure() {
        if (page > 1) {
            page--;
        } else if (page == 1) {
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Assigned in initViews and used by the request methods, the presenter callbacks and the
     * full-screen handlers.
     */
    private PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * During a pull refresh, the refresh indicator is the only progress shown, so the dialog is
     * skipped.
     */
    @Override
    public void showProgressDialog(String message) {
        if (!pullToRefreshScrollView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    /**
     * Ends whichever indicator is active: the dialog normally, or the pull-refresh state while a
     * refresh is running.
     */
    @Override
    public void canleProgressDialog() {
        if (!pullToRefreshScrollView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            pullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * In full screen, the back key only leaves full screen and is consumed; otherwise normal back
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && myVideoView.isFullScreen()) {
            myVideoView.onToNoFullScreen();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Shows the input panel and keyboard when the comment input gains focus; losing focus hides
     * both and drops any draft text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            pingLunLayout.setVisibility(View.VISIBLE);
            Utils.showJianPan(SpeakerAuditionActivity.this, v);
        } else {
            pingLunLayout.setVisibility(View.GONE);
            pingLunEdit.setText("");
            textview_title.setFocusable(true);
            Utils.ColoseJianPan(SpeakerAuditionActivity.this, v);
        }
    }

    // polls until scrolling settles, then toggles the floating title bar
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message samples the scroll offset; while it keeps changing, it re-polls every 5
            // ms. Once two samples match, the title bar is shown at or beyond mActionBarSize, so
            // with a 120 px bar, a settled offset of 200 shows it and 80 hides it.
            int scrollY = scrollView.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            } else {
                if (scrollView.getScrollY() >= mActionBarSize) {
                    realyout_title.setVisibility(View.VISIBLE);
                } else {
                    realyout_title.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Switches to landscape full screen for the video: the system bars are hidden, the comment
     * input, bottom area and enrollment panel are closed or hidden, the top area is resized and
     * paging is turned off.
     */
    @Override
    public void onVideoFullScreen() {
        isFullScreen = true;
        // View.INVISIBLE has the value 4, the same bit as SYSTEM_UI_FLAG_FULLSCREEN, so this hides
        // the status bar; onVideoNoFullScreen passes View.VISIBLE, which is 0 and clears it.
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        colosePingLun();
        lyout_speak_bottom.setVisibility(View.GONE);
        realyout_baoming.setVisibility(View.GONE);
        LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) layout_speak_top.getLayoutParams();
        // screenWidth was read in initViews; when that ran in portrait it is the short side of the
        // screen, which becomes the height in landscape.
        la.height = screenWidth;
        layout_speak_top.setLayoutParams(la);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Restores the portrait layout. The enrollment panel comes back only if the banner allows it,
     * and paging comes back only if comments are loaded.
     */
    @Override
    public void onVideoNoFullScreen() {
        isFullScreen = false;
        getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        // Window.setFlags changes only the bits inside the mask, so this call clears
        // FLAG_FULLSCREEN.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        lyout_speak_bottom.setVisibility(View.VISIBLE);
        if (bannerDetailInfoBean != null && bannerDetailInfoBean.getIsShowEnroll() == 1) {
            realyout_baoming.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) layout_speak_top.getLayoutParams();
        // Integer division comes first: with a width of 1080, 1080 / 16 is 67, and 67 * 9 gives
        // 603 rather than 607.5.
        la.height = screenWidth / 16 * 9;
        layout_speak_top.setLayoutParams(la);
        if (pinglunList != null && pinglunList.size() > 0) {
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }
}
