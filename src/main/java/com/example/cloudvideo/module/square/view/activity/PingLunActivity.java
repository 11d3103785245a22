/*
 * Lists a video's comments page by page and lets a logged-in user post a new comment, reply to an
 * existing one, or mention users with "@". List loading and posting go through PingLunPresenter,
 * which answers through onGetPingLunListSuccess/Failure and onPingLunSuccess/Failure; the page
 * counter moves before a request and moves back when the request fails or returns nothing. Typing
 * "@" opens PingLunAiteActivity, after login if needed, and the chosen nickname is inserted at the
 * cursor and recorded so getAiteJson can send it with the comment. Unsent text is kept per user
 * and video in a LitePal table by onStop, restored by initViews and deleted after a successful
 * post, while tapping another user's comment posts it on EventBus tagged "hf" so onEventMainThread
 * can switch into reply mode.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.db.PingLunInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.iview.BasePingLunView;
import com.example.cloudvideo.module.square.presenter.PingLunPresenter;
import com.example.cloudvideo.module.square.view.adapter.PingLunAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 评论页面
 */
public class PingLunActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        TextWatcher, View.OnKeyListener, View.OnFocusChangeListener, BasePingLunView {
    private View view;
    private Button pingluButton;
    private MyRefreshListView pinglunListView;
    private PingLunPresenter pingLunPresenter;
    /**
     * Read from the "videoId" extra in initViews and left at 0 when there are no extras; it keys
     * both the list requests and the stored draft.
     */
    private int videoId;// 视频的id
    /**
     * Set to null by pull-to-refresh, so the next successful load builds a new adapter instead of
     * appending to the old rows; onPingLunSuccess recreates it if it is still null.
     */
    private List<SquareMoreInfoBean.CommentInfo> listPingLuns;// 评论列表数据
    private PingLunAdapter pinglunAdapter;
    /**
     * When non-null, addPingLunToServer sends its user id and comment id as replyUserId and
     * replyCommId; onPingLunSuccess clears it.
     */
    private SquareMoreInfoBean.CommentInfo huifuCommentInfo;// 要回复的评论
    private EditText pingLunEdit;
    /**
     * One-based page number sent with each list request of 10 rows.
     */
    private int page = 1;// 页数

    /**
     * Request code for the mention picker, matched in onActivityResult.
     */
    private final int PINGLUN_AITE_CODE = 17;
    /**
     * Static, so every instance of this activity shares it; it is re-read from the "LOGIN_USER"
     * preference at each point that needs the login state.
     */
    private static String userId;
    private boolean isDelete = false;
    /**
     * True only while onActivityResult inserts a nickname, so the afterTextChanged call caused by
     * that insert does not open the picker again.
     */
    private boolean isAitAdd = false;
    /**
     * beforeIndex holds the change offset from beforeTextChanged and is overwritten with the
     * cursor position when a nickname is inserted.
     */
    private int beforeIndex, oldIndex;
    private ArrayMap<String, int[]> aiTeMap;// 用来存储@的位置集合
    private ArrayMap<String, Integer> deleteMap;// 存储是要删除的@的位置集合
    /**
     * Each entry holds "userId", "nickName" and "index" as strings; entries stay even if the name
     * is later erased, and getAiteJson filters them against the current text.
     */
    private List<ArrayMap<String, String>> aiTeListMaps;// 存储被@的用户的数据集合
    private PingLunInfoDB pingLunInfoDB;
    private List<PingLunInfoDB> pingLunInfoDBList;
    private boolean isPause = false;
    private static final int LOGIN_CODE = 0x22;

    @Override
    public void onStop() {
        super.onStop();
        // The draft is keyed by user, so nothing is stored or cleared when no one is logged in.
        userId = SPUtils.getInstance(PingLunActivity.this).getData("LOGIN_USER", null);
        // 表明用户已经登录，并且内容有东西需要存储
        if (!TextUtils.isEmpty(userId)) {
            if (pingLunEdit.getText() != null && !TextUtils.isEmpty(pingLunEdit.getText().toString().trim())) {
                pingLunInfoDB = new PingLunInfoDB();
                pingLunInfoDB.setUserId(userId);
                pingLunInfoDB.setVideoId(String.valueOf(videoId));
                pingLunInfoDB.setContent(pingLunEdit.getText().toString());

                // Looks for an existing draft row for this user and video; if one exists it is
                // updated by its id, and a result of 0 or -1 falls back to save so the text is
                // written either way.
                pingLunInfoDBList = DataSupport.where("userId=? and videoId=?", userId, String.valueOf(videoId)).find
                        (PingLunInfoDB.class);

                if (pingLunInfoDBList != null && pingLunInfoDBList.size() > 0) {
                    int id = pingLunInfoDBList.get(0).getId();
                    int index = pingLunInfoDB.update(id);
                    if (index == -1 || index == 0) {
                        pingLunInfoDB.save();
                    }
                } else {
                    pingLunInfoDB.save();
                }
            } else {// 内容没有东西，但需要删除
                pingLunInfoDBList = DataSupport.where("userId=? and videoId=?", userId, String.valueOf(videoId)).find
                        (PingLunInfoDB.class);
                if (pingLunInfoDBList != null && pingLunInfoDBList.size() > 0) {
                    DataSupport.deleteAll(PingLunInfoDB.class, "userId=? and videoId=?", userId, String.valueOf
                            (videoId));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isPause tracks whether the activity is between onPause and onResume.
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPause = true;
    }

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getInt("videoId");
        }

        userId = SPUtils.getInstance(PingLunActivity.this).getData("LOGIN_USER", null);

        view = LayoutInflater.from(this).inflate(R.layout.activity_pinglun, null);
        setContentView(view);
        new TitleBarManager(this, "评论", true, false);
        pinglunListView = (MyRefreshListView) findViewById(R.id.prListView_pinglun);

        pingluButton = (Button) findViewById(R.id.button_pinglun);
        pingLunEdit = (EditText) findViewById(R.id.edit_pinglun);

        // Drafts exist only for logged-in users, so the saved text is restored only when a user id
        // is stored.
        if (!TextUtils.isEmpty(userId)) {
            pingLunInfoDBList = DataSupport.where("userId=? and videoId=?", userId, String.valueOf(videoId)).find
                    (PingLunInfoDB.class);
            if (pingLunInfoDBList != null && pingLunInfoDBList.size() > 0) {
                pingLunInfoDB = pingLunInfoDBList.get(0);
                pingLunEdit.setText(pingLunInfoDB.getContent());
            }
        }
    }

    @Override
    public void initData() {
        // Resets paging and reply state and creates the presenter before the first page request,
        // which needs it.
        page = 1;

        huifuCommentInfo = null;
        listPingLuns = new ArrayList<SquareMoreInfoBean
                .CommentInfo>();
        aiTeMap = new ArrayMap<String, int[]>();
        deleteMap = new ArrayMap<String, Integer>();
        aiTeListMaps = new ArrayList<ArrayMap<String, String>>();
        pingLunPresenter = new PingLunPresenter(this, this);

        getPingLunListByServer();
    }

    @Override
    public void addLisenter() {
        pingluButton.setOnClickListener(this);
        pinglunListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and drops the current rows, so
                // onGetPingLunListSuccess takes its replace branch.
                page = 1;
                if (listPingLuns != null) {
                    listPingLuns.clear();
                    listPingLuns = null;
                }
                getPingLunListByServer();
            }

            @Override
            public void onLoadeMore() {
                // The page is advanced before the request; the no-network path and the failure and
                // empty-result callbacks step it back so the same page is retried.
                page++;
                getPingLunListByServer();
            }

        });
        pinglunListView.setOnItemClickListener(this);

        pingLunEdit.addTextChangedListener(this);
        pingLunEdit.setOnKeyListener(this);
        pingLunEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == pingLunEdit) {
            if (hasFocus) {
                isDelete = false;
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets the EditText still process the key after the flag is set.
        if (keyCode == KeyEvent.KEYCODE_DEL)
            isDelete = true;

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeIndex = start;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Decides whether the latest edit should open the mention picker, based on the whole text
        // or on the character just before the cursor.
        oldIndex = beforeIndex;

        /**
         * 输入@时弹出要@的用户列表
         */
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            if (!isAitAdd) {
                // Text that is exactly "@" opens the picker at once, without the login check used
                // in the longer-text branch.
                if (String.valueOf("@").equals(s.toString())) {
                    // 弹出用户列表
                    startActivityForResult(new Intent(PingLunActivity.this, PingLunAiteActivity.class), PINGLUN_AITE_CODE);
                } else {
                    // 内容不止一个字符时，检查光标前的字符是否是@
                    if (s.length() > 1) {
                        int start = pingLunEdit.getSelectionStart();
                        if (start > 0) {
                            // Example: "hi @" with the cursor at 4 reads charAt(3) = '@' and opens
                            // the picker; "a@b" with the cursor at 3 reads 'b', a letter, and
                            // returns here, which also skips the isDelete reset at the end.
                            char beforeChar = s.toString().charAt(start - 1);
                            // 光标前是数字或字母时不处理
                            if (beforeChar == '\0' || Utils.checkType(beforeChar) == Utils.CharType.NUM
                                    || Utils.checkType(beforeChar) == Utils.CharType.LETTER) {
                                return;
                            }
                            if (beforeChar == '@') {
                                // A mention needs a logged-in user; the login result is handled
                                // under LOGIN_CODE in onActivityResult, which then opens the
                                // picker.
                                if (TextUtils.isEmpty(userId)) {
                                    Intent intent = new Intent(PingLunActivity.this, LoginActivity.class);
                                    startActivityForResult(intent, LOGIN_CODE);
                                } else {
                                    // 跳到用户列表界面去
                                    startActivityForResult(new Intent(PingLunActivity.this, PingLunAiteActivity.class),
                                            PINGLUN_AITE_CODE);
                                }
                            }
                        }
                    } else {     // 只有一个字符时，判断是否是@字符
                        // @字符
                        if (String.valueOf("@").equals(s.toString())) {
                            // 弹出用户列表
                            startActivityForResult(new Intent(PingLunActivity.this, PingLunAiteActivity.class),
                                    PINGLUN_AITE_CODE);
                        }
                    }
                }
            }
        }

        isDelete = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PINGLUN_AITE_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns the chosen user as a serializable AiTeUserInfoDB under
                // "names".
                AiTeUserInfoDB aiTeUserInfoDB = (AiTeUserInfoDB) data.getExtras().getSerializable("names");
                if (aiTeUserInfoDB != null) {
                    // Inserting into the Editable calls afterTextChanged synchronously, so the
                    // flag must be set before the insert and cleared after it.
                    isAitAdd = true;

                    // 在光标所在的位置插入被@的用户名
                    beforeIndex = pingLunEdit.getSelectionStart();
                    final Editable editable = pingLunEdit.getText();
                    // Example: text "hi @" with the cursor at 4 and nickname "Tom" becomes "hi
                    // @Tom ", and index "4" is recorded with the user.
                    editable.insert(beforeIndex, aiTeUserInfoDB.getNickName() + " ");
                    ArrayMap<String, String> map = new ArrayMap<String, String>();
                    map.put("userId", String.valueOf(aiTeUserInfoDB.getUserId()));
                    map.put("nickName", aiTeUserInfoDB.getNickName());
                    map.put("index", String.valueOf(beforeIndex));
                    aiTeListMaps.add(map);

                    isAitAdd = false;
                }
            }
        }

        if (requestCode == LOGIN_CODE) {
            // Runs for any result code: if login succeeded, the mention flow continues by opening
            // the picker.
            userId = SPUtils.getInstance(PingLunActivity.this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                startActivityForResult(new Intent(PingLunActivity.this, PingLunAiteActivity.class),
                        PINGLUN_AITE_CODE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == pingluButton) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // The button stays disabled until an early return in addPingLunToServer or a
                // presenter callback enables it again, so one tap sends at most one request.
                pingluButton.setEnabled(false);
                addPingLunToServer();
            } else {
                // Plain startActivity, so returning from this login does not open the mention
                // picker.
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // Rows are read at position - 1, and the check skips the logged-in user's own comments, so
        // only other users' comments can be replied to.
        if (listPingLuns != null && listPingLuns.size() > position - 1 && userId != null && !TextUtils.isEmpty
                (userId.trim()) && !userId.equals(String.valueOf(listPingLuns.get(position - 1).getUserId()))) {
            SquareMoreInfoBean.CommentInfo commentInfo = listPingLuns.get(position - 1);
            // The "hf" tag marks the event as a reply request for onEventMainThread.
            commentInfo.setHf("hf");
            EventBus.getDefault().post(commentInfo);
        }
    }

    /**
     * 订阅的回调方法
     *
     * @param commentInfo
     */
    @Subscribe
    public void onEventMainThread(SquareMoreInfoBean.CommentInfo commentInfo) {
        if (commentInfo != null && "hf".equals(commentInfo.getHf())) {
            // 弹出软键盘，评论回复
            huifuCommentInfo = commentInfo;
            pingLunEdit.setHint("回复：" + commentInfo.getUserName());
            pingLunEdit.setFocusable(true);
            pingLunEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) pingLunEdit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 2 is InputMethodManager.SHOW_FORCED, which shows the keyboard after focus moves
            // to the input field.
            inputManager.showSoftInput(pingLunEdit, 2);
        }
    }

    // =====================================评论列表====================

    public void getPingLunListByServer() {
        // Status 0 is treated as offline: any running refresh is ended and the page is stepped
        // back so the next load-more asks for the same page.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pinglunListView.isRefreshing()) {
                pinglunListView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("videoId", "" + videoId);
            params.put("pageSize", "10");
            params.put("page", "" + page);
            pingLunPresenter.getPingLunListByServer(params);
        }
    }

    // ================================增加评论=======================================
    public void addPingLunToServer() {
        // Each early return enables the button again, because onClick disabled it before calling
        // here.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            pingluButton.setEnabled(true);
        } else {
            if (pingLunEdit.getText() == null) {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                pingluButton.setEnabled(true);
                return;
            }
            String content = pingLunEdit.getText().toString();
            if (content == null || TextUtils.isEmpty(content.trim())) {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                pingluButton.setEnabled(true);
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            // 存储@的集合
            String json = getAiteJson();
            // Mention data is sent only when at least one recorded nickname still appears in the
            // text.
            if (!TextUtils.isEmpty(json)) {
                params.put("atUserData", json);
            }

            params.put("videoId", "" + videoId);
            String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("content", content);
            // With a reply target set, the new comment is sent as a reply to that comment and its
            // author.
            if (huifuCommentInfo != null) {
                params.put("replyUserId", "" + huifuCommentInfo.getUserId());
                params.put("replyCommId", "" + huifuCommentInfo.getId());
            }

            pingLunPresenter.addPingLunToServer(params);
        }
    }

    /**
     * 得到@内容的Json
     *
     * @return
     */
    public String getAiteJson() {
        String json = null;
        // Keeps only entries whose "@nickName" still appears in the trimmed text, then serialises
        // them with Gson including nulls; returns null when none remain. Example: entries for Tom
        // and Ann with text "@Tom hi" give a one-element JSON array holding Tom's userId, nickName
        // and index.
        if (aiTeListMaps != null && aiTeListMaps.size() > 0) {
            List<ArrayMap<String, String>> aiteMaps = new ArrayList<ArrayMap<String, String>>();
            for (int i = 0; i < aiTeListMaps.size(); i++) {
                String nichName = "@" + aiTeListMaps.get(i).get("nickName");
                String pingLunText = pingLunEdit.getText().toString().trim();
                // 包含着被@的用户名字
                if (pingLunText.contains(nichName)) {
                    aiteMaps.add(aiTeListMaps.get(i));
                }
            }
            if (aiteMaps != null && aiteMaps.size() > 0) {
                json = new GsonBuilder().serializeNulls().create().toJson(aiteMaps);
            }
        }
        return json;
    }

    @Override
    public void onPingLunFailure() {
        pingluButton.setEnabled(true);
    }

    @Override
    public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo pingLunAddResultBean) {
        pingluButton.setEnabled(true);
        pinglunListView.setVisibility(View.VISIBLE);
        ContentNoneManager.getInstance().setData(this, null, null, 0).hidden();
        // 刷新后列表可能已被置空
        if (listPingLuns == null) {
            listPingLuns = new ArrayList<SquareMoreInfoBean.CommentInfo>();
        }
        // The new comment goes to the top, and the adapter is rebuilt over the list.
        listPingLuns.add(0, pingLunAddResultBean);
        pinglunAdapter = new PingLunAdapter(this, listPingLuns, false);
        pinglunListView.setAdapter(pinglunAdapter);

        // 清空
        pingLunEdit.setText("");
        huifuCommentInfo = null;
        // A separate copy is posted on EventBus; it carries no "hf" tag.
        SquareMoreInfoBean.CommentInfo commentInfo = new SquareMoreInfoBean.CommentInfo();
        commentInfo.setContent(pingLunAddResultBean.getContent());
        commentInfo.setId(pingLunAddResultBean.getId());
        commentInfo.setImg(pingLunAddResultBean.getImg());
        commentInfo.setReplyCommId(pingLunAddResultBean.getReplyCommId());
        commentInfo.setReplyUserId(pingLunAddResultBean.getReplyUserId());
        commentInfo.setReplyUserName(pingLunAddResultBean.getReplyUserName());
        commentInfo.setUserId(pingLunAddResultBean.getUserId());
        commentInfo.setUserName(pingLunAddResultBean.getUserName());
        // 特殊处理，用来传递videoId
        long Id = (long) videoId;
        commentInfo.setCreateTime(Id);
        // 新增评论时也有@
        commentInfo.setAtUserData(pingLunAddResultBean.getAtUserData());
        EventBus.getDefault().post(commentInfo);
        pingLunEdit.setHint("说点什么吧");
        ToastAlone.showToast(this, "评论成功", Toast.LENGTH_LONG);

        // Uses the shared static userId to find and delete the draft for this video, since the
        // comment has been sent.
        pingLunInfoDBList = DataSupport.where("userId=? and videoId=?", userId, String.valueOf(videoId)).find
                (PingLunInfoDB.class);
        // 评论成功后，删除保存的评论内容
        if (pingLunInfoDBList != null && pingLunInfoDBList.size() > 0) {
            DataSupport.deleteAll(PingLunInfoDB.class, "userId=? and videoId=?", userId, String.valueOf(videoId));
        }
    }

    @Override
    public void onDelPingLunSuccess(String json) {

    }

    @Override
    public void onGetPingLunListSuccess(PingLunListBean
                                                .PingLunListResultBean pingLunListResultBean) {
        pinglunListView.onRefreshComplete();
        // Rows are appended when the list already has data; otherwise the result becomes the list
        // and a new adapter is set.
        if(pingLunListResultBean.getList()!=null && pingLunListResultBean.getList().size()>0){
            pinglunListView.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(this, null, null, 0).hidden();
            if(listPingLuns!=null && listPingLuns.size()>0){
                listPingLuns.addAll(pingLunListResultBean.getList());
                pinglunAdapter.notifyDataSetChanged();
            }else{
                listPingLuns = pingLunListResultBean.getList();
                pinglunAdapter = new PingLunAdapter(this, listPingLuns,false);
                pinglunListView.setAdapter(pinglunAdapter);
            }
            // A first page under 10 rows means nothing more can load, so the load-more footer is
            // hidden.
            if(page==1 && pingLunListResultBean.getList().size()<10){
                pinglunListView.setIsShowFooter(false);
            }
        }else {
            // An empty later page steps back the counter and marks the end of data; an empty first
            // page hides the list and shows the empty placeholder.
            if (page > 1) {
                page--;
                pinglunListView.setNoMoreData();
            } else {
	        pinglunListView.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(this, null, "这里静悄悄，赶紧来抢个沙发吧", R.drawable.icon_xiaoxi_none).show();
                pinglunListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetPingLunListFailure() {
        // Steps the page back so the next load-more requests the same page again.
        if (page > 1) {
            page--;
        }
    }

	@Override
	public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList) {

	}

    @Override
    public void showProgressDialog(String title) {
        // During pull-to-refresh the list shows its own indicator, so the dialog is not shown.
        if (!pinglunListView.isRefreshing()) {
            super.showProgressDialog(title);
        }
    }

    @Override
    public void canleProgressDialog() {
        // During a refresh, ending the refresh takes the place of closing the dialog.
        if (!pinglunListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            pinglunListView.onRefreshComplete();
        }
    }
}
