/*
 * Shows another user's profile page. It reads a serialized user summary from the launching intent,
 * inflates a collapsing-toolbar layout, and asks MyPresenter for the profile details and the video
 * list; the results come back through the UserInfoView callbacks. The profile callback caches the
 * server record in userInfoDB and otherBean and copies its fields into userInfo. The follow
 * button, the unfollow dialog and the collapsed title all read those cached fields. Follow and
 * unfollow requests go through GuanZhuPresenter, whose success callbacks flip the follow flags and
 * the button icon. Clicks on the header rows open related screens keyed by the viewed user's id.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.UserInfoView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.UserVideoAlbumAdapter;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.AppBarStateChangeEvent;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人主页
 */

public class UserHomeActivity extends BaseActivity implements UserInfoView, BaseGuanZhuView {

    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in initViews, so no
     * listener or callback may touch them before that.
     */
    @ViewInject(R.id.recyclerview)
    private XRecyclerView recyclerview;
    @ViewInject(R.id.imbtnBack)
    private ImageButton imbtnBack;
    @ViewInject(R.id.imbtnShare)
    private ImageButton imbtnShare;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tvNikeName)
    private TextView tvNikeName;
    @ViewInject(R.id.tvSignature)
    private TextView tvSignature;
    @ViewInject(R.id.tvCareer)
    private TextView tvCareer;//职业
    @ViewInject(R.id.imageView_v)
    private ImageView imageView_v;
    @ViewInject(R.id.linearFans)
    private LinearLayout linearFans;
    @ViewInject(R.id.linearAttention)
    private LinearLayout linearAttention;
    @ViewInject(R.id.linearVideos)
    private LinearLayout linearVideos;
    @ViewInject(R.id.tvFansNum)
    private TextView tvFansNum;
    @ViewInject(R.id.tvAttention)
    private TextView tvAttention;
    @ViewInject(R.id.tvVideoNum)
    private TextView tvVideoNum;
    @ViewInject(R.id.mToolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout mAppBarLayout;
    @ViewInject(R.id.cImageView_head)
    private CircleImageView cImageView_head;
    @ViewInject(R.id.collapsing_toolbar)
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    @ViewInject(R.id.imbtn_guanzhu)
    private ImageButton imbtn_guanzhu;
    @ViewInject(R.id.tvAlbumNum)
    private TextView tvAlbumNum;
    @ViewInject(R.id.relativeAlbum)
    private RelativeLayout relativeAlbum;
    @ViewInject(R.id.relativeTopic)
    private RelativeLayout relativeTopic;

    /**
     * Holds the list from the last non-empty video response. The item click handler indexes into
     * it by adapter position, so it must be the same list that was handed to the adapter.
     */
    private List<UserVideoListBean.UserVideoBean> userVideoList = new ArrayList<>();
    private UserVideoAlbumAdapter userAdapter;
    /**
     * User summary passed in under the "userInfo" extra. Its id keys every request and intent
     * here, and its focus flag decides whether the follow button follows directly or asks before
     * unfollowing. onGetUserInfoSuccess overwrites it from the server record.
     */
    private SquareMoreInfoBean.UserInfo userInfo;
    private LinearLayoutManager mLinearLayoutManager;
    private MyPresenter myPresenter;
    private GuanZhuPresenter guanZhuPresenter;

    /**
     * Logged-in user's id from SPUtils under "LOGIN_USER". It is read again before each profile
     * request and each follow click, so it picks up a login that happened while this screen was
     * open.
     */
    private String userId;
    /**
     * Request code for the login screen, matched in onActivityResult to reload the profile after a
     * successful login.
     */
    private static final int LOGIN_CODE = 0x11;
    /**
     * Profile record from the last successful profile response. It stays null until then, and the
     * follow button checks for that before doing anything.
     */
    private UserInfoDB userInfoDB;
    /**
     * Wraps the profile record together with the isFans flag that drives the follow icon.
     */
    private OtherUserInfoBean.OtherBean otherBean;
    private View userView;

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            userInfo = (SquareMoreInfoBean.UserInfo) getIntent().getExtras().getSerializable("userInfo");
        }
        // Stores the viewed user's id, narrowed to int, in the sourceId field inherited from
        // BaseActivity.
        sourceId = (int) userInfo.getId();

        // The layout is inflated without a parent, so fitsSystemWindows is set on the root by hand
        // before setContentView.
        userView = LayoutInflater.from(this).inflate(R.layout.activity_personal_home_page, null);
        userView.setFitsSystemWindows(true);
        setContentView(userView);
        //注入view
        ViewUtils.inject(this);

        // The toolbar's own title is blanked. tv_title inside the layout shows the title instead,
        // and the app bar listener in addLisenter switches its text.
        mToolbar.setTitle("");
        //设置toolbar
        setSupportActionBar(mToolbar);
        //获取support的actionbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 设置默认的Home是否为up按钮
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // A transparent expanded title keeps the collapsing layout's title hidden while the header
        // is open.
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);//#00000000
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);//ffffffff
        //去掉导航图标
        mToolbar.setNavigationIcon(null);


        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // 设置布局管理器
        recyclerview.setLayoutManager(mLinearLayoutManager);
        // 设置Item添加和移除的动画
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh and load-more are both off, because the video list is fetched once in
        // initData.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        // Both presenters take this activity as context and callback view. initViews must already
        // have set userInfo, because both requests below read its id.
        myPresenter = new MyPresenter(this, this);
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        // The two requests start one after the other, and nothing here makes one wait for the
        // other. Their callbacks update separate views.
        getUserInfoByServer();
        getMyVideoListByServer();
    }

    @Override
    public void addLisenter() {
        // Every clickable view routes to this activity's onClick.
        imbtnBack.setOnClickListener(this);
        imbtnShare.setOnClickListener(this);
        linearVideos.setOnClickListener(this);
        linearFans.setOnClickListener(this);
        linearAttention.setOnClickListener(this);
        relativeTopic.setOnClickListener(this);
        relativeAlbum.setOnClickListener(this);
        imbtn_guanzhu.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 添加一个监听器
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeEvent() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Only the fully collapsed state shows the nickname; expanded and in-between
                // states both show the fixed page title.
                if (state == State.EXPANDED) {
                    //展开状态
                    tv_title.setText("个人主页");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    if (userInfoDB != null && userInfoDB.getNickName() != null && !TextUtils.isEmpty(userInfoDB.getNickName())) {
                        tv_title.setText(userInfoDB.getNickName());
                    }
                } else {
                    //中间状态
                    tv_title.setText("个人主页");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each branch is a separate if that compares v against one view, so a click matches one
        // branch at most.
        if (v == imbtnBack) {
            finish();
        }
        if (v == linearVideos) {
            // The id is sent as a string extra, so id 42 becomes "42".
            startActivity(new Intent(UserHomeActivity.this, OtherUserVideoActivity.class).putExtra("otherUserId", "" + userInfo.getId()+""));
        }
        //粉丝
        if (v == linearFans && userInfo != null) {
            Intent intent = new Intent(UserHomeActivity.this, FansActivity.class);
            intent.putExtra("otherUserId", "" + userInfo.getId()+"");
            startActivity(intent);
        }
        //关注
        if (v == linearAttention && userInfo != null) {
            Intent intent = new Intent(UserHomeActivity.this, FenSiOrGuanZhuActivity.class);
            // queryType 2 asks the target screen for the accounts this user follows, unlike the
            // fans row above.
            intent.putExtra("queryType", 2);
            intent.putExtra("otherUserId", "" + userInfo.getId()+"");
            startActivity(intent);
        }
        if (v == imbtn_guanzhu) {
            if (userInfo != null && userInfoDB != null) {
                // Login is read again at click time. When no user is logged in, the login screen
                // opens, and onActivityResult reloads the profile afterwards.
                userId = SPUtils.getInstance(UserHomeActivity.this).getData("LOGIN_USER", null);
                //判断用户是否登录
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    startActivityForResult(new Intent(UserHomeActivity.this, LoginActivity.class), LOGIN_CODE);
                } else {
                    //关注
                    if (userInfo.isFocus()) {
                        showSureDialog();
                    } else {
                        guanZhuToServer();
                    }
                }
            } else {
                ToastAlone.showToast(UserHomeActivity.this, "没用获取到用户信息", Toast.LENGTH_LONG);
            }
        }
        //参与的话题
        if (v == relativeTopic) {
            startActivity(new Intent(UserHomeActivity.this, CanYuTopicActivity.class).putExtra("otherUserId", "" + userInfo.getId()+""));
        }
        //相册
        if (v == relativeAlbum) {
            startActivity(new Intent(UserHomeActivity.this, OtherUserAlbumActivity.class).putExtra("otherUserId", "" + userInfo.getId()+""));
        }

        //分享
        if (v == imbtnShare) {
            // Ignores a second tap that arrives too quickly, so the share sheet opens only once.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            // Share type "18" and the viewed user's id are passed to ShareWenAn, which builds the
            // share text and shows it over the decor view.
            params.put("type", "18");
            params.put("shareUserId", "" + userInfo.getId());
            ShareWenAn.getInstance().setData(this, getWindow().getDecorView(), params).getShareText();
        }
    }

    //确定取消关注的dialog
    public void showSureDialog() {
        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(UserHomeActivity.this);
        builder.setTitle("提示");
        // userInfoDB is non-null here, because onClick opens this dialog only after checking it.
        builder.setMessage("确认要取消关注“"+userInfoDB.getNickName()+"”");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button sends the unfollow request; cancel just closes the
                // dialog.
                quXiaoGuanZhuToServer();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //从登录界面获取执行的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login the profile is fetched again with the new userId, so the follow
        // button's visibility and icon reflect that account.
        if (LOGIN_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            getUserInfoByServer();
        }
    }

    //获取用户数据
    public void getUserInfoByServer() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("otherUserId", "" + userInfo.getId());
        userId = SPUtils.getInstance(UserHomeActivity.this).getData("LOGIN_USER", null);
        // userId is added only when someone is logged in. A request without it is made
        // anonymously.
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        myPresenter.getUserInfoByServer(params);
    }

    //获取数据
    public void getMyVideoListByServer() {
        Map<String, String> params = new HashMap<String, String>();
        // Asks for the videos with ordering rule "2"; paging is not requested, since load-more is
        // disabled.
        params.put("orderRule", "2");
        params.put("otherUserId", "" + userInfo.getId());
        myPresenter.getMyVideoListByServer(params);
    }

    //取消关注的接口
    private void quXiaoGuanZhuToServer() {
        Map<String, String> params = new HashMap<>();
        // The same focusId key is used for both follow and unfollow, differing only by presenter
        // method.
        params.put("focusId", "" + userInfo.getId());
        guanZhuPresenter.cancleGuanZhuServer(params);
    }

    //关注的接口
    public void guanZhuToServer() {
        Map<String, String> params = new HashMap<>();
        params.put("focusId", "" + userInfo.getId());
        guanZhuPresenter.guanZhuToServer(params);
    }


    //获取用户信息成功
    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
        this.userInfoDB = otherBean.getUserInfo();
        this.otherBean = otherBean;
        if (userInfoDB != null) {
            if (userInfoDB.getGender() != 0) {
                int gender = userInfoDB.getGender();
            }

            tvNikeName.setText(userInfoDB.getNickName());

            if (userInfoDB.getGender() == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_gender_boy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvNikeName.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_gender_girl);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvNikeName.setCompoundDrawables(null, null, drawable, null);
            }
            // Copies the server values into userInfo, so later intents, the share and follow
            // requests all use the refreshed id and profile.
            userInfo.setId(userInfoDB.getId());
            userInfo.setImg(userInfoDB.getImg());
            userInfo.setNickName(userInfoDB.getNickName());
            userInfo.setRemark(userInfoDB.getRemark());
            userInfo.setBadge(userInfoDB.getBadge());

            ImageLoader.getInstance().displayImage(userInfoDB.getImg(), cImageView_head, ILDisplayOptionConfig.headerOptions);


            // Auth types 3, 2 and 1 each show their own badge, and 0 hides it. Any other value
            // leaves the badge as it was.
            if (3 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.zhiye_auth_big);
            } else if (2 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.business_auth_big);
            } else if (1 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.personal_auth_big);
            } else if (userInfoDB.getUserAuthType() == 0) {
                imageView_v.setVisibility(View.GONE);
            }
            //已登录时，看自己的主页隐藏关注按钮，看别人的显示
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // Compares the logged-in id with the profile id as strings. For example, "42"
                // against id 42 hides the button, so users cannot follow themselves.
                if (!userId.equals(String.valueOf(userInfoDB.getId()))) {
                    imbtn_guanzhu.setVisibility(View.VISIBLE);
                    if (otherBean != null) {
                        if (otherBean.isFans()) {
                            imbtn_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
                        } else {
                            imbtn_guanzhu.setImageResource(R.drawable.icon_guanzhu);
                        }
                        // isFans is treated as "the viewer follows this user", and it drives the
                        // unfollow dialog on the next click.
                        userInfo.setFocus(otherBean.isFans());
                    }
                } else {
                    imbtn_guanzhu.setVisibility(View.GONE);
                }
            }

            // The signature is overwritten only when it is not blank; otherwise the layout's text
            // stays.
            if (userInfoDB.getRemark() != null && !TextUtils.isEmpty(userInfoDB.getRemark().trim())) {
                tvSignature.setText(userInfoDB.getRemark());
            }
            if (userInfoDB.getCareer() != null && !TextUtils.isEmpty(userInfoDB.getCareer().trim())) {
                tvCareer.setVisibility(View.VISIBLE);
                tvCareer.setText(userInfoDB.getCareer());
            } else {
                tvCareer.setVisibility(View.GONE);
            }
            tvFansNum.setText(userInfoDB.getFans() + "");
            tvAttention.setText(userInfoDB.getFocus() + "");
            // A zero or negative album count clears the text but leaves the view's visibility
            // unchanged.
            if (userInfoDB.getAlbumNum() > 0) {
                tvAlbumNum.setVisibility(View.VISIBLE);
                tvAlbumNum.setText(userInfoDB.getAlbumNum() + "");
            } else {
                tvAlbumNum.setText("");
            }
            tvVideoNum.setText(userInfoDB.getWorks() + "");

        } else {
            ToastAlone.showToast(UserHomeActivity.this, "获取用户信息失败", Toast.LENGTH_LONG);
        }

    }

    //获取作品列表成功
    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
        // The adapter is created in mode 1 only for a non-empty response, and the click listener
        // is attached only in that case.
        if (userVideoBeanList != null && userVideoBeanList.size() > 0) {
            userVideoList = userVideoBeanList;
            userAdapter = new UserVideoAlbumAdapter(this, 1);
            userAdapter.addVideoDatas(userVideoList);
            recyclerview.setAdapter(userAdapter);
            userAdapter.setOnItemClickListener(new UserVideoAlbumAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String data) {
                    if (userVideoList != null && userVideoList.size() > 0) {
                        Intent intent = new Intent(UserHomeActivity.this, SquareDetailActivity.class);
                        // The position is used directly as an index into userVideoList to look up
                        // the video id.
                        intent.putExtra("videoId", userVideoList.get(position).getId());
                        startActivity(intent);
                    }
                }
            });
            // Marks the list as complete when more than four videos arrive. For example, five
            // items set no-more, while four do not.
            if (userVideoBeanList.size() > 4) {
                recyclerview.setNoMore(true);
            }
        } else {
            // For a null or empty response the adapter uses mode 3 and is fed the current
            // userVideoList, which is still the initial empty list unless an earlier response
            // filled it.
            userAdapter = new UserVideoAlbumAdapter(this, 3);
            userAdapter.addVideoDatas(userVideoList);
            recyclerview.setAdapter(userAdapter);
        }
    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

    }

    //关注成功
    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(UserHomeActivity.this, "关注成功", Toast.LENGTH_LONG);
        // Increments the cached fan count and sets both follow flags. The next click on the button
        // then opens the unfollow dialog.
        userInfoDB.setFans(userInfoDB.getFans() + 1);
        otherBean.setFans(true);
        userInfo.setFocus(true);
        imbtn_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
    }

    //取消关注成功
    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(UserHomeActivity.this, "取消成功", Toast.LENGTH_LONG);
        // Mirrors guanZhuSuccess: decrements the cached fan count and clears both flags, so the
        // next click follows again.
        userInfoDB.setFans(userInfoDB.getFans() - 1);
        otherBean.setFans(false);
        userInfo.setFocus(false);
        imbtn_guanzhu.setImageResource(R.drawable.icon_guanzhu);
    }

    @Override
    public void showProgressDialog(String msg) {
        // page is inherited from BaseActivity. The progress dialog shows only when page is 1 or
        // less, so later pages load without it.
        if (page <= 1) {
            super.showProgressDialog(msg);
        }
    }
}
