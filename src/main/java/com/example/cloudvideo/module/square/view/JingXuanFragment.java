/*
 * Builds a home feed screen: a presenter supplies a list of sections, and each section's numeric
 * type picks a view manager whose view is stacked inside a pull-to-refresh scroll container, with
 * a footer added last. addListener runs the upgrade check first. The server notice fetch and the
 * nickname tip request run only when there is no usable upgrade message, or after the upgrade
 * dialog is dismissed. Both notice popups are skipped when their id is already recorded in a local
 * LitePal table, and each id is saved as soon as its popup is shown. Taps on the server notice
 * image go to GoToTarget, which reads a "type" key from the parsed URL and opens the matching
 * activity, or a web page when there is no type.
 */
package com.example.cloudvideo.module.square.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.JingXuanBean;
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
import com.example.cloudvideo.module.square.iview.JingXuanView;
import com.example.cloudvideo.module.square.presenter.JingXuanPresenter;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.square.view.viewmanager.GuangGaoVIewManager;
import com.example.cloudvideo.module.square.view.viewmanager.HotTopicViewManager;
import com.example.cloudvideo.module.square.view.viewmanager.LiveViewManager;
import com.example.cloudvideo.module.square.view.viewmanager.TodayRecommendViewManager;
import com.example.cloudvideo.module.square.view.viewmanager.TodayTopicViewManager;
import com.example.cloudvideo.module.square.view.viewmanager.TopicViewManager;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.NoticePopupWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.YanZhiUrlManager;
import com.example.cloudvideo.view.myrefreshview.MyRefreshLinearLayoutToScrollView;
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
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Receives presenter callbacks through JingXuanView: the feed list, the nickname tip result, and
 * the progress dialog show and cancel calls.
 */
public class JingXuanFragment extends BaseFragment implements JingXuanView {
    /**
     * Inflated once in onCreateView and used by initViews, and as the anchor for both notice
     * popups.
     */
    private View jingxuanView;
    private MyRefreshLinearLayoutToScrollView myRefreshLinearLayoutToScrollView;
    private LinearLayout lLayoutContent;
    private JingXuanPresenter jingXuanPresenter;
    /**
     * Both notice paths reassign this field, and each listener dismisses whichever popup it
     * currently holds.
     */
    private NoticePopupWindow noticePopupWindow;
    private SquarePresenter squarePresenter;
    private String userId;
    private NoticeBean noticeBean;
    private UserInfoDB userInfoDB;
    /**
     * Inflated once and appended again after each successful load; removeAllViews detaches it
     * first, so it never ends up with two parents.
     */
    private View footerView;
    /**
     * Set by either upgrade dialog button; once true, later updateSoffte calls skip the dialog and
     * go straight to the notices.
     */
    private boolean isCanleUp = false;
    private AlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        jingxuanView = inflater.inflate(R.layout.fragment_jingxuan, container, false);
        // Set here and again in onHiddenChanged, so the application-wide field names this screen
        // whenever it becomes visible.
        CloudVideoApplication.sourceName = "首页";
        return jingxuanView;
    }

    @Override
    public void initViews() {
        // Null when no login is stored; getDuplicateNamesTipsByserver then does nothing.
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        myRefreshLinearLayoutToScrollView = (MyRefreshLinearLayoutToScrollView) jingxuanView.findViewById(R.id.myRefreshScrollView);
        lLayoutContent = (LinearLayout) jingxuanView.findViewById(R.id.lLayoutContent);
        // Inflated without a parent so it can be attached to lLayoutContent later, in
        // getJingXuanListSuccess.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_load_footer_dixian, null);


    }

    @Override
    public void addListener() {
        // The upgrade check runs before the refresh listener is set and may show a blocking
        // dialog.
        updateSoffte();
        myRefreshLinearLayoutToScrollView.setOnRefreshListener(new MyRefreshLinearLayoutToScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns initData, which creates fresh presenters and reloads the whole
                // list. Completion is signalled through canleProgressDialog.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // getDuplicateNamesTipsByserver calls this presenter, so it must exist before the nickname
        // tip request runs.
        squarePresenter = new SquarePresenter(getActivity(), this);
        jingXuanPresenter = new JingXuanPresenter(getContext(), this);
        // The request carries an empty parameter map. The result comes back through
        // getJingXuanListSuccess.
        jingXuanPresenter.getJingXuanListByServer(new HashMap<String, String>());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void getJingXuanListSuccess(List<JingXuanBean> jingXuanBeen) {
        if (jingXuanBeen != null && jingXuanBeen.size() > 0) {
            // Old views are cleared only when the new list is non-empty. A null or empty list
            // keeps the previous content and shows a toast.
            lLayoutContent.removeAllViews();
            for (int i = 0; i < jingXuanBeen.size(); i++) {
                JingXuanBean jingXuanBean = jingXuanBeen.get(i);
                int type = jingXuanBean.getType();
                // The header flag goes by list index, so only section 0 gets false, even if
                // section 0 adds no view.
                boolean isShowheader = true;
                if (i == 0) {
                    isShowheader = false;
                }
                switch (type) {
                    case 1://今日话题
                        boolean isHeader = false;
                        // Types 1 and 3 decide the header by whether any view has been added yet,
                        // not by index. For example, with [type 2 with no items, type 3], the type
                        // 3 section is at index 1 but still gets the header flag, because no child
                        // exists yet.
                        if (lLayoutContent.getChildCount() == 0) {//第一个位置
                            isHeader = true;
                        }
                        List<JingXuanBean.HotTopicVo> hotTopicVos = jingXuanBean.getHotTopics();
                        if (hotTopicVos != null && hotTopicVos.size() > 0) {
                            // Adds one TodayTopicViewManager per hot topic. All of them share this
                            // section's items and the single isHeader value worked out before the
                            // loop, so three topics at the top all get true.
                            for (int j = 0; j < hotTopicVos.size(); j++) {
                                JingXuanBean.HotTopicVo hotTopicVo = hotTopicVos.get(j);
                                TodayTopicViewManager todayTopicViewManager = new TodayTopicViewManager(getContext(), hotTopicVo, jingXuanBean.getItems(), isHeader);
                                lLayoutContent.addView(todayTopicViewManager.getView());

                            }

                        }
                        break;
                    case 2://直播
                        // Sections with null or empty items add no view. Types outside 1 to 6 fall
                        // through the switch and add nothing.
                        if (jingXuanBean.getItems() != null && jingXuanBean.getItems().size() > 0) {
                            LiveViewManager liveViewManager = new LiveViewManager(getContext(), isShowheader, jingXuanBean);
                            lLayoutContent.addView(liveViewManager.getView());
                        }
                        break;
                    case 3://轮播图
                        boolean isHead = false;
                        if (lLayoutContent.getChildCount() == 0) {//第一个位置
                            isHead = true;
                        }
                        if (jingXuanBean.getItems() != null && jingXuanBean.getItems().size() > 0) {
                            GuangGaoVIewManager guangGaoVIewManager = new GuangGaoVIewManager(getContext(), jingXuanBean.getItems(), isHead);
                            lLayoutContent.addView(guangGaoVIewManager.getView());
                        }
                        break;
                    case 4://推荐
                        if (jingXuanBean.getItems() != null && jingXuanBean.getItems().size() > 0) {
                            TodayRecommendViewManager todayRecommendViewManager = new TodayRecommendViewManager(getContext(), isShowheader, jingXuanBean);
                            lLayoutContent.addView(todayRecommendViewManager.getView());
                        }
                        break;
                    case 5://最热话题
                        if (jingXuanBean.getItems() != null && jingXuanBean.getItems().size() > 0) {
                            HotTopicViewManager hotTopicViewManager = new HotTopicViewManager(getContext(), isShowheader, jingXuanBean);
                            lLayoutContent.addView(hotTopicViewManager.getView());
                        }
                        break;
                    case 6://话题
                        if (jingXuanBean.getItems() != null && jingXuanBean.getItems().size() > 0) {
                            TopicViewManager topicViewManager = new TopicViewManager(getContext(), isShowheader, jingXuanBean);
                            lLayoutContent.addView(topicViewManager.getView());
                        }
                        break;
                }
            }
            // The footer goes last, after every section view.
            lLayoutContent.addView(footerView);
        } else {
            // Reached on a null or empty list. The existing views stay in place.
            ToastAlone.showToast(getActivity(), "请求失败", 1);
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CloudVideoApplication.sourceName = "首页";
        }

    }

    @Override
    public void showProgressDialog(String message) {
        // While a pull-to-refresh is running, its own indicator stands in for the progress dialog.
        if (!myRefreshLinearLayoutToScrollView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // This must mirror showProgressDialog: if refreshing, the dialog was never shown, so
        // ending the refresh animation is the completion step.
        if (!myRefreshLinearLayoutToScrollView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshLinearLayoutToScrollView.onRefreshCommplete();
        }
    }

    //升级app
    public void updateSoffte() {
        // The upgrade message and URL are read from the application object. Either may be null.
        final String updateMsg = ((CloudVideoApplication) getActivity().getApplication()).getUpdateInfoString();
        final String updateUrl = ((CloudVideoApplication) getActivity().getApplication()).getUpdateUrl();
        // A null or blank message or URL, or an earlier button press, skips the dialog and starts
        // the notice requests right away.
        if (updateMsg == null || updateUrl == null || TextUtils.isEmpty(updateMsg.trim()) || TextUtils.isEmpty(updateUrl.trim()) || isCanleUp) {
            getNotice();
            getDuplicateNamesTipsByserver();//更改用户昵称提示更新
            return;
        }
        // The HTML message is converted to plain text for the dialog. The else branch shows a
        // fixed text instead and has the same buttons.
        if (Html.fromHtml(updateMsg) != null) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("升级提示")
                    .setMessage(Html.fromHtml(updateMsg).toString())
                    .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Set before leaving the app so that later calls to updateSoffte do
                            // not show the dialog again.
                            isCanleUp = true;
                            Uri uri = Uri.parse(updateUrl);
                            //指定Action
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Hands the update URL to whatever app handles ACTION_VIEW for it,
                            // typically a browser.
                            startActivity(intent);

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isCanleUp = true;
                        }
                    }).create();
        } else {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("升级提示")
                    .setMessage("有新版可以升级")
                    .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same behaviour as the first dialog's positive button.
                            isCanleUp = true;
                            Uri uri = Uri.parse(updateUrl);
                            //指定Action
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isCanleUp = true;
                        }
                    }).create();


        }
        // With both outside touches and back presses disabled, the dialog closes only through its
        // buttons, which then triggers the dismiss listener below.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Deferred to dismissal so the notice popups never appear on top of the upgrade
                // dialog.
                getNotice();
                getDuplicateNamesTipsByserver();//更改用户昵称提示更新
            }
        });
        alertDialog.show();

    }

    public void getNotice() {
        Map<String, String> params = new HashMap<>();
        try {
            // POSTs an empty parameter map through NetWorkUtil. Failures are ignored, and there is
            // no retry. Exceptions from sending are only printed.
            NetWorkUtil.getInitialize().sendPostRequest(getActivity(), "http://api.videoapp.example/twitter/v11/service/pub/notice", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                LogUtils.e("json-->" + json);
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                // Only a code of "0" counts as success. Any other code, or a null
                                // bean, leaves noticeBean unchanged and shows nothing.
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    // The result part of the envelope is turned back into a string
                                    // and parsed into NoticeBean with Gson.
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    Type type = new TypeToken<NoticeBean>() {
                                    }.getType();
                                    noticeBean = gson.fromJson(jsonBean.getResult().toString(), type);
                                    if (noticeBean != null) {
                                        jumpNoticePopupWindow(noticeBean);

                                    }


                                }
                            } catch (Exception e) {
                                // Parse errors are only printed, so a malformed notice is skipped
                                // quietly.
                                e.printStackTrace();
                            }
                        }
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

    private void jumpNoticePopupWindow(final NoticeBean noticeBean) {
        // Shows the server notice unless its id is already recorded.
        NoticeInfoDB noticeInfoDB = null;
        // Ids are compared as strings made with String.valueOf. Any matching row means the notice
        // was shown before.
        List<NoticeInfoDB> lisNoticeInfo = DataSupport.where("noticeId=?", String.valueOf(noticeBean.getId())).find(NoticeInfoDB.class);
        if (lisNoticeInfo != null && lisNoticeInfo.size() > 0) {
            noticeInfoDB = lisNoticeInfo.get(0);
        }
        if (noticeInfoDB == null) {
            noticePopupWindow = new NoticePopupWindow(getActivity());
            noticePopupWindow.setNoticeImage(noticeBean.getImg(), noticeBean.getUrl());
            noticePopupWindow.setNoticeOnClickListener(new NoticePopupWindow.NoticeListener() {
                @Override
                public void noticeImage(String url) {
                    try {
                        // GoToTarget can throw, for example when an id cannot be parsed as a
                        // number. The throw is caught here so a tap on the image cannot crash the
                        // screen.
                        GoToTarget(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void exitNotice() {
                    noticePopupWindow.dismiss();
                }
            });
            // The popup is centred over the fragment's root view.
            noticePopupWindow.showAtLocation(jingxuanView, Gravity.CENTER, 0, 0);
            // The id is saved right after showing, not when the user dismisses the popup, so a
            // notice appears at most once even if it is never tapped.
            NoticeInfoDB noticeInfoDB2 = new NoticeInfoDB();
            noticeInfoDB2.setNoticeId(String.valueOf(noticeBean.getId()));
            noticeInfoDB2.save();


        }
    }

    /**
     * Looks up the local UserInfoDB row for the stored user id and sends that row's nickname to
     * squarePresenter, whose reply arrives in getDuplicateNamesTipsSuccess.
     */
    public void getDuplicateNamesTipsByserver() {
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                userInfoDB = listUserInfo.get(0);
            } else {
                LogUtils.e("userInfoDB is null");
                // No local row for the user means nothing is sent. Only a log line is written.
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("nickName", userInfoDB.getNickName());
            squarePresenter.getDuplicateNamesTipsByserver(params);
        }
    }

    @Override
    public void getDuplicateNamesTipsSuccess(final NoticeBean noticeBean) {
        NoticeInfoDB noticeInfoDB = null;
        // Uses the same NoticeInfoDB table and id rule as jumpNoticePopupWindow. An id recorded by
        // either path suppresses the other path's popup for that same id.
        List<NoticeInfoDB> lisNoticeInfo = DataSupport.where("noticeId=?", String.valueOf(noticeBean.getId())).find(NoticeInfoDB.class);
        if (lisNoticeInfo != null && lisNoticeInfo.size() > 0) {
            noticeInfoDB = lisNoticeInfo.get(0);
        }
        if (noticeInfoDB == null) {
            noticePopupWindow = new NoticePopupWindow(getActivity());
            noticePopupWindow.setNoticeImage(noticeBean.getImg(), noticeBean.getUrl());
            noticePopupWindow.setNoticeOnClickListener(new NoticePopupWindow.NoticeListener() {
                @Override
                public void noticeImage(String url) {
                    // Unlike the server notice, a tap here ignores the URL. It opens the account
                    // settings screen and closes the popup.
                    Intent intentZhangHaoSetting = new Intent(getActivity(), ZhanHaoSettingActivity.class);
                    startActivity(intentZhangHaoSetting);
                    noticePopupWindow.dismiss();


                }

                @Override
                public void exitNotice() {
                    noticePopupWindow.dismiss();
                }
            });
            noticePopupWindow.showAtLocation(jingxuanView, Gravity.CENTER, 0, 0);
            NoticeInfoDB noticeInfoDB2 = new NoticeInfoDB();
            noticeInfoDB2.setNoticeId(String.valueOf(noticeBean.getId()));
            // Recorded right after showing, like the server notice, so this tip appears once per
            // id.
            noticeInfoDB2.save();

        }
    }

    /**
     * Routes a notice URL. parseUrl yields a key map, and its "type" value picks the target screen
     * along with the extra keys that screen needs.
     */
    private void GoToTarget(String url) {
        Map<String, String> map = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(url);
        String type = map.get("type");
        Intent intent = new Intent();
        // A URL with no type key opens the web activity at the end, passing the raw URL.
        if (type != null) {
            switch (type) {
                case "play":
                    if (map != null && map.size() > 0) {
                        String videoId = map.get("videoId");
                        if (!TextUtils.isEmpty(videoId)) {
                            LogUtils.e("videoId--" + videoId);
                            intent.setClass(getActivity(), SquareDetailActivity.class);
                            // Integer.valueOf throws on a non-numeric id. The caller catches it,
                            // so nothing opens.
                            intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
                            startActivity(intent);
                        }
                    } else {
                        ToastAlone.showToast(getActivity(), "视频加载失败", 1);
                    }
                    break;
                case "album":
                    if (map != null && map.size() > 0) {
                        String albumId = map.get("albumId");
                        if (!TextUtils.isEmpty(albumId)) {
                            LogUtils.e("albumId--" + albumId);
                            intent.setClass(getActivity(), AlbumDetailListActivity.class);
                            intent.putExtra("albumId", Integer.valueOf(albumId).intValue());
                            // A blank or missing albumId opens nothing.
                            getActivity().startActivity(intent);
                        }
                    }

                    break;
                case "view":
                    if (map != null && map.size() > 0) {
                        String userId = map.get("userId");
                        if (!TextUtils.isEmpty(userId)) {
                            LogUtils.e("userId--" + userId);
                            // The id is checked as a number first, so a non-numeric userId opens
                            // nothing instead of throwing. For example, "42" opens the profile and
                            // "abc" is skipped.
                            boolean isNumber = true;
                            try {
                                Integer.valueOf(userId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                isNumber = false;
                            }
                            if (isNumber) {
                                intent.setClass(getActivity(), UserHomeActivity.class);
                                // The profile screen gets a UserInfo object with only its id set,
                                // not a raw id extra.
                                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                                userInfo.setId(Integer.valueOf(userId));
                                intent.putExtra("userInfo", userInfo);
                                startActivity(intent);
                            }
                        }
                    }

                    break;
                case "live":
                    if (map != null && map.size() > 0) {
                        String bannerId = map.get("bannerId");
                        String roomId = map.get("roomId");
                        String zoneId = map.get("zoneId");
                        intent.setClass(getActivity(), LiveRoomActivity.class);
                        // bannerId and zoneId are sent only when non-blank. roomId is always sent
                        // as a string, even when it is null.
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
                case "editUser":
                    // Needs no URL keys. It always opens account settings.
                    intent.setClass(getActivity(), ZhanHaoSettingActivity.class);
                    startActivity(intent);
                    break;
                case "enroll":
                    if (map != null && map.size() > 0) {
                        String bannerId = map.get("bannerId");
                        intent.setClass(getActivity(), SpeakerAuditionActivity.class);
                        // bannerId is optional. The audition screen opens with or without it.
                        if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
                            intent.putExtra("bannerId", Integer.valueOf(bannerId));
                        }
                        getActivity().startActivity(intent);
                    } else {
                        ToastAlone.showToast(getActivity(), "参数错误", 1);
                    }

                    break;
                case "topic":
                    if (map != null && map.size() > 0) {
                        String competitionId = map.get("competitionId");
                        intent.setClass(getActivity(), TopicActivity.class);
                        if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                            intent.putExtra("competitionId", Integer.valueOf(competitionId));
                        }
                        // FLAG_ACTIVITY_NEW_TASK is set for the topic and winner screens, and for
                        // the web fallback.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }

                    break;
                case "winnerInfoCheck":
                    if (map != null && map.size() > 0) {
                        String competitionId = map.get("competitionId");
                        intent.setClass(getActivity(), CommitIdentifyActivity.class);
                        if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                            intent.putExtra("competitionId", Integer.valueOf(competitionId));
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }

                    break;
                case "newTopic":
                    if (map != null && map.size() > 0) {
                        String newTopicId = map.get("newTopicId");
                        intent.setClass(getActivity(), TopicDetailActivity.class);
                        // No blank check here: an absent or non-numeric newTopicId makes
                        // Integer.valueOf throw, and the noticeImage handler catches it.
                        intent.putExtra("topicId", Integer.valueOf(newTopicId));
                        getActivity().startActivity(intent);
                    }

                    break;
            }

        } else {
            Intent intentZhuanChang = new Intent(getActivity(), HuoDongWebActivity.class);
            // The whole unparsed URL is passed under the "uri" extra.
            intentZhuanChang.putExtra("uri", url);
            intentZhuanChang.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intentZhuanChang);
        }
    }
}
