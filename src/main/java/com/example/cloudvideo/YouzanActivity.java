/*
 * Shows a Youzan storefront page in a YouzanBrowser and connects the page's login, file-chooser
 * and share requests to the app. initViews reads the page url, title and share settings from the
 * intent extras, subscribes the SDK events, then loads the url. When the page asks for login, a
 * stored LOGIN_USER id is posted to the login service and the JSON reply becomes a YouzanToken
 * synced into the browser. With no stored id, LoginActivity is started, and a successful result
 * runs the same login. The lifecycle methods pause the browser and reload the url on return.
 */
package com.example.cloudvideo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 有赞平台商城
 */
public class YouzanActivity extends BaseActivity {
    /**
     * Separates the login result from chooser requests, whose codes come from the SDK and are
     * handed back through receiveFile in onActivityResult.
     */
    private static final int CODE_REQUEST_LOGIN = 0x101;

    private ImageButton imbutton_back;
    private TextView tvTitle;
    private YouzanBrowser mView;
    private String url;
    private String title;
    /**
     * Stays -1 when the extra is missing, and is then sent as the string "-1" in the banner share
     * call.
     */
    private int bannerId = -1;
    private ImageButton iBtnShare;
    private View youZanView;
    private int shareType;//分享类型，14时走单独的接口
    private int clubId;//14 的时候请求用到

    //分享弹窗用到
    private String userId;
    /**
     * Set in onPause and cleared on the next onResume, so the first resume after creation does not
     * reload the url that initViews has already loaded.
     */
    private boolean isPause = false;

    @Override
    public void initViews() {
        youZanView = LayoutInflater.from(this).inflate(R.layout.activity_youzan, null);
        setContentView(youZanView);
        tvTitle = (TextView) findViewById(R.id.textView_title);
        imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
        iBtnShare = (ImageButton) findViewById(R.id.imageButton_share);
        mView = (YouzanBrowser) findViewById(R.id.youZanBrowser);

        // When there is no extras bundle, url and title stay null and shareType stays at its field
        // default of 0, not -1. Either value is not 14, so sharing takes the banner branch.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url", null);
            title = getIntent().getExtras().getString("title", null);
            bannerId = getIntent().getExtras().getInt("bannerId", -1);
            shareType = getIntent().getExtras().getInt("shareType", -1);
            clubId = getIntent().getExtras().getInt("clubId", -1);
        }
        tvTitle.setText(title);
        // Subscribes the handlers before loadUrl so that events raised by the first page already
        // have a handler.
        setupYouzanView(mView);
        mView.loadUrl(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addLisenter() {
        imbutton_back.setOnClickListener(this);
        iBtnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imbutton_back) {

            // Steps back through the web history first; if pageGoBack reports no step,
            // onBackPressed tries once more and then finishes the activity.
            if (mView.pageCanGoBack()) {
                if (!mView.pageGoBack()) {
                    onBackPressed();
                }
            } else {
                finish();
            }
        }
        if (v == iBtnShare) {
            if (shareType == 14) {//14有不同的接口
                Map<String, String> params = new HashMap<>();
                params.put("type", "14"); //固定值
                // The club id is sent as text, for example clubId 7 becomes "7", and a missing
                // extra gives "-1".
                params.put("clubId", "" + clubId);
                ShareWenAn.getInstance().setPopUpWindowType(1)
                        .setData(this, youZanView, params).getShareText();

            } else {
                // Uses the userId captured by the last auth event, which is null until the page
                // has asked for login.
                ShareWenAn.getInstance().setPopUpWindowType(1)
                        .setData(this, youZanView, ShareTypeCode.BANNDER_SHARE, userId, null, -1, bannerId + "")
                        .getShareText();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            isPause = false;
            // The browser's pause and resume calls run only on Honeycomb and later; the reload
            // below runs on every version.
            if (mView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mView.onResume();
            }
            // Reloads the page after every return from the background, for example after the login
            // or share screens, so the page shows the current state.
            mView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (mView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mView.onPause();
        }
    }


    /**
     * 初始化有赞View
     */
    private void setupYouzanView(YouzanClient youzanClient) {
        // 用来呼起登录页面
        youzanClient.subscribe(new AbsAuthEvent() {
            @Override
            public void call(View view, boolean needLogin) {
                // Reads the stored id on every auth request. A non-empty id syncs directly;
                // otherwise the login screen is started and its result resumes the flow.
                userId = SPUtils.getInstance(YouzanActivity.this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    youZanLogin();
                } else {
                    startActivityForResult(new Intent(YouzanActivity.this, LoginActivity.class), CODE_REQUEST_LOGIN);
                }
            }
        });
        // 用来呼起相应的Activity
        youzanClient.subscribe(new AbsChooserEvent() {
            @Override
            public void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException {
                // The SDK's own requestCode is passed through unchanged, so onActivityResult can
                // return the chosen data to the browser.
                startActivityForResult(intent, requestCode);
            }
        });
        // 用来呼起相应的分享界面
        youzanClient.subscribe(new AbsShareEvent() {
            @Override
            public void call(View view, GoodsShareModel data) {
                // A description "A" and link "B" give the text "A B"; the goods title goes in the
                // subject.
                String content = String.format("%s %s", data.getDesc(), data.getLink());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    /**
     * 有赞登录
     */
    private void youZanLogin() {
        String serviceUrl = "https://api.videoapp.example/twitter/v11/service/user/youzan/login";
        Map<String, String> params = new HashMap<>();
        // Reads the id again instead of using the field, because after LoginActivity returns the
        // field may still be null. The field is also updated here for later shares.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        params.put("userId", userId);
        NetWorkUtil.getInitialize().sendPostRequest(this, serviceUrl,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null or empty body is ignored. A parse or token error is only printed,
                        // so no token is synced and the page stays logged out.
                        if (responseInfo.result != null && !TextUtils.isEmpty(responseInfo.result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                YouzanToken youzanToken = new YouzanToken(jsonObject);
                                if (mView != null) {
                                    mView.sync(youzanToken);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("YouZan---onFailure==" + msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both the login request and the chooser requests.
        if (resultCode == RESULT_OK) {
            if (CODE_REQUEST_LOGIN == requestCode) {
                //登录成功后把用户同步给SDK
                youZanLogin();
            } else {
                mView.receiveFile(requestCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back navigates the page history first, and only closes the activity when there
        // is no page to go back to.
        if (!mView.pageGoBack()) {
            super.onBackPressed();
        }
    }
}
