/*
 * Shows one topic's detail page. The header holds the title, the collect state, an interactive
 * banner and a hot-video list that plays inline through one shared player view. Below it is a
 * paged list of comments with nested replies, and the user can collect, like, share, report,
 * reply, delete and publish video, image or text posts. Control runs initData → topic info request
 * → comment list request, and the presenters call back into the view methods here. Fields such as
 * replyType, commentPosition, selectPosition and pubType carry the action's target from the click
 * to the callback that reads it.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CollectionTopicListBean;
import com.example.cloudvideo.bean.CollectionVideoListBean;
import com.example.cloudvideo.bean.CommentPraiseBean;
import com.example.cloudvideo.bean.DeleteCommentBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.bean.UploadVideoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.arena.iview.NewTopicDetailView;
import com.example.cloudvideo.module.arena.presenter.TopicPresenter;
import com.example.cloudvideo.module.arena.view.adapter.ReplyCommentListAdapter;
import com.example.cloudvideo.module.arena.view.adapter.SpecialTopicAdapter;
import com.example.cloudvideo.module.arena.view.adapter.TopicCommentAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.CollectionView;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.TopicPubPopupWindow;
import com.example.cloudvideo.qupai.RecordActivity2;
import com.example.cloudvideo.qupai.session.VideoSessionClientFactoryImpl;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.example.cloudvideo.view.video.topicvideo.MediaHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.ImageCompressUtils;

import org.json.JSONObject;

/**
 * 专题详情页
 */
public class TopicDetailActivity extends BaseActivity implements NewTopicDetailView, TopicCommentAdapter.OnItemClickCommentListener,
        BasePreaiseView, CollectionView, AdapterView.OnItemClickListener, ReplyCommentListAdapter.OnClickReplyCommentListener, SpecialTopicAdapter.VideoCollectOrPraiseShareListener {

    /**
     * Full-screen host for the player: onVideoFullScreen moves the player view in here and makes
     * it visible, and onVideoNoFullScreen hides it again after moving the player back into its
     * row.
     */
    @ViewInject(R.id.lLayoutVideo)
    private LinearLayout lLyaoutVideo;
    /**
     * Reply input bar. colosePingLun, onKeyDown and getNewTopicPubSuccess treat its visibility as
     * the sign that a reply is being typed.
     */
    @ViewInject(R.id.linear_bottom)
    private LinearLayout linearComment;
    /**
     * Publish bar, shown and hidden by scroll state, vertical drag gestures and reaching the list
     * bottom; it is hidden on entering and on leaving full screen.
     */
    @ViewInject(R.id.relativeFabu)
    private RelativeLayout relativeFabu;
    /**
     * Pull-to-refresh list. headView is its header and comments are its rows, and its refreshing
     * state also decides whether progress dialogs appear.
     */
    @ViewInject(R.id.myRefreshListView)
    private MyRefreshListView myRefreshListView;
    @ViewInject(R.id.relativeLayout_title)
    private RelativeLayout rLayoutTitle;
    @ViewInject(R.id.textView_title)
    private TextView tvTitle;
    @ViewInject(R.id.edit_pinglun)
    private EditText etComment;
    @ViewInject(R.id.textview_pinglun_fasong)
    private TextView tvSend;
    @ViewInject(R.id.imbutton_back)
    private ImageButton imbBack;
    @ViewInject(R.id.imgBtnShare)
    private ImageButton imbShare;
    @ViewInject(R.id.imgBtnCollect)
    private ImageButton imgBtnCollect;
    @ViewInject(R.id.imgBtnComment)
    private ImageButton imgBtnComment;
    /**
     * Made visible only when the first comment page comes back empty, and hidden as soon as any
     * page has rows.
     */
    private TextView tvEmptyView;
    /**
     * Hot-video list inside the header. isPlayingPosition indexes its children, which onScroll
     * looks up to check whether the playing row is still on screen.
     */
    private NoScrollListView linearHotList;
    private RelativeLayout relativeInteractivity;
    private TextView tvInteractivity;
    private TextView tvCommentShow;
    /**
     * Null when the intent has no name, in which case initViews shows a fixed title until the
     * server name arrives.
     */
    private String topicName;
    /**
     * -1 when extras exist without this key, and the int default 0 when there are no extras at
     * all. The share button skips -1.
     */
    private int topicId;//专题id

    /**
     * Re-read from SPUtils before almost every action, so a login done in another screen is picked
     * up; null or empty means logged out.
     */
    private String userId;
    private TopicDetailBean topicInfoBean;
    /**
     * The same list object handed to SpecialTopicAdapter. Changing an item's collect or praise
     * flag here and calling notifyDataSetChanged redraws that row.
     */
    private List<TopicDetailBean.HotTopicItemsBean> videoList;
    /**
     * Backing list shared with TopicCommentAdapter. Pages are appended into it and deletes,
     * replies and events edit it in place; it is never reassigned, so the adapter keeps seeing the
     * same list.
     */
    private List<TopicCommentBean> topicCommentList = new ArrayList<>();
    private TopicCommentAdapter topicCommentAdapter;
    private SpecialTopicAdapter reviewGroupAdapter;//专题视频列表adapter
    private TopicPresenter topicPresenter;//专题presenter
    private ShouCangPresenter shouCangPresenter;//收藏或取消收藏presenter
    private PreaisePresenter preaisePresenter;//视频点赞presenter

    /**
     * 0 means no pending reply target. getNewTopicPubSuccess resets it to 0 after a reply is added
     * locally.
     */
    private int replyType;//（回复类型，1表示回复评论，2表示回复评论下的回复）
    /**
     * Filled from the chosen comment or reply in clickComment and sent as replyCommentId with a
     * type 4 publish.
     */
    private int replyCommentId;
    private int replyUserId;
    /**
     * Set by the publish popup choice, by clickComment or by the upload event, and read again when
     * results come back. It must still hold the chosen type when onActivityResult or
     * getNewTopicPubSuccess runs.
     */
    private int pubType;//发布类型 1表示视频,2表示图片,3表示文字，4回复评论
    /**
     * Cleared when a video post arrives through the event bus.
     */
    private boolean uploadVideo = true;//判断是否上传过视频

    /**
     * Used only for multi-image uploads. It is closed on a compression error or when the image
     * post succeeds.
     */
    private ProgressDialog picProgressDialog;
    /**
     * Index into imagesArray of the next image to compress. It is reset to 0 after the last image
     * or on error, so the next batch starts at the first image.
     */
    private int picProsiont;//当前压缩的图片位置
    /**
     * Compressed files in the same order as imagesArray. It is cleared at the start of each image
     * batch and passed to the presenter with every publish call.
     */
    private ArrayList<File> imageFiles = new ArrayList<>();

    /**
     * Reset to -1 when the playing row scrolls out of view, so the next tap on that row is treated
     * as a new position.
     */
    private int isPlayingPosition = -1;//记录当前点击播放视频的位置，默认无
    /**
     * Saved playback offset per hot-video position. It is written on pause, when switching videos
     * and when the row scrolls away, and read by clickStartPlay to resume. A finished video's
     * entry is set back to 0.
     */
    private ArrayMap<Integer, Integer> videoTimeMaps;
    /**
     * Static, so it outlives this instance. onDestroy and pull-to-refresh null it so that
     * initPlayer builds a fresh one through MediaHelper.
     */
    private static KMediaPlayer kMediaPlayer;//播放器
    private boolean isScreenFull;//是否全屏
    /**
     * Holder of the row the player currently sits in. Its cover, play icon and duration are hidden
     * while playing and shown again when playback stops, pauses or completes.
     */
    private SpecialTopicAdapter.TopicVideoViewHolder topicVideoViewHolder;//视频播放View
    private View topicDetailView;
    /**
     * Set in onPause so onResume only acts when coming back from the background, not on first
     * start.
     */
    private boolean isPause;
    /**
     * Recorded before a video collect request and read by shouCangSuccess or cancleShouCangSuccess
     * to update that row of videoList.
     */
    private int collectionPosition;//点击收藏视频的位置
    /**
     * Recorded before a like request and read by praiseSuccess or canclePraiseSuccess to update
     * that row of videoList.
     */
    private int praisePosition;//点赞位置
    /**
     * 1 targets a video and 2 targets the topic itself, as read by getCollectByServer and
     * getCancelCollectByServer.
     */
    private int collectType;
    /**
     * Reused rectangles, so no Rect is allocated on each scroll callback.
     */
    private final Rect mCurrentViewRect = new Rect();
    private final Rect viewRect = new Rect();

    private GestureDetector mGestureDetector;
    /**
     * Index into topicCommentList, with the list header offset already removed, of the main
     * comment whose menu is open.
     */
    private int selectPosition;//点击条目的位置
    /**
     * Built lazily by initPopupWindow on the first comment tap and reused afterwards.
     */
    private PopupWindow morePopupWindow;
    private TextView tvJuBao;
    private TextView tvHuiFu;
    private TextView tvPopDel;
    private TextView tvCancel;
    /**
     * Latched true in onPause once a user id exists. onResume uses a false-to-true change to
     * reload the page after a login.
     */
    private boolean isLogin;//是否登录
    private View headView;
    private TopicPubPopupWindow pop;
    private String imagePath;
    private String videoPath;
    private ArrayList<String> imagesArray;
    private String content;
    /**
     * Index of the main comment in topicCommentList that a reply, delete or locally added reply
     * targets.
     */
    private int commentPosition;//评论页面点击位置
    /**
     * Reply picked in onClickReplyComment. It is the reply or report target when replyType is 2.
     */
    private TopicCommentBean.NewTopicCommentVo commentVo;
    private int replyPosition;//回复页面点击条目的位置
    private boolean deleteReply;//是否删除回复

    /**
     * Request codes for the permission chain. checkPermission also compares against them to decide
     * which step comes next.
     */
    public static final int MY_REQUEST_PERMISSION_CAMERA = 1;
    public static final int MY_REQUEST_PERMISSION_AUDIO = 2;
    /**
     * Request code shared by both TopicPubActivity launches; onActivityResult matches it to read
     * the publish result.
     */
    private static final int TOPIC_PUB_CODE = 17;
    /**
     * onActivityResult matches this code to process recorder output.
     */
    private static final int VIDEO_CODE = 0x22;
    /**
     * Message kinds for the image loop: PIC_COMPRESS compresses the next image and PIC_UPLOAD
     * sends the finished batch.
     */
    private static final int PIC_UPLOAD = 51;
    private static final int PIC_COMPRESS = 0x44;

    /**
     * Runs the image compress loop on the main thread. Each PIC_COMPRESS compresses imagesArray at
     * picProsiont and posts either the next PIC_COMPRESS or, once every image has a file,
     * PIC_UPLOAD. With three images: index 0 gives size 1, index 1 gives size 2, index 2 gives
     * size 3, which equals 3, so the upload is posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PIC_UPLOAD://上传图片
                    // Sends an image post; by now imageFiles holds every compressed file.
                    getTopicPubByServer(2);
                    break;
                case PIC_COMPRESS://循环压缩图片
                    // Only one image is in flight at a time, so files are appended in the same
                    // order as imagesArray.
                    ImageCompressUtils.from(TopicDetailActivity.this).load(imagesArray.get(picProsiont)).execute(new ImageCompressUtils.OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            imageFiles.add(file);
                            // Completion is judged by count, not by index. That is why the batch
                            // start in onActivityResult clears imageFiles first.
                            if (imageFiles.size() == imagesArray.size()) {
                                picProsiont = 0;
                                handler.sendEmptyMessage(PIC_UPLOAD);
                            } else {
                                picProsiont += 1;
                                handler.sendEmptyMessage(PIC_COMPRESS);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Ends the loop: no further message is posted, so the upload never
                            // starts.
                            onPicCompressError();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void initViews() {
        // Keeps the screen on for the whole page so inline playback is not interrupted by screen
        // timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both names and ids are optional; see the topicName and topicId fields for the defaults
        // that result.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras() != null) {
                topicName = getIntent().getExtras().getString("topicName", null);
                topicId = getIntent().getExtras().getInt("topicId", -1);

            }
        }
        // Hands the topic id to the base class's sourceId.
        sourceId = topicId;
        // The root view is kept because the popups, the share panel and the comment adapter all
        // anchor to it.
        topicDetailView = LayoutInflater.from(this).inflate(R.layout.activity_topic_detail, null);
        setContentView(topicDetailView);
        // Injection must run before initHeadView, which calls addHeaderView on the injected
        // myRefreshListView.
        ViewUtils.inject(this);
        initHeadView();
        // Temporary title; getNewTopicInfoSuccess replaces it with the name from the server.
        if (topicName != null) {
            tvTitle.setText(topicName);
        } else {
            tvTitle.setText("专题详情");
        }
    }

    private void initHeadView() {
        // Added as a list header before any adapter is set. It takes list position 0, which is why
        // onItemClick subtracts one.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_topic_detail_header, null);
        tvEmptyView = (TextView) headView.findViewById(R.id.tvEmptyView);
        linearHotList = (NoScrollListView) headView.findViewById(R.id.linearHotList);
        relativeInteractivity = (RelativeLayout) headView.findViewById(R.id.relativeInteractivity);
        tvInteractivity = (TextView) headView.findViewById(R.id.tvInteractivity);
        tvCommentShow = (TextView) headView.findViewById(R.id.tvCommentShow);
        myRefreshListView.addHeaderView(headView);
    }

    /**
     * Called lazily from getNewTopicInfoSuccess, and only when the topic has hot videos. It
     * configures the shared player and wires the full-screen reparenting and completion listeners.
     */
    public void initPlayer() {
        kMediaPlayer = MediaHelper.getInstance().initialize(this);//视频播放
        kMediaPlayer.setActivity(this);
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setShowChongShare(false);
        kMediaPlayer.setIsVolumeAndBrightness(false);
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setOnScreenChangerListener(new KMediaPlayer.OnScreenChangerListener() {//视频播放全屏监听
            @Override
            public void onVideoFullScreen() {
                isScreenFull = true;
                if (kMediaPlayer != null) {
                    // vg is the container the player currently sits in. Removing its children
                    // detaches the player, since a view can have only one parent, so it can be
                    // added to lLyaoutVideo.
                    ViewGroup vg = (ViewGroup) (kMediaPlayer.getParent());
                    if (vg != null) {
                        vg.removeAllViews();
                        lLyaoutVideo.addView(kMediaPlayer);
                        // Called after every reparenting in this file, before the player is shown
                        // in its new parent.
                        kMediaPlayer.runInForeground();
                        kMediaPlayer.setIsVolumeAndBrightness(true);
                        lLyaoutVideo.setVisibility(View.VISIBLE);
                        rLayoutTitle.setVisibility(View.GONE);
                        myRefreshListView.setVisibility(View.GONE);
                        relativeFabu.setVisibility(View.GONE);
                        // Closes any open reply bar so no input is left open behind the
                        // full-screen video.
                        colosePingLun();
                    }
                }
            }

            @Override
            public void onVideoNoFullScreen() {
                isScreenFull = false;
                if (kMediaPlayer != null) {
                    ViewGroup vg = (ViewGroup) (kMediaPlayer.getParent());
                    if (vg != null) {
                        vg.removeAllViews();
                        // Puts the player back into the row it was playing in. This depends on
                        // topicVideoViewHolder having been set by clickStartPlay.
                        final LinearLayout fLayout = topicVideoViewHolder.getfLayoutVideo();
                        fLayout.addView(kMediaPlayer);
                        kMediaPlayer.runInForeground();
                        kMediaPlayer.setIsVolumeAndBrightness(false);
                        lLyaoutVideo.setVisibility(View.GONE);
                        rLayoutTitle.setVisibility(View.VISIBLE);
                        myRefreshListView.setVisibility(View.VISIBLE);
                        // The publish bar stays hidden on exit; scrolling to idle or a downward
                        // drag shows it again.
                        relativeFabu.setVisibility(View.GONE);
                    }
                }
            }
        });

        kMediaPlayer.setOnVideoCompleteListener(new KMediaPlayer.OnVideoCompleteListener() {
            @Override
            public void onComplete(boolean isMe) {
                // When isMe is true, the finished position's saved offset is reset to 0 so the
                // next tap starts from the beginning; only positions already in the map are
                // touched.
                if (isMe && videoTimeMaps != null && videoTimeMaps.containsKey(isPlayingPosition))
                    videoTimeMaps.put(isPlayingPosition, 0);
                // Shows the cover, play icon and duration again so the row looks stopped.
                if (!isMe && topicVideoViewHolder != null) {
                    topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                    topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                    topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void initData() {
        // topicPresenter must exist before the first request. The comment list is not requested
        // here but from getNewTopicInfoSuccess.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        topicPresenter = new TopicPresenter(this, this);
        getNewTopicInfoByServer();
    }

    private void initPopupWindow() {
        // Built once on the first comment tap. Its buttons act on whatever replyType,
        // selectPosition and commentVo hold at the moment they are tapped.
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_detail_huifu_popupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(lp);
        popView.setFitsSystemWindows(true);
        morePopupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(false);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        morePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        morePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tvJuBao = (TextView) popView.findViewById(R.id.tvJuBao);
        tvHuiFu = (TextView) popView.findViewById(R.id.tvHuiFu);
        tvPopDel = (TextView) popView.findViewById(R.id.tvDel);
        tvCancel = (TextView) popView.findViewById(R.id.tvCancel);
        // The delete entry is never shown in this menu; deleting a reply goes through
        // onDeleteReplyComment and showDeleteDialog instead.
        tvPopDel.setVisibility(View.GONE);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
            }
        });
        tvHuiFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying needs a login. Without one, the login screen opens and the menu stays
                // up.
                userId = SPUtils.getInstance(TopicDetailActivity.this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    morePopupWindow.dismiss();
                    clickComment(replyType, selectPosition);
                } else {
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
            }
        });
        tvJuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(TopicDetailActivity.this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    morePopupWindow.dismiss();
                    // The report target depends on replyType: the main comment at selectPosition
                    // for 1, the chosen reply for 2. Any other value only dismisses the menu.
                    if (replyType == 1) {
                        juBaoPersonToServer(topicCommentList.get(selectPosition).getId());
                    } else if (replyType == 2) {
                        juBaoPersonToServer(commentVo.getId());
                    }
                } else {
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Acts only after a real pause. It brings the player back to the foreground, and if the
        // user was logged out at the last pause but is logged in now, it reloads the info and the
        // first comment page.
        super.onResume();
        if (isPause) {
            isPause = false;
            if (kMediaPlayer != null) {
                kMediaPlayer.runInForeground();
            }
            if (!isLogin) {
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (!TextUtils.isEmpty(userId)) {
                    isLogin = true;
                    page = 1;
                    getNewTopicInfoByServer();
                    getNewTopicCommentListByServer();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (kMediaPlayer != null) {
            if (topicVideoViewHolder != null && !isScreenFull) {
                topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
            }
            if (videoTimeMaps == null)
                videoTimeMaps = new ArrayMap<>();
            if (kMediaPlayer != null) {
                videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                kMediaPlayer.onPause();
                kMediaPlayer.runInBackground();
            }
        }
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (!TextUtils.isEmpty(userId)) {
            isLogin = true;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches and destroys the static player and drops the saved offsets; the try/catch keeps
        // a teardown exception from escaping onDestroy.
        super.onDestroy();
        try {
            if (kMediaPlayer != null) {
                ViewGroup viewGroup = (ViewGroup) kMediaPlayer.getParent();
                if (viewGroup != null)
                    viewGroup.removeAllViews();
                kMediaPlayer.onDestory();
                MediaHelper.getInstance().cleanKMediaPlayer();
                // Nulling the static field makes a later instance build its own player through
                // initPlayer.
                kMediaPlayer = null;
                if (videoTimeMaps != null) {
                    videoTimeMaps.clear();
                    videoTimeMaps = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addLisenter() {
        // The activity's own onClick handles these views by comparing the clicked view against
        // each field.
        imbBack.setOnClickListener(this);
        imbShare.setOnClickListener(this);
        imgBtnCollect.setOnClickListener(this);
        imgBtnComment.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        myRefreshListView.setOnItemClickListener(this);
        // Pull-to-refresh goes back to page 1, drops saved offsets and tears down the player. The
        // player returns only when getNewTopicInfoSuccess finds hot videos while kMediaPlayer is
        // null.
        myRefreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if(videoTimeMaps!=null){
                    videoTimeMaps.clear();
                }
                if (kMediaPlayer != null) {
                    ViewGroup viewGroup = (ViewGroup) kMediaPlayer.getParent();
                    if (viewGroup != null)
                        viewGroup.removeAllViews();
                    kMediaPlayer.stop();
                    MediaHelper.getInstance().cleanKMediaPlayer();
                    kMediaPlayer = null;
                }
                // Info success also requests the comment list, so both calls here end in a page-1
                // comment request.
                getNewTopicInfoByServer();
                getNewTopicCommentListByServer();
            }

            @Override
            public void onLoadeMore() {
                // The page is advanced before the request; getNewTopicCommentListSuccess steps it
                // back when that page comes back empty.
                page = page + 1;
                getNewTopicCommentListByServer();
            }

        });

        myRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // SCROLL_STATE_IDLE has no break, so settling shows the publish bar and then also
                // runs the FLING case, which hides the player controls.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: //当不滚动时
                        relativeFabu.setVisibility(View.VISIBLE);
                    case SCROLL_STATE_FLING://当用户甩了一下listView然后手指离开的时候
                        if (kMediaPlayer != null) {
                            kMediaPlayer.hideAllPalyView();
                        }
                        break;
                    // A finger-driven scroll hides the player controls and closes the reply bar.
                    case SCROLL_STATE_TOUCH_SCROLL:
                        if (kMediaPlayer != null) {
                            kMediaPlayer.hideAllPalyView();
                        }
                        colosePingLun();
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stops the inline video once its row is not visible or the outer list has
                // scrolled past the header (firstVisibleItem above 0). It saves the offset so a
                // later tap resumes there and marks nothing as playing.
                if (isPlayingPosition != -1) {
                    View videoView = linearHotList.getChildAt(isPlayingPosition);//获取正在播放的条目View
                    // A null row counts as 100 percent in getVisibilityPercents; here the
                    // percentage only matters when it drops to 0 or below.
                    int percents = getVisibilityPercents(videoView);
                    if (!videoView.getLocalVisibleRect(viewRect) || percents <= 0 || firstVisibleItem > 0) {
                        if (videoTimeMaps == null) {
                            videoTimeMaps = new ArrayMap<>();
                        }
                        topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                        if (kMediaPlayer != null) {
                            videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                            kMediaPlayer.stop(false);
                            isPlayingPosition = -1;
                        }
                    }
                }
            }
        });
        // A vertical drag of more than 100 px between the down event and the current event shows
        // the publish bar (moving down) or hides it (moving up); smaller moves fall back to the
        // default. Pressing at y=500 and moving to y=650 is a 150 px downward drag and shows the
        // bar unless the player is full screen.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean  isScroll ;
                if (e2.getRawY() - e1.getRawY() > 100) {
                    if (kMediaPlayer == null || !kMediaPlayer.isFullScreen()) {
                        relativeFabu.setVisibility(View.VISIBLE);
                    }
                    isScroll = true;
                } else if (e1.getRawY() - e2.getRawY() > 100) {
                    relativeFabu.setVisibility(View.GONE);
                    isScroll = true;
                } else {
                    isScroll = super.onScroll(e1, e2, distanceX, distanceY);
                }

                return isScroll;
            }
        });
        // Tapping a hot-video row here only closes an open reply keyboard; playback is started by
        // the adapter's own position listener.
        linearHotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager manager = ((InputMethodManager)
                        TopicDetailActivity.this.getSystemService(INPUT_METHOD_SERVICE));

                if (manager.isActive(etComment)) {
                    colosePingLun();
                }
            }
        });
    }

    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        // True only when the last item is on screen and its bottom fits inside the list. With 20
        // items, last visible position 19 equals count−1; if that child's bottom is 980 and the
        // list is 1000 tall, the result is true.
        boolean result = false;
        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
            // getChildAt takes an index among on-screen children, so the adapter position is
            // converted by subtracting the first visible position.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (bottomChildView != null) {
                if (listView.getHeight() >= bottomChildView.getBottom()) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch feeds the gesture detector before normal dispatch. On finger up at the
        // bottom edge the publish bar is forced visible, and super's result is still returned so
        // list touches work as usual.
        mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isListViewReachBottomEdge(myRefreshListView)) {
                relativeFabu.setVisibility(View.VISIBLE);
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * 收藏或取消收藏点击回调
     */
    @Override
    public void onCollectionVideo(String videoId, boolean isCollect, int position) {
        // isCollect is the current state, so true means the request should remove the collect.
        collectionPosition = position;
        collectType = 1;
        if (isCollect)
            getCancelCollectByServer(collectType, videoId);
        else
            getCollectByServer(collectType, videoId);
    }

    /**
     * 点赞点击回调
     */
    @Override
    public void onPraiseVideo(String videoId, boolean isPraise, int position) {
        // isPraise is the current state, so true sends the cancel request and false sends a new
        // like.
        praisePosition = position;
        if (isPraise)
            canclePreaiseToServer(videoId);
        else
            getPraiseByServer(videoId);
    }

    /**
     * 分享点击回调
     */
    @Override
    public void onShareVideo(String videoId) {
        // Video shares carry the topic id along with the video id.
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + ShareTypeCode.SQUARE_VIDEO);
        params.put("videoId", "" + videoId);
        params.put("topicId", "" + topicId);
        ShareWenAn.getInstance().setData(this, topicDetailView, params).getShareText();
    }

    /**
     * 评论点击事件代理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the reply keyboard is open, a tap only closes it, and a second tap opens the menu.
        // Position 0 is headView, so list position p maps to comment p−1: tapping position 3
        // targets topicCommentList[2]. The menu is skipped for the user's own comments, and
        // logged-out users always get it.
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (manager.isActive(etComment)) {
            colosePingLun();
        } else {
            if (topicCommentList != null && topicCommentList.size() > 0 && position >= 1 && position <= topicCommentList.size()) {
                commentPosition=position-1;
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (TextUtils.isEmpty(userId) || !userId.equals(String.valueOf(topicCommentList.get(position - 1).getUserId()))) {
                    selectPosition = position - 1;
                    replyType = 1;
                    if (morePopupWindow == null) {
                        initPopupWindow();
                    }
                    morePopupWindow.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
                }
            }
        }

    }

    @Override
    public void onItemClickComment(int position) {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (manager.isActive(etComment)) {
            colosePingLun();
        } else {
            if (topicCommentList != null && topicCommentList.size() > 0) {
                commentPosition=position;
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (TextUtils.isEmpty(userId) || !userId.equals(String.valueOf(topicCommentList.get(position).getUserId()))) {
                    selectPosition = position;
                    replyType = 1;
                    if (morePopupWindow == null) {
                        initPopupWindow();
                    }
                    morePopupWindow.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }


    /**
     * 回复点击事件代理
     */
    @Override
    public void onClickReplyComment(TopicCommentBean.NewTopicCommentVo commentVo, int replyPosition, int commentPosition) {
        // Taps on a reply: the first tap only closes an open keyboard. Both positions are stored
        // so a later reply or report finds the main comment, and replyType 2 makes the menu act on
        // commentVo.
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (manager.isActive(etComment)) {
            colosePingLun();
        } else {
            this.replyPosition = replyPosition;
            this.commentPosition = commentPosition;
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // Own replies open no menu; other users' replies, and any reply when logged out, do.
            if (TextUtils.isEmpty(userId) || !userId.equals(String.valueOf(commentVo.getUserId()))) {
                this.commentVo = commentVo;
                replyType = 2;
                if (morePopupWindow == null) {
                    initPopupWindow();
                }
                morePopupWindow.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 删除回复点击事件代理
     */
    @Override
    public void onDeleteReplyComment(TopicCommentBean.NewTopicCommentVo commentVo, int replyPosition, int commentPosition) {
        // Positions are stored first because deleteToServer reads commentPosition to send the main
        // comment id and to update that row.
        this.replyPosition = replyPosition;
        this.commentPosition = commentPosition;
        showDeleteDialog(commentVo.getId());
    }


    /**
     * 计算当前View完全显示范围的百分比
     *
     * @param view View
     * @return 百分比
     */
    public int getVisibilityPercents(View view) {
        // Measures the part of the view inside its visible area. A clipped top gives
        // (height−top)*100/height and a clipped bottom gives bottom*100/height. For a 200 px row
        // whose visible top is 50 that is 75; with only the upper 60 px visible it is 30. A null
        // view returns 100.
        View currentView = view;
        int percents = 100;
        if (currentView == null || mCurrentViewRect == null) {
            return percents;
        }
        currentView.getLocalVisibleRect(mCurrentViewRect);
        final int height = currentView.getHeight();
        if (mCurrentViewRect.top == 0 && mCurrentViewRect.bottom == height) {
            percents = 100;
        } else if (mCurrentViewRect.top > 0) {
            percents = (height - mCurrentViewRect.top) * 100 / height;
        } else if (mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height) {
            percents = (mCurrentViewRect.bottom) * 100 / height;
        }
        return percents;
    }


    /**
     * Each branch re-reads the login user, and the collect, publish and send branches open
     * LoginActivity when it is empty. Share needs no login but does nothing while topicId is -1.
     */
    @Override
    public void onClick(View v) {
        if (v == imbBack) {
            finish();
        }
        if (v == imbShare) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (-1 != topicId) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "15");
                params.put("topicId", "" + topicId);
                // setPopUpWindowType(3) is only used for this topic-level share.
                ShareWenAn.getInstance().setPopUpWindowType(3).setData(this, topicDetailView, params).getShareText();

            }
        }
        if (v == imgBtnCollect) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                // Only collecting the topic is offered. Once collected, getNewTopicInfoSuccess and
                // getCollectTopicSuccess disable the button.
                collectType = 2;
                getCollectByServer(collectType, topicId + "");
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
        if (v == imgBtnComment) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                showTouTiaoPopupWindow();
            } else {
               startActivity(new Intent(this, LoginActivity.class));
            }

        }
        if (v == tvSend) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                // Send always publishes as type 4, using replyCommentId and replyUserId as set by
                // clickComment.
                getTopicPubByServer(4);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    /**
     * Prepares the reply bar for the comment (replyType 1, at selectPosition) or reply (replyType
     * 2, commentVo) chosen in the menu. It stores the ids sent with the reply, clears the text and
     * puts the target's name in the hint. It then focuses the field and sets pubType 4, which
     * getNewTopicPubSuccess reads to add the reply locally.
     */
    private void clickComment(int replyType, int selectPosition) {
        if (replyType == 1) {
            TopicCommentBean topicCommentBean = topicCommentList.get(selectPosition);
            MobclickAgent.onEvent(this, "click_comments_ht");
            NetWorkUtil.getInitialize().getLogEvent(TopicDetailActivity.this, "click_comments_ht");
            replyCommentId = topicCommentBean.getId();
            replyUserId = topicCommentBean.getUserId();
            linearComment.setVisibility(View.VISIBLE);
            etComment.setText("");
            etComment.setHint("回复：" + topicCommentBean.getUserName());
        } else if (replyType == 2) {
            // With a null commentVo nothing is filled in, but the focus and pubType 4 below still
            // apply.
            if (commentVo != null) {
                MobclickAgent.onEvent(this, "click_comments_ht");
                NetWorkUtil.getInitialize().getLogEvent(TopicDetailActivity.this, "click_comments_ht");
                replyCommentId = commentVo.getId();
                replyUserId = commentVo.getUserId();
                linearComment.setVisibility(View.VISIBLE);
                etComment.setText("");
                etComment.setHint("回复：" + commentVo.getUserName());
            }
        }
        etComment.setFocusable(true);
        etComment.requestFocus();
        pubType = 4;
        //弹出键盘
        etComment.post(new Runnable() {
            @Override
            public void run() {
                Utils.showJianPan(TopicDetailActivity.this, etComment);
            }
        });

    }

    //上传视频权限申请
    public void checkPermission(String checkPermission, int permissionState) {
        // Runs the chain camera → microphone → recorder. On API 23 and up, a missing permission is
        // requested and the chain continues in onRequestPermissionsResult; a granted camera moves
        // straight to the microphone check, and a granted microphone opens the recorder. Below 23
        // the recorder opens directly. Either way it needs CloudVideoApplication.accessToken,
        // otherwise a toast is shown.
        if (Utils.getAndroidOSVersion() >= 23) {
            if (ContextCompat.checkSelfPermission(this, checkPermission) != PackageManager.PERMISSION_GRANTED) {// 申请权限
                ActivityCompat.requestPermissions(this, new String[]{checkPermission}, permissionState);
            } else {
                if (permissionState == MY_REQUEST_PERMISSION_CAMERA) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else if (permissionState == MY_REQUEST_PERMISSION_AUDIO) {
                    if (CloudVideoApplication.accessToken == null) {
                        Toast.makeText(this, getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // The recorder reads its settings from the application-wide
                        // recordParamsBean, so pubType and the topic id are set on it before
                        // starting.
                        CloudVideoApplication.recordParamsBean.setPubType(pubType).setRequestType(2).setCompetitionId(topicId);
                        new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null).startForResult(this, 2);
                        // Log request sent alongside opening the recorder; its outcome does not
                        // affect recording.
                        getUserRecordByServer();
                    }
                }
            }
        } else {
            if (CloudVideoApplication.accessToken == null) {
                Toast.makeText(this, getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
                return;
            } else {
                CloudVideoApplication.recordParamsBean.setPubType(pubType).setRequestType(2).setCompetitionId(topicId);
                new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null).startForResult(this, 2);
                getUserRecordByServer();
            }
        }
    }

    /**
     * 用户操作记录（录制或上传），点击发视频，调录制sdk之前，请求此接口
     */
    private void getUserRecordByServer() {
        // Sends no parameters. A success is only logged and a failure is ignored.
        Map<String, String> params = new HashMap<>();
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.video-app.example/twitter/v11/service/pub/log/userRecord", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess==" + responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    // 点头条弹出框
    private void showTouTiaoPopupWindow() {
        // The popup is created once and its listener is set again on every show. Video goes
        // through the permission chain; images and text open TopicPubActivity, whose result comes
        // back to onActivityResult under TOPIC_PUB_CODE.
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
                Intent intent = new Intent(TopicDetailActivity.this, TopicPubActivity.class);
                startActivityForResult(intent.putExtra("pubType", pubType).putExtra("competitionId", topicId), TOPIC_PUB_CODE);
                pop.dismiss();
            }

            @Override
            public void uploadTextListener() {
                pubType = 3;
                Intent intent = new Intent(TopicDetailActivity.this, TopicPubActivity.class);
                startActivityForResult(intent.putExtra("pubType", pubType).putExtra("competitionId", topicId), TOPIC_PUB_CODE);
                pop.dismiss();
            }
        });

        pop.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);

    }


    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Continues the checkPermission chain. Denial of either permission shows a dialog that
        // leads to the app's settings page, and each request asks for one permission.
        switch (requestCode) {
            case MY_REQUEST_PERMISSION_CAMERA: {// 录制视频权限申请
                // PackageManager.PERMISSION_GRANTED is 0, so this reads the first and only result.
                if (grantResults.length > 0 && grantResults[PackageManager.PERMISSION_GRANTED] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else {
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
            }
            break;
            case MY_REQUEST_PERMISSION_AUDIO:
                if (grantResults.length > 0 && grantResults[PackageManager.PERMISSION_GRANTED] == PackageManager.PERMISSION_GRANTED) {
                    if (CloudVideoApplication.accessToken == null) {
                        Toast.makeText(this, getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        CloudVideoApplication.recordParamsBean.setPubType(pubType).setRequestType(2).setCompetitionId(topicId);
                        new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null).startForResult(this, 2);
                        getUserRecordByServer();
                    }
                } else {
                    showPermissionsDialog("没有授予麦克风权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
        }
    }

    public void showPermissionsDialog(String permission) {
        // Cancel only closes the dialog; the positive button opens this app's details page in
        // system settings, where the permission can be granted.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(permission).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
     * 跳转到发布帖子页面回调,传值
     */
    @Subscribe
    public void onEventMainThread(UploadVideoBean videoBean) {
        // Receives publish data from the event bus. Every type updates the path, content and
        // pubType fields, but only a video post (pubType 1) is uploaded from here, with images
        // dropped.
        if (videoBean != null) {
            videoPath = videoBean.getVideoPath();
            imagePath = videoBean.getImagePaht();
            content = videoBean.getContent();
            imagesArray = videoBean.getImageArray();
            pubType = videoBean.getPubType();
            if (pubType == 1) {
                imagesArray=null;
                uploadVideo = false;
                if (progressDialog != null) {
                    progressDialog.setMessage("正在上传，请稍后...");
                }
                getTopicPubByServer(1);
            }
        }
    }

    /**
     * 监听点赞
     */
    @Subscribe
    public void onEventMainThread(CommentPraiseBean commentPraiseBean) {
        // Keeps rows in sync with changes made on other screens, addressed by position in
        // topicCommentList. Type 1 sets the like flag and count, type 2 removes the comment when
        // hasReply is "0" and otherwise replaces it, and type 3 replaces it with the comment
        // carried in the event.
        if (commentPraiseBean != null) {
            if (commentPraiseBean.getType() == 1) {
                if (commentPraiseBean.isPraise()) {
                    topicCommentList.get(commentPraiseBean.getPosition()).setIsPraise(1);
                } else {
                    topicCommentList.get(commentPraiseBean.getPosition()).setIsPraise(0);
                }
                topicCommentList.get(commentPraiseBean.getPosition()).setPraiseNum(commentPraiseBean.getPraiseNum());
                if (topicCommentAdapter != null) {
                    topicCommentAdapter.notifyDataSetChanged();
                }
            } else if (commentPraiseBean.getType() == 2) {
                if ("0".equals(commentPraiseBean.getDeleteCommentBean().getHasReply())) {
                    topicCommentList.remove(commentPraiseBean.getPosition());
                }else{
                    topicCommentList.set(commentPraiseBean.getPosition(),commentPraiseBean.getDeleteCommentBean().getTopicComment());
                }
                if (topicCommentAdapter != null) {
                    topicCommentAdapter.notifyDataSetChanged();
                }
            }else if (commentPraiseBean.getType() == 3) {
                    topicCommentList.set(commentPraiseBean.getPosition(),commentPraiseBean.getDeleteCommentBean().getTopicComment());
                if (topicCommentAdapter != null) {
                    topicCommentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 监听刷新评论
     */
    @Subscribe
    public void onEventMainThread(String content) {
        // Any other string event is ignored. The page is reset so the reloaded list replaces the
        // current one rather than appending.
        if (content.equals("REFRESH_TOPIC_COMMENT")) {
            page = 1;
            getNewTopicCommentListByServer();
        }
    }

    /**
     * 页面返回结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two results. Recorder output (VIDEO_CODE) is moved into Contants.VideoCachePath
        // and handed, with thumbnails, duration and topic id, to TopicPubActivity. That screen's
        // OK result (TOPIC_PUB_CODE) carries the final paths, text and images, and pubType picks
        // the upload path.
        super.onActivityResult(requestCode, resultCode, data);
        if (VIDEO_CODE == requestCode && data != null) {
            RecordResult result = new RecordResult(data);
            String path = result.getPath();
            String[] thumbnaPaths = result.getThumbnail();
            long duration = result.getDuration();
            // Only the file name is taken from here; the path passed on is built from
            // Contants.VideoCachePath plus that name, where the moved file is expected.
            File videoFileFrom = new File(path);
            Utils.moveFile(path, Contants.VideoCachePath);
            Intent intent = new Intent(this, TopicPubActivity.class);
            intent.putExtra("pubType", pubType);
            intent.putExtra("TopicType", "TopicDetail");
            intent.putExtra("videoPath", Contants.VideoCachePath + videoFileFrom.getName());
            intent.putExtra("requestType", 2);
            intent.putExtra("videoThumbnail", thumbnaPaths);
            intent.putExtra("duration", duration);
            intent.putExtra("competitionId", topicId);
            startActivityForResult(intent, TOPIC_PUB_CODE);
        }

        // 从发布页面返回
        if (requestCode == TOPIC_PUB_CODE && resultCode == RESULT_OK && data != null) {
            videoPath = data.getExtras().getString("videoPath", null);
            imagePath = data.getExtras().getString("imagePaht", null);
            content = data.getExtras().getString("content", null);
            if (imagesArray != null && imagesArray.size() > 0) {
                imagesArray.clear();
            }
            imagesArray = data.getExtras().getStringArrayList("imageArray");
            // Video post: the image list is ignored and the video and cover paths from the result
            // are sent.
            if (pubType == 1) {
                imagesArray =null;
                getTopicPubByServer(1);
            }
            // Image post: video paths are cleared and leftover compressed files are dropped. The
            // first image is then compressed here and the handler continues the loop; with no
            // images, the post is sent as type 2 without files.
            if (pubType == 2) {
                videoPath = null;
                imagePath = null;
                if (imageFiles.size() > 0) {
                    imageFiles.clear();
                }
                if (imagesArray != null && imagesArray.size() > 0) {
                    picProgressDialog = ProgressDialog.show(this, "稍后", "正在上传，请稍后...");
                    // Starts at picProsiont, which is 0 after the previous batch finished or
                    // failed.
                    ImageCompressUtils.from(this).load(imagesArray.get(picProsiont)).execute(new ImageCompressUtils.OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            imageFiles.add(file);
                            if (imageFiles.size() == imagesArray.size()) {
                                picProsiont = 0;
                                handler.sendEmptyMessage(PIC_UPLOAD);
                            } else {
                                picProsiont += 1;
                                handler.sendEmptyMessage(PIC_COMPRESS);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            onPicCompressError();
                        }
                    });
                } else {
                    getTopicPubByServer(2);
                }
            }
            // Text post: all media fields are cleared so only the content is sent.
            if (pubType == 3) {
                videoPath = null;
                imagePath = null;
                imagesArray = null;
                getTopicPubByServer(3);
            }
        }
    }

    private void onPicCompressError() {
        // Ends an image batch: resets the index, closes the upload dialog and shows a failure
        // toast. imageFiles is kept as it is and cleared when the next batch starts.
        picProsiont = 0;
        if (picProgressDialog != null) {
            picProgressDialog.dismiss();
        }
        ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
    }

    /**
     * 发布帖子
     */
    public void getTopicPubByServer(int type) {
        // Builds and sends the publish request, skipping the shared dialog text for image batches
        // because those use picProgressDialog. type is what the server receives (1 video, 2
        // images, 3 text, 4 reply) and may differ from pubType. videoPath, the compressed
        // imageFiles and imagePath are passed as they are, which is why onActivityResult nulls the
        // paths a type does not use.
        if (pubType != 2 || imagesArray == null || imagesArray.size() <= 0) {
            if (progressDialog != null) {
                progressDialog.setMessage("正在上传，请稍后...");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");//发布类型 1表示视频,2表示图片,3表示文字，4回复评论
        params.put("competitionId", topicId + "");//专题id
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            // userId is added only when logged in; the other fields are sent either way.
            params.put("userId", userId);
        }
        params.put("content", content);
        // For a reply, the typed text replaces content and the reply targets from clickComment are
        // added. A blank or whitespace-only input stops here with a toast and sends nothing.
        if (type == 4) {
            if (etComment.getText() == null || etComment.getText().toString() == null || TextUtils.isEmpty(etComment.getText().toString().trim())) {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                return;
            }
            params.put("content", etComment.getText().toString());
            params.put("replyCommentId", replyCommentId + "");//主评论id
            params.put("replyUserId", replyUserId + "");//主评论用户userId
        }
        topicPresenter.getUserNewTopicPubByServer(params, videoPath, imageFiles, imagePath);
    }

    /**
     * 获取详情头部信息
     */
    private void getNewTopicInfoByServer() {
        // The result comes back through getNewTopicInfoSuccess, which then requests the comment
        // list.
        Map<String, String> params = new HashMap<>();
        params.put("topicId", "" + topicId);
        topicPresenter.getNewTopicInfoByServer(params);
    }

    /**
     * 获取详情头部信息评论列表
     */
    private void getNewTopicCommentListByServer() {
        // Page size is fixed at 10. page is the shared counter set by refresh, load-more and the
        // refresh event.
        Map<String, String> params = new HashMap<>();
        params.put("topicId", "" + topicId);
        params.put("page", "" + page);
        params.put("pageSize", "10");
        topicPresenter.getNewTopicCommentListByServer(params);
    }

    /***
     * 收藏专题及视频
     * @param collectType 1收藏视频,2收藏专题
     * @param collectId   视频id/专题id
     */
    private void getCollectByServer(int collectType, String collectId) {
        // A new presenter is created on each call. collectType 1 sends videoId to the video
        // collect call and any other value sends topicId to the topic collect call; results arrive
        // in shouCangSuccess or getCollectTopicSuccess.
        ArrayMap<String, String> params = new ArrayMap<>();
        shouCangPresenter = new ShouCangPresenter(this, this);
        if (collectType == 1) {
            params.put("videoId", collectId);
            shouCangPresenter.shouCangToServer(params);
        } else {
            params.put("topicId", collectId);
            shouCangPresenter.getCollectTopicByServer(params);
        }
    }

    /***
     * 取消专题及视频收藏
     * @param collectType 1取消收藏视频，2取消收藏专题
     * @param videoId   视频id
     */
    private void getCancelCollectByServer(int collectType, String videoId) {
        // In the topic case the field topicId is sent, not the videoId argument.
        ArrayMap<String, String> params = new ArrayMap<>();
        shouCangPresenter = new ShouCangPresenter(this, this);
        if (collectType == 1) {
            params.put("videoId", videoId);
            shouCangPresenter.cancleShouCangToServer(params);
        } else {
            params.put("topicId", topicId + "");
            shouCangPresenter.getCancelCollectTopicByServer(params);
        }
    }


    /***
     * 点赞请求
     * @param videoId  视频id
     **/
    private void getPraiseByServer(String videoId) {
        // The result arrives in praiseSuccess, which marks videoList at praisePosition as liked.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("videoId", videoId);
        preaisePresenter = new PreaisePresenter(this, this);
        preaisePresenter.preaiseToServer(params);
    }

    private void canclePreaiseToServer(String videoId) {
        // The result arrives in canclePraiseSuccess, which clears the like flag at praisePosition.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("videoId", videoId);
        preaisePresenter = new PreaisePresenter(this, this);
        preaisePresenter.canclePreaiseToServer(params);
    }

    /***
     * 删除回复信息
     * @param topicCommentId 要删除的评论id
     **/
    private void deleteToServer(int topicCommentId) {
        // Deletes a reply under the main comment at commentPosition, showing the base class's
        // progressDialog until the response. On code "0" the returned DeleteCommentBean decides:
        // without a topicComment the main comment row is removed, otherwise the returned comment
        // replaces it.
        Map<String, String> params = new HashMap<>();
        params.put("topicMainCommentId", "" + topicCommentList.get(commentPosition).getId());
        params.put("topicCommentId", "" + topicCommentId);
        params.put("competitionId", "" + topicId);
        progressDialog = ProgressDialog.show(this, "稍后", "正在加载，请稍后...");
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.video-app.example/twitter/v11/service/user/newTopicCommentDelete", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    progressDialog.cancel();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    DeleteCommentBean deleteCommentBean = GsonUtil.jsonToBean(jsonBean.getResult(), DeleteCommentBean.class);
                                    if(deleteCommentBean.getTopicComment()==null){
                                        topicCommentList.remove(commentPosition);
                                    }else{
                                        // A local like flag of 1 is copied onto the replacement so
                                        // the row keeps showing as liked.
                                        if(topicCommentList.get(commentPosition).getIsPraise()==1){
                                            deleteCommentBean.getTopicComment().setIsPraise(1);
                                        }
                                        topicCommentList.set(commentPosition,deleteCommentBean.getTopicComment());
                                    }

                                    ToastAlone.showToast(TopicDetailActivity.this, "删除成功", Toast.LENGTH_SHORT);
                                topicCommentAdapter.notifyDataSetChanged();
                                } else {
                                    if (jsonBean != null) {
                                        if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                            ToastAlone.showToast(TopicDetailActivity.this, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }

    }

    /***
     * 专题详情头部信息
     */

    @Override
    public void getNewTopicInfoSuccess(TopicDetailBean topicDetailBean) {

        // Applies the header data. A collected topic disables the collect button, and the
        // interactive banner shows only with a non-empty title. Hot videos get the player if
        // needed and a fresh SpecialTopicAdapter wired to this activity. Unless an exception is
        // thrown, the comment page is requested afterwards even for a null bean, so comments
        // always load after the info.
        try {
            if (topicDetailBean != null) {
                topicInfoBean = topicDetailBean;
                if (topicDetailBean.isCollect()) {
                    imgBtnCollect.setSelected(true);
                    imgBtnCollect.setEnabled(false);
                } else {
                    imgBtnCollect.setSelected(false);
                    imgBtnCollect.setEnabled(true);
                }
                tvTitle.setText(topicDetailBean.getName());
                if (topicDetailBean.getInteractiveTitle() != null && !TextUtils.isEmpty(topicDetailBean.getInteractiveTitle())) {
                    relativeInteractivity.setVisibility(View.VISIBLE);
                    tvInteractivity.setText(topicDetailBean.getInteractiveTitle());
                } else {
                    relativeInteractivity.setVisibility(View.GONE);
                }
                if (topicDetailBean.getHotTopicItems() != null && topicDetailBean.getHotTopicItems().size() > 0) {
                    // The player is null here on first load and after a refresh tore it down, so
                    // it is rebuilt before the adapter starts handing out rows.
                    if (kMediaPlayer == null) {
                        initPlayer();
                    }
                    videoList = topicDetailBean.getHotTopicItems();
                    linearHotList.setVisibility(View.VISIBLE);
                    // A new adapter on every info load, bound to the list object the bean holds,
                    // which is also stored in videoList.
                    reviewGroupAdapter = new SpecialTopicAdapter(this, videoList);
                    reviewGroupAdapter.setVideoCollectOrPraiseShareListener(TopicDetailActivity.this);//添加分享,收藏或取消收藏和点赞监听
                    reviewGroupAdapter.setActivity(TopicDetailActivity.this);
                    reviewGroupAdapter.setOnPlayingPositionListener(new SpecialTopicAdapter.OnPlayingPositionListener() {
                        @Override
                        public void onClickVideoPosition(int position, SpecialTopicAdapter.TopicVideoViewHolder topicVideoViewHolder) { //播放视频监听
                            clickStartPlay(position, topicVideoViewHolder);
                        }
                    });
                    linearHotList.setAdapter(reviewGroupAdapter);
                } else {
                    linearHotList.setVisibility(View.GONE);
                }
            }
            tvCommentShow.setVisibility(View.VISIBLE);
            getNewTopicCommentListByServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the tapped position is already playing. Otherwise it loads the row's
     * cover, URL and id into the one shared player and moves the player view into the tapped row's
     * container, detaching it from its old parent. Playback starts from the saved offset in
     * videoTimeMaps when one exists. A stopped video at the same position takes the first branch;
     * a new position first restores the old row and saves its offset.
     */
    private void clickStartPlay(int position, SpecialTopicAdapter.TopicVideoViewHolder topicVideoViewHolder) {
        // Passes when a player exists and it is either not playing or playing another position.
        if (kMediaPlayer != null && (kMediaPlayer == null || !kMediaPlayer.isPlaying() || isPlayingPosition != position)) {
            kMediaPlayer.setVideoCover(videoList.get(position).getCoverImg());
            kMediaPlayer.setVideoUrl(videoList.get(position).getVideoUrl());
            kMediaPlayer.setVideoId(videoList.get(position).getId());
            if (isPlayingPosition == position) {
                this.topicVideoViewHolder = topicVideoViewHolder;
                this.topicVideoViewHolder.getTvDuration().setVisibility(View.GONE);
                this.topicVideoViewHolder.getIvPlay().setVisibility(View.GONE);
                this.topicVideoViewHolder.getRivFengMian().setVisibility(View.GONE);
                LinearLayout fLayout = topicVideoViewHolder.getfLayoutVideo();
                fLayout.removeAllViews();
                ViewGroup last = (ViewGroup) kMediaPlayer.getParent();//找到videoitemView的父类，然后remove
                if (last != null) {
                    last.removeAllViews();
                }
                fLayout.addView(kMediaPlayer);
                kMediaPlayer.runInForeground();//重新运行到view中
                if (videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                    kMediaPlayer.startPlay(videoTimeMaps.get(position));
                } else {
                    kMediaPlayer.startPlay();
                }

            } else {
                if (isPlayingPosition != position) {
                    if (this.topicVideoViewHolder != null) {
                        this.topicVideoViewHolder.getTvDuration().setVisibility(View.VISIBLE);
                        this.topicVideoViewHolder.getIvPlay().setVisibility(View.VISIBLE);
                        this.topicVideoViewHolder.getRivFengMian().setVisibility(View.VISIBLE);
                    }
                    if (kMediaPlayer != null && kMediaPlayer.isPlaying()) {
                        if (videoTimeMaps == null)
                            videoTimeMaps = new ArrayMap<>();
                        // The old offset is saved under the old position before isPlayingPosition
                        // moves to the new one; swapping these steps would store it under the
                        // wrong key.
                        videoTimeMaps.put(isPlayingPosition, kMediaPlayer.getCurrentPosition());
                        kMediaPlayer.stop(false);
                    }
                }
                this.topicVideoViewHolder = topicVideoViewHolder;
                this.topicVideoViewHolder.getTvDuration().setVisibility(View.GONE);
                this.topicVideoViewHolder.getIvPlay().setVisibility(View.GONE);
                this.topicVideoViewHolder.getRivFengMian().setVisibility(View.GONE);
                isPlayingPosition = position;
                LinearLayout fLayout = topicVideoViewHolder.getfLayoutVideo();
                fLayout.removeAllViews();
                ViewGroup last = (ViewGroup) kMediaPlayer.getParent();//找到videoitemView的父类，然后remove
                if (last != null) {
                    last.removeAllViews();
                }
                fLayout.addView(kMediaPlayer);
                kMediaPlayer.runInForeground();//重新运行到view中
                if (videoTimeMaps != null && videoTimeMaps.containsKey(position)) {
                    kMediaPlayer.startPlay(videoTimeMaps.get(position));
                } else {
                    kMediaPlayer.startPlay();
                }
            }
        }
    }

    /***
     * 专题详情评论列表信息
     */

    @Override
    public void getNewTopicCommentListSuccess(List<TopicCommentBean> topicCommentList) {
        // Merges one page into the shared list: a non-empty page 1 clears first, later pages
        // append. The adapter is created once and only notified after that. An empty later page
        // steps page back and marks no more data, so page 3 returning nothing leaves page at 2. An
        // empty first page installs an adapter over the current list and shows the empty view.
        if (topicCommentList != null && topicCommentList.size() > 0) {
            tvEmptyView.setVisibility(View.GONE);
            if (page == 1) {
                myRefreshListView.hideFooterView();
                this.topicCommentList.clear();
            }
            this.topicCommentList.addAll(topicCommentList);
            if (topicCommentAdapter == null) {
                topicCommentAdapter = new TopicCommentAdapter(this, topicId, this.topicCommentList,topicDetailView);
                topicCommentAdapter.setOnClickHotCommentListener(this);
                topicCommentAdapter.setOnItemClickCommentListener(this);
                myRefreshListView.setAdapter(topicCommentAdapter);
            } else {
                topicCommentAdapter.notifyDataSetChanged();
            }
            myRefreshListView.setIsMore(false);
            myRefreshListView.setIsShowFooter(true);
        } else {
            if (page > 1) {
                page--;
                myRefreshListView.setTopicNoMoreData();
            } else {
                topicCommentAdapter = new TopicCommentAdapter(this, topicId, this.topicCommentList,topicDetailView);
               myRefreshListView.setAdapter(topicCommentAdapter);
                myRefreshListView.hideFooterView();
                tvEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Confirm calls deleteToServer with the reply id; cancel does nothing.
     */
    public void showDeleteDialog(final int commentId) { // 提示删除界面
        new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage("确认要删除此评论吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteToServer(commentId);
            }
        }).show();
    }

    /***
     * 发布帖子成功
     * @param topicCommentBean 话题bean
     */
    @Override
    public void getNewTopicPubSuccess(TopicCommentBean topicCommentBean) {
        // A reply (pubType 4 with a reply target) is added locally to the main comment at
        // commentPosition instead of reloading. Other posts reload page 1, and non-replies also
        // open the share panel.
        colosePingLun();
        if (pubType == 4 && replyType != 0) {
            // Cleared so a later post is not mistaken for a reply.
            replyType = 0;
            if (topicCommentList.get(commentPosition).getReplyList() != null ) {
                TopicCommentBean commentBean = new TopicCommentBean();
                // NewTopicCommentVo is an inner class, so it is created through a TopicCommentBean
                // instance, and its fields are copied from the comment the server returned.
                TopicCommentBean.NewTopicCommentVo commentVo = commentBean.new NewTopicCommentVo();
                commentVo.setId(topicCommentBean.getId());
                commentVo.setUserId(topicCommentBean.getUserId());
                commentVo.setContent(topicCommentBean.getContent());
                commentVo.setCreateTime(topicCommentBean.getCreateTime());
                commentVo.setUserName(topicCommentBean.getUserName());
                commentVo.setReplyId(topicCommentBean.getReplyId());
                commentVo.setReplyUserId(topicCommentBean.getReplyUserId());
                commentVo.setReplyUserName(topicCommentBean.getReplyUserName());
                commentVo.setReplyOfReply(topicCommentBean.isReplyOfReply());
                topicCommentList.get(commentPosition).getReplyList().add(commentVo);
                // Beyond five replies the comment is marked as having more. With 5 replies plus
                // this one, size 6 gives moreReplyNum 6−5 = 1; a further reply finds 1 already set
                // and makes it 2.
                if (topicCommentList.get(commentPosition).getReplyList().size() > 5) {
                    topicCommentList.get(commentPosition).setMoreReply(true);
                    if(topicCommentList.get(commentPosition).getMoreReplyNum()>0){
                        topicCommentList.get(commentPosition).setMoreReplyNum(topicCommentList.get(commentPosition).getMoreReplyNum()+1);
                    }else{
                        topicCommentList.get(commentPosition).setMoreReplyNum(topicCommentList.get(commentPosition).getReplyList().size()-5);
                    }

                }
                topicCommentAdapter.notifyDataSetChanged();
            } else if (topicCommentList.get(commentPosition).getReplyList() == null) {
                List<TopicCommentBean.NewTopicCommentVo> commentVos = new ArrayList<>();
                TopicCommentBean commentBean = new TopicCommentBean();
                TopicCommentBean.NewTopicCommentVo commentVo = commentBean.new NewTopicCommentVo();
                commentVo.setId(topicCommentBean.getId());
                commentVo.setUserId(topicCommentBean.getUserId());
                commentVo.setContent(topicCommentBean.getContent());
                commentVo.setCreateTime(topicCommentBean.getCreateTime());
                commentVo.setUserName(topicCommentBean.getUserName());
                commentVo.setReplyId(topicCommentBean.getReplyId());
                commentVo.setReplyUserId(topicCommentBean.getReplyUserId());
                commentVo.setReplyUserName(topicCommentBean.getReplyUserName());
                commentVo.setReplyOfReply(topicCommentBean.isReplyOfReply());
                commentVos.add(commentVo);
                topicCommentList.get(commentPosition).setReplyList(commentVos);
                topicCommentAdapter.notifyDataSetChanged();
            }
        } else {
            // Closes the upload dialog that was opened for a multi-image post.
            if (pubType == 2) {
                if (imagesArray != null && imagesArray.size() > 0) {
                    if (picProgressDialog != null)
                        picProgressDialog.dismiss();
                }
            }
            page=1;
            getNewTopicCommentListByServer();
            if (linearComment.getVisibility() == View.VISIBLE) {
                Utils.ColoseJianPan(this, etComment);
                linearComment.setVisibility(View.GONE);
            }
            Map<String, String> params = new HashMap<>();
            params.put("type", "16");
            params.put("topicId", "" + topicId);
            params.put("commentId", "" + topicCommentBean.getId());
            // The share panel is offered only for new posts; a reply just gets a toast.
            if(4 == pubType){
                ToastAlone.showToast(TopicDetailActivity.this,"回复成功",Toast.LENGTH_LONG);
            }else{
                ToastAlone.showToast(TopicDetailActivity.this,"发布成功",Toast.LENGTH_LONG);
                ShareWenAn.getInstance().setData(TopicDetailActivity.this, topicDetailView, params).getShareText();
            }
        }

    }

    /**
     * 用户举报评论
     */
    private void juBaoPersonToServer(int commentId){
        // Reports a comment or reply by id. Code "0" in the JSON response means success; otherwise
        // the server message or a generic failure toast is shown, and the dialog is cancelled on
        // every outcome.
        progressDialog = ProgressDialog.show(this,"稍后","正在提交举报信息,请稍后...");
        progressDialog.setOnDismissListener(this);
        progressDialog.show();
        Map<String,String> params = new HashMap<>();
        userId = SPUtils.getInstance(TopicDetailActivity.this).getData("LOGIN_USER", null);
        if(userId!=null && !TextUtils.isEmpty(userId)){
            params.put("userId",userId);
        }
        params.put("commentId",""+commentId);
        params.put("type","3");
        try {
            NetWorkUtil.getInitialize().sendPostRequest(TopicDetailActivity.this, "http://api.video-app.example/twitter/v11/service/user/commentReport", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->"+json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                jsonObject.optString("result");
                                if (code != null && "0".equals(code.trim())) {
                                    ToastAlone.showToast(TopicDetailActivity.this, "举报成功", Toast.LENGTH_LONG);
                                } else {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast(TopicDetailActivity.this, msg, Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.cancel();
                    ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            ToastAlone.showToast(TopicDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Back closes the reply bar first, then leaves full screen, and only then falls through to the
     * default behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if(linearComment != null && linearComment.getVisibility()==View.VISIBLE){
                colosePingLun();
                return true;
            }
            if (kMediaPlayer != null && kMediaPlayer.isFullScreen()) {
                kMediaPlayer.setOnNoFullScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

        /**
         * Does nothing unless the reply bar is visible. Focus moves to the root view so the field
         * loses it before the keyboard is hidden.
         */
        public void colosePingLun() {
        if (linearComment.getVisibility() == View.VISIBLE) {
            etComment.setText("");
            etComment.clearFocus();
            topicDetailView.requestFocus();
            linearComment.setVisibility(View.GONE);
            Utils.ColoseJianPan(TopicDetailActivity.this, etComment);
        }
    }

    /**
     * The button stays disabled, matching how getNewTopicInfoSuccess shows an already collected
     * topic.
     */
    @Override
    public void getCollectTopicSuccess() {
        ToastAlone.showToast(this, "收藏成功", Toast.LENGTH_SHORT);
        imgBtnCollect.setSelected(true);
        imgBtnCollect.setEnabled(false);
    }

    @Override
    public void getCancelCollectTopicSuccess() {
    }

    /**
     * Marks the row at collectionPosition collected; videoList is the adapter's own list, so
     * notifying redraws it.
     */
    @Override
    public void shouCangSuccess() {
        videoList.get(collectionPosition).setIsCollect(1);
        reviewGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the collected flag on the row at collectionPosition and redraws the video list.
     */
    @Override
    public void cancleShouCangSuccess() {
        videoList.get(collectionPosition).setIsCollect(0);
        reviewGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void getShouCangInfoSuccess(CollectionVideoListBean collectionVideoBean) {
    }

    @Override
    public void getTopicCollectListSuccess(CollectionTopicListBean collectionTopicListBean) {
    }

    /**
     * 点赞失败
     */
    @Override
    public void praiseFailure() {

    }

    /**
     * 点赞成功
     */
    @Override
    public void praiseSuccess(String msg) {
        // Marks the row at praisePosition as liked.
        videoList.get(praisePosition).setIsPraise(1);
        reviewGroupAdapter.notifyDataSetChanged();
    }

    /**
     * 取消点赞成功
     */
    @Override
    public void canclePraiseSuccess() {
        // Clears the like flag on the row at praisePosition and redraws the list.
        videoList.get(praisePosition).setIsPraise(0);
        reviewGroupAdapter.notifyDataSetChanged();
    }

    /***
     * 获取点赞列表
     */
    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> list) {

    }

    /***
     * 点赞列表获取失败
     */
    @Override
    public void getPraiseListFailure() {

    }

    /**
     * 绑定手机号
     */
    @Override
    public void bangDingPhone() {

    }

    /**
     * 重写 正在加载提示框，当刷新的时候，不显示提示框,
     */
    @Override
    public void showProgressDialog(String message) {
        // While the list is pull-refreshing, its own indicator stands in for the dialog.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    /**
     * 重写 取消提示框，当刷新的时候，不取消提示框
     **/
    @Override
    public void canleProgressDialog() {
        // During a refresh this ends the refresh animation instead of closing a dialog.
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshListView.onRefreshComplete();
        }
    }
}
