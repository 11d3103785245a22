/*
 * Shows a web page in a WebView and lets links in that page drive native screens. The address
 * comes from the launching Intent, and makeUrl adds an encrypted "data" query parameter built from
 * the stored login id and the banner, zone and room ids. Every load also sends a custom header
 * with the app version and device model. Links that contain YANZHI_URL are caught in
 * shouldOverrideUrlLoading, and their "type" value picks a native action: follow or unfollow,
 * record, share, login, or opening another screen. Results from those screens come back through
 * onActivityResult, which reloads or re-signs the page, passes recorded videos to the upload
 * screen, and answers pending file-chooser callbacks. initViews must run before initData and
 * addLisenter, because both use webview_banner.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.iview.BaseArenaView;
import com.example.cloudvideo.module.arena.presenter.ArenaPresenter;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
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

import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 圈子详情
 */
public class CircleWebActivity extends BaseActivity implements PlatformActionListener, BaseArenaView {

    /**
     * Request code for the image picker opened by the older openFileChooser variants. Only
     * onActivityResult on devices below Lollipop checks for it.
     */
    private static final int FILECHOOSER_RESULTCODE = 68;
    /**
     * Request code for the chooser built from FileChooserParams on Lollipop and later. The
     * matching result is handed to mUploadMessage.
     */
    private static final int REQUEST_SELECT_FILE = 85;
    /**
     * Action names compared against the text that follows "type=" in a caught link. The switch
     * also matches the literal "newTopic", which has no constant here.
     */
    private static final String TOPIC = "topic";
    private static final String ADDFOCUS = "addFocus";
    private static final String CANCLEFOCUS = "cancleFocus";
    private static final String VIEW = "view";
    private static final String PLAY = "play";
    private static final String LOGIN = "login";
    private static final String RECORD = "record";
    private static final String JOIN = "join";
    private static final String SHARE = "share";
    private static final String FINDER = "finder";
    private static final String ALBUM = "album";
    private static final String LIVE = "live";
    private static final String ENROLL = "enroll";
    private static final String EDITUSER = "editUser";
    private static final String AUTHWX = "authWx";
    private static final String COMPETITION = "competition";

    /**
     * Any URL containing this text anywhere is treated as an in-app command and is never loaded by
     * the WebView.
     */
    private static final String YANZHI_URL = "videoapp://videoapp.example";
    /**
     * Used with split, so urls[1] becomes the text after the first "type=" up to any later
     * "type=".
     */
    private static final String YANZHI_TYPE = "type=";
    /**
     * Marks the end of the type value. Anything after it is left for Utils.parseRequestBody.
     */
    private static final String YANZHI_YU = "&";
    private static final String COMPETITION_ID = "&competitionId=";
    private static final String BANNER_ID = "&bannerId=";
    private static final String VIEW_USER_ID = "&viewUserId=";
    private static final String VIEW_USER_NAME = "&viewUserNickName=";
    private static final String VIDEO_ID = "&videoId=";
    /**
     * LOGIN_CODE and AUTH_LOGIN are separate request codes, so onActivityResult can tell a plain
     * login, which only reloads the page, from the authorization check that queries the local user
     * table.
     */
    private static final int LOGIN_CODE = 51;
    private static final int AUTH_LOGIN = 102;
    /**
     * VIDEO_CODE and SHARE_SUCCESS share the value 17 but never meet. One is a request code for
     * onActivityResult and the other is a Message.what for the share handler.
     */
    private static final int VIDEO_CODE = 17;
    private static final int RECORD_VIDEO_RESULT = 34;
    private static final int SHARE_SUCCESS = 17;
    private static final int SHARE_ERR = 18;
    private static final int SHARE_CANLE = 19;

    private WebView webview_banner;
    private ImageButton backButton;
    private View view;
    private String uri = null;
    private ImageButton imageButton_faxian;
    /**
     * Pending Lollipop-and-later file callback. It holds at most one request and is set back to
     * null once answered, so a new chooser can start.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    /**
     * Pending single-Uri callback for the older openFileChooser paths. The finally block in
     * onActivityResult always answers it once and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    private String title;
    /**
     * -1 means no banner id was passed. zoneId uses the same rule, and makeUrl leaves zoneId out
     * of the payload when it is -1.
     */
    private int bannerId = -1;
    private int zoneId = -1;
    /**
     * Set in onPause so that onResume only resumes a WebView that was actually paused, and skips
     * the first start.
     */
    private boolean isPause = false;//是否onPause
    /**
     * Built once in initData. It is passed with every loadUrl call in this class so the server
     * always gets the device header.
     */
    Map<String, String> mapHeader;
    /**
     * Non-null after a "record" link has been parsed. startVideoRecord and onActivityResult then
     * treat the recording as an entry tied to bannerId and uri. Nothing in this class sets it back
     * to null.
     */
    private HashMap<String, String> recordMaps;
    private String roomId;
    private HashMap<String, String> liveMaps;
    private HashMap<String, String> enrollMaps;
    private HashMap<String, String> shareMaps;

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView onPause and onResume calls exist only from Honeycomb, hence the version
        // check in both lifecycle methods.
        if (isPause) {
            isPause = false;
            if (webview_banner != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webview_banner.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (webview_banner != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview_banner.onPause();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initViews() {
        // Only "uri" is needed to load anything. The other extras fall back to null or -1, which
        // makeUrl reads as "absent".
        if (getIntent().getExtras() != null) {
            uri = getIntent().getExtras().getString("uri");
            title = getIntent().getExtras().getString("title", null);
            bannerId = getIntent().getExtras().getInt("bannerId", -1);
            roomId = getIntent().getExtras().getString("roomId", null);
            zoneId = getIntent().getExtras().getInt("zoneId", -1);
        }
        // The layout must contain imbutton_back, webview_banner and imageButton_faxian. The casts
        // below expect those view types.
        view = LayoutInflater.from(this).inflate(R.layout.activity_my_circle, null);
        setContentView(view);
        backButton = (ImageButton) findViewById(R.id.imbutton_back);
        webview_banner = (WebView) findViewById(R.id.webview_banner);
        imageButton_faxian = (ImageButton) findViewById(R.id.imageButton_faxian);
        // JavaScript is on because the page drives the app by going to YANZHI_URL links that
        // shouldOverrideUrlLoading catches.
        webview_banner.getSettings().setJavaScriptEnabled(true);
        webview_banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview_banner.getSettings().setUseWideViewPort(true);//调整到适合webview的大小
        webview_banner.getSettings().setDefaultTextEncodingName("UTF-8");
        webview_banner.getSettings().setSupportZoom(true);//支持放大
        // Larger text is applied only to a non-empty address that is not http or https and has no
        // banner id, for example a local file page opened without a banner.
        if (!TextUtils.isEmpty(uri) && !URLUtil.isNetworkUrl(uri) && -1 == bannerId) {
            webview_banner.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        }
        webview_banner.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webview_banner.getSettings().setUseWideViewPort(true);//充满屏幕
        webview_banner.getSettings().setAllowFileAccess(true); //设置可以访问文件
        // Clears the cache on every open, so pages and scripts are fetched fresh with the newly
        // signed data parameter.
        webview_banner.clearCache(true);
        webview_banner.getSettings().setAllowContentAccess(true);
        // These two file-URL restrictions can only be set from Jelly Bean. On older devices the
        // WebView defaults apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webview_banner.getSettings().setAllowUniversalAccessFromFileURLs(false);//不允许file页面的Js跨域访问
            webview_banner.getSettings().setAllowFileAccessFromFileURLs(false);//不允许file页面的js读取其他文件资源
        }
    }

    @Override
    public void initData() {
        // The header value joins the app version and device model with dashes, for example
        // "android-2.1-Pixel" for version "2.1".
        mapHeader = new HashMap<>();
        String mtype = android.os.Build.MODEL; // 手机型号
        mapHeader.put("yanzhi-info", "android-" + Utils.getSofftVersion(this) + "-"
                + mtype);
        // makeUrl is called twice here: once for the load and again only to build the logged
        // string. Each call reads the login id again and encrypts again.
        if (!TextUtils.isEmpty(uri)) {
            webview_banner.loadUrl(makeUrl(uri), mapHeader);
            LogUtils.e("uri1---" + makeUrl(uri));
        } else {
            ToastAlone.showToast(this, "请求地址错误!", Toast.LENGTH_SHORT);
        }
    }

    private String userId;
    private Gson gson;

    /**
     * 重新编码URL
     */
    public String makeUrl(String uri) {
        // Also updates the shared userId field, which other methods read and overwrite as well.
        userId = SPUtils.getInstance(CircleWebActivity.this).getData("LOGIN_USER", null);
        gson = new GsonBuilder().serializeNulls().create();
        Map<String, String> map = new HashMap<>();
        // A guest gets no userId key, so the payload holds only the ids and platform details.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        if (roomId != null && !TextUtils.isEmpty(roomId.trim())) {
            map.put("roomId", roomId);
        }
        // zoneId is left out when it is -1, but bannerId is always sent, even as the string "-1".
        if (-1 != zoneId) {
            map.put("zoneId", String.valueOf(zoneId));
        }
        map.put("bannerId", String.valueOf(bannerId));
        map.put("platform", "android");
        map.put("appversion", Utils.getSofftVersion(this));
        String json = null;
        String dataString = null;
        try {
            // serializeNulls keeps null values in the output. Because the map is a HashMap, the
            // key order in the JSON is not fixed.
            json = gson.toJson(map);
            String key = "YOUR_AES_KEY_16B";
            // The same value is passed as the first two arguments to AesUtil.encrypt. If
            // encryption throws, dataString stays null.
            dataString = AesUtil.encrypt(key, key, json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs after both success and failure. Without a usable dataString the address is
            // returned unchanged, so the page still loads, just without the data parameter.
            try {
                if (dataString != null && !TextUtils.isEmpty(dataString.trim())) {
                    // Picks the separator from whether a query already exists. For example,
                    // "page?id=3" becomes "page?id=3&data=…" and "page" becomes "page?data=…". The
                    // value is URL-encoded so it stays one parameter.
                    if (uri.contains(String.valueOf("?"))) {
                        uri = uri + "&data=" + URLEncoder.encode(dataString, "UTF-8");
                    } else {
                        uri = uri + "?data=" + URLEncoder.encode(dataString, "UTF-8");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Only the parameter uri is reassigned. The field of the same name keeps the original
        // address, so each call appends exactly one data parameter to a clean base.
        return uri;
    }

    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back in the page history, or closes the activity when
        // there is none. Every other key returns false without calling super.
        boolean rtrn;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview_banner.canGoBack()) {
                webview_banner.goBack(); //goBack()表示返回webView的上一页面
                rtrn = true;
            } else {
                rtrn = true;
                finish();//关闭当前页面
            }
        } else {
            rtrn = false;
        }
        return rtrn;
    }

    @Override
    public void addLisenter() {
        // Both buttons share this activity's onClick, which tells them apart by comparing the View
        // reference.
        backButton.setOnClickListener(this);
        imageButton_faxian.setOnClickListener(this);
        webview_banner.setWebChromeClient(new WebChromeClient() {

            //For Android 5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
                mUploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    mUploadMessage = null;
                    Toast.makeText(CircleWebActivity.this, "打开文件失败", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            // These openFileChooser overloads serve WebView versions older than onShowFileChooser.
            // All three ignore acceptType and capture and always open the gallery image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                Intent wrapperIntent = Intent.createChooser(i, "File Chooser");
                try {
                    startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                    ToastAlone.showToast(CircleWebActivity.this, "打开手机相册失败！", Toast.LENGTH_LONG);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                Intent wrapperIntent = Intent.createChooser(i, "File Chooser");
                try {
                    startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                    ToastAlone.showToast(CircleWebActivity.this, "打开手机相册失败！", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtils.e("text--acceptType--" + acceptType + "--capture--" + capture);
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                Intent wrapperIntent = Intent.createChooser(i, "File Chooser");
                try {
                    startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                    ToastAlone.showToast(CircleWebActivity.this, "打开手机相册失败！", Toast.LENGTH_LONG);
                }
            }
        });
        webview_banner.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isHandleUrl;
                LogUtils.e("url--" + url);
                if (!TextUtils.isEmpty(url) && url.contains(YANZHI_URL)) {
                    isHandleUrl = true;
                    // Example: for "…?type=play&videoId=12", urls[1] is "play&videoId=12", yuIndex
                    // is 4 and type is "play". If "&" comes straight after "type=", yuIndex is 0
                    // and the whole remainder becomes the type, which matches no case.
                    String[] urls = url.split(YANZHI_TYPE);
                    if (urls.length > 1) {
                        int yuIndex = urls[1].indexOf(YANZHI_YU);
                        String type = null;
                        if (yuIndex > 0) {
                            type = urls[1].substring(0, yuIndex);
                        } else {
                            type = urls[1];
                        }
                        if (!TextUtils.isEmpty(type)) {
                            Intent intent = new Intent();
                            // The login id is read again for each link, so a login finished in
                            // another screen takes effect on the next tap without a reload.
                            String logInUserId = SPUtils.getInstance(CircleWebActivity.this).getData("LOGIN_USER", null);
                            LogUtils.e("type--" + type);
                            Map<String, String> valueMaps = null;
                            switch (type) {
                                case VIEW://查看用户主页
                                    // A null or empty parameter map leads to no action in this
                                    // case. A userId that is not a plain integer, such as "abc",
                                    // is also dropped quietly after the parse fails.
                                    valueMaps = Utils.parseRequestBody(urls[1]);
                                    if (valueMaps != null && valueMaps.size() > 0) {
                                        String userId = valueMaps.get("userId");
                                        if (!TextUtils.isEmpty(userId)) {
                                            LogUtils.e("userId--" + userId);
                                            boolean isNumber = false;
                                            try {
                                                Integer.valueOf(userId);
                                                isNumber = true;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                isNumber = false;
                                            }
                                            if (isNumber) {
                                                intent.setClass(CircleWebActivity.this, UserHomeActivity.class);
                                                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                                                userInfo.setId(Integer.valueOf(userId));
                                                intent.putExtra("userInfo", userInfo);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                    break;
                                case ADDFOCUS://关注
                                    // A guest is sent to login instead. After login, the
                                    // LOGIN_CODE result reloads the page, but the follow request
                                    // itself is not sent again.
                                    valueMaps = Utils.parseRequestBody(urls[1]);
                                    if (valueMaps != null && valueMaps.size() > 0) {
                                        if (!TextUtils.isEmpty(logInUserId)) {
                                            guanZhuToServer(valueMaps.get("userId"));
                                        } else {
                                            intent.setClass(CircleWebActivity.this, LoginActivity.class);
                                            startActivityForResult(intent, LOGIN_CODE);
                                        }
                                    }
                                    break;
                                case CANCLEFOCUS://取消关注
                                    // Unfollowing first asks for confirmation. showSureDialog uses
                                    // nickName only for the message and sends userId as the
                                    // focusId.
                                    valueMaps = Utils.parseRequestBody(urls[1]);
                                    if (valueMaps != null && valueMaps.size() > 0) {
                                        if (!TextUtils.isEmpty(logInUserId)) {
                                            showSureDialog(valueMaps.get("nickName"), valueMaps.get("userId"));
                                        } else {
                                            intent.setClass(CircleWebActivity.this, LoginActivity.class);
                                            startActivityForResult(intent, LOGIN_CODE);
                                        }
                                    }
                                    break;
                                case PLAY: //播放
                                    // An empty or missing map shows a toast. A map without videoId
                                    // does nothing. The id is passed to SquareDetailActivity as an
                                    // int extra.
                                    valueMaps = Utils.parseRequestBody(urls[1]);
                                    if (valueMaps != null && valueMaps.size() > 0) {
                                        String videoId = valueMaps.get("videoId");
                                        if (!TextUtils.isEmpty(videoId)) {
                                            LogUtils.e("videoId--" + videoId);
                                            intent.setClass(CircleWebActivity.this, SquareDetailActivity.class);
                                            intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
                                            startActivity(intent);
                                        }
                                    } else {
                                        ToastAlone.showToast(CircleWebActivity.this, "视频加载失败", Toast.LENGTH_LONG);
                                    }
                                    break;
                                case LOGIN: //登录
                                    // A logged-in user is taken to the page's "url" parameter,
                                    // loaded as given without a data parameter. Otherwise the
                                    // original address is loaded again with a freshly encrypted
                                    // data parameter.
                                    if (TextUtils.isEmpty(logInUserId)) {
                                        intent.setClass(CircleWebActivity.this, LoginActivity.class);
                                        startActivityForResult(intent, LOGIN_CODE);
                                    } else {
                                        String uri = null;
                                        HashMap<String, String> paramsMap = Utils.parseRequestBody(urls[1]);
                                        if (paramsMap != null && paramsMap.size() > 0 && paramsMap.containsKey("url") && !TextUtils.isEmpty(paramsMap.get("url"))) {
                                            uri = paramsMap.get("url");
                                        } else {
                                            uri = makeUrl(CircleWebActivity.this.uri);
                                        }
                                        webview_banner.loadUrl(uri, mapHeader);
                                    }
                                    break;
                                case RECORD: //录制
                                    // Kept in a field rather than a local, so the entry details
                                    // are still there when startVideoRecord and the later
                                    // recording result need them.
                                    recordMaps = Utils.parseRequestBody(urls[1]);
                                    if (recordMaps != null && recordMaps.size() > 0) {
                                        startVideoRecord();
                                    } else {
                                        ToastAlone.showToast(CircleWebActivity.this, "录制视频参数错误", Toast.LENGTH_SHORT);
                                    }
                                    break;
                                case JOIN: //参赛
                                    // Starts recording without parsing parameters. Whatever
                                    // recordMaps already holds decides whether this counts as an
                                    // entry.
                                    startVideoRecord();
                                    break;
                                case SHARE: //分享
                                    // Stored in a field and passed on. showShare reads shareType,
                                    // title, content, url and imgUrl from it.
                                    shareMaps = Utils.parseRequestBody(urls[1]);
                                    if (shareMaps != null && shareMaps.size() > 0) {
                                        showShare(shareMaps);
                                    } else {
                                        ToastAlone.showToast(CircleWebActivity.this, "分享参数错误", Toast.LENGTH_SHORT);
                                    }
                                    break;
                                case FINDER: //发现
                                    intent.setClass(CircleWebActivity.this, FaXianUserActivity.class);
                                    startActivity(intent);
                                    break;
                                case ALBUM: //专辑
                                    valueMaps = Utils.parseRequestBody(urls[1]);
                                    if (valueMaps != null && valueMaps.size() > 0) {
                                        String albumId = valueMaps.get("albumId");
                                        if (!TextUtils.isEmpty(albumId)) {
                                            LogUtils.e("albumId--" + albumId);
                                            intent.setClass(CircleWebActivity.this, AlbumDetailListActivity.class);
                                            intent.putExtra("albumId", Integer.valueOf(albumId).intValue());
                                            // Opened with FLAG_ACTIVITY_NEW_TASK. The topic case
                                            // below does the same.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }
                                    break;
                                case LIVE: //直播
                                    // The local bannerId, roomId and zoneId hide the fields of the
                                    // same names, so the activity's own ids stay unchanged. Blank
                                    // bannerId and zoneId are left out of the Intent, while roomId
                                    // is always put, even when null.
                                    liveMaps = Utils.parseRequestBody(urls[1]);
                                    if (liveMaps != null && liveMaps.size() > 0) {
                                        String bannerId = liveMaps.get("bannerId");
                                        String roomId = liveMaps.get("roomId");
                                        String zoneId = liveMaps.get("zoneId");
                                        intent.setClass(CircleWebActivity.this, LiveRoomActivity.class);
                                        if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
                                            intent.putExtra("bannerId", Integer.valueOf(bannerId));
                                        }
                                        if (zoneId != null && !TextUtils.isEmpty(zoneId.trim())) {
                                            intent.putExtra("zoneId", Integer.valueOf(zoneId));
                                        }
                                        intent.putExtra("roomId", roomId);
                                        startActivity(intent);
                                    } else {
                                        ToastAlone.showToast(CircleWebActivity.this, "参数错误", Toast.LENGTH_SHORT);
                                    }
                                    break;
                                case ENROLL: //报名列表
                                    // Only bannerId is read. It becomes an Integer extra when it
                                    // is not blank.
                                    enrollMaps = Utils.parseRequestBody(urls[1]);
                                    if (enrollMaps != null && enrollMaps.size() > 0) {
                                        String bannerId = enrollMaps.get("bannerId");
                                        intent.setClass(CircleWebActivity.this, SpeakerAuditionActivity.class);
                                        if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
                                            intent.putExtra("bannerId", Integer.valueOf(bannerId));
                                        }
                                        startActivity(intent);
                                    } else {
                                        ToastAlone.showToast(CircleWebActivity.this, "参数错误", Toast.LENGTH_SHORT);
                                    }
                                    break;
                                case EDITUSER: //账号设置
                                    intent.setClass(CircleWebActivity.this, ZhanHaoSettingActivity.class);
                                    startActivity(intent);
                                    break;
                                case AUTHWX: //授权登录
                                    // The presenter is created only here. bangDingWXToServer calls
                                    // it directly, so binding works only after this case has run.
                                    // A logged-in user opens LoginActivity with requestType 2 and
                                    // no result is expected. A guest logs in first, and the
                                    // AUTH_LOGIN result continues the flow.
                                    arenaPresenter = new ArenaPresenter(CircleWebActivity.this, CircleWebActivity.this);
                                    userId = SPUtils.getInstance(CircleWebActivity.this).getData("LOGIN_USER", null);
                                    if (!TextUtils.isEmpty(userId)) {
                                        intent = new Intent(CircleWebActivity.this, LoginActivity.class);
                                        intent.putExtra("requestType", 2);
                                        startActivity(intent);
                                    } else {
                                        intent.setClass(CircleWebActivity.this, LoginActivity.class);
                                        startActivityForResult(intent, AUTH_LOGIN);
                                    }
                                    break;
                                case TOPIC:
                                    // Reuses the enrollMaps field for the topic parameters. A
                                    // blank competitionId starts TopicActivity without that extra.
                                    enrollMaps = Utils.parseRequestBody(urls[1]);
                                    if (enrollMaps != null && enrollMaps.size() > 0) {
                                        String competitionId = enrollMaps.get("competitionId");
                                        intent.setClass(CircleWebActivity.this, TopicActivity.class);
                                        if (competitionId != null && !TextUtils.isEmpty(competitionId.trim())) {
                                            intent.putExtra("competitionId", Integer.valueOf(competitionId));
                                        }
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                    break;
                                // Opens the topic detail screen only when newTopicId is present.
                                // The id is passed under the key "topicId".
                                case "newTopic":
                                    enrollMaps = Utils.parseRequestBody(urls[1]);
                                    if (enrollMaps != null && enrollMaps.size() > 0) {
                                        String newTopicId = enrollMaps.get("newTopicId");
                                        if (!TextUtils.isEmpty(newTopicId)) {
                                            intent.setClass(CircleWebActivity.this, TopicDetailActivity.class);
                                            intent.putExtra("topicId", Integer.valueOf(newTopicId));
                                            startActivity(intent);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    isHandleUrl = false;
                }
                return isHandleUrl;
            }

            // These overrides only call super and add no behaviour of their own.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Mirrors the hardware back key, except that it also checks for a null WebView, which
        // onDestroy leaves behind.
        if (v == backButton) {
            if (webview_banner != null && webview_banner.canGoBack()) {
                webview_banner.goBack();
            } else {
                finish();
            }
        }
        if (v == imageButton_faxian) {
            startActivity(new Intent(this, FaXianUserActivity.class));
        }
    }

    /**
     * 接收小视频录制结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks below are independent ifs, so one result can meet more than one branch. The
        // file-chooser branch is picked by SDK level before the request code is checked.
        super.onActivityResult(requestCode, resultCode, data);
        if (VIDEO_CODE == requestCode && data != null) {
            // The recording's path, thumbnails and duration come from RecordResult. The video is
            // then moved into Contants.VideoCachePath.
            RecordResult recordResult = new RecordResult(data);
            String videoPath = recordResult.getPath();
            String[] videoThumbnail = recordResult.getThumbnail();
            long duration = recordResult.getDuration();
            File file = new File(videoPath);
            Utils.moveFile(videoPath, Contants.VideoCachePath);
            Intent intent = new Intent(this, VideoUploadActivity.class);
            // The new path is the cache directory string joined directly to the file name, so
            // VideoCachePath has to end with a separator to name the moved file.
            intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
            intent.putExtra("videoThumbnail", videoThumbnail);
            intent.putExtra("duration", duration);
            // An entry recording, marked by a non-null recordMaps, stores the banner id and page
            // address in preferences. A plain recording clears both keys, so an earlier entry
            // cannot leak into it. Both paths use requestType 6.
            if (recordMaps != null) {
                intent.putExtra("recordMaps", recordMaps);
                intent.putExtra("requestType", 6);
                SPUtils.getInstance(this).saveData("bannerId", bannerId + "");
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", uri); //是海选视频
            } else {
                intent.putExtra("requestType", 6);
                SPUtils.getInstance(this).saveData("bannerId", null);
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", null);
            }
            if (-1 != bannerId) {
                intent.putExtra("bannerId", bannerId);
            }
            startActivityForResult(intent, RECORD_VIDEO_RESULT);
            // For an entry recording this page closes once the upload screen is started.
            if (recordMaps != null) {
                finish();
            }
        }
        // A successful upload reloads the page so it shows the new content.
        if (RECORD_VIDEO_RESULT == requestCode && RESULT_OK == resultCode && data != null) {
            webview_banner.reload();
        }
        // The page is re-signed only when a login id now exists. This covers a cancelled login and
        // works the same whatever the resultCode.
        if (LOGIN_CODE == requestCode) {
            if (!TextUtils.isEmpty(SPUtils.getInstance(this).getData("LOGIN_USER", null))) {
                webview_banner.loadUrl(makeUrl(uri), mapHeader);
            }
        }
        if (AUTH_LOGIN == requestCode) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // Reads the local user row. A non-blank wxAcc means the account is already
                // authorized, so the page reloads. Otherwise LoginActivity opens with requestType
                // 2 to finish authorization. If there is no row, nothing happens.
                List<UserInfoDB> userInfoDBList = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                if (userInfoDBList != null && userInfoDBList.size() > 0) {
                    UserInfoDB userInfo = userInfoDBList.get(0);
                    //判断是否已经授权登录
                    if (userInfo != null && userInfo.getWxAcc() != null && !TextUtils.isEmpty(userInfo.getWxAcc().trim())) {
                        webview_banner.loadUrl(makeUrl(uri), mapHeader);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("requestType", 2);
                        startActivity(intent);
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE && mUploadMessage != null) {
                // parseResult turns the picker result into a Uri array, or null when the pick was
                // cancelled. The callback is then cleared so the next chooser starts fresh.
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mUploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE && uploadMessage != null) {
            Uri fileUri = null;
            // Reset first, so a path from an earlier pick is never handed back for this one.
            headPicPath = null;
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                ContentResolver cr = this.getContentResolver();
                // When the Uri can be decoded, a compressed JPEG copy is written through
                // saveSelectImage, which sets headPicPath. Otherwise the file path is read from
                // the media DATA column.
                Bitmap bit = MediaStore.Images.Media.getBitmap(cr, selectedImage);
                if (bit != null && !bit.isRecycled()) {
                    saveSelectImage(bit);
                } else {
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumns, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        headPicPath = picturePath;
                    } else {
                        ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
            } finally {
                // Always answers uploadMessage exactly once: with a file Uri when the path names
                // an existing file, and with null in every other case, including an exception such
                // as a null data Intent.
                if (headPicPath != null && !TextUtils.isEmpty(headPicPath)) {
                    if (new File(headPicPath).exists()) {
                        fileUri = Uri.fromFile(new File(headPicPath));
                        uploadMessage.onReceiveValue(fileUri);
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

    @Subscribe
    public void onEventMainThread(Map<String, String> map) {
        if (map != null) {
            String openId = map.get("openId");
            String unionId = map.get("unionId");
            bangDingWXToServer(openId, unionId);
        }
    }

    /**
     * Shared by saveSelectImage, which writes it, and the old-style file-chooser branch of
     * onActivityResult, which reads and resets it.
     */
    private String headPicPath;

    public void saveSelectImage(Bitmap bitMap) {
        try {
            // A millisecond timestamp gives each pick its own file name, for example
            // "1700000000000.jpg" inside PicCachePath.
            headPicPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";
            bitMap = Utils.comp(bitMap);
            File headFile = new File(headPicPath);
            if (headFile.exists()) {
                headFile.delete();
            }
            // If any step throws, headPicPath still holds the planned path even though the file
            // may not exist. The exists() check in onActivityResult handles that.
            FileOutputStream fos = new FileOutputStream(headFile);
            bitMap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.gc();
        }
    }

    public void showSureDialog(final String userName, final String focusId) {
        // Only the confirm button sends the unfollow. The empty cancel handler just lets the
        // dialog close.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + userName + "”");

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
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Without an access token, recording is refused with a toast. Otherwise the preference keys
     * are set or cleared exactly as in onActivityResult, and the shared record parameters are
     * filled before the recorder starts.
     */
    public void startVideoRecord() {
        if (CloudVideoApplication.accessToken == null) {
            Toast.makeText(this, getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
        } else {
            if (recordMaps != null) {
                SPUtils.getInstance(this).saveData("bannerId", bannerId + "");
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", uri); //是海选视频
            } else {
                SPUtils.getInstance(this).saveData("bannerId", null);
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", null);
            }
            CloudVideoApplication.recordParamsBean.setRequestType(6).setPubType(-1).setCompetitionId(-1).setRequestType(6).setBannerId(bannerId).setRecordMaps(recordMaps);
            // The recorder starts with request code 2, and the server is told about the recording
            // at the same time, without waiting for any result.
            new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null).startForResult(this, 2);
            getUserRecordByServer();
        }
    }

    //通知服务器用户开始录制
    private void getUserRecordByServer() {
        // Sends an empty parameter map. The reply is only logged and failures are ignored.
        Map<String, String> params = new HashMap<>();
        NetWorkUtil.getInitialize().sendPostRequest(this,
                "http://api.videoapp.example/twitter/v11/service/pub/log/userRecord", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess==" + responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    public void bangDingWXToServer(String openId, String unionId) {
        // A status of 0 is treated as offline, as the toast shows, and nothing is sent.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("appversion", Utils.getSofftVersion(this));
        params.put("type", "1");
        // The userId key is added only for a logged-in user. openId and unionId are put even when
        // they are null.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("openId", openId);
        params.put("unionId", unionId);
        // The presenter reports back through bangDingSuccess, which stores the openId locally and
        // reloads the page.
        arenaPresenter.bangDingWXToServer(params, openId);
    }

    public void showShare(Map<String, String> maps) {
        // A missing shareType becomes "", because switching on a null String would throw. An
        // unknown or missing value matches no case, so nothing is shared.
        switch (maps.get("shareType") == null ? "" : maps.get("shareType")) { //分享平台
            case "1": //微信好友
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // Cases 1 to 4 share only when the client app is installed, and show a toast
                // otherwise. Case 5 skips this check.
                if (wechat.isClientValid()) {
                    Wechat.ShareParams shareParams = new Wechat.ShareParams();
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle(maps.get("title"));
                    shareParams.setText(maps.get("content"));
                    shareParams.setUrl(maps.get("url"));
                    shareParams.setImageUrl(maps.get("imgUrl"));
                    wechat.setPlatformActionListener(this);
                    wechat.share(shareParams);
                } else {
                    ToastAlone.showToast(this, "请安装微信客户端", Toast.LENGTH_LONG);
                }
                break;
            case "2": //微信朋友圈
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                if (wechatMoments.isClientValid()) {
                    WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle(maps.get("title"));
                    shareParams.setText(maps.get("content"));
                    shareParams.setUrl(maps.get("url"));
                    shareParams.setImageUrl(maps.get("imgUrl"));
                    wechatMoments.setPlatformActionListener(this);
                    wechatMoments.share(shareParams);
                } else {
                    ToastAlone.showToast(this, "您没有安装微信客户端", Toast.LENGTH_LONG);
                }
                break;
            case "3": //新浪微博
                Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (sinaWeiBo.isClientValid()) {
                    SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
                    // For this platform the text is title, content and url joined by two spaces
                    // with two trailing spaces, for example "T  C  U  ". Case 5 builds the same
                    // string.
                    shareParams.setText(maps.get("title") + "  " + maps.get("content") + "  " + maps.get("url") + String.valueOf("  "));
                    shareParams.setImageUrl(maps.get("imgUrl"));
                    sinaWeiBo.setPlatformActionListener(this);
                    sinaWeiBo.share(shareParams);
                } else {
                    ToastAlone.showToast(this, "您没有安装新浪微博客户端", Toast.LENGTH_LONG);
                }
                break;
            case "4": //QQ空间
                Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                if (qZone.isClientValid()) {
                    QZone.ShareParams shareParams = new QZone.ShareParams();
                    shareParams.setTitle(maps.get("title"));
                    shareParams.setTitleUrl(maps.get("url"));
                    shareParams.setText(maps.get("content"));
                    shareParams.setUrl(maps.get("url"));
                    shareParams.setSite("言值");
                    shareParams.setImageUrl(maps.get("imgUrl"));
                    qZone.setPlatformActionListener(this);
                    qZone.share(shareParams);
                } else {
                    ToastAlone.showToast(this, "您没有安装手机QQ客户端", Toast.LENGTH_LONG);
                }
                break;
            case "5": //豆瓣
                Douban.ShareParams sp = new Douban.ShareParams();
                sp.setText(maps.get("title") + "  " + maps.get("content") + "  " + maps.get("url") + String.valueOf("  "));
                sp.setImageUrl(maps.get("imgUrl"));
                Platform douban = ShareSDK.getPlatform(Douban.NAME);
                douban.setPlatformActionListener(this);
                douban.share(sp);
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The three share callbacks only post a message, and the handler shows the toast on the
        // thread that created it.
        handler.sendEmptyMessage(SHARE_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LogUtils.e("text--" + throwable.getLocalizedMessage());
        handler.sendEmptyMessage(SHARE_ERR);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(SHARE_CANLE);
    }

    private void quXiaoGuanZhuToServer(String focusId) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        // The dialog is cancelled on every path: success, failure, or an exception thrown while
        // sending.
        progressDialog = ProgressDialog.show(this, "稍后", "正在取消关注,请稍后...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("focusId", focusId);
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this,
                    "http://api.videoapp.example/twitter/v11/service/user/focus/cancelFocus", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String err) {
                    progressDialog.cancel();
                    ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                jsonObject.optString("result");
                                // A "code" of "0" means success, and the page reloads to show the
                                // new follow state. Otherwise the server's msg is shown, or "请求失败"
                                // when msg is blank.
                                if (code != null && "0".equals(code.trim())) {
                                    ToastAlone.showToast(CircleWebActivity.this, "取消成功", Toast.LENGTH_LONG);
                                    webview_banner.reload();
                                } else {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast(CircleWebActivity.this, msg, Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Stays null until an AUTHWX link is handled.
     */
    private ArenaPresenter arenaPresenter;

    /**
     * Works the same way as quXiaoGuanZhuToServer, but against the addFocus endpoint and with the
     * follow wording.
     */
    public void guanZhuToServer(String focusId) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        progressDialog = ProgressDialog.show(this, "稍后", "正在关注,请稍后...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("focusId", focusId);
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this,
                    "http://api.videoapp.example/twitter/v11/service/user/focus/addFocus", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String err) {
                    progressDialog.cancel();
                    ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                jsonObject.optString("result");
                                // Same code "0" rule as the unfollow request, and the page is
                                // reloaded on success.
                                if (code != null && "0".equals(code.trim())) {
                                    ToastAlone.showToast(CircleWebActivity.this, "关注成功", Toast.LENGTH_LONG);
                                    webview_banner.reload();
                                } else {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast(CircleWebActivity.this, msg, Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            ToastAlone.showToast(CircleWebActivity.this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Created while the activity is being built, so it runs on the main thread. The callback
     * returns false, so the Handler's own handleMessage still runs after it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    ToastAlone.showToast(CircleWebActivity.this, "分享成功", Toast.LENGTH_SHORT);
                    break;
                case SHARE_ERR:
                    ToastAlone.showToast(CircleWebActivity.this, "分享失败", Toast.LENGTH_SHORT);
                    break;
                case SHARE_CANLE:
                    ToastAlone.showToast(CircleWebActivity.this, "分享取消", Toast.LENGTH_SHORT);
                    break;
            }
            // Returning false here leaves the message to the Handler's default handleMessage as
            // well.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is hidden and destroyed, then the field is set to null. The null checks in
        // onPause, onResume and onClick then skip it.
        if (webview_banner != null) {
            webview_banner.getSettings().setBuiltInZoomControls(true);
            webview_banner.setVisibility(View.GONE);
            try {
                if (webview_banner != null) {
                    webview_banner.destroy();
                    webview_banner = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bangDingSuccess(String openId) {
        // Stores the bound openId as wxAcc on the logged-in user's local row, which the AUTH_LOGIN
        // branch later checks. If the update returns 0 or -1, it falls back to updating the row
        // object by id.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                UserInfoDB userInfoDB = listUserInfo.get(0);
                if (userInfoDB != null) {
                    ContentValues values = new ContentValues();
                    values.put("wxAcc", openId);
                    int index = DataSupport.update(UserInfoDB.class, values, userInfoDB.getId());
                    if (index == -1 || index == 0) {
                        userInfoDB.update(userInfoDB.getId());
                    }
                }
            }
            // Reloads with a newly signed address for any logged-in user, even when no local row
            // was found.
            webview_banner.loadUrl(makeUrl(uri), mapHeader);
        }
    }

    /**
     * The remaining BaseArenaView callbacks are empty. Of that interface, only bangDingSuccess is
     * used here.
     */
    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoList) {

    }

    @Override
    public void onArenaInfoPage() {

    }

    @Override
    public void showHongBaoStatusFailure(String msg) {

    }

    @Override
    public void showHongBaoFailure(String msg) {

    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoInfo) {

    }

    @Override
    public void getHongBaoSeccess(JSONObject result) {

    }
}
