/*
 * Shows one topic comment as a list header with its replies paged underneath, and lets the user
 * praise, delete, report or reply to the main comment or to any reply. initViews reads the
 * caller's position, topic id and comment bean from the intent extras and builds the header,
 * initData starts the first reply request, and addLisenter wires the clicks. Reply pages arrive
 * through getMoreReplyListSuccess and a posted reply through getNewTopicPubSuccess, while delete,
 * praise and report requests go straight over HTTP. The fields replyType, deleteType, commentVo
 * and replyPosition are set by click handlers and read later by the popup menu, the dialog and the
 * request callbacks, so a handler must always set them before those run.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CommentPraiseBean;
import com.example.cloudvideo.bean.DeleteCommentBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean.UserInfo;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicCommentBean.NewTopicCommentVo;
import com.example.cloudvideo.module.arena.iview.MoreReplyView;
import com.example.cloudvideo.module.arena.presenter.TopicPresenter;
import com.example.cloudvideo.module.arena.view.adapter.ReplyCommentListAdapter;
import com.example.cloudvideo.module.arena.view.adapter.ReplyCommentListAdapter.OnClickReplyCommentListener;
import com.example.cloudvideo.module.arena.view.adapter.TopicCommentGridAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.LookImagePopWindow;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView.OnRefreshListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the presenter's MoreReplyView for reply pages and post results, as the list's refresh
 * and load-more listener, and as the adapter's listener for taps and deletes on reply rows.
 */
public class TopicCommentDetailActivity extends BaseActivity implements MoreReplyView, OnRefreshListener, OnClickReplyCommentListener {
    private TopicPresenter topicPresenter;
    private MyRefreshListView replyListView;
    /**
     * The adapter built in initViews holds this same list, so it is always changed in place
     * (clear, addAll, remove) and then followed by notifyDataSetChanged, never reassigned.
     */
    private List<NewTopicCommentVo> replyList = new ArrayList<>();
    private ReplyCommentListAdapter replyCommentAdapter;
    /**
     * Index supplied by the launching screen, -1 when the extra is absent; it is never used
     * locally and is only copied into every CommentPraiseBean posted on EventBus, so the receiver
     * can find its own row.
     */
    private int position;
    /**
     * The main comment, taken from the "TopicComment" extra. Header rendering checks it for null,
     * but the id it supplies is read directly by the reply request, praise, delete and report
     * paths, so the screen expects this extra to be present.
     */
    private TopicCommentBean topicCommentBean;
    private TopicCommentGridAdapter gridAdapter;
    // 申明update 相关控件
    CircleImageView cImageView_head;
    ImageView imageView_v;
    ImageView ivTopicPic;
    ImageView ivTopicPlay;
    TextView tvUserName;
    TextView tvCreateTime;
    TextView tvContent;
    TextView tvZan;
    TextView tvDel;
    RelativeLayout relativeVideo;
    NoScrollGridView gridView;
    private int screenWidth;
    /**
     * Width given to the two-column image grid so two or four pictures form a compact block;
     * worked in initViews.
     */
    private int intFourPicWidth;
    private LookImagePopWindow popupWindow;
    private View headView;
    private TextView tvHuiFu;
    private TextView tvJuBao;
    private TextView tvCancel;
    private PopupWindow morePopupWindow;
    private TextView tvPopDel;
    private LinearLayout linearComment;
    /**
     * Sent as competitionId with every post and delete; it stays -1 when the extra is missing.
     */
    private int topicId;
    /**
     * The reply target chosen by clickComment and sent by getTopicPubByServer; both stay 0 until a
     * target has been chosen.
     */
    private int replyCommentId;
    private int replyUserId;
    private EditText etComment;
    private TextView tvSend;
    /**
     * The reply row last tapped or chosen for deletion; read later by the report button when
     * replyType is 2 and by clickComment.
     */
    private TopicCommentBean.NewTopicCommentVo commentVo;
    // 用户ID
    private String userId;
    /**
     * 用户是否登录过
     */
    private boolean isLogin;
    /**
     * 页面是否处于pause状态
     */
    private boolean isPause;
    /**
     * 删除评论的类型
     */
    private int deleteType;
    /**
     * 举报、回复的类型
     */
    private int replyType;
    /**
     * 回复的那条评论的position
     */
    private int replyPosition;


    @Override
    public void initViews() {
        // Extras are read before initHeadView runs, because the header is filled in from
        // topicCommentBean.
        if (getIntent().getExtras() != null) {
            position = getIntent().getExtras().getInt("position", -1);
            topicId = getIntent().getExtras().getInt("topicId", -1);
            topicCommentBean = (TopicCommentBean) getIntent().getExtras().getSerializable("TopicComment");
        }

        setContentView(R.layout.activity_special_topic);
        new TitleBarManager(this, "评论", true, false);
        replyListView = (MyRefreshListView) findViewById(R.id.replyListView);
        linearComment = (LinearLayout) findViewById(R.id.linear_bottom);
        etComment = (EditText) findViewById(R.id.edit_pinglun);
        tvSend = (TextView) findViewById(R.id.textview_pinglun_fasong);
        screenWidth = Utils.getScreenWithAndHeight(this)[0];
        // Example: on a 1080 px wide screen, 1080 / 3 = 360, minus 90 = 270, doubled = 540, plus
        // 10 dp in pixels (30 at density 3) gives 570 px.
        intFourPicWidth = (screenWidth / 3 - 90) * 2 + Utils.dip2px(this, 10);
        // The header is added inside initHeadView before setAdapter is called below; older Android
        // versions require addHeaderView to come before setAdapter.
        initHeadView();
        // Registers this activity as the reply-row listener, so row taps reach onClickReplyComment
        // and row deletes reach onDeleteReplyComment.
        replyCommentAdapter = new ReplyCommentListAdapter(this, 0, replyList, true, getWindow().getDecorView());
        replyListView.setAdapter(replyCommentAdapter);
        replyCommentAdapter.setOnClickHotCommentListener(this);
    }

    /**
     * 初始化头部
     */
    private void initHeadView() {
        // Inflated with no parent because the view is handed to the list as a header, and the list
        // supplies its layout params.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_more_reply_list_header, null);
        cImageView_head = (CircleImageView) headView.findViewById(R.id.cImageView_head);
        imageView_v = (ImageView) headView.findViewById(R.id.imageView_v);
        ivTopicPic = (ImageView) headView.findViewById(R.id.ivTopicPic);
        ivTopicPlay = (ImageView) headView.findViewById(R.id.ivTopicPlay);
        tvUserName = (TextView) headView.findViewById(R.id.tvUserName);
        tvCreateTime = (TextView) headView.findViewById(R.id.tvCreateTime);
        tvZan = (TextView) headView.findViewById(R.id.tvZan);
        tvContent = (TextView) headView.findViewById(R.id.tvContent);
        tvDel = (TextView) headView.findViewById(R.id.tvDel);
        gridView = (NoScrollGridView) headView.findViewById(R.id.gridView);
        relativeVideo = (RelativeLayout) headView.findViewById(R.id.relativeVideo);
        if (topicCommentBean != null) {
            Glide.with(this).fromString().load(topicCommentBean.getAvatar()).error(R.drawable.icon_reqiwang_head_moren).centerCrop().into(cImageView_head);
            // Auth types 3, 2 and 1 each show their own badge drawable, and 0 hides the badge; any
            // other value leaves the badge as the layout defines it.
            if (3 == topicCommentBean.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.zhiye_auth_small);
            } else if (2 == topicCommentBean.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.business_auth_small);
            } else if (1 == topicCommentBean.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.personal_auth_small);
            } else if (topicCommentBean.getUserAuthType() == 0) {
                imageView_v.setVisibility(View.GONE);
            }
            tvUserName.setText(topicCommentBean.getUserName());
            // Zero means not yet praised and any other value means praised. From here on the
            // selected state alone decides whether the next tap praises or cancels.
            if (topicCommentBean.getIsPraise() == 0) {
                tvZan.setSelected(false);
            } else {
                tvZan.setSelected(true);
            }
            // Appending "" turns the int into text so the CharSequence overload of setText is used
            // instead of the one that takes a resource id.
            tvZan.setText(topicCommentBean.getPraiseNum() + "");
            tvCreateTime.setText(Utils.dateAndNowDateChanBie(topicCommentBean.getCreateTime()));
            // Any nonzero isDel shows the deleted placeholder and hides the media, the grid and
            // the delete button, whatever the bean's content says.
            if (topicCommentBean.getIsDel() != 0) {
                tvContent.setText("该评论已被作者删除");
                relativeVideo.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                tvDel.setVisibility(View.GONE);
            } else {
                tvContent.setText(topicCommentBean.getContent());
                // 制作九宫格显示
                if (topicCommentBean.getImgList() != null && topicCommentBean.getImgList().size() > 0) {
                    // Two or more images go into the grid. Exactly 2 or 4 get two columns at
                    // intFourPicWidth, which makes a 1×2 or 2×2 block. Three, or five or more, get
                    // three columns at wrap-content width.
                    if (topicCommentBean.getImgList().size() > 1) {
                        ivTopicPic.setVisibility(View.GONE);
                        ivTopicPlay.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        if (topicCommentBean.getImgList().size() == 2 || topicCommentBean.getImgList().size() == 4) {
                            gridView.setNumColumns(2);
                            gridView.setLayoutParams(new LinearLayout.LayoutParams(intFourPicWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                        } else {
                            gridView.setNumColumns(3);
                            gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                        // The grid adapter shares the bean's image list, and the grid item
                        // listener later opens the viewer on that same list, so a tapped index
                        // matches a picture.
                        gridAdapter = new TopicCommentGridAdapter(this, topicCommentBean.getImgList());
                        gridView.setAdapter(gridAdapter);
                    } else {
                        // A single image reuses the video container's picture view, with the play
                        // overlay hidden so it reads as a still image.
                        relativeVideo.setVisibility(View.VISIBLE);
                        ivTopicPic.setVisibility(View.VISIBLE);
                        ivTopicPlay.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        Glide.with(this).fromString().load(topicCommentBean.getImgList().get(0)).error(R.drawable.icon_square_moren).centerCrop().into(ivTopicPic);
                    }
                } else if (topicCommentBean.getVideoCover() != null && !TextUtils.isEmpty(topicCommentBean.getVideoCover())) {
                    relativeVideo.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    ivTopicPic.setVisibility(View.VISIBLE);
                    ivTopicPlay.setVisibility(View.VISIBLE);
                    Glide.with(this).fromString().load(topicCommentBean.getVideoCover()).error(R.drawable.icon_square_moren).centerCrop().into(ivTopicPic);
                } else {
                    ivTopicPlay.setVisibility(View.GONE);
                    ivTopicPic.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }

                // The delete button appears only when isShowDel is exactly 1.
                if (topicCommentBean.getIsShowDel() == 1) {
                    tvDel.setVisibility(View.VISIBLE);
                } else {
                    tvDel.setVisibility(View.GONE);
                }
            }
        }
        // Added even when the bean is null, so the list always has its header view.
        replyListView.addHeaderView(headView);
    }

    @Override
    public void initData() {
        // The presenter must exist before the first reply request, which needs it to deliver
        // results back to this view.
        topicPresenter = new TopicPresenter(this, this);
        getMoreCommentReplyByServer();
    }

    @Override
    public void addLisenter() {
        // Tapping anywhere on the header goes to onClick's header branch, which closes an open
        // input box or offers reply and report.
        headView.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        cImageView_head.setOnClickListener(this);
        ivTopicPic.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        replyListView.setOnRefreshListenter(this);
        // Any touch-driven scroll collapses the reply input box and keyboard, so the box never
        // stays open over a moving list.
        replyListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        colosePingLun();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Each grid tap builds a new viewer starting at the tapped index and keeps it in the
        // field.
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow = new LookImagePopWindow(TopicCommentDetailActivity.this, topicCommentBean.getImgList(), position, getWindow().getDecorView());
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }

        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The branches are separate ifs that compare view identity; only one view matches a given
        // click, so at most one branch runs.
        if (v == tvDel) {
            if (topicCommentBean != null) {
                // deleteType 1 tells the delete callback to update the header rather than a list
                // row.
                deleteType = 1;
                showDeleteDialog(topicCommentBean.getId());
            }
        }
        if (v == tvSend) {
            // The login id is read from SPUtils on every tap rather than cached, so a login made
            // on another screen is picked up immediately.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                // 发布评论
                getTopicPubByServer();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
        if (v == headView) {
            // While the keyboard is attached to etComment, a header tap only closes the input box;
            // the reply menu needs a second tap.
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
            if (manager.isActive(etComment)) {
                colosePingLun();
                return;
            }
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                // The menu opens only for a logged-in user looking at someone else's comment; ids
                // are compared as strings. Logged-out users get no response here.
                if (!userId.equals(String.valueOf(topicCommentBean.getUserId()))) {
                    // 点击了评论，要回复给那个楼层用户
                    replyType = 1;
                    // The popup is built once and reused. replyType is set first because the
                    // popup's reply and report buttons read it when tapped.
                    if (morePopupWindow == null) {
                        initPopupWindow();
                    }
                    morePopupWindow.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                }
            }
        }
        if (v == cImageView_head) {
            UserInfo userinfo = new UserInfo();
            userinfo.setId(topicCommentBean.getUserId());
            // The avatar opens the author's home screen, passing a UserInfo that has only its id
            // filled in.
            startActivity(new Intent(this, UserHomeActivity.class).putExtra("userInfo", userinfo));
        }
        if (v == tvZan) {
            // 点赞
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                // Selected means already praised, so type 2 cancels and type 1 praises; the early
                // return keeps the praise request from also being sent.
                if (tvZan.isSelected()) {
                    zanToServer(2);
                    return;
                }
                zanToServer(1);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
        if (v == ivTopicPic) {
            // A comment with images opens the viewer at the first image; otherwise the player
            // screen opens with the comment's video URL, cover and id.
            if (topicCommentBean.getImgList() != null && topicCommentBean.getImgList().size() > 0) {
                LookImagePopWindow popupWindow = new LookImagePopWindow(TopicCommentDetailActivity.this, topicCommentBean.getImgList(), 0, getWindow().getDecorView());
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            } else if (topicCommentBean != null) {
                Intent intent = new Intent(this, TopicPlayActivity.class);
                intent.putExtra("videoUrl", topicCommentBean.getVideoUrl());
                intent.putExtra("videoImg", topicCommentBean.getVideoCover());
                intent.putExtra("videoId", topicCommentBean.getVideoId());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPause is true only after onPause has run. If the user was logged out when the screen
        // paused but now has an id, page 1 is reloaded so the replies reflect the logged-in state.
        // isLogin is only ever set to true, so this reload happens at most once.
        if (isPause) {
            // 用户在其他页面登录后，重新请求
            if (!isLogin) {
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (!TextUtils.isEmpty(userId)) {
                    isLogin = true;
                    page = 1;
                    getMoreCommentReplyByServer();
                }
            }
            isPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records whether a user was logged in at pause time; onResume compares it against the
        // login state on return.
        isPause = true;
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (!TextUtils.isEmpty(userId)) {
            isLogin = true;
        }
    }


    @Override
    public void onClickReplyComment(NewTopicCommentVo commentVo, int replyPosition, int commentPosition) {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        // As with the header, a tap while the keyboard is up only closes the input box.
        if (manager.isActive(etComment)) {
            colosePingLun();
        } else {
            // The target row and its index are stored before the menu opens, because reply, report
            // and delete read them later.
            this.commentVo = commentVo;
            this.replyPosition = replyPosition;
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // Logged-out users still get the menu, whose buttons then send them to login; a
            // logged-in user tapping their own reply gets no menu.
            if (TextUtils.isEmpty(userId) || !userId.equals(String.valueOf(commentVo.getUserId()))) {
                // 点击的不是自己发的评论时弹出菜单，自己的评论不能回复
                replyType = 2;
                if (morePopupWindow == null) {
                    initPopupWindow();
                }
                morePopupWindow.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void onDeleteReplyComment(NewTopicCommentVo commentVo, int replyPosition, int commentPosition) {
        // The target and deleteType 2 are stored before the dialog opens, so the delete callback
        // knows which row to change or remove.
        this.commentVo = commentVo;
        this.replyPosition = replyPosition;
        deleteType = 2;
        showDeleteDialog(commentVo.getId());
    }

    // 下拉刷新刷新
    @Override
    public void onRefresh() {
        // Resets to the first page; getMoreReplyListSuccess clears the list when page is 1.
        page = 1;
        getMoreCommentReplyByServer();
    }

    // 上拉加载更多
    @Override
    public void onLoadeMore() {
        // The counter goes up before the request; getMoreReplyListSuccess rolls it back if the
        // page comes back empty, so the next load-more asks for the same page again.
        page++;
        getMoreCommentReplyByServer();
    }

    // 删除列表dialog
    public void showDeleteDialog(final int commentId) {
        // The cancel button's listener is empty because the dialog closes itself; only the confirm
        // button sends the request for the given id.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确认要删除此评论吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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

    /**
     * 发布回复评论
     */
    public void getTopicPubByServer() {
        // Only the message of the inherited dialog is changed here; this method does not show the
        // dialog.
        if (progressDialog != null) {
            progressDialog.setMessage("正在上传，请稍后...");
        }
        // 话题评论发布接口请求参数
        Map<String, String> params = new HashMap<>();
        // The post request uses type "4" with the topic id as competitionId and sends the reply
        // target ids that clickComment stored.
        params.put("type", "4");
        params.put("competitionId", "" + topicId);
        // Content that is blank after trimming is refused with a toast and no request; otherwise
        // the untrimmed text is sent. The three nulls mean no media is attached.
        if (etComment.getText() != null && etComment.getText().toString() != null && !TextUtils.isEmpty(etComment.getText().toString().trim())) {
            params.put("content", etComment.getText().toString());
            // 用户点击的楼层的ID
            params.put("replyCommentId", "" + replyCommentId);
            params.put("replyUserId", "" + replyUserId);
            topicPresenter.getUserNewTopicPubByServer(params, null, null, null);
        } else {
            ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
        }
    }


    /**
     * 删除评论
     */
    private void deleteToServer(int topicCommentId) {
        // The same endpoint deletes both the main comment and a reply; the main comment id is
        // always sent, and the target id tells the server which one to remove.
        Map<String, String> params = new HashMap<>();
        // 话题主评论的ID
        params.put("topicMainCommentId", "" + topicCommentBean.getId());
        // 就是要删除的话题评论的ID(可能是主评论，也可能是跟帖评论)
        params.put("topicCommentId", "" + topicCommentId);
        params.put("competitionId", "" + topicId);
        if (progressDialog != null) {
            progressDialog.setMessage("正在加载，请稍后...");
        }
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v11/service/user/newTopicCommentDelete", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String err) {
                    ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            JsonBean jsonBean;
                            try {
                                jsonBean = JsonBeanUtil.getJsonBean(json);
                                // A code of "0" is the only success value; any other code shows
                                // the server's message when it has one.
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    ToastAlone.showToast(TopicCommentDetailActivity.this, "删除成功", Toast.LENGTH_SHORT);
                                    // The result payload is parsed into a DeleteCommentBean; for a
                                    // reply delete, its hasReply value decides between removing
                                    // the row and marking it deleted.
                                    DeleteCommentBean deleteCommentBean = GsonUtil.jsonToBean(jsonBean.getResult(), DeleteCommentBean.class);
                                    CommentPraiseBean bean = new CommentPraiseBean();
                                    bean.setDeleteCommentBean(deleteCommentBean);
                                    bean.setPosition(position);
                                    // deleteType 1 shows the header placeholder, hides the media
                                    // and delete button, and posts type 2 with del set; deleteType
                                    // 2 changes the list and posts type 3 with the reply index.
                                    if (deleteType == 1) {
                                        // 删除主评论
                                        tvContent.setText("该评论已被作者删除");
                                        tvDel.setVisibility(View.GONE);
                                        gridView.setVisibility(View.GONE);
                                        relativeVideo.setVisibility(View.GONE);
                                        bean.setType(2);
                                        bean.setDel(true);
                                    } else if (deleteType == 2) {
                                        // 删除某一条回复
                                        if ("0".equals(deleteCommentBean.getHasReply())) {
                                            // 如果没有回复，则移除这个评论，否则显示"该评论已被作者删除"
                                            replyList.remove(replyPosition);
                                        } else {
                                            replyList.get(replyPosition).setContent("该评论已被作者删除");
                                            replyList.get(replyPosition).setIsDel(2);
                                        }
                                        // The adapter holds the same list, so it must be notified
                                        // after the remove or edit, before the next draw.
                                        replyCommentAdapter.notifyDataSetChanged();
                                        bean.setType(3);
                                        bean.setReplyPosition(replyPosition);
                                        bean.setReplyISDel(true);
                                    }
                                    // Other screens that subscribe to CommentPraiseBean use type,
                                    // position and the reply fields to keep their copy of this
                                    // comment in step.
                                    EventBus.getDefault().post(bean);
                                } else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null
                                            && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        ToastAlone.showToast(TopicCommentDetailActivity.this, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * 点赞
     *
     * @param type
     */
    private void zanToServer(int type) {
        // The overridden showProgressDialog shows nothing while the list is pull-refreshing.
        showProgressDialog("正在加载，请稍后...");
        Map<String, String> params = new HashMap<>();
        // Praise always targets the main comment; type 1 praises and 2 cancels, as chosen in
        // onClick.
        params.put("topicCommentId", "" + topicCommentBean.getId());
        params.put("type", "" + type);
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v11/service/user/topicCommentPraise", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String err) {
                    // Called on both success and failure; the override either closes the dialog or
                    // ends a running refresh.
                    canleProgressDialog();
                    ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    canleProgressDialog();
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            JsonBean jsonBean;
                            try {
                                jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    CommentPraiseBean bean = new CommentPraiseBean();
                                    bean.setPosition(position);
                                    bean.setType(1);
                                    // On success the header flips from its current selected state
                                    // rather than from a server value, and the count changes by
                                    // one locally. Example: selected with 5 becomes unselected
                                    // with 4.
                                    if (tvZan.isSelected()) {
                                        tvZan.setSelected(false);
                                        topicCommentBean.setPraiseNum(topicCommentBean.getPraiseNum() - 1);
                                        tvZan.setText(topicCommentBean.getPraiseNum() + "");
                                        bean.setPraise(false);
                                    } else {
                                        tvZan.setSelected(true);
                                        topicCommentBean.setPraiseNum(topicCommentBean.getPraiseNum() + 1);
                                        tvZan.setText(topicCommentBean.getPraiseNum() + "");
                                        bean.setPraise(true);
                                    }
                                    // Type 1 marks this bean as a praise change, carrying the new
                                    // count and the praised flag for the receiver.
                                    bean.setPraiseNum(topicCommentBean.getPraiseNum());
                                    EventBus.getDefault().post(bean);
                                } else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null
                                            && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        ToastAlone.showToast(TopicCommentDetailActivity.this, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * 举报评论
     *
     * @param commentId
     */
    private void juBaoPersonToServer(int commentId) {
        // Report builds its own ProgressDialog in the inherited field, with the activity as its
        // dismiss listener, and cancels it in every outcome.
        progressDialog = ProgressDialog.show(this, "稍后", "正在提交举报信息,请稍后...");
        progressDialog.setOnDismissListener(this);
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("commentId", "" + commentId);
        // 举报类型：话题评论
        params.put("type", "" + 3);
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v11/service/user/commentReport", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                // Unlike delete and praise, this reply is read as a raw
                                // JSONObject; code "0" means success and any other code shows msg
                                // when it is non-blank.
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                jsonObject.optString("result");
                                if (code != null && "0".equals(code.trim())) {
                                    ToastAlone.showToast(TopicCommentDetailActivity.this, "举报成功", Toast.LENGTH_LONG);
                                } else {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast(TopicCommentDetailActivity.this, msg, Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.cancel();
                    ToastAlone.showToast(TopicCommentDetailActivity.this, "请求失败", Toast.LENGTH_LONG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * 初始化底部弹出PopupWindow
     */
    @SuppressWarnings("deprecation")
    private void initPopupWindow() {
        // Builds the bottom menu used for both the main comment and reply rows; the delete item is
        // hidden because deletes go through the header button and the row's own delete action.
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_detail_huifu_popupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(lp);
        popView.setFitsSystemWindows(true);
        popView.setFitsSystemWindows(true);
        // -1 for width and height is MATCH_PARENT, so the popup covers the screen; passing true
        // makes it focusable so it receives the cancel and item taps.
        morePopupWindow = new PopupWindow(popView, -1, -1, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(false);
        // A semi-transparent black background dims the screen behind the menu.
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        // These modes let the soft keyboard appear with the popup and resize the window instead of
        // covering it.
        morePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        morePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tvJuBao = (TextView) popView.findViewById(R.id.tvJuBao);
        tvHuiFu = (TextView) popView.findViewById(R.id.tvHuiFu);
        tvPopDel = (TextView) popView.findViewById(R.id.tvDel);
        tvCancel = (TextView) popView.findViewById(R.id.tvCancel);
        tvPopDel.setVisibility(View.GONE);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
            }
        });
        // Reply needs a logged-in user; the menu closes first, then clickComment opens the input
        // box for whichever target replyType named when the menu was shown.
        tvHuiFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userId = SPUtils.getInstance(TopicCommentDetailActivity.this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    morePopupWindow.dismiss();
                    clickComment(replyType);

                } else {
                    startActivity(new Intent(TopicCommentDetailActivity.this, LoginActivity.class));
                }
            }
        });

        // Report also needs login; replyType 1 reports the main comment and 2 reports the stored
        // reply row, commentVo.
        tvJuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(TopicCommentDetailActivity.this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    morePopupWindow.dismiss();
                    if (replyType == 1) {
                        juBaoPersonToServer(topicCommentBean.getId());
                    } else if (replyType == 2) {
                        juBaoPersonToServer(commentVo.getId());
                    }
                } else {
                    startActivity(new Intent(TopicCommentDetailActivity.this, LoginActivity.class));
                }

            }
        });
    }

    /**
     * 点击了评论进行回复的方法，replyType 为1时回复主评论，为2时回复列表中的某条评论
     */
    private void clickComment(int replyType) {
        // Both branches record the reply target's comment and user ids, open the input bar, clear
        // old text and set a "reply to" hint with the target's name; the analytics event is logged
        // only when a target is set.
        if (replyType == 1) {
            MobclickAgent.onEvent(this, "click_comments_ht");
            NetWorkUtil.getInitialize().getLogEvent(this, "click_comments_ht");
            replyCommentId = topicCommentBean.getId();
            replyUserId = topicCommentBean.getUserId();
            linearComment.setVisibility(View.VISIBLE);
            etComment.setText("");
            etComment.setHint("回复：" + topicCommentBean.getUserName());
        } else if (replyType == 2) {
            // With no stored row for replyType 2, the target ids keep their earlier values and the
            // bar is not opened, yet focus is still requested below.
            if (commentVo != null) {
                MobclickAgent.onEvent(this, "click_comments_ht");
                NetWorkUtil.getInitialize().getLogEvent(this, "click_comments_ht");
                replyCommentId = commentVo.getId();
                replyUserId = commentVo.getUserId();
                linearComment.setVisibility(View.VISIBLE);
                etComment.setText("");
                etComment.setHint("回复：" + commentVo.getUserName());
            }
        }
        etComment.setFocusable(true);
        etComment.requestFocus();
        // Posting delays the keyboard request until after the bar made visible above has been laid
        // out and can hold focus.
        etComment.post(new Runnable() {
            @Override
            public void run() {
                Utils.showJianPan(TopicCommentDetailActivity.this, etComment);
            }
        });
    }

    private void getMoreCommentReplyByServer() {
        // Requests page `page` with 10 items, scoped to the main comment's id; results return
        // through getMoreReplyListSuccess.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "10");
        params.put("commentId", "" + topicCommentBean.getId());
        topicPresenter = new TopicPresenter(this, this);
        topicPresenter.getMoreCommentReplyByServer(params);
    }

    @Override
    public void getMoreReplyListSuccess(List<NewTopicCommentVo> commentBeanList) {
        if (commentBeanList != null && commentBeanList.size() > 0) {
            // Page 1 replaces the list, while later pages are appended to it.
            if (page == 1) {
                replyList.clear();
            }
            // The footer is hidden only when the first page returns fewer than 8 items. Example: 5
            // on page 1 hides it, while 10 on page 1, or any later page, shows it.
            if (page == 1 && commentBeanList.size() < 8) {
                replyListView.setIsShowFooter(false);
            } else {
                replyListView.setIsShowFooter(true);
            }
            replyList.addAll(commentBeanList);
            replyCommentAdapter.notifyDataSetChanged();
        } else {
            // An empty later page rolls the counter back and marks no more data. An empty or null
            // page 1 leaves the current rows untouched.
            if (page > 1) {
                page--;
                replyListView.setNoMoreData();
            }
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // 当显示进度条的时候如果正在刷新的时候，则不显示进度条
        if (!replyListView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // 正在刷新时只结束刷新，否则关闭进度条
        if (!replyListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            replyListView.onRefreshComplete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open reply bar and consumes the key by returning true; only when the bar
        // is hidden does back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && linearComment != null
                && linearComment.getVisibility() == View.VISIBLE) {
            colosePingLun();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 收起评论框
     */
    public void colosePingLun() {
        // Does nothing when the bar is already hidden; otherwise it clears the text so the next
        // reply starts empty, drops focus, hides the bar and closes the keyboard.
        if (linearComment.getVisibility() == View.VISIBLE) {
            etComment.setText("");
            etComment.clearFocus();
            linearComment.setVisibility(View.GONE);
            Utils.ColoseJianPan(TopicCommentDetailActivity.this, etComment);
        }
    }

    /**
     * 成功发布评论后刷新列表
     */
    @Override
    public void getNewTopicPubSuccess(TopicCommentBean myTopic) {
        // Reloading page 1 makes the new reply appear in order. The bar is closed here without
        // clearing its text; clickComment clears it when the bar next opens.
        page = 1;
        getMoreCommentReplyByServer();
        if (linearComment.getVisibility() == View.VISIBLE) {
            Utils.ColoseJianPan(this, etComment);
            linearComment.setVisibility(View.GONE);
        }
        ToastAlone.showToast(this, "回复成功", Toast.LENGTH_LONG);
        // 刷新话题列表
        EventBus.getDefault().post("REFRESH_TOPIC_COMMENT");
    }
}
