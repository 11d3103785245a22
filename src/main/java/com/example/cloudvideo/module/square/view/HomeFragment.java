/*
 * Drives the home tab: it sizes a vertical pager of recommended topic videos, loads them through
 * SquarePresenter and loads them again on pull-to-refresh. When addListener runs, updateSoffte
 * first shows an app update dialog if the application holds an update message and link. Once that
 * dialog is dismissed, or straight away when there is none, it fetches a server notice and, for a
 * logged-in user, a duplicate-nickname tip. Each notice id is recorded in a local LitePal table
 * after its popup is shown, so that id is not popped up again while the record exists. Clicking a
 * notice image sends its link either to a dedicated activity or, through GoToTarget, to a screen
 * chosen by the link's type parameter.
 */
package com.example.cloudvideo.module.square.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.HomeTopicVideoBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.NoticeInfoDB;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.iview.HomeView;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.square.view.adapter.HomeVerticalViewPagerAdapter;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.NoticePopupWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.util.YanZhiUrlManager;
import com.example.cloudvideo.view.myrefreshview.MyRefreshLinearLayoutToScrollView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshLinearLayoutToVerticalViewPager;
import com.example.cloudvideo.view.verticalviewpager.MyVerticalScrollView;
import com.example.cloudvideo.view.verticalviewpager.VerticalViewPager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class HomeFragment extends BaseFragment implements HomeView {

    private View homeView;
    /**
     * Latest recommended list from the presenter; replaced wholesale on each successful load.
     */
    private List<HomeTopicVideoBean> homeTopicVideoBeanList;
    private HomeVerticalViewPagerAdapter homeVerticalViewPagerAdapter;
    public VerticalViewPager verticalViewPager;
    public MyVerticalScrollView vierticalScrollview;
    public MyRefreshLinearLayoutToVerticalViewPager myRLViewPagerHome;

    /**
     * Size given to the pager: the refresh container's width, and its height plus 35 dp, rebuilt
     * whenever that size changes.
     */
    private LinearLayout.LayoutParams verticalViewPagerLayoutParams;

    /**
     * Created anew in every initData call; getDuplicateNamesTipsByserver calls into it, so it
     * relies on initData having run first.
     */
    private SquarePresenter squarePresenter;
    /**
     * Last notice parsed by getNotice; only that callback writes it.
     */
    private NoticeBean noticeBean;
    /**
     * Holds the popup most recently shown by either notice path; both popup listeners dismiss
     * through this field.
     */
    private NoticePopupWindow noticePopupWindow;
    private UserInfoDB userInfoDB;
    /**
     * Logged-in user id, read again from SPUtils on each getDuplicateNamesTipsByserver call.
     */
    private String userId;

    private static AlertDialog alertDialog=null;
    /**
     * Set by either button of the update dialog; once true, later updateSoffte calls on this
     * instance skip the dialog and go straight to the notice requests.
     */
    private boolean isCanleUp = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       homeView = inflater.inflate(R.layout.fragment_home, container, false);

        // Marks the home screen as the current source in the application-wide static field;
        // onHiddenChanged sets it again when the tab is shown after being hidden.
        CloudVideoApplication.sourceName = "首页";
        return homeView;
    }

    @Override
    public void initViews() {
        verticalViewPager = (VerticalViewPager) homeView.findViewById(R.id.verticalViewPager);
        vierticalScrollview = (MyVerticalScrollView) homeView.findViewById(R.id.vierticalScrollview);
        myRLViewPagerHome = (MyRefreshLinearLayoutToVerticalViewPager) homeView.findViewById(R.id.myRLViewPagerHome);
        // Posted so it runs after the container has been laid out; before that its width and
        // height are still 0, which would size the pager to 0 wide and only 35 dp tall.
        myRLViewPagerHome.post(new Runnable() {
            @Override
            public void run() {
                // The extra 35 dp makes the pager taller than its container; for example, a 1000
                // px tall container on a screen where dip2px maps 35 dp to 70 px gives a 1070 px
                // pager.
                verticalViewPagerLayoutParams = new LinearLayout.LayoutParams(myRLViewPagerHome.getWidth(),
                        myRLViewPagerHome.getHeight() + Utils.dip2px(getActivity(), 35));
                verticalViewPager.setLayoutParams(verticalViewPagerLayoutParams);
            }
        });
    }

    @Override
    public void addListener() {
        // Runs before the listeners are attached; it either shows the update dialog or goes
        // straight to the notice and nickname-tip requests.
        updateSoffte();

        // Keeps the pager size in step with the container after later layout changes, which the
        // one-shot post in initViews does not cover.
        myRLViewPagerHome.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = myRLViewPagerHome.getWidth();
                        int height = myRLViewPagerHome.getHeight() + Utils.dip2px(getActivity(), 35);
                        // Setting the params asks for another layout pass, so they are set only when the
                        // size changed; setting them on every pass never lets layout settle.
                        ViewGroup.LayoutParams current = verticalViewPager.getLayoutParams();
                        if (current == null || current.width != width || current.height != height) {
                            verticalViewPagerLayoutParams = new LinearLayout.LayoutParams(width, height);
                            verticalViewPager.setLayoutParams(verticalViewPagerLayoutParams);
                        }
                    }
                });

        // Pull-to-refresh repeats the full load through initData; canleProgressDialog is where the
        // refresh indicator is finished.
        myRLViewPagerHome.setOnRefreshListener(new MyRefreshLinearLayoutToScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        verticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the top page in view, so the back-to-top control shows
                // from the fifth page on: position 4 shows it, position 3 hides it. The cast
                // requires the host Activity to be MainActivity.
                if (position > 3) {
                    ((MainActivity)getActivity()).showBackTop();
                } else {
                    ((MainActivity)getActivity()).hidenBackTop();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        // Replaced on each call, so earlier presenters are simply dropped; the request sends an
        // empty parameter map.
        squarePresenter = new SquarePresenter(getActivity(), this);
        Map<String, String> paramMap = new HashMap<>();
        squarePresenter.getHomeRecommendTopicList(paramMap);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible; on hiding, the shared value is left unchanged.
        if (!hidden) {
            CloudVideoApplication.sourceName = "首页";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            // The listener is removed first because dismissing would otherwise fire onDismiss,
            // which starts the notice and nickname requests on a fragment being destroyed.
            alertDialog.setOnDismissListener(null);
            alertDialog.dismiss();
            // Cleared so the next HomeFragment builds a dialog with its own Activity, message and
            // URL.
            alertDialog = null;
        }
    }

    /**
     *  app更新信息提示
     */
    public void updateSoffte() {
        // Both values are read from the application object; whitespace-only values count the same
        // as missing ones.
        final String upMsg = ((CloudVideoApplication)getActivity().getApplication()).getUpdateInfoString(); // 获取的升级消息
        final String upUrl = ((CloudVideoApplication)getActivity().getApplication()).getUpdateUrl(); // 获取的升级链接
        // The dialog path is skipped when either value is null or blank, or when this instance
        // already answered the dialog; the follow-up requests then run at once instead of after
        // dismissal.
        if (upMsg == null || upUrl == null || TextUtils.isEmpty(upMsg.trim()) || TextUtils.isEmpty(upUrl.trim())||isCanleUp) { // 如果没有升级消息
            getNotice();
            getDuplicateNamesTipsByserver();
            return;
        }
        // Locks this fragment instance while the static dialog is created, configured and shown.
        synchronized(HomeFragment.this) {
            if (Html.fromHtml(upMsg) != null) {
                // alertDialog is static, so it is shared by every HomeFragment instance. Later
                // calls reuse that dialog and its Activity, message and URL until onDestroy
                // releases it.
                if (alertDialog == null) {
                    // Html.fromHtml(...).toString() drops the markup, so an update message such as
                    // <b>Fix</b> is shown as the plain text Fix.
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("升级提示")
                            .setMessage(Html.fromHtml(upMsg).toString())
                            .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Answering marks the prompt as handled before leaving;
                                    // ACTION_VIEW lets the system choose the app that handles the
                                    // update link.
                                    isCanleUp = true;
                                    Uri uri = Uri.parse(upUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isCanleUp = true;
                                }
                            })
                            .create();
                }
            } else {
                // Fallback dialog with a fixed message; its buttons behave the same as those of
                // the first dialog.
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("升级提示")
                            .setMessage("有新版可以升级")
                            .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isCanleUp = true;
                                    Uri uri = Uri.parse(upUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isCanleUp=true;
                                }
                            })
                            .create();
                }
            }
            // Outside touches and Back cannot close it, so the dialog ends only through one of its
            // two buttons, each of which dismisses it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            // Set on every call, reused dialog included; dismissal therefore continues with the
            // same notice and nickname-tip requests that run when there is no update.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getNotice();
                    getDuplicateNamesTipsByserver();
                }
            });

            // Showing is skipped when the reused dialog is already on screen, so repeated calls do
            // not stack it.
            if (alertDialog != null && !alertDialog.isShowing() &&alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    public void getNotice(){
        Map<String, String> parm = new HashMap<String, String>();
        try {
            // Exceptions thrown while sending are printed and dropped, so a failed send never
            // reaches the popup logic.
            NetWorkUtil.getInitialize().sendPostRequest(
                    getActivity(), "http://api.videoapp.example/twitter/v11/service/pub/notice", parm,
                    new RequestCallBack<String>() {
                        // Network failures are ignored: no notice is shown and nothing is retried.
                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                if (json != null && !TextUtils.isEmpty(json.trim())) {
                                    try {
                                        LogUtils.e("json-->" + json);
                                        JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                        // Only a response code of "0" counts as success; any other
                                        // code, a null parse or a blank body leaves noticeBean and
                                        // the screen unchanged.
                                        if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                            Gson gson = new GsonBuilder().serializeNulls().create();
                                            Type token = new TypeToken<NoticeBean>() {}.getType();
                                            // The string form of the result is parsed into
                                            // NoticeBean; a parse error lands in the catch below
                                            // and is only printed.
                                            noticeBean = gson.fromJson(jsonBean.getResult().toString(), token);

                                            if(noticeBean!=null) {
                                                //判断该活动在本地是否存在，存在则跳过，不存在则弹出
                                                jumpNoticePopupWindow(noticeBean);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断该活动在本地是否存在，存在则跳过，不存在则弹出
     */
    private void jumpNoticePopupWindow(NoticeBean noticeBean) {
        //判断该活动在本地是否存在，存在则跳过，不存在则弹出
        List<NoticeInfoDB> noticeInfoDBList = DataSupport.where("noticeId=?", String.valueOf(noticeBean.getId())).find(NoticeInfoDB.class);
        // The lookup above matches the notice id as a string; only whether a row exists matters,
        // so with duplicates just the first row is taken.
        NoticeInfoDB noticeInfoDB=null;
        if(noticeInfoDBList!=null&&noticeInfoDBList.size()>0){
            noticeInfoDB = noticeInfoDBList.get(0);
        }
        // Only an unseen id shows the popup. For example, a notice with id 12 is shown and saved
        // as "12"; the next getNotice that returns id 12 finds that row and shows nothing.
        if (noticeInfoDB==null) {
            noticePopupWindow = new NoticePopupWindow(getActivity());
            noticePopupWindow.setNoticeImage(noticeBean.getImg(), noticeBean.getUrl());
            noticePopupWindow.setNoticeOnClickListener(new NoticePopupWindow.NoticeListener() {
                @Override
                public void noticeImage(String url) {
                    // The catch also covers GoToTarget, so an id that Integer.valueOf cannot parse
                    // ends the click without navigating instead of crashing.
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            // Links accepted by isYouzanUrl open in their own activity with the
                            // link in the "url" extra; every other non-empty link goes through
                            // GoToTarget.
                            if (isYouzanUrl(url)) {
                                startActivity(new Intent(getActivity(), YouzanActivity.class).putExtra("url", url));
                            } else {
                                GoToTarget(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void exitNotice() {
                    noticePopupWindow.dismiss();
                }
            });
            // Shown centred over the fragment's root view; the record below is saved right after
            // showing, so closing the popup without clicking still counts as seen.
            noticePopupWindow.showAtLocation(homeView, Gravity.CENTER, 0, 0);
            //存入本地数据库
            NoticeInfoDB infoDB = new NoticeInfoDB();
            infoDB.setNoticeId(String.valueOf(noticeBean.getId()));
            infoDB.save();
        }
    }

    /**
     * Accepts only http or https links whose host is the listed domain itself or one of its
     * subdomains; a link with no scheme or no host returns false.
     */
    private static boolean isYouzanUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Lowercased with a fixed locale so case folding does not depend on the device language,
        // and mixed-case hosts compare equal.
        host = host.toLowerCase(Locale.US);
        // The leading dot in the suffix test means a subdomain such as shop. followed by the
        // domain matches, while a host that only ends with the same letters without a dot before
        // them does not.
        return host.equals("youzan.com") || host.endsWith(".youzan.com");
    }

    /**
     * 已登录时向服务器查询昵称重名提示
     */
    public void getDuplicateNamesTipsByserver() {
        // The login marker is read from SPUtils under "LOGIN_USER"; null or whitespace means not
        // logged in, and nothing is requested.
        userId = SPUtils.getInstance(getContext()).getData("LOGIN_USER", null);
        if (userId == null // 没有登录，
                || TextUtils.isEmpty(userId.trim())) {
            return ;
        }

        // The nickname comes from the local user table; with no row for this id the request is
        // skipped and only a log line is written.
        List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
        if (listUserInfo != null && listUserInfo.size() > 0) {
            userInfoDB = listUserInfo.get(0);
        } else {
            LogUtils.e("userInfoDB is null");
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("nickName",userInfoDB.getNickName());
        // Relies on squarePresenter, which only initData assigns; the response arrives in
        // getDuplicateNamesTipsSuccess.
        squarePresenter.getDuplicateNamesTipsByserver(params);
    }



    @Override
    public void getDuplicateNamesTipsSuccess(final NoticeBean noticeBean) {
        //判断该活动在本地是否存在，存在则跳过，不存在则弹出
        List<NoticeInfoDB> noticeInfoDBList = DataSupport.where("noticeId=?", String.valueOf(noticeBean.getId())).find(NoticeInfoDB.class);
        // Shares the NoticeInfoDB table with notices from getNotice, so a tip and a notice with
        // the same id suppress each other.
        NoticeInfoDB noticeInfoDB = null;
        if (noticeInfoDBList != null && noticeInfoDBList.size() > 0) {
            noticeInfoDB = noticeInfoDBList.get(0);
        }
        if (noticeInfoDB == null) {
            noticePopupWindow = new NoticePopupWindow(getActivity());
            noticePopupWindow.setNoticeImage(noticeBean.getImg(), noticeBean.getUrl());
            noticePopupWindow.setNoticeOnClickListener(new NoticePopupWindow.NoticeListener() {
                @Override
                public void noticeImage(String url) {
                    // Unlike the notice popup, the image click ignores the passed url, always
                    // opens ZhanHaoSettingActivity and then closes the popup.
                    Intent intent = new Intent(getActivity(), ZhanHaoSettingActivity.class);
                    startActivity(intent);
                    noticePopupWindow.dismiss();
                }

                @Override
                public void exitNotice() {
                    noticePopupWindow.dismiss();
                }
            });
            noticePopupWindow.showAtLocation(homeView, Gravity.CENTER, 0, 0);
            //存入本地数据库
            NoticeInfoDB infoDB = new NoticeInfoDB();
            infoDB.setNoticeId(String.valueOf(noticeBean.getId()));
            infoDB.save();
        }
    }


    @Override
    public void getHomeRecommendTopicListSuccess(List<HomeTopicVideoBean> hlist) {
        // Each success replaces the list and builds a fresh adapter for the pager.
        homeTopicVideoBeanList = hlist;
        homeVerticalViewPagerAdapter = new HomeVerticalViewPagerAdapter(getActivity(), homeTopicVideoBeanList);
        verticalViewPager.setAdapter(homeVerticalViewPagerAdapter);
    }



    /**
     * 跳转界面
     */
    private void GoToTarget(String url){
        // YanZhiUrlManager splits the link into parameters; the "type" value picks the screen, and
        // the other keys supply its ids.
        Map<String, String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(url);
        String type = valueMaps.get("type");
        Intent intent = new Intent();
        // With no type, only links starting with "http" open in HuoDongWebActivity; a typed link
        // never falls back to the web view, even for an unknown type, which the default case
        // ignores.
        if (null != type){
            switch (type) {
                case "topic":
                    if (valueMaps !=null && valueMaps.size() >0) {
                        String competitionId = valueMaps.get("competitionId");
                        intent.setClass(getActivity(), TopicActivity.class);
                        // competitionId is optional: when present and not blank it is passed as a
                        // number, so "7" becomes 7; Integer.valueOf throws on text such as "7a",
                        // and the caller's catch swallows it.
                        if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                            intent.putExtra("competitionId", Integer.valueOf(competitionId));
                        }

                        // FLAG_ACTIVITY_NEW_TASK is set only in the topic, winner-check and plain
                        // web branches.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                    break;
                case "winnerInfoCheck":
                    if (valueMaps !=null && valueMaps.size() > 0) {
                        String competitionId = valueMaps.get("competitionId");
                        intent.setClass(getActivity(), CommitIdentifyActivity.class);
                        if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                            intent.putExtra("competitionId", Integer.valueOf(competitionId));
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                    break;
                //前往话题详情
                case "newTopic":
                    if (valueMaps !=null && valueMaps.size() >0) {
                        String newTopicId = valueMaps.get("newTopicId");
                        intent.setClass(getActivity(), TopicDetailActivity.class);
                        // newTopicId is required: a missing or non-numeric value makes
                        // Integer.valueOf throw, and no screen opens.
                        intent.putExtra("topicId", Integer.valueOf(newTopicId));
                        getActivity().startActivity(intent);
                    }
                    break;
                case "play":
                    if (valueMaps !=null && valueMaps.size() >0) {
                        String videoId = valueMaps.get("videoId");
                        // Without a videoId nothing opens and no toast is shown; the toast below
                        // is reached only for an empty parameter map.
                        if (!TextUtils.isEmpty(videoId)) {
                            LogUtils.e("videoId--" + videoId);
                            intent.setClass(getActivity(), SquareDetailActivity.class);
                            intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
                            startActivity(intent);
                        }
                    } else {
                        ToastAlone.showToast(getActivity(), "视频加载失败", 1);
                    }
                    break;
                case "view":
                    if (valueMaps !=null && valueMaps.size() >0) {
                        String userId = valueMaps.get("userId");
                        if (!TextUtils.isEmpty(userId)) {
                            LogUtils.e("userId--" + userId);

                            // Only the "view" case checks the id first: "105" opens
                            // UserHomeActivity with a UserInfo holding id 105, while "abc" is
                            // logged and nothing opens.
                            boolean isNumber=true;

                            try {
                                Integer.valueOf(userId);
                            }catch (Exception e){
                                isNumber=false;
                                e.printStackTrace();
                            }
                            if (isNumber) {
                                intent.setClass(getActivity(), UserHomeActivity.class);
                                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                                userInfo.setId(Integer.valueOf(userId));
                                intent.putExtra("userInfo", userInfo);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                case "album":
                    if (valueMaps !=null && valueMaps.size() >0) {
                        String albumId = valueMaps.get("albumId");
                        if (!TextUtils.isEmpty(albumId)) {
                            LogUtils.e("albumId--" + albumId);
                            intent.setClass(getActivity(), AlbumDetailListActivity.class);
                            intent.putExtra("albumId", Integer.valueOf(albumId).intValue());
                            getActivity().startActivity(intent);
                        }
                    }
                    break;
                case "editUser":
                    // Needs no parameters, so this branch runs even when the link carries no ids.
                    intent.setClass(getActivity(), ZhanHaoSettingActivity.class);
                    startActivity(intent);
                    break;
                case "live":
                    if (valueMaps !=null && valueMaps.size() >0) {
                        String bannerId = valueMaps.get("bannerId");
                        // bannerId and zoneId are optional numbers, while roomId is passed as
                        // given, and is null when absent.
                        String roomId = valueMaps.get("roomId");
                        String zoneId = valueMaps.get("zoneId");
                        intent.setClass(getActivity(), LiveRoomActivity.class);
                        if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
                            intent.putExtra("bannerId", Integer.valueOf(bannerId));
                        }
                        if (zoneId != null && !TextUtils.isEmpty(zoneId.trim())) {
                            intent.putExtra("zoneId", Integer.valueOf(zoneId));
                        }
                        intent.putExtra("roomId", roomId);
                        getActivity().startActivity(intent);

                    } else {
                        ToastAlone.showToast(getActivity(), "参数错误", 1);
                    }
                    break;
                //说客报名页面
                case "enroll":
                    if (valueMaps !=null && valueMaps.size() >0) {
                        // Same pattern as the live branch, with only an optional bannerId.
                        String bannerId = valueMaps.get("bannerId");
                        intent.setClass(getActivity(), SpeakerAuditionActivity.class);
                        if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
                            intent.putExtra("bannerId", Integer.valueOf(bannerId));
                        }
                        getActivity().startActivity(intent);
                    } else {
                        ToastAlone.showToast(getActivity(), "参数错误", 1);
                    }
                    break;
                default:
                    break;
            }
        }else if (url.startsWith("http")) {
            // A fresh Intent replaces the empty one, and the whole link goes into the "uri" extra.
            intent = new Intent(getActivity(), HuoDongWebActivity.class);
            intent.putExtra("uri", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // During pull-to-refresh the refresh header already shows progress, so the dialog is
        // skipped.
        if (!myRLViewPagerHome.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // Mirrors showProgressDialog: a refresh in progress is finished with onRefreshCommplete
        // instead of closing a dialog that was never shown.
        if (!myRLViewPagerHome.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRLViewPagerHome.onRefreshCommplete();
        }
    }
}
