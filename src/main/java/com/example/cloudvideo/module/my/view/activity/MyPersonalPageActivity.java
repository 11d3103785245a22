/*
 * Shows another user's profile page: the user passed in the launching intent, with nickname,
 * avatar, verification badge, counts, career and a list of their videos, plus follow, unfollow and
 * share actions. initViews reads the intent's user and builds the collapsing-toolbar layout, then
 * initData creates the two presenters and asks MyPresenter for the profile and the video list.
 * Their results come back through onGetUserInfoSuccess and onGetMyVideoListSuccess, and follow or
 * unfollow results through guanZhuSuccess and cancleGuanZhuSuccess. All of these share userInfo,
 * userInfoDB, otherBean and userId, so follow actions only work once the profile has loaded.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class MyPersonalPageActivity extends BaseActivity implements UserInfoView, BaseGuanZhuView{

    @ViewInject(R.id.imbtnBack)
    private ImageButton imbtnBack;

    @ViewInject(R.id.imbtnShare)
    private ImageButton imbtnShare;

    @ViewInject(R.id.cImageView_head)
    private CircleImageView cImageView_head;

    @ViewInject(R.id.tvNikeName)
    private TextView tvNikeName;


    @ViewInject(R.id.tvFansNum)
    private TextView tvFansNum;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tvAttention)
    private TextView tvAttention;
    @ViewInject(R.id.tvVideoNum)
    private TextView tvVideoNum;
    @ViewInject(R.id.tvSignature)
    private TextView tvSignature;
    @ViewInject(R.id.tvCareer)
    private TextView tvCareer;

    @ViewInject(R.id.imbtn_guanzhu)
    private ImageButton imbtn_guanzhu;

    @ViewInject(R.id.linearVideos)
    private LinearLayout linearVideos;

    @ViewInject(R.id.linearFans)
    private LinearLayout linearFans;

    @ViewInject(R.id.linearAttention)
    private LinearLayout linearAttention;

    @ViewInject(R.id.imageView_v)
    private ImageView imageView_v;

    @ViewInject(R.id.recyclerview)
    private XRecyclerView recyclerview;


    @ViewInject(R.id.app_bar_layout)
    private AppBarLayout mAppBarLayout;
    @ViewInject(R.id.collapsing_toolbar)
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    @ViewInject(R.id.mToolbar)
    private Toolbar mToolbar;

    private LinearLayoutManager mLinearLayoutManager;



    //P层
    private MyPresenter myPresenter;
    /**
     * Sends follow and unfollow requests keyed by the viewed user's id, and reports back to this
     * activity as BaseGuanZhuView.
     */
    private GuanZhuPresenter guanZhuPresenter;

    //数据
    private SquareMoreInfoBean.UserInfo userInfo;
    /**
     * Holds the list last shown, so item clicks can look up a video id by adapter position.
     */
    private List<UserVideoListBean.UserVideoBean> userVideoList = new ArrayList<>();

    /**
     * Server profile; stays null until onGetUserInfoSuccess, and the follow button refuses to act
     * while it is null.
     */
    private UserInfoDB userInfoDB;

    private OtherUserInfoBean.OtherBean otherBean;

    //thisActivity
    private  View userView;
    /**
     * Logged-in user id, read again from SPUtils before each use; onGetUserInfoSuccess relies on
     * the value cached by getUserInfoByServer.
     */
    private String userId;
    private UserVideoAlbumAdapter userAdapter;
    /**
     * Request code for the login screen; onActivityResult matches on it to reload the profile
     * after a successful login.
     */
    private static final int LOGIN_CODE = 0X11;

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            userInfo = (SquareMoreInfoBean.UserInfo) getIntent().getExtras().getSerializable("userInfo");
        }

        // userInfo must be set here, because every request built later reads its id.
        sourceId = (int) userInfo.getId();

        // The root view is inflated with no parent, so fitsSystemWindows can be set on it before
        // it becomes the content view.
        userView = LayoutInflater.from(this)
                .inflate(R.layout.activity_my_personal_page, null);
        userView.setFitsSystemWindows(true);
        setContentView(userView);
        // Injected view fields stay null until this call, so it must follow setContentView and
        // precede any use of the views below.
        ViewUtils.inject(this);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        //设置返回键图标根据需要可设置，默认有小箭头
        ActionBar ab = getSupportActionBar();
        if(ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
        }
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

        // Hides the arrow that setDisplayHomeAsUpEnabled added; imbtnBack provides the back action
        // instead.
        mToolbar.setNavigationIcon(null);
        mLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        // The list is loaded once in full, so both pull-to-refresh and load-more are switched off.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);

    }

    @Override
    public void initData() {
        // Both presenters must exist before the two requests below, which call into myPresenter.
        myPresenter = new MyPresenter(this,this);
        guanZhuPresenter = new GuanZhuPresenter(this,this);

        getUserInfoByServer();
        getMyVideoListByServer();
    }

    @Override
    public void addLisenter() {
        imbtnBack.setOnClickListener(this);
        imbtnShare.setOnClickListener(this);
        linearVideos.setOnClickListener(this);
        linearFans.setOnClickListener(this);
        linearAttention.setOnClickListener(this);
        imbtn_guanzhu.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title shows the nickname only when the bar is fully collapsed and the profile has
        // loaded; in the expanded and intermediate states it shows the fixed page-title text.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeEvent() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state,int verticalOffset) {
              if (state == State.EXPANDED) {
                  tv_title.setText("个人主页");
              } else if (state == State.COLLAPSED) {
                  // If the profile has not arrived yet, the collapsed title keeps whatever text it
                  // had before.
                  if (userInfoDB != null && userInfoDB.getNickName() != null &&
                          !TextUtils.isEmpty(userInfoDB.getNickName())) {
                      tv_title.setText(userInfoDB.getNickName());
                  }

              } else {
                  tv_title.setText("个人主页");
              }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs; since v matches at most one view, only
        // one branch runs.
        if (v == imbtnBack) {
            finish();
        }

        if (v == linearVideos) {
            startActivity(new Intent(this,
                    OtherUserVideoActivity.class).putExtra("otherUserId",userInfo.getId()+""));
        }

        if (v == linearFans && userInfo != null) {
            Intent intent = new Intent(this, FansActivity.class);
            intent.putExtra("otherUserId",userInfo.getId()+"");
            startActivity(intent);
        }

        if (v == linearAttention && userInfo != null) {
            Intent intent = new Intent(this,
                    FenSiOrGuanZhuActivity.class);
            intent.putExtra("queryType",2);
            intent.putExtra("otherUserId",userInfo.getId()+"");
            startActivity(intent);
        }

        // Needs both the intent's user and the loaded profile. A logged-in user either confirms an
        // unfollow (when already following) or follows directly; anyone else is sent to login for
        // a result.
        if(v == imbtn_guanzhu) {
            if(userInfo != null && userInfoDB != null) {
                userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    if(userInfo.isFocus()) {
                        showSureDialog();
                    } else {
                        guanZhuToServer();
                    }
                } else {
                    startActivityForResult(new Intent(this,
                            LoginActivity.class),LOGIN_CODE);
                }

            } else {
                ToastAlone.showToast(this,"没用获取到用户信息",1);

            }
        }

        if( v== imbtnShare) {
            // Rapid repeated taps are dropped before any share request is built.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
            // Sharing only starts for a logged-in user, whose id is sent as shareUserId together
            // with the fixed type value.
            if (userId != null && !TextUtils.isEmpty(userId)) {
                Map<String, String> params = new HashMap<>();
                params.put("type","18");
                params.put("shareUserId",userId+"");

                ShareWenAn.getInstance().setData(this,getWindow().getDecorView(),params)
                        .getShareText();
            }

        }


    }

    /**
     * 弹出确认取消关注提示
     */
    public void showSureDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // Uses the server nickname, which is available because the follow button only reaches this
        // dialog once userInfoDB is set.
        builder.setMessage("确认要取消关注“" +  userInfoDB.getNickName() + "”");
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            // The cancel button does nothing beyond the dialog's own dismissal.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOGIN_CODE == requestCode) {
            if (RESULT_OK == resultCode) {
                // Reloading with the new login id lets the follow button and its followed state
                // appear for the now logged-in viewer.
                getUserInfoByServer();
            }
        }
    }

    /**
     * Always sends the viewed user's id. The viewer's id is added only when logged in with a
     * non-blank id, and the value cached in userId decides later whether the follow button is
     * shown.
     */
    public void getUserInfoByServer() {
        Map<String,String> params = new HashMap<>();
        params.put("otherUserId",userInfo.getId() + "");
        userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
        if(userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId",userId);
        }

        // The result arrives in onGetUserInfoSuccess.
        myPresenter.getUserInfoByServer(params);
    }

    public void getMyVideoListByServer() {
        Map<String,String> params = new HashMap<>();
        params.put("orderRule","2");
        params.put("otherUserId",userInfo.getId() + "");
        // The result arrives in onGetMyVideoListSuccess.
        myPresenter.getMyVideoListByServer(params);
    }

    /**
     * 取消关注
     */
    private void quXiaoGuanZhuToServer() {
        Map<String,String> params = new HashMap<>();
        params.put("focusId",userInfo.getId() + "");
        this.guanZhuPresenter.cancleGuanZhuServer(params);
    }

    /**
     * 关注
     */
    public void guanZhuToServer() {
        Map<String,String> params = new HashMap<>();
        params.put("focusId",userInfo.getId() + "");
        this.guanZhuPresenter.guanZhuToServer(params);
    }


    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
        // Both references are cached for the follow callbacks, which change the fan count and the
        // followed flag on them.
        userInfoDB = otherBean.getUserInfo();
        this.otherBean = otherBean;
        if ( userInfoDB != null ) {
            tvNikeName.setText(userInfoDB.getNickName());
            // Gender 2 gets the girl icon; every other value, 0 and 1 included, gets the boy icon.
            if ( userInfoDB.getGender() == 2 ) {
                // 对应女的图片
                Drawable drawable = getResources().
                        getDrawable(R.drawable.icon_gender_girl);
                // setCompoundDrawables draws using the drawable's current bounds, so the bounds
                // are set to its minimum size first; otherwise the icon would have empty bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvNikeName.setCompoundDrawables(null, null, drawable, null);
            } else {
                // 对应男的图片
                Drawable drawable = getResources().
                        getDrawable(R.drawable.icon_gender_boy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvNikeName.setCompoundDrawables(null, null, drawable, null);
            }

            userInfo.setId(userInfoDB.getId());
            userInfo.setImg(userInfoDB.getImg());
            userInfo.setNickName(userInfoDB.getNickName());
            userInfo.setRemark(userInfoDB.getRemark());
            userInfo.setBadge(userInfoDB.getBadge());

            ImageLoader.getInstance().displayImage(userInfoDB.getImg(),
                    cImageView_head, ILDisplayOptionConfig.headerOptions);

            // Auth types 3, 2 and 1 each show their own badge and 0 hides it; any other value
            // leaves the badge view as it was.
            if (3 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.zhiye_auth_big);

            }else if (2 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.business_auth_big);

            }else if (1 == userInfoDB.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.personal_auth_big);

            } else if (userInfoDB.getUserAuthType() == 0 ){
                imageView_v.setVisibility(View.GONE);
            }

            // With no logged-in user the follow button's visibility is left untouched. Viewing
            // one's own id hides it; otherwise isFans picks the icon and is copied into userInfo's
            // focus flag, which onClick reads to choose between the unfollow dialog and a follow
            // request.
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                if (!userId.equals(String.valueOf(userInfoDB.getId()))) {
                    //显示关注图标
                    imbtn_guanzhu.setVisibility(View.VISIBLE);
                    if (otherBean != null) {
                        if (otherBean.isFans()) {
                            imbtn_guanzhu.setImageResource(
                                    R.drawable.icon_user_home_page_yiguanzhu);
                        } else {
                            imbtn_guanzhu.setImageResource(
                                    R.drawable.icon_user_home_page_guanzhu);
                        }
                        userInfo.setFocus(otherBean.isFans());

                    }

                } else {
                    imbtn_guanzhu.setVisibility(View.GONE);
                }
            }
            // A blank remark leaves the signature view's existing text in place rather than
            // clearing it.
            if (userInfoDB.getRemark() != null && !TextUtils.isEmpty(userInfoDB.getRemark().trim())) {
                tvSignature.setText(userInfoDB.getRemark());
            }

            if (userInfoDB.getCareer() != null && !TextUtils.isEmpty(userInfoDB.getCareer().trim())) {
                tvCareer.setVisibility(View.VISIBLE);
                tvCareer.setText(userInfoDB.getCareer());
            } else {
                tvCareer.setVisibility(View.GONE);
            }


            // Counts are turned into text by string concatenation, so a fan count of 12 shows as
            // "12".
            tvFansNum.setText(userInfoDB.getFans()+ "");
            tvAttention.setText(userInfoDB.getFocus() +"");
            tvVideoNum.setText(userInfoDB.getWorks() + "");

        } else {
            ToastAlone.showToast(this,"获取用户信息失败",1);
        }


    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
        // A non-empty list gets adapter mode 1 with click-through to the video detail; a null or
        // empty result gets mode 3, fed from the userVideoList field as it already stands.
        if (userVideoBeanList != null && userVideoBeanList.size() > 0) {
            this.userVideoList = userVideoBeanList;

            userAdapter = new UserVideoAlbumAdapter(this,1);
            userAdapter.addVideoDatas(userVideoList);
            recyclerview.setAdapter(userAdapter);
            userAdapter.setOnItemClickListener(new UserVideoAlbumAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String data) {
                    if (userVideoList != null && userVideoList.size() > 0) {
                        Intent intent = new Intent(MyPersonalPageActivity.this,
                                SquareDetailActivity.class);
                        // Position indexes userVideoList, the same list given to the adapter, so
                        // both must stay in step.
                        intent.putExtra("videoId",userVideoList.get(position).getId());
                        startActivity(intent);
                    }

                }
            });
            // With 5 or more videos the list is marked as having no more; with 4 or fewer that
            // call is skipped.
            if (userVideoBeanList.size() > 4) {
                recyclerview.setNoMore(true);
            }

        } else {
            userAdapter = new UserVideoAlbumAdapter(this,3);
            userAdapter.addVideoDatas(userVideoList);
            recyclerview.setAdapter(userAdapter);

        }
    }

    /**
     * Albums are not shown on this page, so this callback does nothing.
     */
    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

    }

    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(this,"关注成功",1);
        // Updates the cached profile so that it matches the new followed state; the fans count
        // view is not rewritten here.
        userInfoDB.setFans(userInfoDB.getFans() + 1);
        otherBean.setFans(true);
        // Keeps the flag onClick checks in step, so the next tap on the button opens the unfollow
        // dialog.
        userInfo.setFocus(true);
        imbtn_guanzhu.setImageResource(R.drawable.icon_user_home_page_yiguanzhu);

    }

    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(this,"取消成功",1);
        // Mirrors guanZhuSuccess: one fan fewer, and the next tap on the button follows again.
        userInfoDB.setFans(userInfoDB.getFans() - 1);
        otherBean.setFans(false);
        userInfo.setFocus(false);
        imbtn_guanzhu.setImageResource(R.drawable.icon_user_home_page_guanzhu);

    }

    @Override
    public void showProgressDialog(String msg) {
        // Only shows the progress dialog while page is 1 or below; for larger values the call is
        // ignored.
        if (page <= 1) {
            super.showProgressDialog(msg);
        }

    }
}
