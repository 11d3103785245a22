/*
 * Runs the sign-in screen: account-and-password login plus third-party authorization through
 * ShareSDK for QQ, WeChat and Weibo, all of it funnelled into loginServer, which builds one
 * parameter map and hands it to UserPresenter. Third-party results arrive in onComplete, onError
 * or onCancel and are turned into messages for loginHandler, whose what code selects the login
 * type or the failure path. requestType, read from the launching intent in initViews, sets the
 * mode: 1 builds the full form, while any other value shows a transparent view, starts WeChat
 * authorization at once and only forwards the WeChat ids over EventBus. A successful login ends
 * with RESULT_OK and an "isLive" event, sometimes after a detour to the nickname screen.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.banner.view.BannerWebActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.login.iview.BaseLoginAndRegisterView;
import com.example.cloudvideo.module.login.persenter.UserPresenter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.MyScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own listener for clicks, focus changes, the password-visibility checkbox,
 * text changes and ShareSDK callbacks, so most handlers compare the incoming view or platform to
 * pick a branch.
 */
public class LoginActivity extends BaseActivity implements BaseLoginAndRegisterView, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener,
        PlatformActionListener, TextWatcher {
    private Button loginButton, xlButton, qqButton, wxButton;
    private EditText userNameEdit, passWrodEdit;
    private CheckBox chaKanPassWord, xieYiCheckBox;
    private TextView forgetPassTextView, xieYiTextView;
    private ImageView ivDel, ivDelUserName;
    private TextView tvClose, tvRegister;
    /**
     * Request code for RegisterActivity launched with type 1; only a RESULT_OK reply that carries
     * data ends this screen as a successful login.
     */
    private final int REGISTER_CODE = 17;
    /**
     * Request code for RegisterActivity launched with type 2 (password recovery); a RESULT_OK
     * reply with data shows a toast and ends this screen the same way as registration.
     */
    private final int FORGET_CODE = 34;
    /**
     * Request code for the nickname screen opened from loginSuccess; onActivityResult finishes on
     * any reply to it, whatever the result code.
     */
    private final int ZHANGHAO_CODE = 0x33;
    /**
     * Created in initData for both modes; loginServer always ends by passing its assembled map to
     * this presenter.
     */
    private UserPresenter userPresenter;
    //异步处理各个情况交互
    private Handler loginHandler;
    /**
     * userName and passWord hold the values loginServer last validated for account login (type 0);
     * they are not filled for third-party logins.
     */
    private String userName;
    private String passWord;
    private boolean isPause = false; //activity是否执行OnPause标志
    /**
     * 1 means the full login form; any other value means WeChat-only sync mode, in which none of
     * the form widgets are looked up and all of them stay null.
     */
    private int requestType = 1;    //判断界面
    private View loginView;
    /**
     * The platform that last reported back to onComplete, onError or onCancel; onDestroy clears
     * its stored account.
     */
    private Platform platform;
    private RelativeLayout xieYiLayout;
    private String userPicture; //用户头像
    private CircleImageView imageView_logo;//展示用户头像

    private MyScrollView scrollView;
    private LinearLayout layoutParent;
    private InputMethodManager imm;
    private boolean isOpen;
    /**
     * One placeholder drawable serves loading, failure and empty-URI cases. RGB_565 stores 2 bytes
     * per pixel instead of the 4 of ARGB_8888, and IN_SAMPLE_INT decodes at a power-of-two reduced
     * size.
     */
    private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_lef_head_moren).showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren).resetViewBeforeLoading(true).build();

    /**
     * Logo size captured in onWindowFocusChanged; width drives the scroll-based shrinking of the
     * avatar and stays 0 until the window first gains focus.
     */
    int height;
    int width;

    /**
     * The handler is built in the constructor so it exists before any ShareSDK callback can
     * arrive. Handler(Callback) binds to the looper of the constructing thread, so every message
     * is handled on the thread that created the activity rather than on the thread the callback
     * came from.
     */
    public LoginActivity() {
        loginHandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(final Message msg) {
                switch (msg.what) {
                    case -1://授权失败
                        ToastAlone.showToast(LoginActivity.this, "授权失败", 1);
                        // Sync mode has no form to return to, so a failed authorization closes the
                        // screen there; in form mode the user stays and can retry.
                        if (2 == requestType) {
                            finish();
                        }
                        break;
                    case -2://授权取消
                        ToastAlone.showToast(LoginActivity.this, "授权取消", 1);
                        if (2 == requestType) {
                            finish();
                        }
                        break;
                    // Sent only from onComplete outside form mode, for WeChat. The raw profile map
                    // is cut down to openId and unionId, posted as a Map<String, String> event,
                    // and the screen then closes.
                    case 4://微信同步时取openId
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("openId", ((Map) msg.obj).get("openid").toString());
                        map.put("unionId", ((Map) msg.obj).get("unionid").toString());
                        EventBus.getDefault().post(map);
                        finish();
                        break;
                    default:
                        // what values 1, 2 and 3 are the QQ, WeChat and Weibo login types set in
                        // onComplete, and msg.obj carries the raw profile map from the platform.
                        final Map<String, Object> userInfo = (Map<String, Object>) msg.obj;
                        if (1 == msg.what) {
                            // For QQ the openid is replaced by the user id ShareSDK stored for QQ,
                            // because loginServer reads "openid" to fill the username field for
                            // type 1.
                            String qqUId = ShareSDK.getPlatform(LoginActivity.this, QQ.NAME).getDb().getUserId();
                            userInfo.put("openid", qqUId);
                        }
                        // Handing off to runOnUiThread makes sure loginServer, which reads
                        // EditTexts and shows toasts, runs on the UI thread.
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginServer(msg.what, userInfo);
                            }
                        });
                        break;
                }
                return false;
            }
        });
    }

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
    public void onStop() {
        super.onStop();
        isPause = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        isPause = false;
    }

    @Override
    public void initViews() {
        isPause = false;
        // Without extras, requestType keeps its default of 1, so a plain launch always shows the
        // form.
        if (getIntent() != null && getIntent().getExtras() != null) {
            requestType = getIntent().getExtras().getInt("requestType", 1);
        }
        if (1 == requestType) {
            loginView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.activity_login, null);
            getWindow().setBackgroundDrawableResource(R.drawable.icon_bg_login);
            setContentView(loginView);
            scrollView = (MyScrollView) findViewById(R.id.scrollView);
            layoutParent = (LinearLayout) findViewById(R.id.layoutParent);
            tvClose = (TextView) findViewById(R.id.tvClose);
            imageView_logo = (CircleImageView) findViewById(R.id.imageView_logo);
            tvRegister = (TextView) findViewById(R.id.tvRegister);
            loginButton = (Button) findViewById(R.id.button_login);
            userNameEdit = (EditText) findViewById(R.id.edit_user_name);
            passWrodEdit = (EditText) findViewById(R.id.edit_passwrod);
            ivDel = (ImageView) findViewById(R.id.ivDel);
            ivDelUserName = (ImageView) findViewById(R.id.ivDel_userName);
            forgetPassTextView = (TextView) findViewById(R.id.textView_find_password);
            chaKanPassWord = (CheckBox) findViewById(R.id.checkbox_chakan_pass);
            xlButton = (Button) findViewById(R.id.button_xinlang);
            wxButton = (Button) findViewById(R.id.button_weixin);
            qqButton = (Button) findViewById(R.id.button_qq);
            xieYiCheckBox = (CheckBox) findViewById(R.id.checkbox_argee_xieyi);
            xieYiLayout = (RelativeLayout) findViewById(R.id.linear_xieyi);
            xieYiTextView = (TextView) findViewById(R.id.textView_xieyi);

        } else {
            // Sync mode: a full-screen view coloured with the color_touming resource replaces the
            // form, and WeChat authorization starts straight away. Its result goes to onComplete
            // with requestType not equal to 1.
            View view = new View(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(getResources().getColor(R.color.color_touming));
            setContentView(view);
            ToastAlone.showToast(LoginActivity.this, "开始微信授权", 1);
            Platform weChat = ShareSDK.getPlatform(LoginActivity.this, Wechat.NAME);
            weChat.setPlatformActionListener(this);
            weChat.SSOSetting(false);
            weChat.showUser(null);//执行登录，登录后在回调里面获取用户资料
        }
    }

    @Override
    public void initData() {
        // The stored avatar URL is shown only in form mode, because imageView_logo is never looked
        // up in sync mode.
        userPresenter = new UserPresenter(LoginActivity.this, this);
        userPicture = SPUtils.getInstance(LoginActivity.this).getData("LOGIN_USER_PICTURE", null);
        if (userPicture != null && 1 == requestType && imageView_logo != null) {
            ImageLoader.getInstance().displayImage(userPicture, imageView_logo, headOptions);
        }
    }

    @Override
    public void addLisenter() {
        if (1 == requestType) {
            loginButton.setOnClickListener(this);
            ivDel.setOnClickListener(this);
            ivDelUserName.setOnClickListener(this);
            tvClose.setOnClickListener(this);
            tvRegister.setOnClickListener(this);
            xlButton.setOnClickListener(this);
            wxButton.setOnClickListener(this);
            qqButton.setOnClickListener(this);
            chaKanPassWord.setOnCheckedChangeListener(this);
            forgetPassTextView.setOnClickListener(this);
            userNameEdit.setOnFocusChangeListener(this);
            passWrodEdit.setOnFocusChangeListener(this);
            xieYiTextView.setOnClickListener(this);
            userNameEdit.addTextChangedListener(this);
            passWrodEdit.addTextChangedListener(this);
            // The length filter caps input at 18 characters. The second filter returns an empty
            // string, which drops the inserted text whenever Utils.isCN reports true for it;
            // otherwise the text is kept as typed. Together with the 6-character check in
            // loginServer, this enforces the 6–18 range named in its toast.
            passWrodEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return Utils.isCN(source.toString()) ? "" : source;
                }
            }});

            scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // The size computed next is width minus width*y divided by the scroll view's
                    // height, multiplying before the integer division. For width 200, height 800
                    // and y 100 that gives 200 - 20000/800 = 175, so the logo shrinks linearly and
                    // reaches 0 when y equals the scroll view's height.
                    LogUtils.e("onScrollChanged:x=" + x + "   y=" + y);
                    //随滚动距离缩放头像
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - (width * y / scrollView.getHeight()), (width - (width * y / scrollView.getHeight())));
                    params.gravity = Gravity.CENTER;
                    // The 55dp top margin is the same distance onFocusChange scrolls to when the
                    // keyboard opens.
                    params.setMargins(0, Utils.dip2px(LoginActivity.this, 55), 0, 0);
                    imageView_logo.setLayoutParams(params);
                }
            });

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (1 == requestType && imageView_logo != null) {
            // View sizes are 0 until layout has run. Window focus comes after the first layout, so
            // this is where the logo's real size can be read.
            height = imageView_logo.getHeight();
            width = imageView_logo.getWidth();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //获取输入法管理对象
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The InputMethodManager is fetched again on every focus change. Only gaining focus
        // matters for the user-name field.
        if (v == userNameEdit) {
            if (hasFocus) {
                isOpen = imm.isActive();
                if (isOpen) {
                    //弹出输入法时滚动以展示控件
                    Handler handler = new Handler();
                    // The 200 ms delay gives the keyboard time to open before scrolling 55dp down,
                    // which keeps the fields visible above it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, Utils.dip2px(LoginActivity.this, 55));
                        }
                    }, 200);
                }
            }
        }

        if (v == passWrodEdit) {
            if (hasFocus) {
                // While the password field has focus, the show-password toggle and the clear icon
                // appear only if the field holds text.
                if ("".equals(passWrodEdit.getText().toString())) {
                    chaKanPassWord.setVisibility(View.GONE);
                    ivDel.setVisibility(View.GONE);
                } else {
                    chaKanPassWord.setVisibility(View.VISIBLE);
                    ivDel.setVisibility(View.VISIBLE);
                }

                isOpen = imm.isActive();
                if (isOpen) {
                    //弹出输入法时滚动以展示控件
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, Utils.dip2px(LoginActivity.this, 55));
                        }
                    }, 200);

                }
            } else {
                // On losing focus, the clear icon is always hidden, but the show-password toggle
                // stays visible while the field holds text.
                if ("".equals(passWrodEdit.getText().toString())) {
                    chaKanPassWord.setVisibility(View.GONE);
                    ivDel.setVisibility(View.GONE);
                } else {
                    chaKanPassWord.setVisibility(View.VISIBLE);
                    ivDel.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // These are independent if-checks, not else-ifs; each compares v with one widget, so only
        // the one matching branch acts.
        if (v == ivDel) {
            passWrodEdit.setText("");
        }
        if (v == ivDelUserName) {
            userNameEdit.setText("");
        }

        if (v == tvRegister) {
            // Type 1 opens RegisterActivity for registration; the result arrives under
            // REGISTER_CODE.
            startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("type", 1), REGISTER_CODE);
        }

        if (v == tvClose) {
            finish();
        }


        if (v == loginButton) {//1、登录
            // Account login and all three third-party buttons require the agreement checkbox;
            // without it only a toast is shown.
            if (xieYiCheckBox.isChecked()) {
                loginServer(0, null);
            } else {
                ToastAlone.showToast(LoginActivity.this, "请同意用户协议", 1);
            }
        }
        if (v == forgetPassTextView) {
            startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("type", 2), FORGET_CODE);
        }
        if (v == xlButton) {
            if (xieYiCheckBox.isChecked()) {
                Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                // 设置回调，接收授权结果
                weibo.setPlatformActionListener(this);
                // 如果手机安装了客户端则使用客服端授权，否则使用网页授权
                weibo.SSOSetting(false);
                weibo.showUser(null);//执行登录，登录后在回调里面获取用户资料
            } else {
                ToastAlone.showToast(LoginActivity.this, "请同意用户协议", 1);
            }
        }
        if (v == qqButton) {
            if (xieYiCheckBox.isChecked()) {
                Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
                // An empty stored QQ user id means no saved authorization, so the full showUser
                // flow runs.
                String userId = qq.getDb().getUserId();
                if (TextUtils.isEmpty(userId)) {
                    qq.SSOSetting(false);
                    // 设置回调，接收授权结果
                    qq.setPlatformActionListener(this);
                    qq.showUser(null);//执行登录，登录后在回调里面获取用户资料
                } else {
                    // With a saved QQ account, authorization is skipped and loginServer is called
                    // directly with the cached profile, under the same keys ("openid", "gender",
                    // "nickname", "figureurl_qq_2") it reads for type 1.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("openid", userId);
                    map.put("gender", qq.getDb().getUserGender());
                    map.put("nickname", qq.getDb().getUserName());
                    map.put("figureurl_qq_2", qq.getDb().getUserIcon());
                    loginServer(1, map);
                }
            } else {
                ToastAlone.showToast(LoginActivity.this, "请同意用户协议", 1);
            }
        }
        if (v == wxButton) {
            if (xieYiCheckBox.isChecked()) {
                Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
                weChat.SSOSetting(false);
                // 设置回调，接收授权结果
                weChat.setPlatformActionListener(this);
                weChat.showUser(null);//执行登录，登录后在回调里面获取用户资料
            } else {
                ToastAlone.showToast(LoginActivity.this, "请同意用户协议", 1);
            }
        }
        if (v == xieYiTextView) {
            Intent intent = new Intent(LoginActivity.this, BannerWebActivity.class);
            // The agreement is loaded from a bundled asset page and shown in BannerWebActivity.
            intent.putExtra("uri", "file:///android_asset/xieyi.htm");
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When the VIDEO_IS_UPLOAD flag is "3", it is reset to "0" before the sync share runs, so
        // a later dismissal does not start the share again.
        String code = SPUtils.getInstance(LoginActivity.this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(LoginActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(LoginActivity.this, loginView, ShareManagerUtil.getInitialization().getVideoUploadBean()).tongBuShare();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password in clear text through HideReturnsTransformationMethod;
        // unchecked masks it again. The selected state keeps the toggle icon in step with this.
        if (!isChecked) {
            chaKanPassWord.setSelected(false);
            passWrodEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            chaKanPassWord.setSelected(true);
            passWrodEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        //光标移到输入框末尾
        Editable etable = passWrodEdit.getText();
        // Moving the selection to the text length keeps the cursor at the end after the
        // transformation method changes.
        passWrodEdit.setSelection(etable.length());
    }

    @Subscribe
    public void onEventMainThread(UserInfoDB userInfoDB) {
        // Events with id -1, such as the one onKeyDown posts on back, are ignored. Any other
        // UserInfoDB is passed to MainActivity together with the user id stored under LOGIN_USER.
        String userId = SPUtils.getInstance(LoginActivity.this).getData("LOGIN_USER", null);
        if (userInfoDB != null && userInfoDB.getId() != -1) {//用户已经登录
            MainActivity.userStatusChange(userId, userInfoDB);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both successful sub-flows end this screen the same way as a normal login: RESULT_OK, an
        // "isLive" event, then finish.
        if (REGISTER_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            setResult(RESULT_OK, new Intent());
            EventBus.getDefault().post("isLive");
            finish();
        }
        if (FORGET_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            ToastAlone.showToast(LoginActivity.this, "密码找回成功", 1);
            setResult(RESULT_OK, new Intent());
            EventBus.getDefault().post("isLive");
            finish();
        }

        if (ZHANGHAO_CODE == requestCode) {
            // The login has already succeeded, so leaving the nickname screen either way ends it.

            setResult(RESULT_OK, new Intent());
            EventBus.getDefault().post("isLive");
            finish();
        }
    }

    /**
     * These BaseLoginAndRegisterView callbacks belong to the registration and password flows and
     * have no work to do on this screen.
     */
    @Override
    public void registerSuccess(UesrInfoBean result) {
    }

    @Override
    public void registerEmailSuccess(UesrInfoBean result) {
    }

    @Override
    public void findPassWordSuccess(UesrInfoBean result) {
    }

    @Override
    public void emailFindPassWordSuccess(String message) {
    }

    @Override
    public void updatePassWordSuccess() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for both EditTexts, so it re-checks both fields each time. The clear icons and the
        // show-password toggle are visible only while their field holds text.
        if ("".equals(passWrodEdit.getText().toString())) {
            chaKanPassWord.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
        } else {
            chaKanPassWord.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
        }
        if ("".equals(userNameEdit.getText().toString())) {
            ivDelUserName.setVisibility(View.GONE);
        } else {
            ivDelUserName.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The login button looks active only when the trimmed password is non-empty, so a password
        // made only of spaces leaves it inactive.
        if (passWrodEdit.getText().toString().trim().length() > 0) {
            loginButton.setBackgroundResource(R.drawable.icon_login_bg);
            loginButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            loginButton.setBackgroundResource(R.drawable.icon_bg_loginbtn);
            loginButton.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        this.platform = platform;
        // Anything other than a non-empty user-info result from a platform is treated as an
        // authorization failure (what -1).
        if (platform != null && Platform.ACTION_USER_INFOR == action && null != hashMap && hashMap.size() > 0) {
            String platName = platform.getName();
            if (1 == requestType) {
                // A platform matching none of the three names keeps type 0 and arrives at
                // loginServer as an account login.
                int loginType = 0;//0为用户名登录;1为qq;2为微信;3为微博
                if (SinaWeibo.NAME.equals(platName)) {
                    loginType = 3;
                }
                if (Wechat.NAME.equals(platName)) {
                    loginType = 2;
                }
                if (QQ.NAME.equals(platName)) {
                    loginType = 1;
                }
                Message message = loginHandler.obtainMessage(loginType);
                message.obj = hashMap;
                loginHandler.sendMessage(message);
            } else {
                // Outside form mode only WeChat results are forwarded, as what 4; results from
                // other platforms are dropped.
                if (Wechat.NAME.equals(platName)) {
                    Message message = loginHandler.obtainMessage(4);
                    message.obj = hashMap;
                    loginHandler.sendMessage(message);
                }
            }
        } else {
            Message message = loginHandler.obtainMessage(-1);
            loginHandler.sendMessage(message);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        this.platform = platform;
        // Removing the account discards any partial authorization, so the next attempt starts a
        // fresh authorization.
        platform.removeAccount();
        Message message = loginHandler.obtainMessage(-1);
        loginHandler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        this.platform = platform;
        // Cancelling also removes the stored account, so the QQ button's cached-id shortcut does
        // not apply on the next attempt.
        platform.removeAccount();
        Message message = loginHandler.obtainMessage(-2);
        loginHandler.sendMessage(message);
    }

    /**
     * 向服务器发送登录请求
     *
     * @param loginType 0为用户名登录；1、qq；2、微信；3、微博
     */
    public void loginServer(int loginType, Map<String, Object> mapUserInfo) {
        //没有网络时只做提示
        if (Utils.getNetWorkStatus(LoginActivity.this) == 0) {
            // With no network, only a toast is shown and nothing is sent, for every login type.
            ToastAlone.showToast(LoginActivity.this, "无网络链接", 1);
        } else {
            // Only account login validates input here; third-party types send whatever fields
            // their profile map holds.
            if (loginType == 0) {
                if (userNameEdit.getText() == null) {
                    ToastAlone.showToast(LoginActivity.this, "账号不能为空", 1);
                    return;
                }
                userName = userNameEdit.getText().toString();
                if (userName == null || TextUtils.isEmpty(userName.trim())) {
                    ToastAlone.showToast(LoginActivity.this, "账号不能为空", 1);
                    return;
                }
                if (passWrodEdit.getText() == null) {
                    ToastAlone.showToast(LoginActivity.this, "密码不能为空", 1);
                    return;
                }
                passWord = passWrodEdit.getText().toString();
                if (passWord == null || TextUtils.isEmpty(passWord.trim())) {
                    ToastAlone.showToast(LoginActivity.this, "密码不能为空", 1);
                    return;
                }
                // The 18-character upper limit in this message is enforced by the LengthFilter set
                // in addLisenter, so only the lower bound of 6 is checked here.
                if (passWord.length() < 6) {
                    ToastAlone.showToast(LoginActivity.this, "密码不能少于6位大于18位", 1);
                    return;
                }
            }
            // Every login type fills the same server keys: username, gender, nickName and img,
            // plus unionId for WeChat. A key is added only when the matching profile entry is
            // non-null.
            ArrayMap<String, String> mapLogin = new ArrayMap<String, String>();
            if (loginType == 0) {
                mapLogin.put("username", userName);
                mapLogin.put("password", passWord);
            } else if (1 == loginType) {//qq登录
                if (mapUserInfo != null) {
                    mapLogin.put("username", mapUserInfo.get("openid").toString());
                    if (mapUserInfo.get("gender") != null) {
                        // QQ gender text maps "男" to 1 and "女" to 2; any other text leaves 0.
                        int sex = 0;//1为男;2为女;0为不限
                        if ("男".equals(mapUserInfo.get("gender").toString())) {
                            sex = 1;
                        } else if ("女".equals(mapUserInfo.get("gender").toString())) {
                            sex = 2;
                        }
                        mapLogin.put("gender", sex + "");
                    }
                    if (mapUserInfo.get("nickname") != null) {
                        mapLogin.put("nickName", mapUserInfo.get("nickname").toString());
                    }
                    if (mapUserInfo.get("figureurl_qq_2") != null) {
                        mapLogin.put("img", mapUserInfo.get("figureurl_qq_2").toString());
                    }
                }
            } else if (2 == loginType) {//微信登录
                if (mapUserInfo != null) {
                    if (mapUserInfo.get("openid") != null) {
                        mapLogin.put("username", mapUserInfo.get("openid").toString());
                    }
                    if (mapUserInfo.get("unionid") != null) {
                        mapLogin.put("unionId", mapUserInfo.get("unionid").toString());
                    }
                    // The WeChat "sex" value is sent unchanged, without the mapping used for QQ
                    // and Weibo.
                    if (mapUserInfo.get("sex") != null) {
                        mapLogin.put("gender", mapUserInfo.get("sex").toString());
                    }
                    if (mapUserInfo.get("nickname") != null) {
                        mapLogin.put("nickName", mapUserInfo.get("nickname").toString());
                    }
                    if (mapUserInfo.get("headimgurl") != null) {
                        mapLogin.put("img", mapUserInfo.get("headimgurl").toString());
                    }
                }
            } else if (3 == loginType) {//微博登录
                if (mapUserInfo != null) {
                    if (mapUserInfo.get("id") != null) {
                        LogUtils.e("uid--" + mapUserInfo.get("id").toString());
                        mapLogin.put("username", mapUserInfo.get("id").toString());
                    }
                    if (mapUserInfo.get("gender") != null) {
                        int sex = 0;//1为男;2为女;0为不限
                        String getGender = mapUserInfo.get("gender").toString();
                        // Weibo gender maps "m" to 1 and any other non-null value to 2, so 0 is
                        // never sent for Weibo.
                        if ("m".equals(getGender)) {
                            sex = 1;
                        } else {
                            sex = 2;
                        }
                        mapLogin.put("gender", sex + "");
                    }
                    if (mapUserInfo.get("name") != null) {
                        mapLogin.put("nickName", mapUserInfo.get("name").toString());
                    }
                    if (mapUserInfo.get("profile_image_url") != null) {
                        mapLogin.put("img", mapUserInfo.get("profile_image_url").toString());
                    }
                }
            }
            // loginType and channelCode are added for every type, after the type-specific fields.
            mapLogin.put("loginType", loginType + "");
            mapLogin.put("channelCode", Utils.getChannel(LoginActivity.this));
            userPresenter.loginServer(loginType, mapLogin);
        }
    }

    @Override
    public void loginSuccess(UserInfoDB userInfoDB) {
        // loginSuccess is the view-interface callback for a successful login. It first refreshes
        // the user info through MainActivity, then either asks for a new nickname or finishes
        // right away.
        MainActivity.getUserInfoByServer();
        ToastAlone.showToast(LoginActivity.this, "登录成功", 1);
        //登录成功给用户昵称提示是否需要重新填写

        if (userInfoDB != null && "1".equals(userInfoDB.getUnique() + "")) {
            // When the returned user's unique flag is 1, the nickname clashes with another user,
            // so the user must go through the account settings screen; onActivityResult for
            // ZHANGHAO_CODE then finishes this screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this)
                    .setMessage("昵称重复请修改！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(new Intent(LoginActivity.this, ZhanHaoSettingActivity.class), ZHANGHAO_CODE);
                        }
                    });
            final AlertDialog alertDialog = builder.create();
            // A non-cancelable dialog offers only the confirm button, so back cannot dismiss it
            // and skip the nickname step.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            setResult(RESULT_OK, new Intent());
            EventBus.getDefault().post("isLive");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回时发送未登录事件并关闭
            // A UserInfoDB with id -1 marks "not logged in"; onEventMainThread skips such events.
            UserInfoDB userInfoDB = new UserInfoDB();
            userInfoDB.setId(-1);
            EventBus.getDefault().post(userInfoDB);
            finish();
            // Returning false after finish means the back key is not reported as consumed by this
            // override.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the platform that last reported back is cleared; its user id and stored account are
        // wiped so the next login must authorize again.
        if (platform != null) {
            platform.getDb().putUserId(null);
            platform.getDb().removeAccount();
            platform.removeAccount();
            platform = null;
        }
    }
}
