/*
 * Shows an event web page in a WebView and turns taps on links carrying the YANZHI_URL marker into
 * native screens and actions: profile, video, topic, album, live room, follow and unfollow,
 * recording, login, WeChat binding and sharing. The intent extras read in initViews feed makeUrl.
 * makeUrl appends an encrypted parameter blob to the page address, and it runs again whenever
 * login state changes so the page is reloaded for the current user. Screens started from the page
 * report back through onActivityResult, which reloads the page, passes a recorded video on to
 * upload, or returns picked files to the page's file input. Share results and WeChat binding come
 * back through listener callbacks, an EventBus event and ArenaPresenter.
 */
package com.example.cloudvideo.module.banner.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;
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
import com.example.cloudvideo.contants.ShareTypeCode;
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
 * Acts as the ShareSDK result listener for the shares started in showShare, and as the
 * BaseArenaView that ArenaPresenter reports to during WeChat binding.
 */
public class HuoDongWebActivity extends BaseActivity implements PlatformActionListener, BaseArenaView {
    private WebView webview_banner; //活动的webView实体类
    private String title; //传递过来的标题
    /**
     * The base page address. It is never changed after initViews, because makeUrl appends to its
     * own parameter; every rebuilt URL therefore gets exactly one fresh data parameter and never a
     * growing chain of them.
     */
    private String uri = null; //传递过来的连接的路径
    /**
     * -1 means no banner was passed. makeUrl still sends it as "-1". initViews uses -1 together
     * with a non-network uri to pick a larger text size.
     */
    private int bannerId = -1;
    /**
     * -1 means no zone; makeUrl only adds zoneId to the encrypted map when this differs from -1.
     */
    private int zoneId = -1;
    private String roomId;
    /**
     * The value 14 switches the share button in onClick to the club share, built from type and
     * clubId; any other value, including the default -1, uses the banner share.
     */
    private int shareType;
    private int clubId;
    private boolean visiableShare;
    private ImageButton iBtnShare;
    private AudioManager mAudioManager;
    /**
     * Set by onPause and cleared by the next onResume, so only a return from the background
     * reloads the page. While it is true, the audio-focus listener takes focus back after a full
     * loss.
     */
    private boolean isPause = false;
    /**
     * Filled by the pre-Lollipop image pick in onActivityResult, either with the cursor's DATA
     * path or with the file written by saveSelectImage; null or empty means the pick failed.
     */
    private String headPicPath;
    /**
     * Message codes posted to handler from the three share callbacks; they are Handler "what"
     * values and are unrelated to the request codes below.
     */
    private static final int SHARE_SUCCESS = 17;
    private static final int SHARE_ERR = 18;
    private static final int SHARE_CANLE = 19;
    /**
     * The single-Uri callback from the openFileChooser overloads (before API 21). Every exit of
     * the FILECHOOSER_RESULTCODE branch answers it once and then sets it back to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * The multi-Uri callback from onShowFileChooser (API 21 and up). It is answered from the
     * REQUEST_SELECT_FILE result, or with null when a newer chooser request replaces it.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    private static final int VIDEO_CODE = 17;
    /**
     * Request codes checked in onActivityResult. LOGIN_CODE and AUTH_LOGIN both open
     * LoginActivity, but each leads to a different follow-up.
     */
    private static final int LOGIN_CODE = 51;
    private static final int AUTH_LOGIN = 102;
    private static final int FILECHOOSER_RESULTCODE = 68;
    private static final int REQUEST_SELECT_FILE = 85;
    private static final int RECORD_VIDEO_RESULT = 34;

    private Gson gson;
    private static final String VIDEO_ID = "&videoId=";//视频详情 id 参数
    private static final String VIEW_USER_ID = "&viewUserId=";//个人详情 id 参数
    private static final String VIEW_USER_NAME = "&viewUserNickName=";
    private static final String BANNER_ID = "&bannerId=";
    private static final String COMPETITION_ID = "&competitionId=";
    /**
     * Action names compared with the "type=" value of an intercepted link in
     * shouldOverrideUrlLoading; "newTopic" is matched there as a literal.
     */
    private static final String VIEW = "view";//个人详情
    private static final String PLAY = "play";//视频详情
    private static final String JOIN = "join";//参与赛事
    private static final String SHARE = "share";//分享到第三方
    private static final String ADDFOCUS = "addFocus";//关注
    private static final String CANCLEFOCUS = "cancleFocus";//取消关注
    private static final String AUTHWX = "authWx";
    private static final String EDITUSER = "editUser";
    private static final String GO_BACK = "goback";
    private static final String COMPETITION = "competition";
    private static final String TOPIC = "topic";//话题
    private static final String ALBUM = "album";//查看专辑页面

    private static final String ENROLL = "enroll";//报名
    private static final String RECORD = "record";//从链接进入的录制

    private static final String LIVE = "live";  //直播
    private static final String LOGIN = "login"; //登录
    private ImageButton backButton, fanhuiYanBaButton;
    private View view;
    /**
     * Parameter maps parsed from link query text. enrollMaps is shared by the join, topic,
     * newTopic and enroll cases, and startVideoRecord hands it to the recorder setup, so the last
     * of these links decides what the recorder gets.
     */
    private HashMap<String, String> enrollMaps;
    private HashMap<String, String> liveMaps;
    /**
     * Non-null only after a "record" link. It marks the link-driven recording flow: bannerId and
     * uri are saved to SPUtils, and the activity finishes once the upload screen starts.
     */
    private HashMap<String, String> recordMaps;
    /**
     * The last value read from SPUtils under "LOGIN_USER". makeUrl, the authWx case,
     * bangDingWXToServer and bangDingSuccess refresh it, and the banner share in onClick sends it.
     */
    private String userId;
    private HashMap<String, String> shareMaps;
    private ArenaPresenter arenaPresenter;
    private TextView titleTextView;
    /**
     * Link parsing works in three steps. URLs that contain YANZHI_URL are intercepted. The text
     * after the first YANZHI_TYPE is the action and its parameters. YANZHI_YU ends the action
     * name.
     */
    private static final String YANZHI_URL = "yanzhi://yanzhi.cn";
    private static final String YANZHI_TYPE = "type=";
    private static final String YANZHI_YU = "&";

    /**
     * 分享结果提示
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    ToastAlone.showToast(HuoDongWebActivity.this, "分享成功", Toast.LENGTH_SHORT);
                    break;
                case SHARE_ERR:
                    ToastAlone.showToast(HuoDongWebActivity.this, "分享失败", Toast.LENGTH_SHORT);
                    break;
                case SHARE_CANLE:
                    ToastAlone.showToast(HuoDongWebActivity.this, "分享取消", Toast.LENGTH_SHORT);
                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well; the plain Handler
            // built here does nothing there.
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after creation finds isPause false, so the load started in initData
        // is not repeated. Later returns resume the WebView and reload the current page.
        if (isPause) {
            isPause = false;
            if (webview_banner != null && Build.VERSION.SDK_INT >= 11) {
                webview_banner.onResume();
            }
            webview_banner.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the background state that onResume and the audio-focus listener both check.
        isPause = true;
        if (webview_banner != null && Build.VERSION.SDK_INT >= 11) {
            webview_banner.onPause();
        }
        // Takes transient music-stream focus when leaving the foreground; onDestroy gives it back
        // with abandonAudioFocus.
        requestAudioFocus();

    }

    /**
     * 请求焦点
     */
    private void requestAudioFocus() {
        // AUDIOFOCUS_GAIN_TRANSIENT on STREAM_MUSIC asks for a short hold on the music stream; the
        // same listener receives later focus changes.
        int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                // 音乐播放的音频流
                AudioManager.STREAM_MUSIC,
                // 焦点申请的请求类型
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // 焦点申请成功
        }
    }

    /**
     * 焦点变化监听器
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Requests focus again only while paused and only on a permanent loss; transient
            // losses, and any change while in the foreground, are ignored.
            if (isPause && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                requestAudioFocus();
            }
        }
    };

    /**
     * 初始化布局
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {

        // Every extra is optional. Without extras, uri stays null and initData loads nothing. The
        // int extras default to -1, and the share button defaults to visible.
        if (getIntent().getExtras() != null) {
            uri = getIntent().getExtras().getString("uri");//传递过来的路径,
            title = getIntent().getExtras().getString("title", null);//传递过来的标题
            bannerId = getIntent().getExtras().getInt("bannerId", -1);//传递过来的bannerId,
            roomId = getIntent().getExtras().getString("roomId", null);//传递过来的 roomId,
            zoneId = getIntent().getExtras().getInt("zoneId", -1);//传递过来的直播间id ,
            shareType = getIntent().getExtras().getInt("shareType", -1);//分享类型
            clubId = getIntent().getExtras().getInt("clubId", -1);//俱乐部id
            visiableShare = getIntent().getExtras().getBoolean("VisiableShare", true);//是否显示分享按钮
        }
        // The inflated root is kept in a field because onClick passes it to ShareWenAn when
        // sharing.
        view = LayoutInflater.from(this).inflate(R.layout.activity_huodong_web, null);
        setContentView(view);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        backButton = (ImageButton) findViewById(R.id.imbutton_back);
        titleTextView = (TextView) findViewById(R.id.textView_title);
        webview_banner = (WebView) findViewById(R.id.webview_banner);
        fanhuiYanBaButton = (ImageButton) findViewById(R.id.imageButton_fanhui);
        iBtnShare = (ImageButton) findViewById(R.id.imageButton_share2);
        if (!visiableShare) {
            iBtnShare.setVisibility(View.GONE);
        }
        // The close button starts hidden; shouldOverrideUrlLoading shows it the first time an
        // ordinary link, one without the YANZHI_URL marker, is followed.
        fanhuiYanBaButton.setVisibility(View.GONE);
        titleTextView.setText(title);
        webview_banner.getSettings().setJavaScriptEnabled(true);
        webview_banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists from API 21 onward; ALWAYS_ALLOW lets http subresources load
        // inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webview_banner.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview_banner.getSettings().setUseWideViewPort(true); // 自适应屏幕
        webview_banner.getSettings().setDefaultTextEncodingName("UTF-8");
        webview_banner.getSettings().setSupportZoom(true);

        // All three conditions must hold for larger text. For example, a non-empty uri that is not
        // http or https, combined with bannerId -1, gets TextSize.LARGER; any page with a bannerId
        // keeps the default size.
        if (!TextUtils.isEmpty(uri) && !URLUtil.isNetworkUrl(uri) && -1 == bannerId) {
            webview_banner.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        }


        webview_banner.getSettings().setLoadWithOverviewMode(true);
        webview_banner.getSettings().setUseWideViewPort(true);
        webview_banner.getSettings().setAllowFileAccess(true);
        // clearCache(true) also deletes disk-cached files, so every new instance of this screen
        // fetches the page fresh.
        webview_banner.clearCache(true);
        webview_banner.getSettings().setAllowContentAccess(true);
        // These two setters exist from API 16 onward; with both false, pages loaded from file URLs
        // cannot read other files or other origins.
        if (Build.VERSION.SDK_INT >= 16) {
            webview_banner.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webview_banner.getSettings().setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * Extra request headers. Every loadUrl in this class passes them, so they must be built in
     * initData before any load; reload() is handled by the WebView itself.
     */
    Map<String, String> mapHeader;
    @Override
    public void initData() {
        mapHeader=new HashMap<String, String>();
        String mtype = android.os.Build.MODEL;
        // The header value has the form "android-<version>-<model>"; for example, version "2.1" on
        // model "M1" gives "android-2.1-M1".
        mapHeader.put("yanzhi-info", "android-"+Utils.getSofftVersion(this)+"-"+mtype);
        if (!TextUtils.isEmpty(uri)) {

            // makeUrl runs again inside the log call, so the logged address is built separately
            // from the loaded one.
            webview_banner.loadUrl(makeUrl(uri),mapHeader);
            LogUtils.e("uri1---"+ makeUrl(uri));

        }
    }

    /**
     * 把参数加密后作为data拼接到链接上
     */
    public String makeUrl(String uri) {
        // Builds the page address for the current session. The login user is read fresh on every
        // call, so a call after login adds userId. The key/value map goes through Gson to JSON,
        // then AesUtil encrypts it, then the result is URL-encoded and added as "data". If
        // encryption throws, data stays null and the address comes back unchanged.
        String data = null;
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        gson = new GsonBuilder().serializeNulls().create();
        // Keys that are always present: bannerId, platform and appversion. userId is added only
        // when logged in, roomId only when not blank, and zoneId only when not -1.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        if (roomId != null) {
            if (!TextUtils.isEmpty(roomId.trim())) {

                map.put("roomId", roomId);
            }
        }
        if (-1 != zoneId) {
            map.put("zoneId", String.valueOf(zoneId));
        }
        map.put("bannerId", String.valueOf(bannerId));
        map.put("platform", "android");
        map.put("appversion", Utils.getSofftVersion(this));

        try {
            // 第一步：把对象转换为json字符串
            String jsonStr = gson.toJson(map);
            // 第二步：data加密
            data = AesUtil.encrypt("AES_KEY_16_BYTES", "AES_IV_16_BYTES_", jsonStr);
        } catch (Exception e) {
            // A failed encryption is only logged; the finally block then sees data as null and
            // adds nothing.
            e.printStackTrace();
        } finally {
            if (data != null) {
                try {
                    if (!TextUtils.isEmpty(data.trim())) {
                        // Chooses the separator from the address. "page" becomes
                        // "page?data=<encoded>", while "page?x=1" becomes
                        // "page?x=1&data=<encoded>". The assignment changes only this parameter,
                        // never the uri field.
                        if (uri.contains(String.valueOf("?"))) {
                            uri = uri + "&data=" + URLEncoder.encode(data, "UTF-8");
                        } else {
                            uri = uri + "?data=" + URLEncoder.encode(data, "UTF-8");
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return uri;
    }

    /**
     * 手机的回退健
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and closes the screen only when there is none.
        // Other keys return false without calling super, so the activity's default key handling
        // does not run for them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview_banner.canGoBack()) {
                webview_banner.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 加载监听
     */
    @Override
    public void addLisenter() {
        // All three buttons are handled by onClick below.
        backButton.setOnClickListener(this);
        fanhuiYanBaButton.setOnClickListener(this);
        iBtnShare.setOnClickListener(this);
        webview_banner.setWebChromeClient(new WebChromeClient() {
            // For Android > 5.0
            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,WebChromeClient.FileChooserParams fileChooserParams){
                // A chooser request that is still pending is answered with null before the new
                // callback is stored, so no earlier request is left open.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                mUploadMessage = filePathCallback;
                // createIntent builds the picker intent from the page's accept types; the chosen
                // result is turned back into Uris with parseResult in onActivityResult.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    mUploadMessage = null;
                    Toast.makeText(HuoDongWebActivity.this, "打开文件失败", Toast.LENGTH_LONG).show();
                    // Returning false tells the WebView no chooser was shown; the callback was
                    // already cleared, so onActivityResult will not answer it.
                    return false;
                }
                return true;
            }

            // These three overloads have no @Override. Older WebView builds, before API 21, find
            // them by name and signature. All three ignore the accept type and capture hints and
            // always open an image picker whose result returns under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent wrapperIntent = Intent.createChooser(i, "File Chooser");
                try {
                    startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(HuoDongWebActivity.this, "打开手机相册失败！", Toast.LENGTH_LONG);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent wrapperIntent = Intent.createChooser(i, "File Chooser");
                try {
                    startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(HuoDongWebActivity.this, "打开手机相册失败！", Toast.LENGTH_LONG);
                }
            }

            // The capture hint is only logged.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtils.e("text--acceptType--" + acceptType + "--capture--" + capture);
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent wrapperIntent = Intent.createChooser(i, "File Chooser");
                try {
                    startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(HuoDongWebActivity.this, "打开手机相册失败！", Toast.LENGTH_LONG);
                }
            }
        });
        webview_banner.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Decides whether the WebView loads a link itself. A link with the YANZHI_URL
                // marker always returns true and never loads as a page. Any other non-empty link
                // shows the close button and returns false, so the WebView loads it.
                LogUtils.e("url--" + url);
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains(YANZHI_URL)) {
                        // Example: "...?type=play&videoId=12" splits into a remainder
                        // "play&videoId=12". The first "&" is at index 4, so type becomes "play".
                        // The whole remainder goes to Utils.parseRequestBody for the parameters
                        // each case reads.
                        String[] urls = url.split(YANZHI_TYPE);
                        if (urls.length > 1) {
                            int yuIndex = urls[1].indexOf(YANZHI_YU);
                            String type = "";
                            // The check is index > 0, not >= 0. A remainder with no "&", such as
                            // "editUser", is used whole. A remainder that starts with "&" is also
                            // used whole, so it matches no case and falls into default.
                            if (yuIndex > 0) {
                                type = urls[1].substring(0, yuIndex);
                            } else {
                                type = urls[1];
                            }
                            if (!TextUtils.isEmpty(type)) {
                                Intent intent = new Intent();
                                // Read once per link. An empty value means no login, and several
                                // cases below then send the user to LoginActivity instead of
                                // acting.
                                String loginUserId = SPUtils.getInstance(HuoDongWebActivity.this).getData("LOGIN_USER", null);
                                LogUtils.e("type--" + type);
                                Map<String, String> valueMaps;
                                switch (type) {
                                    case VIEW://个人详情
                                        valueMaps = Utils.parseRequestBody(urls[1]);
                                        if (valueMaps != null && valueMaps.size() > 0) {
                                            String userId = valueMaps.get("userId");
                                            if (!TextUtils.isEmpty(userId)) {
                                                LogUtils.e("userId--" + userId);
                                                // Integer.valueOf throws for text that is not a
                                                // number, or for a number outside the int range such
                                                // as "99999999999". Either makes isNumber false, and
                                                // then no profile screen opens and nothing is shown.
                                                boolean isNumber = true;
                                                try {
                                                    Integer.valueOf(userId);
                                                    isNumber = true;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isNumber = false;
                                                }
                                                if (isNumber) {
                                                    intent.setClass(HuoDongWebActivity.this, UserHomeActivity.class);
                                                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                                                    userInfo.setId(Integer.valueOf(userId));
                                                    intent.putExtra("userInfo", userInfo);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                        break;
                                    case PLAY://视频详情
                                        valueMaps = Utils.parseRequestBody(urls[1]);
                                        if (valueMaps != null && valueMaps.size() > 0) {
                                            String videoId = valueMaps.get("videoId");
                                            if (!TextUtils.isEmpty(videoId)) {
                                                LogUtils.e("videoId--" + videoId);
                                                intent.setClass(HuoDongWebActivity.this, SquareDetailActivity.class);
                                                // The id is passed as an int. An empty parameter map
                                                // shows the load-failure toast instead.
                                                intent.putExtra("videoId", Integer.valueOf(videoId));
                                                startActivity(intent);
                                            }
                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "视频加载失败", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    case CANCLEFOCUS://取消关注
                                        valueMaps = Utils.parseRequestBody(urls[1]);
                                        if (valueMaps != null && valueMaps.size() > 0) {
                                            // Logged in: a confirmation dialog runs the unfollow.
                                            // Logged out: LoginActivity starts under LOGIN_CODE.
                                            // On return the page is only reloaded; the unfollow is
                                            // not repeated.
                                            if (!TextUtils.isEmpty(loginUserId)) {
                                                showSureDialog(valueMaps.get("nickName"), valueMaps.get("userId"));
                                            } else {
                                                intent.setClass(HuoDongWebActivity.this, LoginActivity.class);
                                                startActivityForResult(intent, LOGIN_CODE);
                                            }
                                        }
                                        break;
                                    case ADDFOCUS://添加关注
                                        valueMaps = Utils.parseRequestBody(urls[1]);
                                        if (valueMaps != null && valueMaps.size() > 0) {
                                            if (!TextUtils.isEmpty(loginUserId)) {
                                                // Follows immediately, without a dialog, once logged
                                                // in; otherwise the same login round trip as
                                                // unfollow.
                                                guanZhuToServer(valueMaps.get("userId"));
                                            } else {
                                                intent.setClass(HuoDongWebActivity.this, LoginActivity.class);
                                                startActivityForResult(intent, LOGIN_CODE);
                                            }
                                        }
                                        break;
                                    case RECORD://录制
                                        // Stores the map in recordMaps, which switches
                                        // startVideoRecord and the recording result to the
                                        // link-driven flow.
                                        recordMaps = Utils.parseRequestBody(urls[1]);
                                        if (recordMaps != null && recordMaps.size() > 0) {
                                            startVideoRecord();
                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "录制视频参数错误", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    case JOIN://参与赛事
                                        // The join case starts recording without checking the map,
                                        // and the parsed map reaches the recorder setup through
                                        // enrollMaps.
                                        enrollMaps = Utils.parseRequestBody(urls[1]);
                                        startVideoRecord();
                                        break;
                                    case EDITUSER://编辑用户信息
                                        intent.setClass(HuoDongWebActivity.this, ZhanHaoSettingActivity.class);
                                        startActivity(intent);
                                        break;
                                    case AUTHWX://微信授权
                                        // arenaPresenter is only assigned here. bangDingWXToServer
                                        // calls it later, when the WeChat credentials arrive by
                                        // EventBus.
                                        arenaPresenter = new ArenaPresenter(HuoDongWebActivity.this, HuoDongWebActivity.this);
                                        userId = SPUtils.getInstance(HuoDongWebActivity.this).getData("LOGIN_USER", null);
                                        if (!TextUtils.isEmpty(userId)) {
                                            // Logged in: LoginActivity opens with requestType 2
                                            // and no result is awaited. Logged out: it opens under
                                            // AUTH_LOGIN, and onActivityResult then checks the
                                            // stored WeChat account.
                                            intent = new Intent(HuoDongWebActivity.this, LoginActivity.class);
                                            intent.putExtra("requestType", 2);
                                            startActivity(intent);
                                        } else {
                                            intent.setClass(HuoDongWebActivity.this, LoginActivity.class);
                                            startActivityForResult(intent, AUTH_LOGIN);
                                        }
                                        break;
                                    case GO_BACK://网页回退
                                        // Goes back one page in the WebView; with no history it
                                        // does nothing and the screen stays open.
                                        if (webview_banner.canGoBack()) {
                                            webview_banner.goBack();
                                        }
                                        break;
                                    case SHARE://分享
                                        // The parsed map decides the share platform and content in
                                        // showShare; an empty map only shows a toast.
                                        shareMaps = Utils.parseRequestBody(urls[1]);
                                        if (shareMaps != null && shareMaps.size() > 0) {
                                            showShare(shareMaps);
                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "分享参数错误", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    case LOGIN://登录页面
                                        // Logged out: login under LOGIN_CODE, and onActivityResult
                                        // rebuilds the page afterwards. Logged in: a non-empty
                                        // "url" parameter is loaded as given, without encrypted
                                        // data; otherwise the base page is rebuilt through
                                        // makeUrl.
                                        if (TextUtils.isEmpty(loginUserId)) {
                                            intent.setClass(HuoDongWebActivity.this, LoginActivity.class);
                                            startActivityForResult(intent, LOGIN_CODE);
                                        } else {
                                            HashMap<String, String> paramsMap = Utils.parseRequestBody(urls[1]);
                                            String uri1 = "";
                                            if (paramsMap != null && paramsMap.size() > 0 && paramsMap.containsKey("url") && !TextUtils.isEmpty(paramsMap.get("url"))) {
                                                uri1 = paramsMap.get("url");
                                            } else {
                                                uri1 = makeUrl(HuoDongWebActivity.this.uri);
                                            }
                                            webview_banner.loadUrl(uri1,mapHeader);

                                        }
                                        break;
                                    case TOPIC://跳转话题页面
                                        enrollMaps = Utils.parseRequestBody(urls[1]);
                                        // competitionId is optional. When it is null or blank,
                                        // TopicActivity opens without it; a present value is
                                        // passed as an int.
                                        String competitionId = "";
                                        if (enrollMaps != null && enrollMaps.size() > 0) {
                                            competitionId = enrollMaps.get("competitionId");
                                            intent.setClass(HuoDongWebActivity.this, TopicActivity.class);
                                            if (competitionId != null) {
                                                if (!TextUtils.isEmpty(competitionId.trim())) {
                                                    intent.putExtra("competitionId", Integer.valueOf(competitionId));
                                                }
                                            }
                                            // FLAG_ACTIVITY_NEW_TASK is set for the topic and
                                            // album screens only.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                        break;
                                    case ALBUM://跳转到专辑页面
                                        valueMaps = Utils.parseRequestBody(urls[1]);
                                        if (valueMaps != null && valueMaps.size() > 0) {
                                            String albumId = valueMaps.get("albumId");
                                            if (!TextUtils.isEmpty(albumId)) {
                                                LogUtils.e("albumId--" + albumId);
                                                intent.setClass(HuoDongWebActivity.this, AlbumDetailListActivity.class);
                                                intent.putExtra("albumId", Integer.valueOf(albumId));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        }
                                        break;
                                    case LIVE://跳转到直播页面
                                        // The local bannerId, roomId and zoneId shadow the fields
                                        // of the same names and come only from the link. bannerId
                                        // and zoneId are passed as ints when not blank; roomId is
                                        // passed even when null.
                                        liveMaps = Utils.parseRequestBody(urls[1]);
                                        if (liveMaps != null && liveMaps.size() > 0) {
                                            String bannerId = "";
                                            String roomId = "";
                                            String zoneId = "";
                                            if (liveMaps != null && liveMaps.size() > 0) {
                                                bannerId = liveMaps.get("bannerId");
                                                roomId = liveMaps.get("roomId");
                                                zoneId = liveMaps.get("zoneId");
                                                intent.setClass(HuoDongWebActivity.this, LiveRoomActivity.class);
                                                if (bannerId != null) {
                                                    if (!TextUtils.isEmpty(bannerId.trim())) {
                                                        intent.putExtra("bannerId", Integer.valueOf(bannerId));
                                                    }
                                                }
                                                if (zoneId != null) {
                                                    if (!TextUtils.isEmpty(zoneId.trim())) {
                                                        intent.putExtra("zoneId", Integer.valueOf(zoneId));
                                                    }
                                                }
                                                intent.putExtra("roomId", roomId);
                                                startActivity(intent);
                                            }

                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "参数错误", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    case "newTopic"://新晋话题
                                        enrollMaps = Utils.parseRequestBody(urls[1]);
                                        if (enrollMaps != null && enrollMaps.size() > 0) {
                                            // newTopicId becomes the "topicId" int extra of
                                            // TopicDetailActivity; a missing or empty id opens
                                            // nothing.
                                            String newTopicId = enrollMaps.get("newTopicId");
                                            if (!TextUtils.isEmpty(newTopicId)) {
                                                intent.setClass(HuoDongWebActivity.this, TopicDetailActivity.class);
                                                intent.putExtra("topicId", Integer.valueOf(newTopicId));
                                                startActivity(intent);
                                            }
                                        }
                                        break;
                                    case ENROLL://报名
                                        enrollMaps = Utils.parseRequestBody(urls[1]);
                                        if (enrollMaps != null && enrollMaps.size() > 0) {
                                            // bannerId is optional here as well; an empty map
                                            // shows a parameter-error toast instead of opening the
                                            // audition screen.
                                            String bannerId = enrollMaps.get("bannerId");
                                            intent.setClass(HuoDongWebActivity.this, SpeakerAuditionActivity.class);
                                            if (bannerId!=null){
                                                if (!TextUtils.isEmpty(bannerId.trim())) {
                                                    intent.putExtra("bannerId",Integer.valueOf(bannerId));
                                                }
                                            }
                                            startActivity(intent);
                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "参数错误", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Any non-empty action, including unknown ones that reach default,
                                // consumes the link.
                                return true;
                            }
                        }
                        // Marker links with no "type=" part, or with an empty action, are consumed
                        // too and do nothing.
                        return true;
                    }
                    // Reached only for ordinary non-empty links; from then on the close button
                    // lets the user leave in one tap while back still walks the history.
                    fanhuiYanBaButton.setVisibility(View.VISIBLE);
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * 监听
     *
     * @param v 各个控件
     */
    @Override
    public void onClick(View v) {
        // The title-bar back button behaves like the hardware back key in onKeyDown, while
        // fanhuiYanBaButton always closes the screen.
        if (v == backButton) {
            if (webview_banner != null && webview_banner.canGoBack()) {
                webview_banner.goBack();
            } else {
                finish();
            }
        }
        if (v == fanhuiYanBaButton) {
            finish();
        }
        if (v == iBtnShare) {

            // Club share: the type "14" and the clubId are sent as a parameter map. Banner share:
            // the share code, the last userId read and bannerId as text, for example "-1" when no
            // banner was passed.
            if (shareType == 14) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "14");
                params.put("clubId", "" + clubId);
                ShareWenAn.getInstance().setPopUpWindowType(1).setData(this, view, params).getShareText();
            } else {
                ShareWenAn.getInstance().setPopUpWindowType(1).setData(this, view, ShareTypeCode.BANNDER_SHARE, userId,
                        null, -1, "" + bannerId).getShareText();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a finished recording. The video is moved into Contants.VideoCachePath, and the
        // upload screen gets that folder joined to the file name, with the thumbnails, the
        // duration and requestType 6. In the link-driven flow recordMaps is also passed, and this
        // screen then finishes, so the upload result never comes back here.
        if (VIDEO_CODE == requestCode && data != null) {
            RecordResult recordResult = new RecordResult(data);
            String videoPath = recordResult.getPath();
            String[] videoThumbnail = recordResult.getThumbnail();
            long duration = recordResult.getDuration();
            File file = new File(videoPath);
            Utils.moveFile(videoPath, Contants.VideoCachePath);
            Intent intent = new Intent(this, VideoUploadActivity.class);
            intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
            intent.putExtra("videoThumbnail", videoThumbnail);
            intent.putExtra("duration", duration);
            if (recordMaps != null) {
                intent.putExtra("recordMaps", recordMaps);
                intent.putExtra("requestType", 6);
                // Mirrors startVideoRecord: the record-link flow saves bannerId and the base uri,
                // and every other flow clears both keys.
                SPUtils.getInstance(this).saveData("bannerId", bannerId + "");
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", uri);
            } else {
                intent.putExtra("requestType", 6);
                SPUtils.getInstance(this).saveData("bannerId", null);
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", null);
            }
            if (-1 != bannerId) {
                intent.putExtra("bannerId", bannerId);
            }
            startActivityForResult(intent, RECORD_VIDEO_RESULT);
            if (recordMaps != null) {
                finish();
            }
        }
        // A successful upload reloads the page; this only happens when the screen was not finished
        // above.
        if (RECORD_VIDEO_RESULT == requestCode && RESULT_OK == resultCode && data != null) {
            webview_banner.reload();
        }
        // Runs on any return from login. The page is rebuilt only when a user is now stored, so
        // makeUrl adds the new userId; a cancelled login leaves the page as it was.
        if (LOGIN_CODE == requestCode) {
            String loginUserId = SPUtils.getInstance(HuoDongWebActivity.this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(loginUserId)) {
                webview_banner.loadUrl(makeUrl(uri),mapHeader);
            }
        }
        // After the authWx login, a stored WeChat account (wxAcc) on the user's local row reloads
        // the page. Without one, LoginActivity opens with requestType 2. Without a local row,
        // nothing happens.
        if (AUTH_LOGIN == requestCode) {
            userId = SPUtils.getInstance(HuoDongWebActivity.this).getData("LOGIN_USER", null);
            if (userId != null) {
                if (!TextUtils.isEmpty(userId.trim())) {
                    List<UserInfoDB> userInfoDBList = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                    if (userInfoDBList != null && userInfoDBList.size() > 0) {
                        UserInfoDB userInfo = userInfoDBList.get(0);
                        if (userInfo != null && userInfo.getWxAcc() != null
                                && !TextUtils.isEmpty(userInfo.getWxAcc().trim())) {
                            webview_banner.loadUrl(makeUrl(uri),mapHeader);
                        } else {
                            Intent intent = new Intent(HuoDongWebActivity.this, LoginActivity.class);
                            intent.putExtra("requestType", 2);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
        // On API 21 and up only REQUEST_SELECT_FILE is handled. parseResult gives null for a
        // cancelled pick, and the callback is answered and cleared either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (mUploadMessage == null) return;
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mUploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == uploadMessage) return;
            headPicPath = null;
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                ContentResolver resolver = getContentResolver();
                // When the image decodes, saveSelectImage re-encodes it into the picture cache and
                // sets headPicPath. When it does not decode, the MediaStore DATA column of the
                // picked item gives the path.
                Bitmap headBitmap = MediaStore.Images.Media.getBitmap(resolver, selectedImage);
                if (headBitmap == null || headBitmap.isRecycled()) {
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumns, null, null, null);
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();

                        headPicPath = picturePath;

                    } else {
                        ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                    }
                } else {
                    saveSelectImage(headBitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
            } finally {
                // Every path answers uploadMessage exactly once. A file Uri is returned only for a
                // non-empty path that exists on disk; otherwise the result is null, with a failure
                // toast.
                if (headPicPath == null || TextUtils.isEmpty(headPicPath)) {
                    ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                } else {
                    File file = new File(headPicPath);
                    if (file.exists()) {
                        Uri result = Uri.fromFile(new File(headPicPath));
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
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
     * 接受一个EventBus
     *
     * @param map
     */
    @Subscribe
    public void onEventMainThread(Map<String, String> map) {
        // Receives any Map<String, String> posted on the event bus and treats "openId" and
        // "unionId" as WeChat credentials, sending them to the server for binding; missing keys
        // pass on as null.
        if (map != null) {
            String openId = map.get("openId");
            String unionId = map.get("unionId");
            bangDingWXToServer(openId, unionId);
        }

    }

    /**
     * 保存选中的图片
     *
     * @param headBitmap
     */
    public void saveSelectImage(Bitmap headBitmap) {
        try {
            // The name is taken from the current time in milliseconds, which gives a new file per
            // pick, for example "<PicCachePath>1700000000000.jpg". The path is set before writing,
            // so when writing fails, the exists() check in onActivityResult decides the outcome.
            headPicPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";

            // Utils.comp produces the bitmap that is written; it is saved as JPEG at quality 100.
            Bitmap bitmap = Utils.comp(headBitmap);

            File imageFile = new File(headPicPath);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile = new File(headPicPath);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.gc();
        }

    }

    /**
     * 取消关注的提示框
     */
    public void showSureDialog(String userName, final String focusId) {
        // The name is inserted as given, so a missing nickName shows as "null". Only the confirm
        // button sends the unfollow; cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + userName + "”");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer(focusId);
            }
        })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * 打开录制页面
     */
    public void startVideoRecord() {
        // Recording needs CloudVideoApplication.accessToken; while it is null, only the auth hint
        // is shown and nothing is saved or started.
        if (CloudVideoApplication.accessToken == null) {
            Toast.makeText(this, getResources().getString(R.string.auth_tips), Toast.LENGTH_LONG).show();
        } else {
            // recordMaps decides whether bannerId and the base uri are kept in SPUtils for the
            // upload, or both cleared.
            if (recordMaps != null) {
                SPUtils.getInstance(this).saveData("bannerId", bannerId + "");
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", uri);
            } else {
                SPUtils.getInstance(this).saveData("bannerId", null);
                SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO", null);
            }
            // Sets up the shared recorder parameters before launch: requestType 6, no pub type or
            // competition (-1), this screen's bannerId, and whatever enrollMaps the last link
            // left.
            CloudVideoApplication.recordParamsBean.setRequestType(6).setPubType(-1).setCompetitionId(-1).setBannerId(bannerId).setRecordMaps(enrollMaps);
            new RecordActivity2.Request(new VideoSessionClientFactoryImpl(), null).startForResult(this, 2);
            // Sent right after the recorder starts, without waiting for it; the response is only
            // logged.
            getUserRecordByServer();
        }
    }

    /**
     * 获取用户录制
     */
    private void getUserRecordByServer() {
        // Posts with an empty parameter map; failures are ignored.
        Map<String, String> params = new HashMap<String, String>();
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.app.example/twitter/v11/service/pub/log/userRecord", params, new RequestCallBack<String>() {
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
     * 绑定微信到服务器
     */
    public void bangDingWXToServer(String openId, String unionId) {
        // A status of 0 is treated as offline, and no request is made. Otherwise platform,
        // version, type "1", the current user when logged in, and both WeChat ids go to
        // arenaPresenter; bangDingSuccess then handles the outcome.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));
            params.put("type", "1");
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            params.put("openId", openId);
            params.put("unionId", unionId);
            arenaPresenter.bangDingWXToServer(params, openId);

        }
    }

    /**
     * 分享
     */
    public void showShare(Map<String, String> maps) {
        // A missing shareType becomes "" and matches no case, so nothing is shared. Cases "1" to
        // "4" first check that the platform client is installed and show a toast if not; "5"
        // shares without that check. Each share reports back through onComplete, onError or
        // onCancel.
        String type = maps.get("shareType");
        switch (type == null ? "" : type) {
            case "1"://微信好友
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                if (weixin.isClientValid()) {
                    Wechat.ShareParams shareParams = new Wechat.ShareParams();
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle(maps.get("title"));
                    shareParams.setText(maps.get("content"));
                    shareParams.setUrl(maps.get("url"));
                    shareParams.setImageUrl(maps.get("imgUrl"));
                    weixin.setPlatformActionListener(this);
                    weixin.share(shareParams);
                } else {
                    ToastAlone.showToast(this, "请安装微信客户端", Toast.LENGTH_LONG);
                }
                break;
            case "2": //微信朋友圈
                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                if (wechat.isClientValid()) {
                    WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle(maps.get("title"));
                    shareParams.setText(maps.get("content"));
                    shareParams.setUrl(maps.get("url"));
                    shareParams.setImageUrl(maps.get("imgUrl"));
                    wechat.setPlatformActionListener(this);
                    wechat.share(shareParams);
                } else {
                    ToastAlone.showToast(this, "您没有安装微信客户端", Toast.LENGTH_LONG);
                }
                break;
            case "3": //新浪微博
                Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (sinaWeiBo.isClientValid()) {
                    SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
                    String title = maps.get("title");
                    String content = maps.get("content");
                    String url = maps.get("url");
                    // Weibo and Douban get one text made of title, content and url, each followed
                    // by two spaces. For example "A", "B" and "U" give "A  B  U  ", and a missing
                    // value appears as "null".
                    shareParams.setText(title + "  " + content + "  " + url + String.valueOf("  "));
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
                    // QZone gets the page url twice, as title link and as share url, with a fixed
                    // site name.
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
                final Douban.ShareParams sp = new Douban.ShareParams();
                String title = maps.get("title");
                String content = maps.get("content");
                String url = maps.get("url");
                sp.setText(title + "  " + content + "  " + url + String.valueOf("  "));
                sp.setImageUrl(maps.get("imgUrl"));
                Platform douban = ShareSDK.getPlatform(Douban.NAME);
                douban.setPlatformActionListener(this);
                douban.share(sp);
                break;
        }

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The three ShareSDK callbacks only post a code, and the toast appears from handler.
        handler.sendEmptyMessage(SHARE_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int i, Throwable thxrowable) {
        LogUtils.e("text--" + thxrowable.getLocalizedMessage());
        handler.sendEmptyMessage(SHARE_ERR);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(SHARE_CANLE);
    }

    /**
     * 取消关注 上传服务器
     */
    private void quXiaoGuanZhuToServer(final String focusId) {
        // Unfollows the given user. Offline, it only shows a toast. Otherwise a progress dialog
        // stays up until the request fails, succeeds or throws while being sent, and every one of
        // those paths cancels it.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(this, "稍后", "正在取消关注,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("focusId", focusId);
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.app.example/twitter/v11/service/user/focus/cancelFocus", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.cancel();
                        ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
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
                                    // optString gives "" for a missing key rather than null. A
                                    // reply without "code" therefore fails the "0" test and shows
                                    // the server "msg" when there is one, else "请求失败".
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    jsonObject.optString("result");
                                    if (code != null) {
                                        if ("0".equals(code.trim())) {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "取消成功", Toast.LENGTH_LONG);
                                            // Success reloads the page, so it shows the new follow
                                            // state from the server.
                                            webview_banner.reload();
                                        } else {
                                            if (msg != null) {
                                                if (!TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast(HuoDongWebActivity.this, msg, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            } else {
                                                ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                            }
                                        }
                                    } else {
                                        ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * 关注，，上传到服务器
     */
    public void guanZhuToServer(String focusId) {
        // Follows the given user with the same offline check, progress dialog and reply handling
        // as quXiaoGuanZhuToServer; only the endpoint and the messages differ.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(this, "稍后", "正在关注,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("focusId", focusId);
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.app.example/twitter/v11/service/user/focus/addFocus", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.cancel();
                        ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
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
                                    if (code != null) {
                                        // A code of "0", after trimming, means success; any other
                                        // code shows the server message, or the generic failure
                                        // toast when the message is blank.
                                        if ("0".equals(code.trim())) {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "关注成功", Toast.LENGTH_LONG);
                                            webview_banner.reload();
                                        } else {
                                            if (msg != null) {
                                                if (!TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast(HuoDongWebActivity.this, msg, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            } else {
                                                ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                            }
                                        }
                                    } else {
                                        ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(HuoDongWebActivity.this, "请求失败", Toast.LENGTH_LONG);
                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: detach from the parent, stop loading, turn JavaScript off, clear
        // history, hide, then destroy and null the field. parent.removeAllViews removes every
        // child of that parent, not just the WebView.
        if (webview_banner != null) {
            ViewGroup parent = (ViewGroup) webview_banner.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            webview_banner.stopLoading();
            webview_banner.getSettings().setBuiltInZoomControls(true); //设置显示缩放按钮
            webview_banner.getSettings().setJavaScriptEnabled(false);
            webview_banner.clearHistory();

            webview_banner.setVisibility(View.GONE);
            webview_banner.removeAllViews();
            try {
                if (webview_banner != null) {
                    webview_banner.destroy();
                    webview_banner = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Audio focus is given back only when the WebView was still set at this point.
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        }

    }

    /**
     * Of the BaseArenaView callbacks only bangDingSuccess has a body; arena info and hongbao
     * results are ignored on this screen.
     */
    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeanList) {

    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {

    }

    @Override
    public void getHongBaoSeccess(JSONObject jsonObject) {

    }

    @Override
    public void bangDingSuccess(String openId) {
        // Saves the bound openId as wxAcc on the current user's local row. When update reports 0
        // or -1 rows, the entity's own update is tried instead. The page is then rebuilt with
        // makeUrl even when no local row exists.
        userId = SPUtils.getInstance(HuoDongWebActivity.this).getData("LOGIN_USER", null);
        if (userId != null) {
            if (!TextUtils.isEmpty(userId.trim())) {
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
                webview_banner.loadUrl(makeUrl(uri),mapHeader);
            }
        }
    }

    @Override
    public void onArenaInfoPage() {

    }

    @Override
    public void showHongBaoStatusFailure(String message) {

    }

    @Override
    public void showHongBaoFailure(String message) {

    }
}
