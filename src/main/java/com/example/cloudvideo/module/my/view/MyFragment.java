package com.example.cloudvideo.module.my.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.NewsNumberBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.view.YiJianFanKuiActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.activity.CanYuTopicActivity;
import com.example.cloudvideo.module.my.view.activity.CircleWebActivity;
import com.example.cloudvideo.module.my.view.activity.MyHistoryNewsActivity;
import com.example.cloudvideo.module.my.view.activity.MyLiveListActivity;
import com.example.cloudvideo.module.my.view.activity.MyPersonalPageActivity;
import com.example.cloudvideo.module.my.view.activity.MyShouCangActivity;
import com.example.cloudvideo.module.my.view.activity.MySubscribeAlbumActivity;
import com.example.cloudvideo.module.my.view.activity.PlayHistoryActivity;
import com.example.cloudvideo.module.my.view.activity.ProfessionCertificationActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.example.cloudvideo.module.my.view.activity.ShowHeaderImageActivity;
import com.example.cloudvideo.module.my.view.adapter.MyAlbumVideoAdapter;
import com.example.cloudvideo.module.news.view.NewActivity;
import com.example.cloudvideo.module.qnlive.view.activity.CreateLiveRoomActivity;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.qupai.RecordActivity2;
import com.example.cloudvideo.qupai.session.VideoSessionClientFactoryImpl;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.BadgeView;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.MyScrollView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MyFragment extends BaseFragment implements View.OnClickListener, BaseMyView {

    /**
     * Static, so the value is shared by every MyFragment instance. It is set to true when the
     * fragment is hidden and back to false in onHiddenChanged when it is shown again; onResume
     * reads it to skip refreshing while hidden.
     */
    private static boolean isHidden = false;
    private TextView tvTakeVideo;
    private String isRead;
    private PopupWindow popupWindow;
    private boolean isPuase = false;
    private RelativeLayout relative_title;
    private TextView tv_title;
    private View title_line;
    private RelativeLayout linear_yijian;
    private UserInfoDB userInfoDB;
    private ImageView iv_jiantou, iv_edit, image_sex, image_v, image_personal;
    private View myView;
    private RelativeLayout relative_shootVideo;
    private MyScrollView scrollView;
    private RelativeLayout relative_play_history;
    private ProgressBar prbVideoUpload;
    private ImageButton ib_my_news;
    private BadgeView bv_notice;
    private TextView tv_zhiye, tvPersonl;
    private CircleImageView cImageView_head;
    private ImageView iv_point_news;
    private LinearLayout linear_Nlogin;
    private LinearLayout linear_login;
    private RelativeLayout relative_top;
    private TextView tvname, tvqian_ming;
    private RelativeLayout relative_shoucang;
    private RelativeLayout relativeMyTopic;
    private RelativeLayout relative_dongtai;
    private RelativeLayout relative_renzheng;
    private RelativeLayout relative_tongzhi;
    private RelativeLayout relative_setting;
    private String userId;
    public final static int MY_REQUEST_PERMISSION_CAMERA = 1;
    public final static int MY_REQUEST_PERMISSION_AUDIO = 2;
    private String circleUrl;
    private static ImageView iv_dongtai_point;
    private RelativeLayout relative_leitai;
    private RelativeLayout relative_my_live;
    private boolean isLive;
    private MyPresenter myPresenter;
    private RelativeLayout relative_subscribe_album;
    private List<OtherUserInfoBean.SubAlbumVideos> subAlbumVideos;
    private NoScrollGridView album_gridview;
    private MyAlbumVideoAdapter albumVideoAdapter;
    private static int dongtaiNumber = 0;
    private String nikeName;

    /**
     * Works on the static view reference that initViews stores, so it has an effect only once a
     * MyFragment has inflated its layout. The reference points at the most recently inflated
     * instance.
     */
    public static void setDongTaiVisiablePoint() {
        iv_dongtai_point.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule as setDongTaiVisiablePoint: it acts on the dot view of the last fragment whose
     * initViews ran.
     */
    public static void hidenDongTaiPoint() {
        iv_dongtai_point.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_fragment, container, false);
        // Marks the current source page as this one for the whole application. onHiddenChanged
        // sets it again whenever the fragment becomes visible after being hidden.
        CloudVideoApplication.sourceName = "我的";
        return myView;
    }

    @Override
    public void initViews() {
        relative_title = (RelativeLayout) myView.findViewById(R.id.relativeLayout_title);
        tv_title = (TextView) myView.findViewById(R.id.tv_title);
        title_line = (View) myView.findViewById(R.id.title_line);
        relative_shootVideo = (RelativeLayout) myView.findViewById(R.id.relative_ShootVideo);
        iv_edit = (ImageView) myView.findViewById(R.id.iv_edit);
        ib_my_news = (ImageButton) myView.findViewById(R.id.ib_my_news);
        scrollView = (MyScrollView) myView.findViewById(R.id.myscrollview);
        iv_point_news = (ImageView) myView.findViewById(R.id.iv_point_news);
        prbVideoUpload = (ProgressBar) myView.findViewById(R.id.prbVideoUpload);
        linear_login = (LinearLayout) myView.findViewById(R.id.linear_login);
        linear_Nlogin = (LinearLayout) myView.findViewById(R.id.linear_no_login);
        relative_top = (RelativeLayout) myView.findViewById(R.id.relative_top);
        cImageView_head = (CircleImageView) myView.findViewById(R.id.cImageView_head);
        image_v = (ImageView) myView.findViewById(R.id.imageView_v);
        tvname = (TextView) myView.findViewById(R.id.textview_name);
        image_sex = (ImageView) myView.findViewById(R.id.imageView_sex);
        image_personal = (ImageView) myView.findViewById(R.id.image_personal);
        tvqian_ming = (TextView) myView.findViewById(R.id.textView_qian_ming);
        tvPersonl = (TextView) myView.findViewById(R.id.tvPersonl);
        tvTakeVideo = (TextView) myView.findViewById(R.id.tvTakeVideo);
        tv_zhiye = (TextView) myView.findViewById(R.id.tv_zhiye);
        relative_shoucang = (RelativeLayout) myView.findViewById(R.id.relative_shoucang);
        relativeMyTopic = (RelativeLayout) myView.findViewById(R.id.relativeMyTopic);
        relative_subscribe_album = (RelativeLayout) myView.findViewById(R.id.relative_subscribe_album);
        album_gridview = (NoScrollGridView) myView.findViewById(R.id.album_gridview);
        relative_leitai = (RelativeLayout) myView.findViewById(R.id.relative_leitai);
        relative_my_live = (RelativeLayout) myView.findViewById(R.id.relative_my_live);
        relative_play_history = (RelativeLayout) myView.findViewById(R.id.relative_play_history);
        relative_dongtai = (RelativeLayout) myView.findViewById(R.id.relative_dongtai);
        iv_dongtai_point = (ImageView) myView.findViewById(R.id.iv_dongtai_point);
        // 认证
        relative_renzheng = (RelativeLayout) myView.findViewById(R.id.relative_renzheng);
        relative_tongzhi= (RelativeLayout) myView.findViewById(R.id.relative_tongzhi);
        relative_setting = (RelativeLayout) myView.findViewById(R.id.relative_setting);
        linear_yijian = (RelativeLayout) myView.findViewById(R.id.linear_yijian);
        iv_jiantou = (ImageView) myView.findViewById(R.id.iv_jiantou);
        // The badge is attached to the notification row, so setting its visibility shows or hides
        // the unread count on that row. It starts without text until a count arrives.
        bv_notice = new BadgeView(getActivity());
        bv_notice.setTargetView(relative_tongzhi);
        bv_notice.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        bv_notice.setBackground(12, 0xffff0000);
        bv_notice.setTextSize(12);
    }

    @Override
    public void initData() {
        // The presenter must exist before getUserInfoByServer runs, because that method hands the
        // request to it.
        myPresenter = new MyPresenter(getActivity(), this);
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        // A stored id that is null, empty or only whitespace counts as logged out.
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            linear_login.setVisibility(View.VISIBLE);
            linear_Nlogin.setVisibility(View.GONE);
            // Clears the cached profile so the header tap cannot open a stale image before the
            // server reply arrives.
            userInfoDB = null;
            getUserInfoByServer();
            tvPersonl.setText("查看个人主页");
        } else {
            bv_notice.setVisibility(View.GONE);
            iv_point_news.setVisibility(View.GONE);
            linear_login.setVisibility(View.GONE);
            image_v.setVisibility(View.GONE);
            linear_Nlogin.setVisibility(View.VISIBLE);
            image_personal.setVisibility(View.GONE);
            cImageView_head.setImageResource(R.drawable.icon_unlogin_header);
            tvPersonl.setText("立即登录看看我的主页");
        }
    }

    public void setTakeVideoVisible(int visible) {
        tvTakeVideo.setVisibility(visible);
    }

    @Override
    public void addListener() {
        ib_my_news.setOnClickListener(this);
        relative_shootVideo.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        relative_top.setOnClickListener(this);
        relative_shoucang.setOnClickListener(this);
        relativeMyTopic.setOnClickListener(this);
        relative_subscribe_album.setOnClickListener(this);
        relative_leitai.setOnClickListener(this);
        relative_my_live.setOnClickListener(this);
        relative_play_history.setOnClickListener(this);
        relative_dongtai.setOnClickListener(this);
        relative_renzheng.setOnClickListener(this);
        relative_tongzhi.setOnClickListener(this);
        relative_setting.setOnClickListener(this);
        linear_yijian.setOnClickListener(this);
        relative_title.setOnClickListener(this);
        cImageView_head.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPuase = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any stored value for this key shows the hint text; only a missing key hides it.
        String firstMyFragment = SPUtils.getInstance(getActivity()).getData("FIRST_TAKE_VIDEO", null);
        if (firstMyFragment != null) {
            tvTakeVideo.setVisibility(View.VISIBLE);
        } else {
            tvTakeVideo.setVisibility(View.GONE);
        }
        // Upload state codes used across this class: "0" idle, "1" uploading, "2" failed, "3"
        // finished and waiting for the sync share in onDismiss.
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("1".equals(code)) {
            prbVideoUpload.setVisibility(View.VISIBLE);
            VideoUploadBean videoUploadBean = ShareManagerUtil.getInitialization().getVideoUploadBean();
            // The bar's maximum is the total plus one tenth, so a finished upload never fills it.
            // For example, a total of 1000 gives a max of 1100, and current 1000 shows about 91%.
            int max = (int) (videoUploadBean.getTotal() + videoUploadBean.getTotal() / 10);
            prbVideoUpload.setMax(max);
            prbVideoUpload.setProgress((int) videoUploadBean.getCurrent());
        }

        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            // Reads the locally saved profile for this user, so the live entry can be shown before
            // the server reply arrives.
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                UserInfoDB userInfoDB = listUserInfo.get(0);
                if(userInfoDB != null){
                    // An isLive value of 2 enables the live entry. Any other value hides it and
                    // makes the shoot button go straight to recording.
                    isLive = userInfoDB.getIsLive() == 2;
                    if (isLive) {
                        relative_my_live.setVisibility(View.VISIBLE);
                    } else {
                        relative_my_live.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Refreshes only when coming back from a pause while the tab is visible. Resumes while
        // hidden leave isPuase set, and the refresh then happens in onHiddenChanged.
        if (isPuase == true && isHidden == false) {
            isPuase = false;
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                linear_login.setVisibility(View.VISIBLE);
                linear_Nlogin.setVisibility(View.GONE);
                userInfoDB = null;
                getUserInfoByServer();
                // The main tab indicator is cleared only when all three local markers (dynamics
                // dot, system dot and interaction badge) are hidden. Otherwise it is left as is.
                if(iv_dongtai_point.getVisibility() == View.GONE&&iv_point_news.getVisibility() == View.GONE&&bv_notice.getVisibility() == View.GONE){
                    MainActivity.hidenDongTaiNumber();
                }
                tvPersonl.setText("查看个人主页");
                image_personal.setVisibility(View.VISIBLE);
            } else {
                // The logged-out state hides every per-user element, so switching accounts does
                // not leave old badges, the album grid or the live entry on screen.
                album_gridview.setVisibility(View.GONE);
                bv_notice.setVisibility(View.GONE);
                iv_point_news.setVisibility(View.GONE);
                linear_login.setVisibility(View.GONE);
                image_v.setVisibility(View.GONE);
                linear_Nlogin.setVisibility(View.VISIBLE);
                relative_my_live.setVisibility(View.GONE);
                image_personal.setVisibility(View.GONE);
                cImageView_head.setImageResource(R.drawable.icon_unlogin_header);
                tvPersonl.setText("立即登录看看我的主页");
            }
        }
        // Read on every resume so the flag reflects changes made on other screens.
        isRead = SPUtils.getInstance(getActivity()).getData("isRead", "0");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only on the change from hidden to shown. Repeated calls with false while already
        // visible do nothing, and hiding just records the state.
        if (hidden == false && isHidden == true) {
            CloudVideoApplication.sourceName = "我的";
            isHidden = false;
            // Clears the pause flag so the next onResume does not fetch the profile a second time.
            isPuase = false;
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                linear_login.setVisibility(View.VISIBLE);
                linear_Nlogin.setVisibility(View.GONE);
                userInfoDB = null;
                getUserInfoByServer();
                if(iv_dongtai_point.getVisibility() == View.GONE&&iv_point_news.getVisibility() == View.GONE&&bv_notice.getVisibility() == View.GONE){
                    MainActivity.hidenDongTaiNumber();
                }
                tvPersonl.setText("查看个人主页");
                image_personal.setVisibility(View.VISIBLE);
            } else {
                album_gridview.setVisibility(View.GONE);
                linear_login.setVisibility(View.GONE);
                image_v.setVisibility(View.GONE);
                linear_Nlogin.setVisibility(View.VISIBLE);
                relative_my_live.setVisibility(View.GONE);
                cImageView_head.setImageResource(R.drawable.icon_unlogin_header);
                bv_notice.setVisibility(View.GONE);
                iv_point_news.setVisibility(View.GONE);
                // Unlike onResume, this path also hides the dynamics dot when logged out.
                iv_dongtai_point.setVisibility(View.GONE);
                tvPersonl.setText("立即登录看看我的主页");
                image_personal.setVisibility(View.GONE);
            }
        } else if (hidden == true) {
            isHidden = true;
        }
    }

    @Subscribe
    public void onEventMainThread(NewsNumberBean.NewsNumBean newsNumBean) {
        // The login state is checked again for every event, because a count event can arrive after
        // logout.
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            if (newsNumBean != null) {
                // System messages get their own dot and are not part of the numeric badge.
                if (newsNumBean.getSystems() > 0) {
                    iv_point_news.setVisibility(View.VISIBLE);
                } else {
                    iv_point_news.setVisibility(View.GONE);
                }
                // The interaction total adds eight counters and leaves systems out. For example,
                // ats 1, comments 2 and praises 3 with the rest zero give a badge of "6".
                int hudongNum = newsNumBean.getAts() + newsNumBean.getComments() + newsNumBean.getPraises()
                        + newsNumBean.getReplys() + newsNumBean.getTopicPraise()+newsNumBean.getTopicReply()+newsNumBean.getFeaturesReply()+newsNumBean.getFeaturesPraise();
                if (hudongNum > 0) {
                    bv_notice.setBadgeMargin(0,0,40,0);
                    bv_notice.setText(String.valueOf(hudongNum));
                    bv_notice.setVisibility(View.VISIBLE);
                } else {
                    bv_notice.setVisibility(View.GONE);
                }
                    // The main tab indicator uses system plus interaction counts, so a single
                    // system message is enough to show it.
                    if (newsNumBean.getSystems() + hudongNum > 0) {
                        MainActivity.setDongTaiNumber();
                    }else{
                        MainActivity.hidenDongTaiNumber();
                    }

            }
        } else {
            bv_notice.setVisibility(View.GONE);
            iv_point_news.setVisibility(View.GONE);
            MainActivity.hidenDongTaiNumber();
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        LogUtils.e("name+onEventMainThread" + this.getClass().getName());
        // The max is set only when the bar goes from hidden to visible. Later events just move the
        // progress, so the max stays based on the first total seen.
        if (videoUploadBean.isUploading()) {
            if (prbVideoUpload.getVisibility() == View.GONE) {
                prbVideoUpload.setVisibility(View.VISIBLE);
                int max = (int) (videoUploadBean.getTotal() + videoUploadBean.getTotal() / 10);
                prbVideoUpload.setMax(max);
            }
            prbVideoUpload.setProgress((int) videoUploadBean.getCurrent());
        } else {
            prbVideoUpload.setVisibility(View.GONE);
        }
        // The base class handles the same event after this class updates its own bar.
        super.onEventMainThread(videoUploadBean);
    }

    @Override
    public void onClick(View v) {
        // Click routing: shooting, settings, feedback and play history work without login. The
        // title bar does nothing. Every other view needs a stored user id and opens login without
        // one.
        if (v == relative_shootVideo) {
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            // The choice popup between recording and live appears only for live-enabled users with
            // a non-empty id. Everyone else goes directly to the permission check for recording.
            if (isLive) {
                if (!TextUtils.isEmpty(userId)) {
                    // The popup is built on first use and kept, so its listeners are set up only
                    // once.
                    if (popupWindow == null) {
                        initMorePoupWindow();
                    }
                    popupWindow.showAtLocation(myView, Gravity.BOTTOM, 0, 0);
                } else {
                    recordVideo();
                }
            } else {
                recordVideo();

            }
        } else if (v == relative_setting) {
            getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
        } else if (v == linear_yijian) {
            MobclickAgent.onEvent(getActivity(), "mine_click_feedback");
            NetWorkUtil.getInitialize().getLogEvent(getActivity(), "mine_click_feedback");
            startActivity(new Intent(getActivity(), YiJianFanKuiActivity.class));
        } else if (v == relative_play_history) {
            startActivity(new Intent(getActivity(), PlayHistoryActivity.class));
        } else if (v != relative_title) {
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                if (v == ib_my_news) {
                    startActivity(new Intent(getActivity(), NewActivity.class).putExtra("type", 0));
                    iv_point_news.setVisibility(View.GONE);
                    // The news dot was just hidden, so this mainly depends on the dynamics dot.
                    // The interaction badge is not checked on this path.
                    if(iv_dongtai_point.getVisibility() == View.GONE&&iv_point_news.getVisibility() == View.GONE){
                        MainActivity.hidenDongTaiNumber();
                    }
                    MobclickAgent.onEvent(getActivity(), "click_push");
                    NetWorkUtil.getInitialize().getLogEvent(getActivity(), "click_push");
                }
                if (v == iv_edit) {
                    getActivity().startActivity(new Intent(getActivity(), ZhanHaoSettingActivity.class));
                }
                if (v == relative_shoucang) {
                    MobclickAgent.onEvent(getActivity(), "mine_click_collect");
                    NetWorkUtil.getInitialize().getLogEvent(getActivity(), "mine_click_collect");
                    startActivity(new Intent(getActivity(), MyShouCangActivity.class));
                }
                if (v == relativeMyTopic) {
                    startActivity(new Intent(getActivity(), CanYuTopicActivity.class).putExtra("otherUserId", userId));
                }
                if (v == relative_dongtai) {
                    startActivity(new Intent(getActivity(), CircleWebActivity.class).putExtra("uri", circleUrl));
                }
                if (v == relative_subscribe_album) {
                    MobclickAgent.onEvent(getActivity(), "mine_click_wallet");
                    NetWorkUtil.getInitialize().getLogEvent(getActivity(), "mine_click_wallet");
                    startActivity(new Intent(getActivity(), MySubscribeAlbumActivity.class));
                }
                if (v == relative_renzheng) {
                    getActivity().startActivity(new Intent(getActivity(), ProfessionCertificationActivity.class));
                }
                if (v == relative_tongzhi) {
                    MobclickAgent.onEvent(getActivity(), "mine_click_comment");
                    NetWorkUtil.getInitialize().getLogEvent(getActivity(), "mine_click_comment");
                    getActivity().startActivity(new Intent(getActivity(), MyHistoryNewsActivity.class));
                    bv_notice.setVisibility(View.GONE);
                    if(iv_dongtai_point.getVisibility() == View.GONE&&bv_notice.getVisibility() == View.GONE){
                        MainActivity.hidenDongTaiNumber();
                    }
                }
                if (v == relative_my_live) {
                    startActivity(new Intent(getActivity(), MyLiveListActivity.class));
                }
                if (v == cImageView_head) {
                    // Opens the enlarged header only when a profile with an image URL has loaded.
                    // Before that, taps on the avatar do nothing.
                    if (userInfoDB != null && !TextUtils.isEmpty(userInfoDB.getImg())) {
                        Intent intent = new Intent(getActivity(), ShowHeaderImageActivity.class);
                        intent.putExtra("imageUrl", userInfoDB.getImg());
                        // The on-screen position and size of the avatar are passed along so the
                        // next screen can start its image at the same place. The default
                        // transition is turned off so that placement is what the user sees.
                        int[] location = new int[2];
                        cImageView_head.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);

                        intent.putExtra("width", cImageView_head.getWidth());
                        intent.putExtra("height", cImageView_head.getHeight());
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
                if (v == relative_top) {
                    SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                    // Integer.valueOf throws NumberFormatException if the stored id is not a
                    // decimal integer.
                    userinfo.setId(Integer.valueOf(userId));
                    startActivity(new Intent(getActivity(), MyPersonalPageActivity.class).putExtra("userInfo",userinfo));
                }
            } else {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }

    /**
     * Builds a full-screen focusable popup with a translucent background. Touching outside it
     * dismisses it. Each option closes the popup after it runs.
     */
    public void initMorePoupWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_live_record, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        // The last argument makes the popup focusable from the start. The later setFocusable(true)
        // repeats that setting.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置Poupwindow获取焦点，默认为不获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        //设置点击外部取消
        popupWindow.setOutsideTouchable(true);//点击外部可以取消
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        //设置获取输入法的模式：INPUT_METHOD_NEEDED，INPUT_METHOD_NOT_NEEDED，INPUT_METHOD_FROM_FOCUSABLE
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置弹窗软键盘
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tv_record = (TextView) view.findViewById(R.id.tv_record);
        TextView tv_live = (TextView) view.findViewById(R.id.tv_live);
        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();
                popupWindow.dismiss();
            }
        });
        tv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), CreateLiveRoomActivity.class));
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Recording always goes through the permission chain: camera first, then microphone, and
     * startRecordVideo runs only once both are granted.
     */
    private void recordVideo() {
        checkPermission(Manifest.permission.CAMERA, MY_REQUEST_PERMISSION_CAMERA);

    }

    private void startRecordVideo() {
        MobclickAgent.onEvent(getActivity(), "mine_record_video");
        NetWorkUtil.getInitialize().getLogEvent(getActivity(), "mine_record_video");
        // A new recording is allowed only when no upload is active ("0"). Codes "1" and "2" show a
        // dialog instead. Any other value, including "3", does nothing.
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("0".equals(code)) {
            // Without an access token only a notice is shown and the recorder does not start.
            if (CloudVideoApplication.accessToken == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
            } else {
                // Sets the shared record parameters before launching, because the recorder reads
                // them from the application object.
                CloudVideoApplication.recordParamsBean.setRequestType(1).setPubType(-1);
                // Request code 2 is the code the result of this recording comes back with.
                new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null).startForResult(getActivity(), 2);
                // Reports the recording start to the server. The reply is only logged and the
                // recorder is not waited on.
                getUserRecordByServer();
            }
        } else if ("1".equals(code)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("稍后")
                    .setMessage("你有视频正在上传,请稍后录制视频")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        } else if ("2".equals(code)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("你有视频上传失败,请在动态中进行处理！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * 系统版本不低于23时需要动态请求权限
     *
     * @param permission 要申请的权限名
     */
    public void checkPermission(String permission, int requestCode) {
        //判断当前Activity是否已经获得了该权限
        if (Utils.getAndroidOSVersion() >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, requestCode);
            } else {
                // When the permission is already granted, the chain moves on: camera leads to the
                // microphone check, and microphone leads to recording. Any other request code
                // stops here.
                if (requestCode == MY_REQUEST_PERMISSION_CAMERA) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else if (requestCode == MY_REQUEST_PERMISSION_AUDIO) {
                    startRecordVideo();
                }
            }
        } else {
            startRecordVideo();
        }
    }

    /**
     * Offers a shortcut to this app's system settings page so the user can grant a permission that
     * was denied.
     */
    public void showPermissionsDialog(String msg) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage(msg).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" URI with this app's package name makes the settings screen
                        // open on this app's own details.
                        Uri uri = Uri.fromParts("package", getActivity()
                                .getPackageName(), null);
                        intent.setData(uri);
                        getActivity().startActivity(intent);
                    }
                });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Each grant continues the same chain as checkPermission. A denial, or an empty result
        // array, shows the settings dialog and stops the chain.
        switch (requestCode) {
            case MY_REQUEST_PERMISSION_CAMERA: {
                // 如果请求被取消，那么结果数组就是空的
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else {
                    // permission denied
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            }
            case MY_REQUEST_PERMISSION_AUDIO: {
                // 如果请求被取消，那么结果数组就是空的
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    startRecordVideo();
                } else {
                    // permission denied
                    showPermissionsDialog("没有授予麦克风权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            }
        }
    }

    private void getUserRecordByServer() {
        Map<String, String> params = new HashMap<>();
        // The parameter map is sent empty. The call is fire and forget: both success and failure
        // are only logged.
        NetWorkUtil.getInitialize().sendPostRequest(getActivity(), "http://api.videoapp.example/twitter/v11/service/pub/log/userRecord", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess==" + responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("onFailure==" + msg);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only code "3" triggers the sync share. It is reset to "0" first, so a later dismiss does
        // not share the same upload again.
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare()
                    .setData(getActivity(), myView, ShareManagerUtil.getInitialization().getVideoUploadBean())
                    .tongBuShare();
        }
    }

    private void getUserInfoByServer() {
        // A network status of 0 means no connection. The profile is then neither requested nor
        // cleared, and the screen keeps what it already shows.
        if (Utils.getNetWorkStatus(getActivity()) == 0) {
            ToastAlone.showToast(getActivity(), "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            // With no stored id the request is still sent, just without the user parameters.
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // The same id is used as both the viewer and the viewed user, so the server
                // returns the user's own page.
                params.put("userId", userId);
                params.put("otherUserId", userId);
            }
            myPresenter.getUserInfoByServer(params);
        }
    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
        if (otherBean != null) {
            circleUrl = otherBean.getCircleUrl();
            userInfoDB = otherBean.getUserInfo();
            OtherUserInfoBean.MessInfo messInfo = otherBean.getMessInfo();
            otherBean.getSubVideos();
            if(userInfoDB != null){
                // The server object's id is copied into userId as text, because local rows are
                // matched on that column.
                userInfoDB.setUserId(userInfoDB.getId()+"");
                List<UserInfoDB> listuser = DataSupport.where("userId=?", userInfoDB.getUserId()).find(UserInfoDB.class);
                if (listuser != null && listuser.size() > 0) {
                    listuser.get(0).getId();
                    // updateAll returns the number of rows changed. A result of 0 or -1 falls back
                    // to save so the profile is still stored locally.
                    int index = userInfoDB.updateAll("userId=?", userInfoDB.getUserId());
                    if (index == -1 || index == 0) {
                        userInfoDB.save();
                    }
                } else {
                    userInfoDB.save();
                }
                // Passes the previously stored id and the new profile. The stored login id is
                // overwritten only on the next line.
                MainActivity.userStatusChange(userId, userInfoDB);
                // From here on, the stored login id is the one the server returned.
                SPUtils.getInstance(getActivity()).saveData("LOGIN_USER", userInfoDB.getUserId());
                showUserInfo();
                // This local total, not the static field with the same name, decides the main tab
                // indicator. Only positive counters are added, so a negative value from the server
                // cannot lower it.
                int dongtaiNumber = 0;
                if (messInfo != null) {
                    if (messInfo.getComments() > 0) {
                        dongtaiNumber += messInfo.getComments();
                        LogUtils.e("messInfo.getComments()"+messInfo.getComments());
                    }
                    if (messInfo.getPraises() > 0) {
                        dongtaiNumber += messInfo.getPraises();
                        LogUtils.e("messInfo.getPraises()"+messInfo.getPraises());
                    }
                    if (messInfo.getAts() > 0) {
                        dongtaiNumber += messInfo.getAts();
                        LogUtils.e("messInfo.getAts()"+messInfo.getAts());
                    }
                    // Systems is included here, matching the main indicator rule in the count
                    // event handler, but it is left out of the badge below.
                    if (messInfo.getSystems() > 0) {
                        dongtaiNumber += messInfo.getSystems();
                    }
                    if (messInfo.getReplys() > 0) {
                        dongtaiNumber += messInfo.getReplys();
                    }
                    if (messInfo.getTopicPraise() > 0) {
                        dongtaiNumber += messInfo.getTopicPraise();
                    }
                    if (messInfo.getTopicReply() > 0) {
                        dongtaiNumber += messInfo.getTopicReply();
                    }
                    if (messInfo.getFeaturesPraise() > 0) {
                        dongtaiNumber += messInfo.getFeaturesPraise();
                    }
                    if (messInfo.getFeaturesReply() > 0) {
                        dongtaiNumber += messInfo.getFeaturesReply();
                    }
                    if (dongtaiNumber > 0) {
                        MainActivity.setDongTaiNumber();
                    } else {
                        MainActivity.hidenDongTaiNumber();
                    }
                    // Adds all eight counters without the positive check, so the badge uses the
                    // raw values. For example, comments 2 and praises 1 show "3".
                    int hudongNum = messInfo.getAts() + messInfo.getComments() + messInfo.getPraises()
                            + messInfo.getReplys() + messInfo.getTopicPraise()+messInfo.getTopicReply()+messInfo.getFeaturesReply()+messInfo.getFeaturesPraise();
                    if (hudongNum > 0) {
                        bv_notice.setBadgeMargin(0,0,40,0);
                        bv_notice.setText(String.valueOf(hudongNum));
                        bv_notice.setVisibility(View.VISIBLE);
                    } else {
                        bv_notice.setVisibility(View.GONE);
                    }
                    if (messInfo.getCircles()>0) {
                    }
                } else {
                    // A profile without message info clears the main indicator but leaves the
                    // badge and dots unchanged.
                    MainActivity.hidenDongTaiNumber();
                }
            }else{
                ToastAlone.showToast(getActivity(),"用户信息加载失败",1);
            }
        } else {
            ToastAlone.showToast(getActivity(),"用户信息加载失败",1);
        }
    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
    }

    private void showUserInfo() {
        try {
            if (userInfoDB != null) {
                if (userInfoDB.getNickName()!=null&&!TextUtils.isEmpty(userInfoDB.getNickName().trim())) {
                    tvname.setText(userInfoDB.getNickName());
                }
                int sex = 0;
                // Gender 0 is treated like 1 and shows the boy icon. Values other than 0, 1 and 2
                // leave the icon as it was.
                if (userInfoDB.getGender() != 0) {
                    sex = userInfoDB.getGender();
                }

                if (sex == 0) {
                    image_sex.setVisibility(View.VISIBLE);
                    image_sex.setImageResource(R.drawable.icon_gender_boy);
                } else if (1 == sex) {
                    image_sex.setVisibility(View.VISIBLE);
                    image_sex.setImageResource(R.drawable.icon_gender_boy);
                } else if (2 == sex) {
                    image_sex.setVisibility(View.VISIBLE);
                    image_sex.setImageResource(R.drawable.icon_gender_girl);
                }
                // The URL is kept as the view tag so the same header image is not loaded again on
                // each refresh. A new URL replaces the tag before loading starts.
                if (!TextUtils.isEmpty(userInfoDB.getImg()) && !userInfoDB.getImg().equals(cImageView_head.getTag())) {
                    cImageView_head.setTag(userInfoDB.getImg());
                    ImageLoader.getInstance().displayImage(userInfoDB.getImg(),
                            cImageView_head, ILDisplayOptionConfig.headerOptions);
                }
                // Auth types 3, 2 and 1 pick the badge icon and 0 hides it. Any other value leaves
                // the badge as it was.
                if (3 == userInfoDB.getUserAuthType()) {
                    image_v.setVisibility(View.VISIBLE);
                    image_v.setImageResource(R.drawable.zhiye_auth_big);
                } else if (2 == userInfoDB.getUserAuthType()) {
                    image_v.setVisibility(View.VISIBLE);
                    image_v.setImageResource(R.drawable.business_auth_big);
                } else if (1 == userInfoDB.getUserAuthType()) {
                    image_v.setVisibility(View.VISIBLE);
                    image_v.setImageResource(R.drawable.personal_auth_big);
                } else if (userInfoDB.getUserAuthType() == 0) {
                    image_v.setVisibility(View.GONE);
                }

                // A career entry replaces the signature line. Without one, the signature shows the
                // remark, or empty text if the remark is blank.
                if (userInfoDB != null && !TextUtils.isEmpty(userInfoDB.getCareer())) {
                    tv_zhiye.setVisibility(View.VISIBLE);
                    tvqian_ming.setVisibility(View.GONE);
                    tv_zhiye.setText(userInfoDB.getCareer());
                } else {
                    tv_zhiye.setVisibility(View.GONE);
                    tvqian_ming.setVisibility(View.VISIBLE);
                    if (userInfoDB.getRemark()!=null&&!TextUtils.isEmpty(userInfoDB.getRemark().trim())) {
                        tvqian_ming.setText(userInfoDB.getRemark());
                    } else {
                        tvqian_ming.setText("");
                    }
                }
            } else {
                ToastAlone.showToast(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
    }


    @Override
    public void onCommonPage() {
    }

    @Override
    public void onGetUserInfoFailure() {
    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {
    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {

    }
}
