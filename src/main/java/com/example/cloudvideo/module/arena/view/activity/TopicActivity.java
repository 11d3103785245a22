/*
 * Runs one competition topic screen: a header with the topic title, its HTML description in a
 * WebView and a featured headline post, above a paged list of comments. Requests go through
 * TopicPresenter, which calls back into the BaseTopicView methods here. Topic info loads first,
 * and its success callback then fetches comment page 1; each load-more fetches the next page.
 * Posting a video, image or text goes through a chooser popup, permission checks, recording or
 * TopicPubActivity, and onActivityResult. That path stores paths and content in fields that
 * getTopicPubByServer then sends. Replies reuse the bottom input bar with pubType 4, and typing
 * '@' there opens a user picker.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.arena.iview.BaseTopicView;
import com.example.cloudvideo.module.arena.presenter.TopicPresenter;
import com.example.cloudvideo.module.arena.view.adapter.TopicAdapter;
import com.example.cloudvideo.module.arena.view.adapter.TopicGridAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.view.activity.PingLunAiteActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.GuiZePopWindow;
import com.example.cloudvideo.poupwindow.ImageShowPopWindow;
import com.example.cloudvideo.poupwindow.TopicPubPopupWindow;
import com.example.cloudvideo.qupai.RecordActivity2;
import com.example.cloudvideo.qupai.session.VideoSessionClientFactoryImpl;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view through the BaseTopicView callbacks, and also listens to the reply
 * box edit_pinglun as its TextWatcher, key listener and focus listener, so those overrides only
 * ever see that one EditText.
 */
public class TopicActivity extends BaseActivity implements BaseTopicView, TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Root of the inflated layout; it anchors the popups and share panel, is passed to the
     * adapters, and takes focus in colosePingLun so the reply box can let go of it.
     */
    private View view;
    private RelativeLayout layoutTopic;
    private TextView tvTopicTitle;
    private TextView tvTopicDate;
    private WebView webviewTopicContent;
    private TextView tvTopicContent;
    private ImageView ivMore;
    private RelativeLayout layoutToutiao;
    private RelativeLayout layoutToutiaoBg;//点击透明背景
    private CircleImageView cImageView_head;
    private ImageView imageView_v;
    private TextView tvUserName;
    private TextView tvTime;
    private TextView tvZanNum;
    private TextView tvPinglunContent;
    private ImageView ivTopic;
    private ImageView ivTopicPlay;
    private TextView tvDel;
    private GridView gridView;
    /**
     * Static reference to the most recently created instance, assigned in initViews; onDestroy
     * does not reset it.
     */
    public static Activity instance;
    private TopicPresenter topicPresenter;
    private MyRefreshListView prListView;
    private TopicAdapter topicAdapter;
    private ImageButton imbutton_back;
    private ImageButton imageButton_share;
    private Button btnFuBu;//发布按钮
    private LinearLayout linear_bottom;//底部 下滑的布局
    private EditText edit_pinglun;//发布评论的输入框
    private TextView textview_pinglun_fasong;//发送按钮
    /**
     * Permission request codes form a chain: camera is asked for first, and only once it is
     * granted is the microphone asked for, in both checkPermission and onRequestPermissionsResult.
     */
    public static final int MY_REQUEST_PERMISSION_CAMERA = 1;
    public static final int MY_REQUEST_PERMISSION_AUDIO = 2;
    private TopicPubPopupWindow pop;
    /**
     * Request codes that onActivityResult uses to tell apart results from the publish screen, a
     * recording, the '@' picker and the login screen.
     */
    private final static int TOPIC_PUB_CODE = 17;
    private final static int VIDEO_CODE = 34;
    private final int PINGLUN_AITE_CODE = 68;
    /**
     * True while the header is expanded by ivMore; colosePingLun reads it to decide whether to
     * show the collapse button again when the reply bar closes.
     */
    private boolean isOpenWeb;
    /**
     * Also picks the branch taken in onActivityResult and whether getTopicPubSuccess shows the
     * reply or the publish toast, so it must be set before the publish flow starts.
     */
    private int pubType;//发布类型 1:视频 2:图片 3:文字 4:回复

    private boolean isDelete = false;
    /**
     * True only while onActivityResult inserts a picked nickname into the reply box, so that
     * afterTextChanged ignores that edit and does not open the picker again.
     */
    private boolean isAitAdd = false;
    private boolean isPause;
    private String userId;
    /**
     * Each entry holds the keys userId, nickName and index, the cursor offset where the nickname
     * was inserted.
     */
    private List<ArrayMap<String, String>> aiTeListMaps;//@列表
    private ArrayMap<String, int[]> aiTeMap;//@   位置列表
    private ArrayMap<String, Integer> deleteMap;//删除的@
    /**
     * beforeIndex takes the start offset of the latest edit in beforeTextChanged, and
     * afterTextChanged copies it into oldIndex.
     */
    private int oldIndex;
    private int beforeIndex;
    /**
     * Comment page number, starting at 1; onLoadeMore raises it before fetching, and a failed or
     * empty fetch lowers it again so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * -1 means no competition was passed in; in that case sharing is skipped, and requests still
     * send the value as the string "-1".
     */
    private int competitionId = -1;
    /**
     * Image paths picked on the publish screen; set to null for video and text posts so the
     * presenter gets no images.
     */
    private ArrayList<String> imagesArray;
    /**
     * Reply target, set when a comment row or the headline is tapped; it is sent only with type 4
     * posts.
     */
    private int replyCommentId; //评论或回复id
    private int replyUserId;//回复人的id
    private ImageView iv_more_close;
    /**
     * Rows behind topicAdapter; the list row at position p maps to index p - 1 because of the
     * header. The first comment page replaces this reference, so the adapter must be rebuilt
     * whenever that happens.
     */
    private List<MyArenaListBean.MyTopic> topicList = new ArrayList<>();
    private android.widget.TextView tvGuandianNum;//观点

    private String content;
    private TopicGridAdapter adapter;
    private String videoPath;
    private String imagePath;
    /**
     * Last topic info from the server; the image viewer popups read the headline images from it.
     */
    private MyArenaListBean.ToplicInfoBean toplicInfo;
    /**
     * Headline post taken from toplicInfo in showHeadInfo; praise, delete, replying to the
     * headline and the avatar tap all read its id and user.
     */
    private MyArenaListBean.MyTopic myTopic;
    /**
     * Copy of view for the grid click listener, whose own parameter named view hides the field.
     */
    private View mView;
    /**
     * Last comment page response; tvTopicRule reads the rule text from it, so the rules popup
     * appears only after a comment page has loaded.
     */
    private MyArenaListBean.TopicListBean topiclistBean;
    private android.widget.TextView tvTopicRule;

    // 网络请求回来的头像路径
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();

    // 网络请求回来的视频路径
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
    /**
     * Used when '@' is typed while logged out; after the login screen returns, the picker opens if
     * a user id is now stored.
     */
    private static final int LOGIN_CODE = 51;


    @Override
    public void initViews() {
        // Extras are null when the screen is opened without any, which leaves competitionId at -1;
        // initData reads the same key again.
        if (getIntent().getExtras() != null) {
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
        }
        view = LayoutInflater.from(this).inflate(R.layout.activity_topic, null);
        setContentView(view);
        instance = this;

        imbutton_back = (ImageButton) view.findViewById(R.id.imbutton_back);
        imageButton_share = (ImageButton) view.findViewById(R.id.imageButton_share);
        btnFuBu = (Button) view.findViewById(R.id.btnFuBu);
        linear_bottom = (LinearLayout) view.findViewById(R.id.linear_bottom);
        edit_pinglun = (EditText) view.findViewById(R.id.edit_pinglun);
        textview_pinglun_fasong = (TextView) view.findViewById(R.id.textview_pinglun_fasong);
        iv_more_close = (ImageView) view.findViewById(R.id.iv_more_close);
        prListView = (MyRefreshListView) view.findViewById(R.id.prListView);
        // The pull-to-refresh header is hidden, which matches the empty onRefresh; only load-more
        // paging is used.
        prListView.setisShowHeaderer(false);
        // Has to run after prListView is found, because it adds the header to that list and sets
        // its first adapter.
        initHeadView();
    }

    /**
     * 加载头布局
     */
    private void initHeadView() {
        // Inflated without a parent and added as a list header, so the topic block scrolls
        // together with the comments.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_topic_list_head, null);
        layoutTopic = (RelativeLayout) headView.findViewById(R.id.layoutTopic);
        tvTopicTitle = (TextView) headView.findViewById(R.id.tvTopicTitle);
        tvTopicDate = (TextView) headView.findViewById(R.id.tvTopicDate);
        webviewTopicContent = (WebView) headView.findViewById(R.id.webviewTopicContent);
        tvTopicContent = (TextView) headView.findViewById(R.id.tvTopicContent);
        ivMore = (ImageView) headView.findViewById(R.id.ivMore);
        // Settings for rendering the topic remark HTML with wide-viewport layout, overview-mode
        // fitting and zoom.
        webviewTopicContent.getSettings().setJavaScriptEnabled(true);
        webviewTopicContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webviewTopicContent.getSettings().setUseWideViewPort(true);//设定支持ViewPort
        webviewTopicContent.getSettings().setDefaultTextEncodingName("UTF-8"); //设置文本编码
        webviewTopicContent.getSettings().setSupportZoom(true); //设置可以支持缩放
        webviewTopicContent.getSettings().setLoadWithOverviewMode(true);
        webviewTopicContent.getSettings().setUseWideViewPort(true);
        // The screen density picks the default zoom: 240 dpi, XHIGH and TV use FAR, 160 uses
        // MEDIUM, 120 uses CLOSE, and any other value falls to MEDIUM. For example, a 480 dpi
        // screen takes the else branch and gets MEDIUM.
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int mDensity = outMetrics.densityDpi;

        if (mDensity == 240) {
            webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // Turns off file access for the WebView and clears its cache while leaving content access
        // on. On Jelly Bean and later it also stops file URLs from reaching other file or
        // universal origins.
        webviewTopicContent.getSettings().setAllowFileAccess(false);
        webviewTopicContent.clearCache(true);

        webviewTopicContent.getSettings().setAllowContentAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webviewTopicContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webviewTopicContent.getSettings().setAllowFileAccessFromFileURLs(false);
        }


        layoutToutiao = (RelativeLayout) headView.findViewById(R.id.layoutToutiao);

        layoutToutiaoBg = (RelativeLayout) headView.findViewById(R.id.layoutToutiaoBg);
        cImageView_head = (CircleImageView) headView.findViewById(R.id.cImageView_head);
        imageView_v = (ImageView) headView.findViewById(R.id.imageView_v);
        tvUserName = (TextView) headView.findViewById(R.id.tvUserName);
        tvTime = (TextView) headView.findViewById(R.id.tvTime);
        tvZanNum = (TextView) headView.findViewById(R.id.tvZanNum);
        tvPinglunContent = (TextView) headView.findViewById(R.id.tvPinglunContent);

        ivTopic = (ImageView) headView.findViewById(R.id.ivTopic);
        ivTopicPlay = (ImageView) headView.findViewById(R.id.ivTopicPlay);
        tvDel = (TextView) headView.findViewById(R.id.tvDel);

        gridView = (GridView) headView.findViewById(R.id.gridView);

        tvGuandianNum = (TextView) headView.findViewById(R.id.tvGuandianNum);
        tvTopicRule = (TextView) headView.findViewById(R.id.tvTopicRule);


        // The header is added before the adapter is set, and it becomes row 0, which is why the
        // item click handler subtracts one.
        prListView.addHeaderView(headView);


        // The adapter holds this same list object, so adding to topicList and calling
        // notifyDataSetChanged is enough until the list is replaced.
        topicList = new ArrayList<>();
        topicAdapter = new TopicAdapter(this, topicList, view);
        prListView.setAdapter(topicAdapter);

    }

    /**
     * Reads the login id; it is null when nobody is logged in. The presenter must exist before
     * getTopicInfoByServer, which calls it.
     */
    @Override
    public void initData() {
        //判断用户是否已经登录 为已登录
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        aiTeMap = new ArrayMap<>();
        deleteMap = new ArrayMap<>();
        aiTeListMaps = new ArrayList<>();
        topicPresenter = new TopicPresenter(this, this);
        // 获取竞赛详情信息
        getTopicInfoByServer();

        // When opened with publishing extras, only a video post (pubType 1) is sent right away;
        // the other values are just stored. The "imagePaht" key is read exactly as spelled, so the
        // sender has to use the same key.
        if (getIntent().getExtras() != null) {

            videoPath = getIntent().getExtras().getString("videoPath", null);
            imagePath = getIntent().getExtras().getString("imagePaht", null);
            content = getIntent().getExtras().getString("content", null);
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
            imagesArray = getIntent().getExtras().getStringArrayList("imageArray");
            pubType = getIntent().getExtras().getInt("pubType", -1);
            if (pubType == 1) {
                // 视频发布
                imagesArray = null;
                // Sent right after the topic info request without waiting for its reply; both go
                // out asynchronously.
                getTopicPubByServer(1);
            }
        }
    }

    /**
     * Every clickable view sends its clicks to onClick, which switches on the view id; the reply
     * box also gets key, text and focus listeners.
     */
    @Override
    public void addLisenter() {
        ivMore.setOnClickListener(this);
        iv_more_close.setOnClickListener(this);
        ivTopic.setOnClickListener(this);
        tvTopicRule.setOnClickListener(this);
        cImageView_head.setOnClickListener(this);
        imbutton_back.setOnClickListener(this);
        imageButton_share.setOnClickListener(this);
        btnFuBu.setOnClickListener(this);
        tvZanNum.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        layoutToutiaoBg.setOnClickListener(this);
        edit_pinglun.setOnKeyListener(this);
        edit_pinglun.addTextChangedListener(this);
        edit_pinglun.setOnFocusChangeListener(this);
        textview_pinglun_fasong.setOnClickListener(this);
        // onRefresh is left empty because the refresh header is hidden. onLoadeMore raises page
        // first, so a fetch that fails for lack of network or comes back empty has to lower it
        // again.
        prListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadeMore() {
                page++;
                getTopicCommentListByServer();
            }
        });
        mView = view;
        // Opens the image viewer at the tapped grid index over the headline images, anchored on
        // the activity root rather than the tapped cell.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageShowPopWindow popWindow = new ImageShowPopWindow(TopicActivity.this, toplicInfo.getHeadline().getImgs(), position, mView);
                popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });

        // Row 0 is the header, and rows past topicList.size() are rejected, which covers a footer
        // row. For example, position 3 replies to topicList.get(2).
        prListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 1 || position > topicList.size()) return;
                replyCommentId = topicList.get(position - 1).getId(); //获取父评论的id
                replyUserId = topicList.get(position - 1).getUserId();
                btnFuBu.setVisibility(View.GONE);
                iv_more_close.setVisibility(View.GONE); //隐藏收起按钮
                linear_bottom.setVisibility(View.VISIBLE);
                edit_pinglun.setText("");
                edit_pinglun.setHint("回复：" + topicList.get(position - 1).getUserName());
                edit_pinglun.setFocusable(true);
                edit_pinglun.setFocusableInTouchMode(true);
                edit_pinglun.requestFocus();
                // Setting pubType to 4 makes the send button post a reply and picks the reply
                // toast on success.
                pubType = 4;
                Utils.showJianPan(TopicActivity.this, edit_pinglun);
            }
        });
        // Only a finger-driven scroll closes the reply bar; fling and idle states leave it as it
        // is.
        prListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        colosePingLun();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * dismiss Pinglun布局
     */
    public void colosePingLun() {
        // Does nothing unless the bar is showing. Focus moves to the root view so the reply box
        // does not keep it and pop the keyboard back up. The collapse button is shown again only
        // when the header is expanded.
        if (linear_bottom.getVisibility() == View.VISIBLE) {
            edit_pinglun.setText("");
            edit_pinglun.clearFocus();
            view.requestFocus(); //确保其他编辑控件获取焦点 不弹出输入框
            Utils.ColoseJianPan(TopicActivity.this, edit_pinglun);
            btnFuBu.setVisibility(View.VISIBLE);
            if (isOpenWeb) {
                iv_more_close.setVisibility(View.VISIBLE);
            }
            linear_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imbutton_back:
                //返回上一页
                finish();
                break;
            // Reads the login id again because the user may have logged in since the screen
            // opened; nothing is shared until a competition id is known.
            case R.id.imageButton_share:
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);

                if (-1 != competitionId) {

                    ShareWenAn.getInstance().setPopUpWindowType(3)
                            .setData(this, view, ShareTypeCode.TOPIC_SHARE, userId, null, competitionId, null)
                            .setIsTopic(true).getShareText();
                }
                //分享
                break;
            // Builds a user record from the headline author and opens that user's home page; does
            // nothing when there is no headline.
            case R.id.cImageView_head:
                //去个人主页
                if (myTopic != null) {
                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                    userInfo.setId(myTopic.getUserId()); //传递用户id
                    userInfo.setNickName(myTopic.getUserName());
                    userInfo.setImg(myTopic.getImg());
                    userInfo.setId(myTopic.getUserId());
                    Intent intent = new Intent(new Intent(this, UserHomeActivity.class).putExtra("userInfo", userInfo));
                    startActivity(intent);
                }
                break;
            // Requires a non-blank login id, otherwise it opens the login screen; after that it
            // posts the reply box text as type 4.
            case R.id.textview_pinglun_fasong:
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                getTopicPubByServer(4);   //发帖类型 4:回复
                break;
            // Requires a login id, then shows the video, image or text chooser.
            case R.id.btnFuBu:
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);

                if (userId == null || TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                showTouTiaoPopupWindow();
                break;
            // Collapses the header back to a fixed height of 200 dp and scrolls to the top,
            // undoing ivMore.
            case R.id.iv_more_close:
                isOpenWeb = false;
                ViewGroup.LayoutParams params = layoutTopic.getLayoutParams();
                params.height = Utils.dip2px(this, 200);
                layoutTopic.setLayoutParams(params);
                ivMore.setVisibility(View.VISIBLE);
                iv_more_close.setVisibility(View.GONE);
                prListView.setSelection(0);
                break;
            case R.id.tvDel:
                deleteToServer();
                break;
            // The selected state of tvZanNum mirrors the headline's isPraise, set in showHeadInfo
            // and updated after each successful request, so it decides between praising (1) and
            // removing the praise (2).
            case R.id.tvZanNum:
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                //点赞
                if (tvZanNum.isSelected()) {
                    zanToServer(2);//取消赞
                } else {
                    zanToServer(1);//赞
                }
                break;
            case R.id.iv_close:
                ViewGroup.LayoutParams params1 = layoutTopic.getLayoutParams();
                params1.height = Utils.dip2px(this, 200);
                layoutTopic.setLayoutParams(params1);
                ivMore.setVisibility(View.VISIBLE);
                prListView.setSelection(0);
                break;
            // WRAP_CONTENT lets the header grow to the full height of the web content;
            // iv_more_close is what collapses it again.
            case R.id.ivMore:
                isOpenWeb = true;
                ViewGroup.LayoutParams params2 = layoutTopic.getLayoutParams();
                params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutTopic.setLayoutParams(params2);
                ivMore.setVisibility(View.GONE);
                iv_more_close.setVisibility(View.VISIBLE);
                break;
            // Logs the event both through MobclickAgent and the app's own log request, then points
            // the reply bar at the headline post and its author.
            case R.id.layoutToutiaoBg:
                //评论主帖子
                MobclickAgent.onEvent(this, "click_comments_ht");
                NetWorkUtil.getInitialize().getLogEvent(this, "click_comments_ht");
                replyCommentId = myTopic.getId(); //获取父评论的id
                replyUserId = myTopic.getUserId();
                btnFuBu.setVisibility(View.GONE);
                linear_bottom.setVisibility(View.VISIBLE);
                edit_pinglun.setText("");
                edit_pinglun.setHint("回复：" + myTopic.getUserName());
                edit_pinglun.setFocusable(true);
                edit_pinglun.requestFocus();
                pubType = 4;
                Utils.showJianPan(this, edit_pinglun);
                break;
            // Images take priority over video. Images open the viewer at index 0 over toplicInfo's
            // headline images, which are the same object as myTopic after showHeadInfo. A
            // non-blank video thumbnail opens TopicPlayActivity with the video URL, id and
            // thumbnail.
            case R.id.ivTopic:
                if (myTopic != null && myTopic.getImgs() != null && myTopic.getImgs().length > 0) {
                    ImageShowPopWindow popWindow = new ImageShowPopWindow(TopicActivity.this, toplicInfo.getHeadline().getImgs(), 0, view);
                    popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                } else if (myTopic != null && myTopic.getVideoImg() != null && !TextUtils.isEmpty(myTopic.getVideoImg().trim())) {
                    Intent intent = new Intent(this, TopicPlayActivity.class);
                    intent.putExtra("videoUrl", myTopic.getVideoUrl());
                    intent.putExtra("videoId", myTopic.getVideoId());
                    intent.putExtra("videoImg", myTopic.getVideoImg());
                    startActivity(intent);
                }
                break;
            // The rule text arrives with the comment page, so until one has loaded, tapping shows
            // nothing.
            case R.id.tvTopicRule:
                if (topiclistBean != null && topiclistBean.getComTopicRule() != null) {
                    GuiZePopWindow guiZePopWindow = new GuiZePopWindow(this, topiclistBean.getComTopicRule(), "头条规则", getWindow().getDecorView());
                    guiZePopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 检测权限
     *
     * @param permissionFlag
     */
    public void checkPermission(String permissionFlag, int requestPermissionsType) {
        if (Utils.getAndroidOSVersion() >= 23) {
            // Android6.0 需要动态申请权限
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, permissionFlag);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请权限。
                ActivityCompat.requestPermissions(this, new String[]{(permissionFlag)}, requestPermissionsType);
            } else {
                if (requestPermissionsType == MY_REQUEST_PERMISSION_CAMERA) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else if (requestPermissionsType == MY_REQUEST_PERMISSION_AUDIO) {

                    if (CloudVideoApplication.accessToken == null) {
                        Toast.makeText(this, getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
                    } else {
                        // pubType, request type 2 and competitionId are written into the shared
                        // application-level record params before the recorder starts, so pubType
                        // must already be set. A record log request is sent as well.
                        CloudVideoApplication.recordParamsBean.setPubType(pubType).setRequestType(2).setCompetitionId(competitionId);
                        new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null)
                                .startForResult(this, 2);
                        getUserRecordByServer();
                    }
                }
            }
        } else {
            //            权限
            if (CloudVideoApplication.accessToken == null) {
                Toast.makeText(this, getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
            } else {
                CloudVideoApplication.recordParamsBean.setPubType(pubType).setRequestType(2).setCompetitionId(competitionId);
                new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null)
                        .startForResult(this, 2);
                getUserRecordByServer();
            }
        }
    }

    /**
     * The popup is created once and reused, and its listener is set again on every show. The video
     * choice sets pubType 1 and starts the permission chain. The image and text choices open
     * TopicPubActivity under TOPIC_PUB_CODE, and their results come back through onActivityResult.
     */
    private void showTouTiaoPopupWindow() {
        if (pop == null) {
            pop = new TopicPubPopupWindow(this);
        }
        pop.setPubTouTiaoListener(new TopicPubPopupWindow.PubTouTiaoListener() {
            @Override
            public void recordVideoListener() {
                pubType = 1;
                checkPermission(Manifest.permission.CAMERA, MY_REQUEST_PERMISSION_CAMERA);
                pop.dismiss();
            }

            @Override
            public void uploadImageListener() {
                pubType = 2;
                Intent intent = new Intent(TopicActivity.this, TopicPubActivity.class);
                intent.putExtra("pubType", pubType);
                intent.putExtra("competitionId", competitionId);
                intent.putExtra("TopicType", "Topic");
                startActivityForResult(intent, TOPIC_PUB_CODE);
                pop.dismiss();
            }

            @Override
            public void uploadTextListener() {
                pubType = 3;
                Intent intent = new Intent(TopicActivity.this, TopicPubActivity.class);
                intent.putExtra("pubType", pubType);
                intent.putExtra("competitionId", competitionId);
                intent.putExtra("TopicType", "Topic");
                startActivityForResult(intent, TOPIC_PUB_CODE);
                pop.dismiss();
            }
        });
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param type //点赞 1 取消赞2
     */
    private void zanToServer(int type) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("topicCommentId", "" + myTopic.getId());
        params.put("userId", "" + userId);
        params.put("type", "" + type); //点赞1 取消赞2

        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v11/service/user/topicCommentPraise", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String err) {
                    ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json == null || TextUtils.isEmpty(json.trim())) {
                            ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                        } else {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    if (1 == type) {
                                        myTopic.setPraiseNum(myTopic.getPraiseNum() + 1);
                                        myTopic.setIsPraise(1);
                                        tvZanNum.setSelected(true);
                                        tvZanNum.setText("" + myTopic.getPraiseNum());
                                    } else {
                                        myTopic.setPraiseNum((myTopic.getPraiseNum() - 1));
                                        myTopic.setIsPraise(0);
                                        tvZanNum.setSelected(false);
                                        tvZanNum.setText("" + myTopic.getPraiseNum());
                                    }
                                } else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        ToastAlone.showToast(TopicActivity.this, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * 请求头条的详情信息
     */
    public void getTopicInfoByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            // Ends any running pull-refresh animation so the list does not stay stuck in its
            // loading state when no request is sent.
            if (prListView.isRefreshing()) {
                prListView.onRefreshComplete();
            }
        } else {
            Map<String, String> params = new HashMap();
            params.put("competitionId", "" + competitionId);
            params.put("type", "2");
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            topicPresenter.getTopicInfoByServer(params);
        }
    }

    /**
     * 上报用户录制记录
     */
    private void getUserRecordByServer() {
        Map<String, String> params = new HashMap<>();
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v11/service/pub/log/userRecord", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess==" + responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    /**
     * Fetches ten comments for the current page. With no network it lowers page again so the next
     * load-more asks for the same page. For example, a load-more raises page from 2 to 3, then the
     * missing network lowers it back to 2; page never drops below 1 here.
     */
    public void getTopicCommentListByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (prListView.isRefreshing()) {
                prListView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap();
            params.put("competitionId", "" + competitionId);
            params.put("pageSize", "10");
            params.put("page", page + "");
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            topicPresenter.getTopicCommentListByServer(params);
        }
    }

    /**
     * 发布
     */
    public void getTopicPubByServer(int type) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (prListView.isRefreshing()) {
                prListView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap();
            params.put("type", "" + type);
            params.put("competitionId", "" + competitionId);
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            // For types 1 to 3 the content comes from the field filled from the launch extras or
            // the publish screen result.
            params.put("content", content);
            if (type == 4) {
                //回复主贴
                if (edit_pinglun.getText() != null && edit_pinglun.getText().toString() != null && !TextUtils.isEmpty(edit_pinglun.getText().toString().trim())) {
                    params.put("content", edit_pinglun.getText().toString());
                } else {
                    ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                    return;
                }
                params.put("replyCommentId", "" + replyCommentId);
                params.put("replyUserId", "" + replyUserId);
            }

            topicPresenter.getTopicPubByServer(params, videoPath, imagesArray, imagePath);
        }
    }


    /**
     * Sets a new adapter on the current topicList, fills the header, and only then asks for the
     * first comment page, so comments always load after the topic info. A null topic hides the
     * publish button.
     */
    @Override
    public void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean topic) {
        if (topic != null) {
            toplicInfo = topic;
            topicAdapter = new TopicAdapter(this, topicList, view);
            prListView.setAdapter(topicAdapter);
            showHeadInfo(toplicInfo);
            getTopicCommentListByServer();
        } else {
            btnFuBu.setVisibility(View.GONE);
            ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
        }
    }


    /**
     * The new post or reply is added at the top of the list. The reply bar is closed if it is
     * showing, and pubType picks which success toast appears.
     */
    @Override
    public void getTopicPubSuccess(MyArenaListBean.MyTopic topic) {
        // 发布或回复成功
        if (topic != null) {
            topicList.add(0, topic);
            topicAdapter.notifyDataSetChanged();
        }
        if (linear_bottom.getVisibility() == View.VISIBLE) {
            Utils.ColoseJianPan(TopicActivity.this, edit_pinglun);
            linear_bottom.setVisibility(View.GONE);
            btnFuBu.setVisibility(View.VISIBLE);
        }
        if (4 == pubType) {
            ToastAlone.showToast(this, "回复成功", Toast.LENGTH_LONG);
        } else {
            ToastAlone.showToast(this, "发布成功", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void getTopicCommentListFailure() {
    }

    /**
     * A non-empty topicList means this is a later page, so rows are appended. Otherwise it is the
     * first page: the count header is set, topicList is replaced and a new adapter is built for
     * it. A first page of 4 to 9 rows is shorter than the page size of 10 and is marked as having
     * no more data. An empty or null page past page 1 marks the end and lowers page again.
     */
    @Override
    public void getTopicCommentListSuccess(MyArenaListBean.TopicListBean topicListBean) {
        if (topicListBean != null) {
            topiclistBean = topicListBean;
            if (topicListBean.getList() != null && topicListBean.getList().size() > 0) {

                if (topicList != null && topicList.size() > 0) {
                    topicList.addAll(topicListBean.getList());
                    topicAdapter.notifyDataSetChanged();
                } else {
                    // Html.fromHtml renders the total count in a grey font after the label.
                    tvGuandianNum.setText(Html.fromHtml("观点" + "<font color=\"#d0d0d0\">(" + topiclistBean.getTotal() + "条)</font>"));
                    topicList = topicListBean.getList();
                    topicAdapter = new TopicAdapter(this, topicList, view);
                    prListView.setAdapter(topicAdapter);
                    if (topicListBean.getList().size() > 3 && topicListBean.getList().size() < 10) {
                        prListView.setNoMoreData();
                    }
                }
            } else {
                if (page > 1) {
                    prListView.setNoMoreData();
                    page--;
                } else {
                    prListView.setIsShowFooter(false);
                    ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
                }
            }
        } else {
            if (page > 1) {
                prListView.setNoMoreData();
                page--;
            } else {
                prListView.setIsShowFooter(false);
                ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Fills the header from the topic info. The remark HTML is loaded with a null base URL. When
     * there is a headline, this sets myTopic, the avatar, name, time, praise state and text, and
     * shows the delete button only to the headline's author. A missing headline hides the whole
     * headline block.
     */
    private void showHeadInfo(MyArenaListBean.ToplicInfoBean competitionInfo) {
        if (competitionInfo != null) {
            tvTopicTitle.setText(competitionInfo.getCompetitionName());
            tvTopicDate.setText(Utils.albumDateAndNowDateChaBie(competitionInfo.getCompetitionCreateTime()) + "   阅读" + competitionInfo.getReadNum());
            if (!TextUtils.isEmpty(competitionInfo.getRemark())) {
                webviewTopicContent.loadDataWithBaseURL(null, competitionInfo.getRemark(), "text/html", "UTF-8", null);
            }
            if (competitionInfo.getHeadline() != null) {
                layoutToutiao.setVisibility(View.VISIBLE);
                myTopic = competitionInfo.getHeadline();
                ImageLoader.getInstance().displayImage(myTopic.getImg(), cImageView_head, headDisplayImageOptions);
                tvUserName.setText(myTopic.getUserName());
                tvTime.setText(Utils.dateAndNowDateChanBie(myTopic.getCreateTime()));
                if (myTopic.getIsPraise() == 0) {
                    tvZanNum.setSelected(false);
                } else {
                    tvZanNum.setSelected(true);
                }
                tvZanNum.setText("" + myTopic.getPraiseNum());
                tvPinglunContent.setText(myTopic.getContent());
                //判断是删除按钮是否显示
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                // The stored login id is a string, so it is compared with the author's id
                // converted by String.valueOf; for example, "42" matches a user id of 42.
                if (userId != null && userId.equals(String.valueOf(myTopic.getUserId()))) {
                    tvDel.setVisibility(View.VISIBLE);
                } else {
                    tvDel.setVisibility(View.GONE);
                }


                // More than one image shows the grid; exactly one shows ivTopic with no play
                // overlay; no images but a non-empty video thumbnail shows the thumbnail with the
                // play icon; anything else hides all three.
                if (myTopic.getImgs() != null && myTopic.getImgs().length > 0) {
                    if (myTopic.getImgs().length > 1) {
                        ivTopic.setVisibility(View.GONE);
                        ivTopicPlay.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        adapter = new TopicGridAdapter(this, myTopic.getImgs());
                        gridView.setAdapter(adapter);
                    } else {

                        ivTopic.setVisibility(View.VISIBLE);
                        ivTopicPlay.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(myTopic.getImgs()[0], ivTopic, videoDisplayImageOptions);
                    }

                } else if (myTopic.getVideoImg() != null && !TextUtils.isEmpty(myTopic.getVideoImg())) {
                    gridView.setVisibility(View.GONE);
                    ivTopic.setVisibility(View.VISIBLE);
                    ivTopicPlay.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(myTopic.getVideoImg(), ivTopic, videoDisplayImageOptions);
                } else {
                    ivTopicPlay.setVisibility(View.GONE);
                    ivTopic.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            } else {
                layoutToutiao.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No progress dialog is shown while the list is refreshing, because the refresh animation
     * already shows that work is going on.
     */
    @Override
    public void showProgressDialog(String value) {
        if (!prListView.isRefreshing()) {
            super.showProgressDialog(value);
        }
    }

    /**
     * When the list is refreshing it ends that animation instead of closing a dialog, matching
     * what showProgressDialog did.
     */
    @Override
    public void canleProgressDialog() {
        if (!prListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            prListView.onRefreshComplete();
        }
    }

    /**
     * The WebView is resumed only after a matching onPause. The null check covers the case after
     * onDestroy has released it, and WebView.onResume needs API 11.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            isPause = false;
            if (Build.VERSION.SDK_INT >= 11 && webviewTopicContent != null) {
                webviewTopicContent.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (Build.VERSION.SDK_INT >= 11 && webviewTopicContent != null) {
            webviewTopicContent.onPause();
        }
    }


    /**
     * Destroys the WebView and sets the field to null, which the null checks in onPause and
     * onResume depend on; any exception thrown here is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webviewTopicContent != null) {
                webviewTopicContent.destroy();
                webviewTopicContent = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gaining focus in the reply box clears the delete-key flag left from earlier typing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == edit_pinglun && hasFocus) {
            isDelete = false;
        }
    }

    /**
     * Sets a flag when the delete key is pressed and returns false, so the EditText still handles
     * the key itself.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            isDelete = true;
        }
        return false;
    }

    /**
     * Records where the edit starts, so afterTextChanged can tell where the change happened.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeIndex = start;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Skipped while isAitAdd is true, during a nickname insertion. A box holding only "@" opens
     * the picker. Otherwise the character just before the cursor is checked: a letter, digit or
     * NUL returns early, which also skips clearing isDelete, and an '@' opens the picker, or the
     * login screen first when no user id is stored. For example, "hi @" with the cursor at 4 finds
     * '@' at index 3 and opens the picker.
     */
    @Override
    public void afterTextChanged(Editable s) {
        oldIndex = beforeIndex;
        if (s != null && !TextUtils.isEmpty(s.toString()) && !isAitAdd) {
            if (String.valueOf("@").equals(s.toString())) {
                      Intent intent = new Intent(this, PingLunAiteActivity.class);
                      startActivityForResult(intent, PINGLUN_AITE_CODE);
            } else if (s.length() > 1) {
                int start = edit_pinglun.getSelectionStart();
                if (start > 0) {
                    char chtemp = s.toString().charAt(start - 1);
                    if (chtemp == '\0' || Utils.checkType(chtemp) == Utils.CharType.NUM || Utils.checkType(chtemp) == Utils.CharType.LETTER) {

                        return;
                    } else if (String.valueOf("@").equals(String.valueOf(s.toString().charAt(start - 1)))) {
                        if (TextUtils.isEmpty(userId)) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivityForResult(intent,LOGIN_CODE);
                        } else {
                            Intent intent = new Intent(this, PingLunAiteActivity.class);
                            startActivityForResult(intent, PINGLUN_AITE_CODE);
                        }
                    }
                }
            } else if (String.valueOf("@").equals(s.toString())) {

                Intent intent = new Intent(this, PingLunAiteActivity.class);
                startActivityForResult(intent, PINGLUN_AITE_CODE);

            }
        }
        isDelete = false;
    }

    /**
     * 删除头帖
     */
    private void deleteToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("topicCommentId", "" + myTopic.getId());
        params.put("userId", "" + userId);
        params.put("competitionId", "" + competitionId);

        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v11/service/user/topicCommentDelete", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String err) {
                    ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json == null || TextUtils.isEmpty(json.trim())) {
                            ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                        } else {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    layoutToutiao.setVisibility(View.GONE);
                                } else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        ToastAlone.showToast(TopicActivity.this, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        ToastAlone.showToast(TopicActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Back first closes an open reply bar and consumes the key; only when the bar is hidden does
     * the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && linear_bottom != null && linear_bottom.getVisibility() == View.VISIBLE) {
            colosePingLun();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提示用户没有打开部分权限
     *
     * @param msg
     */
    public void showPermissionsDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton("打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Continues the chain started in checkPermission. An empty grantResults, as when the request
     * is cancelled, counts as denied and shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else {
                    // Permission Denied
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
            }
            break;
            case MY_REQUEST_PERMISSION_AUDIO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The same start-recording steps as in checkPermission: the token check, the
                    // shared record params, then the recorder and the record log.
                    if (CloudVideoApplication.accessToken == null) {
                        Toast.makeText(this, getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
                    } else {
                        CloudVideoApplication.recordParamsBean.setPubType(pubType).setRequestType(2).setCompetitionId(competitionId);
                        new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null)
                                .startForResult(this, 2);
                        getUserRecordByServer();
                    }
                } else {
                    // Permission Denied
                    showPermissionsDialog("没有授予麦克风权限，无法正常使用，请打开应用信息开启权限。");
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * The request-code checks are separate ifs rather than else-ifs, and each one also requires
     * its own code, so at most one branch runs for any result. Only the login branch ignores
     * resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //录制视频
        if (VIDEO_CODE == requestCode && data != null) {
            // Reads the path, thumbnails and duration from the result, moves the file into
            // Contants.VideoCachePath, and passes the cache path plus the original file name to
            // the publish screen with request type 2.
            RecordResult result = new RecordResult(data);
            String path = result.getPath();
            String[] thumbnail = result.getThumbnail();
            long videoDuraion = result.getDuration();

            // The File object is used only for getName, so the new path can be built from the file
            // name after the move.
            File file = new File(path);
            Utils.moveFile(path, Contants.VideoCachePath);
            Intent intent = new Intent(this, TopicPubActivity.class);
            intent.putExtra("pubType", pubType);
            intent.putExtra("TopicType", "Topic");
            intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
            intent.putExtra("requestType", 2);
            intent.putExtra("videoThumbnail", thumbnail);
            intent.putExtra("duration", videoDuraion);
            intent.putExtra("competitionId", competitionId);
            startActivityForResult(intent, TOPIC_PUB_CODE);
        }
        if (requestCode == TOPIC_PUB_CODE && resultCode == RESULT_OK && data != null) {
            videoPath = data.getExtras().getString("videoPath", null);
            imagePath = data.getExtras().getString("imagePaht", null);
            content = data.getExtras().getString("content", null);
            imagesArray = data.getExtras().getStringArrayList("imageArray");
            // pubType decides which fields are cleared before posting: video keeps videoPath and
            // imagePath and drops the image list, image keeps only imagesArray, and text keeps
            // only content. For example, with pubType 2 both path fields become null and
            // getTopicPubByServer(2) sends just the image list.
            if (pubType == 1) {
                // Video
                imagesArray = null;
                getTopicPubByServer(1);
            }
            if (pubType == 2) {
                // Image
                videoPath = null;
                imagePath = null;
                getTopicPubByServer(2);
            }
            if (pubType == 3) {
                // Text
                videoPath = null;
                imagePath = null;
                imagesArray = null;
                getTopicPubByServer(3);
            }
        }

        // Inserts the picked nickname plus a space at the cursor, with isAitAdd set so that
        // afterTextChanged ignores the insertion, and records the user id, nickname and insert
        // offset.
        if (requestCode == PINGLUN_AITE_CODE && resultCode == RESULT_OK && data != null) {
            AiTeUserInfoDB dbm = (AiTeUserInfoDB) data.getExtras().getSerializable("names");//@列表数据
            if (dbm != null) {
                // @后面的内容，如果有内容则处理
                isAitAdd = true;
                beforeIndex = edit_pinglun.getSelectionStart();
                Editable et = edit_pinglun.getText();
                et.insert(beforeIndex, dbm.getNickName() + " ");
                // This local map hides the field of the same name; the entry is added only to
                // aiTeListMaps.
                ArrayMap<String, String> aiTeMap = new ArrayMap<>();
                aiTeMap.put("userId", String.valueOf(dbm.getUserId()));
                aiTeMap.put("nickName", dbm.getNickName());
                aiTeMap.put("index", String.valueOf(beforeIndex));
                aiTeListMaps.add(aiTeMap);
                isAitAdd = false;
            }
        }
        // Runs for any result code from the login screen: it reads the login id again and opens
        // the '@' picker only if a user is now logged in.
        if (requestCode == LOGIN_CODE) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(this, PingLunAiteActivity.class);
                startActivityForResult(intent, PINGLUN_AITE_CODE);
            }
        }
    }
}
