package com.example.cloudvideo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.cloudvideo.module.square.view.HomeFragment;
import com.example.cloudvideo.module.square.view.JingXuanFragment;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.module.arena.view.fragment.DiscoverFragment;
import com.example.cloudvideo.module.my.view.MyFragment;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.SPUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面: the bottom tab bar and the page of the selected tab. Pages are shown and hidden rather
 * than replaced, so each keeps its state and gets onHiddenChanged when the user switches tabs.
 */
public class MainActivity extends BaseActivity {
    /**
     * Page tags are this plus the index, e.g. "tab2" for Discover. initData looks pages up by the
     * same tags, so changing the tag or the tab order loses restored pages.
     */
    private static final String TAB_TAG = "tab";
    /**
     * The open main screen, for the static calls other screens make; null while none is open.
     */
    private static MainActivity mainActivity;
    /**
     * Whether the My tab shows its new-activity dot; kept here so the dot survives a new screen.
     */
    private static boolean dongTaiShown;

    private TextView[] tabViews;
    private Fragment[] tabFragments;
    private TextView tvBackTop;
    private View viewDongTaiPoint;
    /**
     * The user the tab pages were last set up for.
     */
    private String tabsUserId;
    private boolean userChanged;
    private boolean inFront;

    /**
     * The main tabs' pages, in bar order. A tab whose area has not landed yet has no page (null)
     * and shows an empty screen; each area puts its fragment in its place.
     */
    private Fragment[] newTabFragments() {
        return new Fragment[]{
                new HomeFragment(), // 首页 (tvTabHome), square
                new JingXuanFragment(), // 精选 (tvTabJingXuan), square
                new DiscoverFragment(), // 发现 (tvTabDiscover)
                new MyFragment(), // 我的 (tvTabMy)
        };
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_main);
        // Set on every creation. onDestroy clears it only while it still points here.
        mainActivity = this;
        tabViews = new TextView[]{(TextView) findViewById(R.id.tvTabHome), (TextView) findViewById(R.id.tvTabJingXuan),
                (TextView) findViewById(R.id.tvTabDiscover), (TextView) findViewById(R.id.tvTabMy)};
        tvBackTop = (TextView) findViewById(R.id.tvBackTop);
        viewDongTaiPoint = findViewById(R.id.viewDongTaiPoint);
        // The dot's state comes from the static flag, so a new screen shows what the last one did.
        viewDongTaiPoint.setVisibility(dongTaiShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        tabsUserId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // After a recreation the fragment manager brings the pages back itself, so those are reused.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment[] newFragments = newTabFragments();
        tabFragments = new Fragment[newFragments.length];
        for (int i = 0; i < newFragments.length; i++) {
            Fragment restored = fragmentManager.findFragmentByTag(TAB_TAG + i);
            // A restored page is already in the fragment manager. A new one is added only when its
            // tab is first selected.
            tabFragments[i] = restored != null ? restored : newFragments[i];
        }
        selectTab(0);
    }

    @Override
    public void addLisenter() {
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        tvBackTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab 0 must stay a HomeFragment, or the cast on the back-to-top click fails.
        if (v == tvBackTop) {
            // The home page's pager goes back to its first item.
            hidenBackTop();
            ((HomeFragment) tabFragments[0]).verticalViewPager.setCurrentItem(0);
            return;
        }
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        // The back-to-top button belongs to the home tab, so it is hidden on leaving that tab.
        // Selecting home does not show it; that is left to showBackTop.
        if (index != 0) {
            hidenBackTop();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            // Opaque ARGB colours: 0xFFFF904C for the selected tab, 0xFF4A4A4A for the others.
            tabViews[i].setTextColor(i == index ? 0xFFFF904C : 0xFF4A4A4A);
            Fragment fragment = tabFragments[i];
            // A tab without a page is still marked selected, and the content area shows nothing
            // for it.
            if (fragment == null) {
                continue;
            }
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // Added with its tag so initData can find it after a recreation.
                    transaction.add(R.id.frameMainContent, fragment, TAB_TAG + i);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * Detaching and attaching a page makes it build its views and read its data again, the user
     * included.
     */
    private void refreshTab(int index) {
        Fragment fragment = tabFragments[index];
        // Pages never added are skipped; they read the current user when first shown.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inFront = true;
        if (userChanged) {
            // Cleared first, so one change leads to one refresh.
            userChanged = false;
            for (int i = 0; i < tabFragments.length; i++) {
                refreshTab(i);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inFront = false;
    }

    @Override
    protected void onDestroy() {
        // A newer screen may already have replaced the reference, so only this screen's own entry
        // is cleared.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Called when a user signs in, registers, has fresh info or signs out (both null). When the
     * user differs from the one the pages were set up for, every page is set up again, at once
     * if this screen is in front or else when it comes back.
     *
     * @param userId     the user id stored before the change
     * @param userInfoDB the user's info, null after signing out
     */
    public static void userStatusChange(String userId, UserInfoDB userInfoDB) {
        // The id in a passed-in info takes precedence over the stored id passed with it.
        String newUserId = userInfoDB != null ? userInfoDB.getUserId() : userId;
        // With no user the dot is hidden, even when no main screen is open.
        if (TextUtils.isEmpty(newUserId)) {
            hidenDongTaiNumber();
        }
        MainActivity activity = mainActivity;
        // TextUtils.equals counts two nulls as equal, so signing out while already signed out
        // changes nothing.
        if (activity == null || TextUtils.equals(activity.tabsUserId, newUserId)) {
            return;
        }
        activity.tabsUserId = newUserId;
        // Page transactions are committed only while the screen is resumed. Otherwise the refresh
        // waits for onResume, since a commit after the state is saved throws
        // IllegalStateException.
        if (activity.inFront) {
            for (int i = 0; i < activity.tabFragments.length; i++) {
                activity.refreshTab(i);
            }
        } else {
            activity.userChanged = true;
        }
    }

    /**
     * Fetches the signed-in user's info, stores it and hands it to userStatusChange.
     */
    public static void getUserInfoByServer() {
        // The screen is read once here and used as the request's context.
        final MainActivity activity = mainActivity;
        if (activity == null) {
            return;
        }
        final String userId = SPUtils.getInstance(activity).getData("LOGIN_USER", null);
        if (userId == null || TextUtils.isEmpty(userId.trim())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Both ids are the signed-in user, so the request asks for that user's own details.
        params.put("otherUserId", userId);
        NetWorkUtil.getInitialize().sendPostRequest(activity, "http://api.videohub.example/twitter/v11/service/pub/vip/detail", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                OtherUserInfoBean.OtherBean otherBean = GsonUtil.jsonToBean(result, OtherUserInfoBean.OtherBean.class);
                if (otherBean == null || otherBean.getUserInfo() == null) {
                    return;
                }
                UserInfoDB userInfoDB = otherBean.getUserInfo();
                // The userId column is filled from the server id, e.g. id 1024 becomes "1024", so
                // the row matches the "userId=?" lookups.
                userInfoDB.setUserId(String.valueOf(userInfoDB.getId()));
                // Existing rows for the user are updated. A new row is saved only when none
                // matched.
                if (userInfoDB.updateAll("userId=?", userInfoDB.getUserId()) <= 0) {
                    userInfoDB.save();
                }
                userStatusChange(userId, userInfoDB);
            }

            @Override
            public void onFailure(String message) {
                // On failure the stored info and the pages stay as they were.
                LogUtils.e("getUserInfoByServer-->" + message);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shows the dot on the My tab.
     */
    public static void setDongTaiNumber() {
        // The flag is set even with no screen open, so the next main screen shows the dot.
        dongTaiShown = true;
        if (mainActivity != null) {
            mainActivity.viewDongTaiPoint.setVisibility(View.VISIBLE);
        }
    }

    public static void hidenDongTaiNumber() {
        dongTaiShown = false;
        if (mainActivity != null) {
            mainActivity.viewDongTaiPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the back-to-top button over the home tab, while the home page is scrolled down.
     */
    public void showBackTop() {
        tvBackTop.setVisibility(View.VISIBLE);
    }

    public void hidenBackTop() {
        tvBackTop.setVisibility(View.GONE);
    }
}
