/*
 * Shows the signed-in user's list of people who can be @-mentioned in a comment and returns the
 * one tapped to the calling screen. On start the list is fetched from the server through
 * PingLunPresenter; onGetAiTeUserInfoListSuccess then shows it and replaces that user's cached
 * rows in the local LitePal table. Every display path sets userInfosList and then calls
 * listToArrays, which sorts it into lettered entries followed by a "#" group and rebuilds the
 * adapter. The side bar, search box and item clicks all read that same userInfosList, so its
 * current order is what positions refer to.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.iview.BasePingLunView;
import com.example.cloudvideo.module.square.presenter.PingLunPresenter;
import com.example.cloudvideo.module.square.view.adapter.PingLunAiteAdapter;
import com.example.cloudvideo.util.PinyinComparator;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PingLunAiteActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, TextWatcher, BasePingLunView {

    /**
     * The letter bubble is hidden by this task; onTouchingLetterChanged posts it 800 ms after each
     * letter change.
     */
    private static final int LOGIN_CODE = 17;
    private View aiTeView;
    private ListView usersListView;
    private List<AiTeUserInfoDB> userInfosList;
    private PingLunAiteAdapter adapter;
    private AiTeUserInfoDB[] aiTeUserInfoDBArray;
    private String aiTeUpdateCode;
    private String userId;
    private TextView letterTextView;
    private static Handler _handler = new Handler();
    /**
     * Runs on the main thread through the static _handler, so it can touch the view directly.
     */
    private Runnable letterThread = new Runnable() {
        @Override
        public void run() {
            letterTextView.setVisibility(View.GONE);
        }
    };
    /**
     * Entries whose pinyin starts with a letter; listToArrays sorts these and places them first.
     */
    private List<AiTeUserInfoDB> pinYinList;
    /**
     * Entries with no usable pinyin, relabelled "#" and placed after all lettered entries in their
     * original order.
     */
    private List<AiTeUserInfoDB> bottomList;
    private SideBar sideBar;
    private boolean isPause = false;
    private FrameLayout aiTeFrameLayout;
    private EditText searchAiTeEditText;
    private LinearLayout searchLayout;
    private Gson gson;
    private PingLunPresenter pingLunPresenter;

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void initViews() {
        aiTeView = LayoutInflater.from(this).inflate(R.layout.activity_ping_lun_aite, null);
        setContentView(aiTeView);
        TitleBarManager titleBarManager = new TitleBarManager(this, "@用户", true, false);
        usersListView = (ListView) findViewById(R.id.listView_aite);
        letterTextView = (TextView) this.findViewById(R.id.textView_letter);
        sideBar = (SideBar) this.findViewById(R.id.sideBar);
        aiTeFrameLayout = (FrameLayout) findViewById(R.id.frameLyaout_ai_te);
        searchAiTeEditText = (EditText) findViewById(R.id.editText_search);
        searchLayout = (LinearLayout) findViewById(R.id.linearLayout_aite_search);
    }

    @Override
    public void initData() {
        gson = new GsonBuilder().serializeNulls().create();
        aiTeUpdateCode = SPUtils.getInstance(this).getData("AITE_UPDATE_CODE", null);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        pingLunPresenter = new PingLunPresenter(this, this);
        getAiTeUserInfoByServer();
    }

    @Override
    public void addLisenter() {
        usersListView.setOnItemClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        searchAiTeEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * position indexes userInfosList directly, which holds only because listToArrays gives the
     * adapter that same list in that same order. The chosen AiTeUserInfoDB is sent back under
     * "names" with RESULT_OK.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("names", userInfosList.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        LogUtils.e("text--s--" + s);
        letterTextView.setText(s);
        letterTextView.setVisibility(View.VISIBLE);
        // Removing the pending hide before posting again restarts the 800 ms timer, so the bubble
        // stays visible while the finger keeps moving and hides 800 ms after the last change.
        _handler.removeCallbacks(letterThread);
        _handler.postDelayed(letterThread, 800);
        // alphaIndexer returns 0 both for "no match" and for a match at index 0, so in either case
        // the list is not scrolled.
        if (alphaIndexer(s) > 0) {
            int position = alphaIndexer(s);
            usersListView.setSelection(position);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A non-empty keyword filters the local cache by nickname; clearing the box reloads this
     * user's full cached list, which falls back to the server when the cache is empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            searAiTeUserByKeyWord(s.toString());
        } else {
            getAiTeUserInfoByDB();//查数据库
        }
    }

    /**
     * Scans in list order and returns the index of the first entry whose pinyin starts with s. For
     * "#" a fallback of size minus "#"-group size minus one is set while scanning, e.g. 10 users
     * with 3 in the "#" group gives 6. Reaching an entry whose pinyin is "#" then overrides it,
     * because listToArrays relabels that group "#". Returns 0 when nothing matches.
     */
    public int alphaIndexer(String s) {
        int position = 0;
        for (int i = 0; i < userInfosList.size(); i++) {
            String py = userInfosList.get(i).getPinYin();
            if (!TextUtils.isEmpty(py) && py.startsWith(s)) {
                position = i;
                break;
            }
            if ("#".equals(s)) {
                if (bottomList != null && bottomList.size() > 0) {
                    position = userInfosList.size() - bottomList.size() - 1;
                }
            }
        }
        return position;
    }

    /**
     * Partitions userInfosList into lettered and "#" entries, sorts the lettered ones with
     * PinyinComparator, and writes them back in place. Example: [Bob "b", a name with null pinyin,
     * Ann "a"] becomes [Ann, Bob, that name relabelled "#"]. Because the two groups together hold
     * every entry, the write-back fills each slot exactly once.
     */
    public void listToArrays() {
        if (userInfosList != null && userInfosList.size() > 0) {
            bottomList = new ArrayList<>();
            pinYinList = new ArrayList<AiTeUserInfoDB>();
            // Starts as an empty array so the finally block can still read its length if the
            // partition throws before the sorted array is built.
            aiTeUserInfoDBArray = new AiTeUserInfoDB[0];
            try {
                for (int i = 0; i < userInfosList.size(); i++) {
                    String pinYin = userInfosList.get(i).getPinYin();
                    LogUtils.e("pinYin--" + pinYin);
                    if (pinYin == null || TextUtils.isEmpty(pinYin.trim()) || !Character.isLetter(pinYin.trim().charAt(0))) {//得到是非字母
                        ((AiTeUserInfoDB) userInfosList.get(i)).setPinYin("#");
                        bottomList.add(((AiTeUserInfoDB) userInfosList.get(i)));
                    } else {
                        pinYinList.add(((AiTeUserInfoDB) userInfosList.get(i)));
                    }
                }
                if (pinYinList != null && pinYinList.size() > 0) {
                    aiTeUserInfoDBArray = new AiTeUserInfoDB[pinYinList.size()];
                    for (int i = 0; i < pinYinList.size(); i++) {
                        aiTeUserInfoDBArray[i] = pinYinList.get(i);
                    }
                    //重新排序
                    Arrays.sort(aiTeUserInfoDBArray, new PinyinComparator());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                int count = 0;
                for (int i = 0; i < userInfosList.size(); i++) {
                    if (i < aiTeUserInfoDBArray.length) {
                        userInfosList.set(i, aiTeUserInfoDBArray[i]);
                    } else {
                        if (count < bottomList.size()) {
                            userInfosList.set(i, bottomList.get(count));
                            count++;
                        }
                    }
                }
                adapter = new PingLunAiteAdapter(PingLunAiteActivity.this, userInfosList);
                usersListView.setAdapter(adapter);
            }
        }
    }

    //从本地数据库 查询 相关 用户
    public void searAiTeUserByKeyWord(String keyWord) {
        List<AiTeUserInfoDB> searList = DataSupport.where(" aboutUserId = ? and "
                + "nickName like ?", String.valueOf(userId), "%" + keyWord + "%").find(AiTeUserInfoDB.class);
        if (searList != null && searList.size() > 0) {
            userInfosList = searList;
            listToArrays();
            aiTeFrameLayout.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(PingLunAiteActivity.this, null, null, 0).hidden();
        } else {
            aiTeFrameLayout.setVisibility(View.GONE);
            ContentNoneManager.getInstance().
                    setData(PingLunAiteActivity.this, null, "对不起，没有搜索到相关用户", R.drawable.icon_search_none)
                    .show();
        }
    }

    //从本地数据库 查询 全部 用户
    public void getAiTeUserInfoByDB() {
        // An empty result is treated as "not cached yet" and triggers a server fetch rather than
        // an empty-state message.
        userInfosList = DataSupport.where(" aboutUserId = '" + userId + "'").find(AiTeUserInfoDB.class);
        if (userInfosList != null && userInfosList.size() > 0) {
            listToArrays();
            aiTeFrameLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(PingLunAiteActivity.this, null, null, 0).hidden();
            // Closes the progress dialog held by the base class once cached data is shown.
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        } else {//从服务器下载
            getAiTeUserInfoByServer();
        }
    }

    //从服务器获取 @用户信息
    public void getAiTeUserInfoByServer() {
        if (Utils.getNetWorkStatus(PingLunAiteActivity.this) == 0) {
            ToastAlone.showToast(PingLunAiteActivity.this, "无网络链接", 1);
        } else {
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            userId = SPUtils.getInstance(PingLunAiteActivity.this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId))
                params.put("userId", userId);
            pingLunPresenter.getAiteUserInfoListByServer(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hide so letterThread does not run against this activity's views after it
        // is destroyed.
        if (_handler != null) {
            _handler.removeCallbacks(letterThread);
        }
    }

    @Override
    public void onPingLunFailure() {

    }

    @Override
    public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo result) {
    }

    @Override
    public void onDelPingLunSuccess(String msg) {

    }

    @Override
    public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean) {
    }

    @Override
    public void onGetPingLunListFailure() {

    }

    /**
     * Displays the list first; the rows saved afterwards are the same instances listToArrays has
     * already reordered and relabelled.
     */
    @Override
    public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> aiTeUserInfoList) {
        userInfosList = aiTeUserInfoList;
        if (userInfosList != null && userInfosList.size() > 0) {
            listToArrays();
            aiTeFrameLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(PingLunAiteActivity.this, null, null, 0).hidden();
            //保存 @用户 信息 到本地 数据库
            AiTeUserInfoDB.deleteAll(AiTeUserInfoDB.class, " aboutUserId = '" + userId + "'");//先删除本地表里面的数据
            // userId must be numeric text here, because Integer.valueOf throws
            // NumberFormatException otherwise.
            int userIdint = Integer.valueOf(userId);
            for (int i = 0; i < userInfosList.size(); i++) {
                AiTeUserInfoDB aiTeUserInfoDB = aiTeUserInfoList.get(i);
                aiTeUserInfoDB.setAboutUserId(userIdint);
                aiTeUserInfoDB.save();
            }
        } else {
            aiTeFrameLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            ContentNoneManager.getInstance().setData(PingLunAiteActivity.this, null, "你还没有关注的人可以@，赶紧去关注你喜欢的人吧", R.drawable.icon_search_none).show();
        }
    }

}
