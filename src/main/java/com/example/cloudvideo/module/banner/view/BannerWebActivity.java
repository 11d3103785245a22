package com.example.cloudvideo.module.banner.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.qupai.RecordActivity2;
import com.example.cloudvideo.qupai.session.VideoSessionClientFactoryImpl;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen state is shared across callbacks: uri and bannerId come from the launch intent,
 * recordMaps from a page "record" action, the upload callbacks from the chrome client, and
 * progressDialog is the inherited field used by every loading path.
 */
public class BannerWebActivity extends BaseActivity {
    /**
     * These query fragments include their leading "&" and are used as split separators. For
     * example, "addFocus&viewUserId=12&viewUserNickName=Tom" split on VIEW_USER_ID gives
     * ["addFocus", "12&viewUserNickName=Tom"].
     */
    private static final String VIEW_USER_NAME = "&viewUserNickName=";
    private static final String VIEW_USER_ID = "&viewUserId=";
    private static final String VIDEO_ID = "&videoId=";
    private static final String COMPETITION_ID = "&competitionId=";
    /**
     * Single-Uri callback from the openFileChooser overloads used by WebViews below API 21. It is
     * answered in the FILECHOOSER_RESULTCODE branch of onActivityResult and then set to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * The two request codes keep the legacy image picker result apart from the API 21+ chooser
     * result in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 68;
    private final static int REQUEST_SELECT_FILE = 85;
    /**
     * Multi-Uri callback from onShowFileChooser on API 21+. At most one is held at a time; an
     * older pending one is answered with null before it is replaced.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    private ImageButton backButton;
    private WebView webview_banner;
    private String title;
    private View view;
    private ImageButton newsButton;
    /**
     * Local path of the picked image on the legacy path. It is either the JPEG written by
     * saveSelectImage or the MediaStore DATA column, and onActivityResult turns it into a file
     * Uri.
     */
    private String headPicPath;
    /**
     * Logged-in user id read in initData; null when nobody is logged in. It is passed to the share
     * popup in onClick.
     */
    private String userId;

    /**
     * The action code in an intercepted URL runs from after "type=" up to the first "&". These
     * constants are the values the switch in shouldOverrideUrlLoading matches on.
     */
    private static final String YANZHI_YU = "&";
    private static final String YANZHI_TYPE = "type=";
    private static final String ADDFOCUS = "addFocus";
    private static final String CANCLEFOCUS = "cancleFocus";
    private static final String EDITUSER = "editUser";

    private static final String PLAY = "play";
    private static final String VIEW = "view";
    private static final String LOGIN = "login";
    private static final String RECORD = "record";
    private static final String JOIN = "join";

    /**
     * Request codes routed in onActivityResult. RECORD_VIDEO_RESULT comes back from the upload
     * screen, VIDEO_CODE carries a finished recording, and LOGIN_CODE returns from the login
     * screen.
     */
    private static final int RECORD_VIDEO_RESULT = 34;
    private static final int VIDEO_CODE = 17;
    private static final int LOGIN_CODE = 51;
    /**
     * Base page address from the intent. It is kept unchanged so every reload can append a new
     * "data" parameter to it instead of stacking parameters.
     */
    private String uri = null;
    private Gson gson;
    /**
     * Parameters parsed from the last "record" action. The only assignment is in that case, so
     * once set, the value stays for later "join" actions too. Non-null changes what
     * startVideoRecord and onActivityResult store in SPUtils.
     */
    private HashMap<String, String> recordMaps;
    private static final String COMPETITION = "competition";
    private static final String YANZHI_URL = "videoapp://videoapp.example";

    /**
     * -1 means the intent gave no banner id. This value still goes into the encrypted payload, but
     * it is left out of the upload intent.
     */
    private int bannerId = -1;
    /**
     * Set in onPause so onResume only resumes the WebView when it was actually paused.
     */
    private boolean isPause = false;//记录页面是否暂停过

    /**
     * WebView.onResume and onPause exist from API 11, which is why both lifecycle hooks check the
     * SDK level before touching the WebView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //判断是否暂停过，如果暂停过停止的js或视频就启动
        if (isPause) {
            isPause = false;
            if (webview_banner != null && android.os.Build.VERSION.SDK_INT >= 11) {
                webview_banner.onResume();
            }
        }
    }

    /**
     * Pausing the WebView stops its JavaScript and media while the screen is hidden. onResume
     * undoes this when isPause is set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (webview_banner != null && android.os.Build.VERSION.SDK_INT >= 11) {
            webview_banner.onPause();
        }
    }

    /**
     * Reads the launch extras, inflates the layout and configures the WebView. When there are no
     * extras, uri stays null and initData shows the address error toast instead of loading.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initViews() {

        if (getIntent().getExtras() != null) {
            uri = getIntent().getExtras().getString("uri");
            title = getIntent().getExtras().getString("title", "详情");
            bannerId = getIntent().getExtras().getInt("bannerId", -1);
        }
        // The inflated root is kept in a field because onClick passes it to ShareWenAn.
        view = LayoutInflater.from(this).inflate(R.layout.activity_banner_web, null);
        setContentView(view);

        new TitleBarManager(BannerWebActivity.this, title, true, false);


        newsButton = (ImageButton) findViewById(R.id.imButton_news);
        newsButton.setImageResource(R.drawable.icon_leitai_fenxiang);
        newsButton.setVisibility(View.VISIBLE);

        backButton = (ImageButton) findViewById(R.id.imbutton_back);

        webview_banner = (WebView) findViewById(R.id.webview_banner);
        webview_banner.getSettings().setJavaScriptEnabled(true);//启用JS脚本
        webview_banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//JS自动开启窗口
        webview_banner.getSettings().setUseWideViewPort(true);//将图片调整到适合webview大小
        webview_banner.getSettings().setDefaultTextEncodingName("UTF-8");//设置编码解析方式
        webview_banner.getSettings().setSupportZoom(true); // 支持缩放

        // Larger text is used only when there is content, it is not an http/https address and no
        // banner id was given. A banner opened with a real web address keeps the default size.
        if(!TextUtils.isEmpty(uri) && !URLUtil.isNetworkUrl(uri) && -1==bannerId) {
            //如果请求地址不是url设置为大几号字体
            webview_banner.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        }

        // SINGLE_COLUMN together with overview mode and wide viewport makes the page fit the
        // screen width.
        WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        webview_banner.getSettings().setLayoutAlgorithm(layoutAlgorithm);
        //使用自适应布局

        webview_banner.getSettings().setLoadWithOverviewMode(true);
        webview_banner.getSettings().setUseWideViewPort(true);

        /** 设置是否可以访问本地文件 */
        webview_banner.getSettings().setAllowFileAccess(true);

        // Clearing the cache with true also drops disk-cached files, so each opening fetches the
        // page again.
        webview_banner.clearCache(true);
        webview_banner.getSettings().setAllowContentAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webview_banner.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webview_banner.getSettings().setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * Loads the page with the encrypted payload. For example, user "12" with bannerId 5 gives JSON
     * holding userId, bannerId, platform and appversion. That JSON is encrypted, URL-encoded and
     * appended as "?data=…", or as "&data=…" when uri already has a query. If uri is empty, only a
     * toast is shown.
     */
    @Override
    public void initData() {
        if(!TextUtils.isEmpty(uri)) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            gson = new GsonBuilder().serializeNulls().create();
            Map<String, String> map = new HashMap<>();
            // Logged-out users get a payload without a userId key rather than one with a null
            // value.
            if(!TextUtils.isEmpty(userId)) {
                map.put("userId", userId);
            }
            map.put("bannerId",String.valueOf(bannerId));
            //判断平台类型
            map.put("platform", "android");
            map.put("appversion", Utils.getSofftVersion(this));
            String uri1 = null;
            String encrypt = null;
            // An exception from gson or AesUtil leaves encrypt null. The finally block then still
            // loads the page, just without the data parameter.
            try {
                String jsontoken = gson.toJson(map);
                encrypt = AesUtil.encrypt("PLACEHOLDER_KEY_", "PLACEHOLDER_KEY_", jsontoken);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (encrypt != null && !TextUtils.isEmpty(encrypt.trim())) {
                        if (uri.contains(String.valueOf("?"))) {
                            uri1 = uri + "&data=" + URLEncoder.encode(encrypt, "UTF-8");
                        } else {
                            uri1 = uri + "?data=" + URLEncoder.encode(encrypt, "UTF-8");
                        }
                    } else {
                        uri1 = uri;
                    }
                    webview_banner.loadUrl(uri1);
                    LogUtils.e("uri1---" + uri1);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }else{
            ToastAlone.showToast(this,"请求地址错误!",Toast.LENGTH_SHORT);
        }
    }


    /**
     * Back steps through WebView history first and closes the screen when there is none left. It
     * reports the key as handled. Every other key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinished = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview_banner.canGoBack()) {
                webview_banner.goBack();
            } else {
                finish();
            }
            isFinished = true;

        }
        return isFinished;
    }

    /**
     * Registers the activity as click listener for both title buttons. It also installs the chrome
     * client for file choosing and the view client for URL interception and the loading dialog.
     */
    @Override
    public void addLisenter() {
        backButton.setOnClickListener(this);
        newsButton.setOnClickListener(this);
        webview_banner.setWebChromeClient(new WebChromeClient() {
            // For Android 5.0+
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // The earlier request is answered with null so the page is not left waiting on a
                // callback that will never be called.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                mUploadMessage = filePathCallback;

                // createIntent builds the picker from the page's own accept types. Unlike the
                // legacy overloads below, it is not limited to images.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // No chooser could be shown, so the callback is dropped and false is returned.
                    // That tells WebView the request was not handled.
                    mUploadMessage = null;
                    Toast.makeText(BannerWebActivity.this, "打开文件失败", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            //旧版WebView的文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent chooserIntent = Intent.createChooser(pickIntent, "File Chooser");
                try {
                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(BannerWebActivity.this, "打开手机相册失败！", Toast.LENGTH_LONG);
                }
            }

            // acceptType is ignored, and the picker always asks the gallery for images.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent chooserIntent = Intent.createChooser(pickIntent, "File Chooser");
                try {
                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(BannerWebActivity.this, "打开手机相册失败！", Toast.LENGTH_LONG);
                }
            }

            // acceptType and capture are only logged. The same gallery image picker as the other
            // overloads is launched.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtils.e("text--acceptType--"+acceptType+"--capture--"+capture);
                uploadMessage = uploadMsg;
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent chooserIntent = Intent.createChooser(pickIntent, "File Chooser");
                try {
                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(BannerWebActivity.this, "打开手机相册失败！", Toast.LENGTH_LONG);
                }
            }
        });
        //从网页传递表单信息到本地处理
        webview_banner.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("url--"+url);
                if(!TextUtils.isEmpty(url)) {
                    try {
                        // Decoding first turns encoded separators such as %26 into "&" before
                        // splitting. If decoding fails, the raw URL is kept.
                        url = URLDecoder.decode(url,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (url.contains(YANZHI_URL)) {
                        String[] type = url.split(YANZHI_TYPE);
                        if(type.length>1) {
                            String code = null;
                            int index1 = type[1].indexOf(YANZHI_YU);
                            // A "&" at position 0 means an empty code before it. That case is
                            // treated like no separator, so the whole remainder becomes the code.
                            if (index1 > 0) {
                                code = type[1].substring(0, index1);
                            } else {
                                code = type[1];
                            }
                            if (!TextUtils.isEmpty(code)) {
                                Intent intent = new Intent();
                                // The login state is read from SPUtils on every URL because the
                                // user may have logged in since initData ran.
                                String logInUserId = SPUtils.getInstance(BannerWebActivity.this).getData("LOGIN_USER", null);
                                LogUtils.e("type--"+code);
                                String[] focus;
                                switch (code) {
                                    // For "addFocus&viewUserId=12&viewUserNickName=Tom", the two
                                    // splits give ["12", "Tom"], and "12" is sent to
                                    // guanZhuToServer. When nobody is logged in, the login screen
                                    // opens, and its result reloads the page in onActivityResult.
                                    case ADDFOCUS:
                                        //关注用户
                                        focus = type[1].split(VIEW_USER_ID);
                                        if(focus.length>1) {
                                            String userId = focus[1];
                                            if(!TextUtils.isEmpty(userId)) {
                                                LogUtils.e("userId--" + userId);
                                                focus = focus[1].split(VIEW_USER_NAME);
                                                // split on a non-empty string never returns an empty
                                                // array, so in practice only the login check decides
                                                // between following and logging in.
                                                if (focus.length > 0 && !TextUtils.isEmpty(logInUserId)) {
                                                    guanZhuToServer(focus[0]);
                                                } else if (TextUtils.isEmpty(logInUserId)) {
                                                    intent.setClass(BannerWebActivity.this, LoginActivity.class);
                                                    startActivityForResult(intent, LOGIN_CODE);
                                                }
                                            }
                                        }
                                        break;
                                    // Unfollow needs both the id and the nickname, because the
                                    // confirmation dialog shows the name. A logged-in user with no
                                    // nickname in the URL gets no action.
                                    case CANCLEFOCUS:
                                        //取消关注用户
                                        focus = type[1].split(VIEW_USER_ID);
                                        if(focus.length>1) {
                                            focus = focus[1].split(VIEW_USER_NAME);
                                            if (focus.length > 1 && !TextUtils.isEmpty(logInUserId)) {
                                                LogUtils.e("userName--"+focus[1]+"--userId--"+focus[0]);
                                                showSureDialog(focus[1],focus[0]);
                                            } else if (TextUtils.isEmpty(logInUserId)) {
                                                intent.setClass(BannerWebActivity.this, LoginActivity.class);
                                                startActivityForResult(intent, LOGIN_CODE);
                                            }
                                        }
                                        break;
                                    case EDITUSER:
                                        //跳转编辑页面
                                        intent.setClass(BannerWebActivity.this, ZhanHaoSettingActivity.class);
                                        startActivity(intent);
                                        break;
                                    // When already logged in, the page is reloaded with a payload
                                    // holding only userId and bannerId. Unlike initData, it
                                    // carries no platform or appversion.
                                    case LOGIN:
                                        //登录账号
                                        if (TextUtils.isEmpty(logInUserId)) {
                                            intent.setClass(BannerWebActivity.this, LoginActivity.class);
                                            startActivityForResult(intent, LOGIN_CODE);
                                        }else{
                                            //初始化登录后
                                            gson = new GsonBuilder().serializeNulls().create();
                                            Map<String, String> map = new HashMap<>();
                                            if(!TextUtils.isEmpty(logInUserId)) {
                                                map.put("userId", logInUserId);
                                            }
                                            map.put("bannerId",String.valueOf(bannerId));
                                            String uri1 = null;
                                            String encrypt = null;
                                            try {
                                                String jsontoken = gson.toJson(map);
                                                encrypt = AesUtil.encrypt("PLACEHOLDER_KEY_", "PLACEHOLDER_KEY_", jsontoken);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                try {
                                                    if (encrypt != null && !TextUtils.isEmpty(encrypt.trim())) {
                                                        if (uri.contains(String.valueOf("?"))) {
                                                            uri1 = uri + "&data=" + URLEncoder.encode(encrypt, "UTF-8");
                                                        } else {
                                                            uri1 = uri + "?data=" + URLEncoder.encode(encrypt, "UTF-8");
                                                        }
                                                    } else {
                                                        uri1 = uri;
                                                    }
                                                    webview_banner.loadUrl(uri1);
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                        break;
                                    // focus[1] is everything after "&viewUserId=", so the id must
                                    // be the last parameter. "view&viewUserId=12" opens profile
                                    // 12. "view&viewUserId=12&x=1" fails Integer.valueOf, and
                                    // nothing opens.
                                    case VIEW:
                                        //查看用户主页
                                        focus = type[1].split(VIEW_USER_ID);
                                        if(focus.length>1) {
                                            String userId = focus[1];
                                            if(!TextUtils.isEmpty(userId)) {
                                                LogUtils.e("userId--" + userId);
                                                boolean isId = false;
                                                try {
                                                    Integer.valueOf(userId);
                                                    isId = true;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (isId) {
                                                    intent.setClass(BannerWebActivity.this, UserHomeActivity.class);
                                                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                                                    userInfo.setId(Integer.valueOf(userId));
                                                    intent.putExtra("userInfo", userInfo);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                        break;
                                    // Anything after the video id is cut at the next "&". For
                                    // example, "play&videoId=42&from=a" gives "42". A non-numeric
                                    // id is caught, and no screen opens.
                                    case PLAY:
                                        //播放视频
                                        focus = type[1].split(VIDEO_ID);
                                        if(focus.length>1) {
                                            String videoId = focus[1];
                                            int index2 = videoId.indexOf(YANZHI_YU);
                                            if (index2 > 0) {
                                                videoId = videoId.substring(0, index2);
                                            }
                                            if(!TextUtils.isEmpty(videoId)) {
                                                LogUtils.e("videoId--" + videoId);
                                                intent.setClass(BannerWebActivity.this, SquareDetailActivity.class);
                                                try {
                                                    intent.putExtra("videoId", Integer.parseInt(videoId));
                                                    startActivity(intent);
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        break;
                                    // Starts recording with whatever recordMaps a previous
                                    // "record" action left, or with null if there was none.
                                    case JOIN:
                                        //参加活动进行录制
                                        startVideoRecord();
                                        break;
                                    case COMPETITION:
                                        //报名比赛
                                        break;
                                    // type[1] still begins with the "record" code.
                                    // Utils.parseRequestBody turns it into the map that
                                    // startVideoRecord and the upload intent carry.
                                    case RECORD:
                                        //录制视频
                                        recordMaps = Utils.parseRequestBody(type[1]);
                                        startVideoRecord();
                                        break;
                                }
                            }
                            // An app URL whose code is empty, or that has no "type=" at all, is
                            // still consumed and never loaded.
                            return true;
                        }
                        return true;
                    }
                }
                return false;
            }

            // Shows one loading dialog per navigation; a second start while one is open reuses it.
            // The isFinishing check keeps a dialog from being attached to a closing window. The
            // activity is registered as its dismiss listener.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(!BannerWebActivity.this.isFinishing()) {
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(BannerWebActivity.this, "稍后", "正在加载,请稍后...");
                        progressDialog.setOnDismissListener(BannerWebActivity.this);
                        progressDialog.show();
                    }
                }
            }

            // The dialog is set to null after cancelling so the next onPageStarted creates a new
            // one.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
            }

            // A failed load also clears the dialog, so an error page does not leave it on screen.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }

            }
        });
    }

    /**
     * The back button behaves like the hardware back key. The share button passes userId, the root
     * view and bannerId as a string; bannerId -1 becomes "-1".
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (webview_banner != null && webview_banner.canGoBack()) {
                webview_banner.goBack();
            } else {
                finish();
            }
        }
        if (v == newsButton) {
            ShareWenAn.getInstance().setPopUpWindowType(1).
                    setData(this,view, ShareTypeCode.BANNDER_SHARE, userId, null,-1,""+bannerId).getShareText();
        }
    }

    /**
     * The request-code checks are separate ifs, so each result is routed on its own. The
     * file-chooser branch is chosen by SDK level, matching which chrome-client callback that level
     * uses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //录制视频完成
        if (VIDEO_CODE == requestCode && data != null) {
            RecordResult result = new RecordResult(data);
            String path = result.getPath();
            String[] thumbnail = result.getThumbnail();
            long duration = result.getDuration();
            File file = new File(path);
            Utils.moveFile(path, Contants.VideoCachePath);
            Intent intent = new Intent(this, VideoUploadActivity.class);
            intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
            intent.putExtra("videoThumbnail", thumbnail);
            intent.putExtra("duration", duration);
            if (recordMaps != null) {
                intent.putExtra("recordMaps", recordMaps);
                intent.putExtra("requestType", 6);
                SPUtils.getInstance(this).saveData("bannerId", "" + bannerId);
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", uri);
            } else {
                intent.putExtra("requestType", 6);
                SPUtils.getInstance(this).saveData("bannerId", null);
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", null);
            }
            // The upload screen gets a banner id only when one came in with the intent.
            if (-1 != bannerId) {
                intent.putExtra("bannerId", bannerId);
            }
            startActivityForResult(intent, RECORD_VIDEO_RESULT);
        }

        // A successful upload reloads the page so it can show the new entry.
        if (RECORD_VIDEO_RESULT == requestCode && RESULT_OK == resultCode && data != null) {
            webview_banner.reload();
        }

        // Runs whatever resultCode login returned. The page is reloaded only if SPUtils now holds
        // a logged-in user.
        if (LOGIN_CODE == requestCode) {
            String logInUserId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if(!TextUtils.isEmpty(logInUserId)) {
                //初始化登录后
                gson = new GsonBuilder().serializeNulls().create();
                Map<String, String> map = new HashMap<>();
                if(!TextUtils.isEmpty(logInUserId)) {
                    map.put("userId", logInUserId);
                }
                map.put("bannerId",String.valueOf(bannerId));
                String uri1 = null;
                String encrypt = null;
                try {
                    String jsontoken = gson.toJson(map);
                    encrypt = AesUtil.encrypt("PLACEHOLDER_KEY_", "PLACEHOLDER_KEY_", jsontoken);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (encrypt != null && !TextUtils.isEmpty(encrypt.trim())) {
                            if (uri.contains(String.valueOf("?"))) {
                                uri1 = uri + "&data=" + URLEncoder.encode(encrypt, "UTF-8");
                            } else {
                                uri1 = uri + "?data=" + URLEncoder.encode(encrypt, "UTF-8");
                            }
                        } else {
                            uri1 = uri;
                        }
                        webview_banner.loadUrl(uri1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        // On API 21+, parseResult turns the returned intent into Uri[]. A cancelled pick yields
        // null, which tells the page nothing was chosen.
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == REQUEST_SELECT_FILE) {
                // No pending callback means there is nothing to answer.
                if (null == mUploadMessage) {
                    return;
                }
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mUploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == uploadMessage) {
                    return;
                }
                Uri result = null;
                // Reset so a path from an earlier pick is never sent for this one.
                headPicPath = null;
                try {
                    // A cancelled pick gives null data. The resulting exception is caught, and the
                    // finally block answers the page with null.
                    Uri originalUri = data.getData();
                    final String columns[] = {MediaStore.Images.Media.DATA};
                    ContentResolver resolver = getContentResolver();
                    // The decoded bitmap is preferred and re-saved as a JPEG. The DATA column is
                    // queried only when decoding gives no usable bitmap.
                    Bitmap selectPic = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    if(selectPic!=null && !selectPic.isRecycled()) {
                        saveSelectImage(selectPic);
                    }else {
                        Cursor cursor = getContentResolver().query(originalUri, columns, null, null, null);
                        if(cursor!=null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(columns[0]);
                            String picturePath = cursor.getString(columnIndex);  //获取照片路径
                            cursor.close();
                            headPicPath = picturePath;
                        }else{
                            ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                }finally {
                    // Every branch answers uploadMessage exactly once and then clears it. A path
                    // that does not exist on disk is answered with null.
                    if (headPicPath != null && !TextUtils.isEmpty(headPicPath)) {
                        File file = new File(headPicPath);
                        if (file.exists()) {
                            result = Uri.fromFile(file);
                            uploadMessage.onReceiveValue(result);
                            uploadMessage = null;
                        } else {
                            ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    } else {
                        ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
            }
        }
    }
    /**
     * 保存图片
     */
    public  void  saveSelectImage(Bitmap headBitmap){
        try {
            //根据路径创建图片
            headPicPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";

            Bitmap newBitmap = Utils.comp(headBitmap);
            File selectFile = new File(headPicPath);
            // Removes any file already at that name so the stream writes a fresh file.
            if (selectFile.exists()) {
                selectFile.delete();
            }
            File selectUploadPic = new File(headPicPath);
            FileOutputStream fos = new FileOutputStream(selectUploadPic);
            //压缩成新的图片备用
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //系统自动回收
            System.gc();
        }
    }

    /**
     * Asks before unfollowing. name is shown in the message, and focusId is sent only when the
     * user confirms; cancel just closes the dialog.
     */
    public void showSureDialog(String name,final String focusId){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“"+name+"”");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer(focusId);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Recording needs CloudVideoApplication.accessToken; without it only the auth toast shows.
     * Otherwise it stores or clears the banner id and page uri in SPUtils, depending on
     * recordMaps. It then fills the shared recordParamsBean with requestType 6 and this banner,
     * launches RecordActivity2 with request code 2, and logs the record attempt to the server.
     */
    public void startVideoRecord() {
        if (CloudVideoApplication.accessToken == null) {
            Toast.makeText(this, getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
        } else {
            if (recordMaps != null) {
                SPUtils.getInstance(this).saveData("bannerId", "" + bannerId);
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", uri);
            } else {
                SPUtils.getInstance(this).saveData("bannerId", null);
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", null);
            }
            // The shared bean passes the banner and recordMaps into the recording flow.
            CloudVideoApplication.recordParamsBean.setRequestType(6)
                    .setPubType(-1).setCompetitionId(-1).setBannerId(bannerId).setRecordMaps(recordMaps);
            RecordActivity2.Request request = new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null);
            request.startForResult(this, 2);
            getUserRecordByServer();
        }
    }

    /**
     * 上传用户录制记录
     */
    private void getUserRecordByServer() {
        // A POST with no parameters. Its response is only logged, and failures are ignored, so
        // recording goes ahead either way.
        String logUserRecord = "http://api.videoapp.example/twitter/v11/service/pub/log/userRecord";
        Map<String, String> params = new HashMap<>();
        NetWorkUtil.getInitialize().sendPostRequest(this, logUserRecord, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess==" + responseInfo.result.toString());

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * 取消关注
     *
     * @param id 取消关注用户id
     */
    private void quXiaoGuanZhuToServer(String id) {
        if (Utils.getNetWorkStatus(this)==0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        progressDialog = ProgressDialog.show(this, "稍后", "正在取消关注,请稍后...");
        progressDialog.show();
        String quXiaoGuanZhuUrl = "http://api.videoapp.example/twitter/v11/service/user/focus/cancelFocus";
        Map<String, String> params = new HashMap<>();
        params.put("focusId", id);
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, quXiaoGuanZhuUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String err) {
                    // Cancelling first keeps the dialog from staying up whatever the response
                    // holds.
                    progressDialog.cancel();
                    ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JSONObject jo = new JSONObject(json);
                                String code = jo.optString("code");
                                String msg = jo.optString("msg");
                                jo.optString("result");
                                // optString returns an empty string for a missing key, so a reply
                                // without "code" falls through to the msg check.
                                if (code != null && "0".equals(code.trim())) {
                                    ToastAlone.showToast(BannerWebActivity.this, "取消成功", Toast.LENGTH_LONG);
                                    webview_banner.reload();
                                } else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                    ToastAlone.showToast(BannerWebActivity.this, msg, Toast.LENGTH_LONG);

                                } else {
                                    ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * 关注
     *
     * @param id 关注用户id
     */
    public void guanZhuToServer(String id) {
        if (Utils.getNetWorkStatus(this)==0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        progressDialog = ProgressDialog.show(this, "稍后", "正在关注,请稍后...");
        progressDialog.show();
        String addGuanZhuUrl = "http://api.videoapp.example/twitter/v11/service/user/focus/addFocus";
        Map<String, String> params = new HashMap<>();
        params.put("focusId", id);
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, addGuanZhuUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String err) {
                    progressDialog.cancel();
                    ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JSONObject jo = new JSONObject(json);
                                String code = jo.optString("code");
                                String msg = jo.optString("msg");
                                jo.optString("result");
                                // The same "0" success code as unfollow. Any other reply with a
                                // msg shows that server text.
                                if (code != null && "0".equals(code.trim())) {
                                    ToastAlone.showToast(BannerWebActivity.this, "关注成功", Toast.LENGTH_LONG);
                                    webview_banner.reload();
                                } else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                    ToastAlone.showToast(BannerWebActivity.this, msg, Toast.LENGTH_LONG);

                                } else {
                                    ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(BannerWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Detaches the WebView, stops and blanks it, and then destroys it. parent.removeAllViews
     * removes every child of that container, not just the WebView. The field is set to null
     * afterwards so null checks elsewhere treat it as gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webview_banner!=null) {
            ViewGroup parent = (ViewGroup) webview_banner.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            webview_banner.stopLoading();
            webview_banner.getSettings().setBuiltInZoomControls(true);
            webview_banner.getSettings().setJavaScriptEnabled(false);
            webview_banner.clearHistory();
            webview_banner.setVisibility(View.GONE);
            webview_banner.removeAllViews();
            try{
                if (webview_banner != null) {
                    // destroy runs inside try so an exception while tearing down is only logged
                    // and does not crash the closing screen.
                    webview_banner.destroy();
                    webview_banner = null;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
