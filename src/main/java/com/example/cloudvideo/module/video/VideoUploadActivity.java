/*
 * Collects a title, description, cover frame and tags for a recorded video, then uploads it. Cover
 * choices come either from thumbnail files passed in the launch extras or, when none arrive, from
 * frames that screenVideo pulls once per second on a worker thread and hands to the main-thread
 * handler. Whichever thumbnail is tapped is re-encoded into the single JPEG at imagePath. Tags are
 * fetched from the server, and selections are tracked by position in selectTagMap. Publishing runs
 * the title, then a non-empty description, through RoomPresenter's text check; only after both
 * pass does uploadVideoToServer post a multipart request itself or start VideoUpLoaderService.
 */
package com.example.cloudvideo.module.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoTagBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.banner.view.activity.SignupResultActivity;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.DeviceUtils;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.taglayout.TagBaseAdapter;
import com.example.cloudvideo.view.taglayout.TagCloudLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频上传
 *
 */
public class VideoUploadActivity extends BaseActivity implements ViewSwitcher.ViewFactory, TagCloudLayout.TagItemClickListener, BaseRoomView {
    /**
     * Message codes sent from the frame-extraction thread in screenVideo to handler. Every one of
     * them dismisses the progress dialog before it is handled.
     */
    private static final int VIDEO_ERR = 1; // 视频出错
    private static final int VIDEO_NOT_FOUND = 2;// 视频不存在
    private static final int VIDEO_SUCCESS = 3;// 视频加载成功

    private Resources resources;

    private ImageButton backButton; // 返回
    private TextView quxiaoTextView;// 取消
    private LinearLayout selectPhotoLayout; //选择封面
    private ImageSwitcher imageSitcher;//封面显示
    private TextView gkTextView; // 公开
    private TagCloudLayout tagLayout; // 选择标签布局
    private EditText videoNameEdit;// 视频名称编辑器
    private EditText videoDescriptEdit;// 视频描述编辑器
    private TextView tv_videoname_limit_num;
    private TextView tv_describe_limit_num;

    /**
     * Presenter that performs the remote text check. Its outcome comes back through
     * characterCheckSuccess or characterCheckFailure.
     */
    private RoomPresenter roomPresenter;
    /**
     * Written by the screenVideo worker thread on every path and sent to handler when the work
     * ends, so it always holds exactly one of the three codes above.
     */
    private Message message;

    private String userId;
    private String videoPath; // 视频本地路径
    private int requestType = 1;// 1 上传视频 2 擂主挑战赛视频上传 6、banner区视频上传
    /**
     * Extra fields read only when requestType is 6. On a direct upload they are merged into the
     * parameters last, so their keys replace any same-named key set earlier.
     */
    private HashMap<String, String> recordMaps;

    /**
     * Last frame handled, whether in the extraction loop or while the strip is built; onDestroy
     * recycles it.
     */
    private Bitmap imageBitmap;// 缩略图
    /**
     * Bitmap shown in the large preview when frames were extracted on the device.
     */
    private Bitmap selectBitmap;// 当前选中的图片

    private MediaMetadataRetriever retriever;

    /**
     * imagePath is one cache file named after the current time in milliseconds, created once per
     * screen and overwritten by each new selection. videoTime is the launch extra duration as
     * text, unless screenVideo replaces it with whole seconds.
     */
    private String imagePath, videoTime;// 本地封面path  视频时长

    private LinearLayout.LayoutParams imageShowParams;

    /**
     * imageWidth and imageHeight size each strip thumbnail; videoHeight and videoWidth are filled
     * by screenVideo.
     */
    private int imageHeight, imageWidth, videoHeight, videoWidth;// 缩略图及视频的宽高

    /**
     * Local file paths from the launch extras; when non-empty they replace on-device frame
     * extraction.
     */
    private String[] videoThumbnail; // 视频截取得到缩略图地址

    /**
     * Frames keyed by their second offset, from 0 up to the duration minus one; filled only by
     * screenVideo.
     */
    private Map<Integer, Bitmap> listBitmaps;// 视频所有缩略图
    /**
     * Parsed tag response. getTagString maps selected positions back into its result list, so
     * positions must match the list the adapter was built from.
     */
    private VideoTagBean videoTagBean;
    private List<String> listTag;
    private TagBaseAdapter tagBaseAdapter;

    /**
     * Positions of the tags currently selected; a deselected position is removed rather than
     * stored as false.
     */
    private Map<Integer, Boolean> selectTagMap;

    /**
     * When true, the upload bypasses the service, goes to the winner-video endpoint and ends with
     * a share popup.
     */
    private boolean isLeiZhu = false;
    /**
     * Two-step progress of the text check: the name is checked first, then the description, and
     * both flags are reset together before uploading.
     */
    private boolean isVideoNameCheck;
    private boolean isVideoDescribeCheck;

    private int competitionId = -1;  // 赛事id

    private int bannerId = -1;  // banner区id

    /**上传的文件名*/
    private String videoName;
    private RequestParams requestParams;
    private HttpUtils httpUtils;
    private UploadWinnerVideoBean uploadWinnerVideoBean;
    /**
     * Passed unchanged to VideoUpLoaderService under the key shareid; initData fills all four
     * entries with '0'.
     */
    private char[] shareid;//分享id，是个长度为4的字符数组
    private boolean []shareState;

    /**
     * Created in a field initializer, so it runs on the activity's thread and may touch views. For
     * VIDEO_SUCCESS it sizes the preview and builds one tappable thumbnail per extracted frame,
     * tagged with its index. It shows and saves frame 0 as the default cover, and a tap swaps the
     * preview and rewrites imagePath. Returning false also passes the message on to Handler's own
     * handleMessage.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            progressDialog.dismiss();
            switch (msg.what) {
                case VIDEO_ERR:
                    showErrDialog("视频加载出错!");
                    break;
                case VIDEO_NOT_FOUND:
                    showErrDialog("视频不存在!");
                    break;
                case VIDEO_SUCCESS:
                    // A fresh cover file name is chosen here, because this path runs instead of
                    // setVideoThumbnail.
                    imagePath = Contants.PicCachePath + System.currentTimeMillis() + ".jpeg";
                    getWidthAndHeight();
                    imageShowParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    for (int i = 0; i < listBitmaps.size(); i++) {
                        imageBitmap = listBitmaps.get(i);
                        if (i == 0) {
                            selectBitmap = imageBitmap;
                            imageSitcher.setImageDrawable(new BitmapDrawable(resources, imageBitmap));
                            saveSelectImage(selectBitmap);
                        }
                        ImageView imageView = new ImageView(VideoUploadActivity.this);
                        imageView.setLayoutParams(imageShowParams);
                        imageView.setPadding(0, 0, 1, 0);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(imageBitmap);
                        imageView.setTag(i);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The view's tag holds its frame index, which is also its key in
                                // listBitmaps.
                                int time = Integer.valueOf(v.getTag().toString());
                                selectBitmap = listBitmaps.get(time);
                                imageSitcher.setImageDrawable(new BitmapDrawable(resources, selectBitmap));
                                saveSelectImage(selectBitmap);
                            }
                        });
                        selectPhotoLayout.addView(imageView);
                    }
                    // selectBitmap still refers to frame 0 at this point, so the default cover is
                    // written once more after the strip is complete.
                    if (selectBitmap != null) {
                        saveSelectImage(selectBitmap);
                    }
            }
            return false;
        }
    });

    /**
     * 获取根view
     */
    private static View getRootView(Activity context) {
        // Returns the first child of the window's content frame; sharePopupWindow uses it as the
        // anchor for showAtLocation.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void initViews() {
        // Keeps the screen on while this screen is visible, which covers the long frame extraction
        // and the direct upload.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getIntent().getExtras() != null) {
            // Every extra is optional. With no extras the defaults stay: requestType 1,
            // competitionId and bannerId -1, and isLeiZhu false. screenVideo then reports
            // VIDEO_NOT_FOUND because videoPath is null.
            videoPath = getIntent().getExtras().getString("videoPath");
            requestType = getIntent().getExtras().getInt("requestType", 1);
            videoThumbnail = getIntent().getExtras().getStringArray("videoThumbnail");
            // Concatenating with an empty string turns the long into text, e.g. 15000 becomes
            // "15000". The unit is whatever the caller sent, and screenVideo overwrites the value
            // with whole seconds when it runs.
            videoTime = getIntent().getExtras().getLong("duration", 0) + "";
            LogUtils.e("videoTime--"+videoTime);
            isLeiZhu = getIntent().getExtras().getBoolean("isLeiZhu", false);
            // 擂主挑战赛视频上传记录赛事id
            if (2 == requestType) {
                // competitionId is sent with the upload and also handed to the share popup.
                competitionId = getIntent().getExtras().getInt("competitionId");
            }
            // banner区视频上传
            if (6 == requestType) {
                bannerId = getIntent().getExtras().getInt("bannerId",-1);
                try {
                    // Unchecked cast. If the extra holds another type, the exception is caught and
                    // recordMaps stays null, which routes the upload through the service.
                    recordMaps = (HashMap<String, String>) getIntent().getExtras().getSerializable("recordMaps");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        resources = this.getResources();
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_video_success2);
        backButton = (ImageButton)findViewById(R.id.imbutton_back);
        quxiaoTextView = (TextView)findViewById(R.id.textView_quxiao);
        selectPhotoLayout = (LinearLayout)findViewById(R.id.linearlayout_select);
        imageSitcher = (ImageSwitcher)findViewById(R.id.imageSwitcher);
        tagLayout = (TagCloudLayout)findViewById(R.id.tagCloudLayout);
        videoNameEdit = (EditText)findViewById(R.id.edit_video_name);
        videoDescriptEdit = (EditText)findViewById(R.id.edit_video_descript);
        gkTextView = (TextView)findViewById(R.id.textView_upload_gk);

        tv_videoname_limit_num = (TextView)findViewById(R.id.tv_videoname_limit_num);
        tv_describe_limit_num = (TextView)findViewById(R.id.tv_describe_limit_num);
    }

    @Override
    public void initData() {
        // Created first because characterCheck calls it later.
        roomPresenter = new RoomPresenter(this,this);
        shareid = new char[]{'0', '0', '0', '0'};
        shareState = new boolean[]{false, false, false, false};
        // The factory must be installed before the first setImageURI or setImageDrawable call in
        // setVideoThumbnail or the handler, because ImageSwitcher builds its child views from
        // makeView.
        imageSitcher.setFactory(this);
        // 初始化标签
        selectTagMap = new ArrayMap<Integer, Boolean>();
        // 视频缩略图列表
        if (videoThumbnail != null && videoThumbnail.length != 0) {
            // Caller-supplied thumbnails are used as they are and no metadata is read, so
            // videoTime keeps the extras value.
            setVideoThumbnail();
        } else {
            // Otherwise frames are pulled from the video file in the background.
            screenVideo();
        }
        // Tags load while the thumbnails are still being prepared.
        getTagByServer();
    }

    /**
     * Counter and 20-character limit for the title field. onTextChanged shows the length of temp
     * against the limit and switches to the warning color once 5 or fewer characters remain, e.g.
     * at 15 of 20. afterTextChanged trims the text once the limit is passed.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;//监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        private final int charMaxNum = 20;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (charMaxNum - temp.length() <= 5) {
                tv_videoname_limit_num.setTextColor(getResources().getColor(R.color.color_f4aaae));

            } else {
                tv_videoname_limit_num.setTextColor(getResources().getColor(R.color.color_a9a9a9));

            }
            tv_videoname_limit_num.setText(String.valueOf(temp.length()) + "/" + charMaxNum);
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            editStart = videoNameEdit.getSelectionStart();
            editEnd = videoNameEdit.getSelectionEnd();
            // With a collapsed cursor, delete(editStart - 1, editEnd) removes the character just
            // typed. For example, a 21st character typed at the end leaves the cursor at 21, so
            // range 20 to 21 is deleted. setText then writes the trimmed text back, which runs
            // this watcher again.
            if (temp.length() > charMaxNum) {
                ToastAlone.showToast(getApplicationContext(), "你输入的字数已经超过了限制！", 0);
                // 刚好超过最大数时,删除超出的部分
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                videoNameEdit.setText(s);
                videoNameEdit.setSelection(tempSelection);
            }
        }
    };

    /**
     * Same scheme as mTextWatcher for the description field, with a 60-character limit and the
     * warning color from 55 characters on.
     */
    private TextWatcher mTextWatcher2 = new TextWatcher() {

        private CharSequence temp;//监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        private final int charMaxNum = 60;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (charMaxNum - temp.length() <= 5) {
                tv_describe_limit_num.setTextColor(getResources().getColor(R.color.color_f4aaae));
            } else {
                tv_describe_limit_num.setTextColor(getResources().getColor(R.color.color_a9a9a9));

            }
            tv_describe_limit_num.setText(String.valueOf(temp.length()) + "/" + charMaxNum);
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            editStart = videoDescriptEdit.getSelectionStart();
            editEnd = videoDescriptEdit.getSelectionEnd();
            // Trims the same way as the title watcher, e.g. a 61st character typed at the end is
            // removed by delete(60, 61).
            if (temp.length() > charMaxNum) {
                ToastAlone.showToast(getApplicationContext(), "你输入的字数已经超过了限制！", 0);

                // 刚好超过最大数时,删除超出的部分
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                videoDescriptEdit.setText(s);
                videoDescriptEdit.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void addLisenter() {
        // The activity is the click target for the publish, back and cancel controls; onClick
        // tells them apart by identity.
        gkTextView.setOnClickListener(this);
        tagLayout.setItemClickListener(this);
        backButton.setOnClickListener(this);
        quxiaoTextView.setOnClickListener(this);
        videoNameEdit.addTextChangedListener(mTextWatcher);
        videoDescriptEdit.addTextChangedListener(mTextWatcher2);
    }

    @Override
    public void onClick(View v) {
        if (v == gkTextView) {
            // Disabled so a second tap cannot start another check while one is running. Every
            // early return and every failure callback enables it again.
            gkTextView.setEnabled(false);
            //友盟统计
            MobclickAgent.onEvent(this, "upload_video");
            // The event is recorded before any validation, so a tap counts even when it stops at
            // the login or name check.
            NetWorkUtil.getInitialize().getLogEvent(this, "upload_video");
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // A missing or blank stored login sends the user to LoginActivity and leaves the form
            // as it is.
            if (userId == null || TextUtils.isEmpty(userId.trim())) {
                gkTextView.setEnabled(true);
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                if (videoNameEdit.getText() == null) {
                    ToastAlone.showToast(this, "请输入视频名称", 1);
                    gkTextView.setEnabled(true);
                    return;
                }
                videoName = videoNameEdit.getText().toString();
                if (videoName == null || TextUtils.isEmpty(videoName.trim())) {
                    ToastAlone.showToast(this, "请输入视频名称", 1);
                    gkTextView.setEnabled(true);
                    return;
                }
                // Resetting the flag marks the next presenter callback as the answer for the
                // title; characterCheckSuccess then moves on to the description.
                isVideoNameCheck = false;
                characterCheck(videoName);
            }
        }
        if (v == backButton) {
            // Back and cancel both go through the discard confirmation rather than closing at
            // once.
            fangQiVideo();
        }
        if (v == quxiaoTextView) {
            fangQiVideo();
        }
    }

    @Override
    public void itemClick(boolean isSelect, int position) {
        if (isSelect) {
            selectTagMap.put(position, isSelect);
        } else {
            if (selectTagMap.containsKey(position)) {
                selectTagMap.remove(position);
            }
        }
        tagBaseAdapter.setSelect(isSelect, position);
    }

    /**
     * Uses the caller-supplied thumbnail files. The preview is a square of half the screen width
     * and the strip images are a sixth, e.g. 540 and 180 pixels on a 1080-wide screen. Thumbnail 0
     * is shown and saved as the default cover. Each strip image carries its array index as a tag,
     * so a tap shows that file and saves it to imagePath. Any exception stops building the strip
     * at that point and is only logged.
     */
    public void setVideoThumbnail() {
        int screenWidth = Utils.getScreenWithAndHeight(this)[0];
        imagePath = Contants.PicCachePath + System.currentTimeMillis() + ".jpeg";
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, 0, 0, 10);
        imageSitcher.setLayoutParams(params);
        imageWidth = screenWidth / 6;
        imageHeight = screenWidth / 6;
        imageShowParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        try {
            for (int i = 0; i < videoThumbnail.length; i++) {
                Uri uri = null;
                if (i == 0) {
                    uri = Uri.fromFile(new File(videoThumbnail[0]));
                    imageSitcher.setImageURI(uri);
                    saveSelectImage(videoThumbnail[0]);
                }
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(imageShowParams);
                imageView.setPadding(0, 0, 1, 0);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                uri = Uri.fromFile(new File(videoThumbnail[i]));
                imageView.setImageURI(uri);
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int time = Integer.valueOf(v.getTag().toString());
                        Uri uri = Uri.fromFile(new File(videoThumbnail[time]));
                        imageSitcher.setImageURI(uri);
                        saveSelectImage(videoThumbnail[time]);
                    }
                });
                selectPhotoLayout.addView(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking progress dialog, then on a new thread reads the video's size and duration
     * and grabs one frame per whole second, each compressed by Utils.comp into listBitmaps.
     * handler receives VIDEO_NOT_FOUND for a null or blank path. It receives VIDEO_ERR for a
     * missing file, no frames or any exception, and VIDEO_SUCCESS otherwise. Fields written here
     * are read by the handler only after the message arrives.
     */
    public void screenVideo() {
        progressDialog = ProgressDialog.show(this, "稍后", "正在获取视频信息,请稍后...");
        progressDialog.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (videoPath != null && !TextUtils.isEmpty(videoPath.trim())) {
                        File videoFile = new File(videoPath);
                        if (videoFile.exists()) {
                            retriever = new MediaMetadataRetriever();
                            FileInputStream fis = new FileInputStream(videoFile);
                            FileDescriptor fd = fis.getFD();
                            retriever.setDataSource(fd);
                            // 宽高对调保存
                            String videoHeightTemp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String videoWidthTemp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            videoHeight = Integer.valueOf(videoHeightTemp);
                            videoWidth = Integer.valueOf(videoWidthTemp);
                            String videoTimeTemp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // Converts milliseconds to whole seconds by truncation, e.g. 12500 ms
                            // gives 12 and frames at 0 to 11 s. A clip under one second gives 0,
                            // no frames and therefore VIDEO_ERR.
                            int duration = Integer.valueOf(videoTimeTemp) / 1000;
                            videoTime = duration + "";
                            listBitmaps = new ArrayMap<Integer, Bitmap>();
                            for (int i = 0; i < duration; i++) {
                                // getFrameAtTime takes microseconds, hence i * 1000 * 1000.
                                // OPTION_CLOSEST_SYNC returns the nearest sync frame, which can
                                // sit away from the exact second.
                                imageBitmap = retriever.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                listBitmaps.put(i, Utils.comp(imageBitmap));
                            }
                            if (listBitmaps != null && listBitmaps.size() > 0) {
                                message = handler.obtainMessage(VIDEO_SUCCESS);
                            } else {
                                message = handler.obtainMessage(VIDEO_ERR);
                            }
                        } else {
                            message = handler.obtainMessage(VIDEO_ERR);
                        }
                    } else {
                        message = handler.obtainMessage(VIDEO_NOT_FOUND);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = handler.obtainMessage(VIDEO_ERR);
                }finally{
                    System.gc();
                }
                // The send follows the finally block, so a message goes out on every path,
                // including after an exception.
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Sizes the preview as a full-width square and the strip thumbnails as a sixth of the width,
     * with a height of at least 100. For example, a 540-wide screen gives 90 wide by 100 high, and
     * a 1080-wide screen gives 180 by 180.
     */
    public void getWidthAndHeight() {
        int screenWidth = Utils.getScreenWithAndHeight(this)[0];
        LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(screenWidth,screenWidth);
        imageSitcher.setLayoutParams(p);
        imageWidth = screenWidth / 6;
        imageHeight = screenWidth / 6;

        if(imageHeight <100){
            imageHeight = 100;
        }
    }


    /**
     * 保存选择的照片
     */
    public void saveSelectImage(Bitmap imageBitmap) {
        // Compresses the given frame with Utils.comp and writes it at JPEG quality 100 over the
        // single file at imagePath, deleting any earlier cover first, so the latest selection
        // always wins. The finally block recycles whatever bitmap Utils.comp returned, whether or
        // not the write succeeded.
        try {
            imageBitmap = Utils.comp(imageBitmap);
            File Imagefile = new File(imagePath);
            if (Imagefile.exists()) {
                Imagefile.delete();
            }
            Imagefile = new File(imagePath);
            FileOutputStream fos = new FileOutputStream(Imagefile);
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
        }
    }

    /**
     * 保存选择的照片
     */
    public void saveSelectImage(String videoPic) {
        // Works like the bitmap overload, but Utils.comp loads the image from a file path, and the
        // file is written only when that returns a bitmap. A null result leaves the previous cover
        // file in place.
        Bitmap imageBitmap = null;
        try {
            imageBitmap = Utils.comp(videoPic);
            if (imageBitmap != null) {
                File Imagefile = new File(imagePath);
                if (Imagefile.exists()) {
                    Imagefile.delete();
                }
                Imagefile = new File(imagePath);
                FileOutputStream fos = new FileOutputStream(Imagefile);
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
        }
    }

    @Override
    public View makeView() {
        // Factory for ImageSwitcher's child views: each one is a white, center-cropped ImageView
        // that fills the switcher.
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(0xFFFFFFFF);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return imageView;
    }

    public void fangQiVideo() {
        // Asks for confirmation. Yes deletes the recorded video file and the cover JPEG, clears
        // both paths and closes the screen; no just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否放弃上传该段视频");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // The paths are cleared so nothing later on this screen can refer to the deleted
                // files.
                videoPath = null;
                if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                    try {
                        File IFile = new File(imagePath);
                        if (IFile != null && IFile.exists()) {
                            IFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                imagePath = null;
                finish();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Builds a comma-separated id list by looking up each selected position in videoTagBean's
     * result list. A counter spots the last entry so no trailing comma is added, e.g. positions 0
     * and 3 with ids 5 and 9 give "5,9". An empty selection returns an empty string. Selections
     * can exist only after the tag adapter was built from videoTagBean, so the lookup has data to
     * read.
     */
    public String getTagString() {
        StringBuilder tags = new StringBuilder();
        if (selectTagMap != null && selectTagMap.size() > 0) {
            Iterator<Integer> set = selectTagMap.keySet().iterator();
            List<VideoTagBean.TagInfo> list = videoTagBean.getResult();
            int tagNumber = 0;
            while (set.hasNext()) {
                tagNumber++;
                int tag = set.next();
                if (tagNumber == selectTagMap.size()) {
                    tags.append(list.get(tag).getId() + "");
                } else {
                    tags.append(list.get(tag).getId() + ",");
                }
            }
        }
        return tags.toString();
    }

    /**
     * 通过服务器端拿到标签数据
     */
    public void getTagByServer() {
        // Without a network connection the tag cloud is left empty; there is no retry.
        int netState = Utils.getNetWorkStatus(this);
        if (netState == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        try {
            // The POST carries no parameters; the callback turns the response into a list of tag
            // names for the layout.
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.video-host.example/twitter/v11/service/pub/videoLable/list", params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String err) {
                    ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", 1);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json == null || TextUtils.isEmpty(json.trim())) {
                            ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", 1);
                        } else {
                            try {
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                Type type1 = new TypeToken<VideoTagBean>() {
                                }.getType();
                                // Code "0" with a non-empty result fills the tag cloud. Any other
                                // code shows the server msg when one is present, or a generic
                                // failure text.
                                videoTagBean = gson.fromJson(json, VideoTagBean.class);
                                if (videoTagBean != null) {
                                    if (videoTagBean.getCode() != null && "0".equals(videoTagBean.getCode().trim())) {
                                        if (videoTagBean.getResult() != null && videoTagBean.getResult().size() > 0) {
                                            listTag = new ArrayList<String>();
                                            for (int i = 0; i < videoTagBean.getResult().size(); i++) {
                                                listTag.add(videoTagBean.getResult().get(i).getName());
                                            }
                                            if (listTag != null && listTag.size() > 0) {
                                                // setDataSize is called before setAdapter, and
                                                // adapter positions follow the order of
                                                // videoTagBean's result list.
                                                tagLayout.setDataSize(listTag.size());
                                                tagBaseAdapter = new TagBaseAdapter(VideoUploadActivity.this, listTag);
                                                tagLayout.setAdapter(tagBaseAdapter, true);
                                            }
                                        } else {
                                            ToastAlone.showToast(VideoUploadActivity.this, "暂无视频标签信息", 1);
                                        }
                                    } else {
                                        if (videoTagBean.getMsg() != null && !TextUtils.isEmpty(videoTagBean.getMsg().trim())) {
                                            ToastAlone.showToast(VideoUploadActivity.this, videoTagBean.getMsg(), 1);
                                        } else {
                                            ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", 1);
                                        }
                                    }
                                } else {
                                    ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", 1);
                            }
                        }
                    } else {
                        ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "视频标签请求失败", 1);
        }
    }

    /**
     * 上传视频至服务器
     */
    public void uploadVideoToServer() {
        // Checks the network, the cover file and the video file in that order, and enables the
        // publish button again on each failure. It then sends everything itself, for banner
        // uploads with record fields or for winner videos. Otherwise it passes the job to
        // VideoUpLoaderService and leaves the screen.
        int netState = Utils.getNetWorkStatus(this);
        if (netState == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            gkTextView.setEnabled(true);

        } else if (imagePath != null) {
            File IFile = new File(imagePath);
            if (IFile == null || !IFile.exists() || !IFile.isFile()) {
                ToastAlone.showToast(this, "视频封面失败，请重新选择", 1);
                gkTextView.setEnabled(true);
            } else {
                if (videoPath != null) {
                    File file = new File(videoPath);
                    if (file == null || !file.exists() || !file.isFile()) {
                        ToastAlone.showToast(this, "视频出现异常", 1);
                        gkTextView.setEnabled(true);
                    } else {
                        // 6:Banner区上传视频或擂主视频直接上传
                        if ((6 == requestType&&recordMaps!=null)||isLeiZhu) {
                            Map<String, String> params = new HashMap<String, String>();
                            // The metadata map is serialized to JSON and encrypted into a single
                            // data field below; only the video and the cover travel as separate
                            // multipart parts.
                            params.put("platform", "android");
                            params.put("deviceModel", DeviceUtils.getManufacturer());
                            params.put("deviceVersion", DeviceUtils.getDeviceModel());
                            // Network status 2 is labelled mobile and 1 is labelled Wi-Fi. Status
                            // 0 was already rejected above, and any other value leaves the key
                            // out.
                            if (2 == Utils.getNetWorkStatus(this)) {
                                params.put("network", "2G/3G/4G");
                            } else if (1 == Utils.getNetWorkStatus(this)) {
                                params.put("network", "WIFI");
                            }
                            if (DeviceUtils.getSimOperatorInfo(this) != null) {
                                params.put("isp", DeviceUtils.getSimOperatorInfo(this));
                            }

                            if (CloudVideoApplication.lontitude != null)
                                params.put("longitude", CloudVideoApplication.lontitude);
                            if (CloudVideoApplication.latitude != null)
                                params.put("latitude", CloudVideoApplication.latitude);
                            if (CloudVideoApplication.address != null)
                                params.put("location", CloudVideoApplication.address);

                            params.put("appversion", Utils.getSofftVersion(this));

                            requestParams = new RequestParams("UTF-8");
                            // videoName was checked to be non-blank in onClick; secret is always
                            // "0" here.
                            params.put("name", videoName.trim());
                            params.put("secret", String.valueOf(0));
                            if (videoDescriptEdit.getText() != null && !TextUtils.isEmpty(videoDescriptEdit.getText().toString())) {
                                params.put("descript", videoDescriptEdit.getText().toString());
                            }

                            File videofile = new File(videoPath);
                            requestParams.addBodyParameter("file", videofile);
                            // videoTime is already text, either the caller's duration or
                            // screenVideo's seconds.
                            params.put("duration", videoTime);
                            File thumbnailfile = new File(imagePath);
                            requestParams.addBodyParameter("img", thumbnailfile);
                            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                                params.put("userId", userId);
                            }
                            // 2：擂主挑战赛赛事id
                            if (2 == requestType) {
                                params.put("competitionId", competitionId + "");
                            }
                            // banner上传视频bannerId
                            if (6 == requestType) {
                                params.put("bannerId", bannerId + "");
                            }
                            // An empty labelIds string is sent when no tag is selected.
                            if (selectTagMap != null && selectTagMap.size() > 0) {
                                params.put("labelIds", getTagString());
                            } else {
                                params.put("labelIds", String.valueOf(""));
                            }
                            if (recordMaps != null) {
                                params.putAll(recordMaps);
                            }


                            // Posting the dialog to the handler queues it on the main thread
                            // behind the current work instead of showing it inline.
                            Runnable uploadImags = new Runnable() {
                                @Override
                                public void run() {
                                    showProgressDialog("正在上传视频,请稍后...");
                                }
                            };
                            handler.post(uploadImags);
                            try {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                Gson gson3 = gsonBuilder.serializeNulls().create();
                                // serializeNulls keeps null entries in the JSON, which AesUtil
                                // then encrypts into the data body field.
                                String daString = gson3.toJson(params);
                                String data = AesUtil.encrypt("AES_KEY_PLACEHO", "AES_KEY_PLACEHO", daString);
                                requestParams.addBodyParameter("data", data);
                                // A timeout of 1000 * 60 * 10 = 600000 ms, ten minutes, leaves
                                // room for large files; the cache expiry is set to 10.
                                httpUtils = new HttpUtils(1000 * 60 * 10);
                                httpUtils.configCurrentHttpCacheExpiry(10);
                                String url = null;
                                // isLeiZhu picks the winner-video endpoint, and the same flag
                                // later picks how the response is parsed.
                                if (isLeiZhu) {
                                    url = "http://api.video-host.example/twitter/v11/service/user/redpacket/uploadWinnerVideo";

                                } else {
                                    url = "http://api.video-host.example/twitter/v11/service/user/video/add";
                                }
                                LogUtils.e("data" + daString + "url" + url);
                                httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException exception, String err) {
                                        // Both callbacks cancel the progress dialog and enable the
                                        // publish button again, so a failed upload can be retried
                                        // from the same screen.
                                        progressDialog.cancel();
                                        Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                        gkTextView.setEnabled(true);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        progressDialog.cancel();
                                        gkTextView.setEnabled(true);
                                        if (responseInfo != null) {
                                            String json = responseInfo.result;
                                            LogUtils.e("json-->" + json);
                                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                                try {
                                                    String code = null;
                                                    String msg = null;
                                                    UploadWinnerVideoBean.ResultEntity resultEntity = null;
                                                    // Winner responses go through JsonBeanUtil, and
                                                    // their result string is parsed into ResultEntity,
                                                    // which carries the share data. Ordinary responses
                                                    // need only code and msg, read from a JSONObject.
                                                    if (isLeiZhu) {
                                                        //上传擂主视频
                                                        JsonBean bean = JsonBeanUtil.getJsonBean(json);
                                                        if (bean == null) {
                                                            ToastAlone.showToast(VideoUploadActivity.this, "请求失败", 1);
                                                            return;
                                                        } else {
                                                            code = bean.getCode();
                                                            msg = bean.getMsg();
                                                            String result = bean.getResult();
                                                            GsonBuilder gsonBuilder = new GsonBuilder();
                                                            Gson gson = gsonBuilder.serializeNulls().create();
                                                            Type type1 = new TypeToken<UploadWinnerVideoBean.ResultEntity>() {
                                                            }.getType();
                                                            resultEntity = gson.fromJson(result, type1);
                                                        }
                                                    } else {
                                                        JSONObject jsonObject = new JSONObject(json);
                                                        code = jsonObject.optString("code");
                                                        msg = jsonObject.optString("msg");
                                                        String result = jsonObject.optString("result");
                                                    }
                                                    // Code "0" means success. A winner upload sets
                                                    // status 2 as the result and stays open for the
                                                    // share popup; an ordinary upload returns RESULT_OK
                                                    // and closes.
                                                    if (code != null && "0".equals(code.trim())) {
                                                        ToastAlone.showToast(VideoUploadActivity.this, "视频上传成功", 1);
                                                        if (isLeiZhu) {
                                                            setResult(RESULT_OK, new Intent().putExtra("status", 2));
                                                            //打开分享dialog
                                                            if (resultEntity != null) {
                                                                sharePopupWindow(resultEntity.getShare(),isLeiZhu);
                                                            }
                                                        } else {
                                                            VideoUploadActivity.this.setResult(RESULT_OK, new Intent());
                                                            finish();
                                                        }

                                                    } else {
                                                        // Any other code shows the server message, or a
                                                        // generic failure text when it is blank.
                                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                            ToastAlone.showToast(VideoUploadActivity.this, msg, 1);
                                                        } else {
                                                            ToastAlone.showToast(VideoUploadActivity.this, "请求失败", 1);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Covers exceptions while the request is built or sent, such as
                                // from serialization or encryption, with the same cleanup as
                                // onFailure.
                                e.printStackTrace();
                                progressDialog.cancel();
                                gkTextView.setEnabled(true);
                                ToastAlone.showToast(this, "请求失败", 1);
                            }

                        } else {
                            // Service path: every upload field travels in the bundle, tag ids in
                            // getTagString's form, and VIDEO_IS_UPLOAD is stored as "1" in shared
                            // preferences before the screen closes.
                            Intent intent = new Intent(this, VideoUpLoaderService.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("videoName", videoName);
                            bundle.putString("videoPath", videoPath);
                            bundle.putString("videoPicPath", imagePath);
                            bundle.putString("videoTag", getTagString());
                            bundle.putString("videoTime", videoTime);
                            bundle.putBoolean("isLeiZhu", isLeiZhu);
                            bundle.putInt("bannerId", bannerId);
                            bundle.putInt("competitionId", competitionId);
                            bundle.putCharArray("shareid", shareid);//分享
                            if (videoDescriptEdit.getText() != null && !TextUtils.isEmpty(videoDescriptEdit.getText().toString())) {
                                bundle.putString("descript", videoDescriptEdit.getText().toString());
                            }
                            if (recordMaps != null)
                                bundle.putSerializable("recordMaps",recordMaps);
                            intent.putExtras(bundle);
                            startService(intent);
                            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","1");
                            if(recordMaps == null){
                                ToastAlone.showToast(this, "视频正在上传,可在我的模块中查看进度", 1);
                                VideoUploadActivity.this.finish();
                            }else{
                                Intent intent2 = new Intent(this, SignupResultActivity.class);
                                intent2.putExtra("requestType", 1);
                                intent2.putExtra("bannerId", bannerId);
                                startActivity(intent2);
                                VideoUploadActivity.this.finish();
                            }
                        }
                    }
                } else {
                    // Reached when videoPath is null, e.g. when thumbnails arrived in the extras
                    // without a video path.
                    ToastAlone.showToast(this, "视频出现异常", 1);
                    gkTextView.setEnabled(true);
                }
            }
        } else {
            // Reached when imagePath is null. It is set only once thumbnails are prepared, so a
            // failed frame extraction ends here.
            ToastAlone.showToast(this, "视频封面失败，请重新选择", 1);
            gkTextView.setEnabled(true);
        }
    }

    /**
     * Sends one text to the presenter; the result arrives later in characterCheckSuccess or
     * characterCheckFailure. With no network it stops and enables the publish button again.
     */
    private void characterCheck(String content) {
        int netState = Utils.getNetWorkStatus(this);
        if (netState == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            gkTextView.setEnabled(true);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        roomPresenter.characterCheck(params);
    }

    /**
     * Builds a notice whose text has an icon ImageSpan over index 11, the full-width opening
     * bracket. The dialog can be closed only with its button, which finishes the activity.
     */
    public void showUploadAlertDialog() {
        gkTextView.setEnabled(true);
        CharSequence temp = "视频正在上传，您可在 （我的模块里查看视频上传进度！";

        SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
        Drawable dd = getResources().getDrawable(R.drawable.my_checked);
        dd.setBounds(0, 0, dd.getIntrinsicWidth(), dd.getIntrinsicHeight());
        ImageSpan is = new ImageSpan(dd, ImageSpan.ALIGN_BASELINE);
        ssb.setSpan(is, 11, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(ssb)
                .setNegativeButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                VideoUploadActivity.this.finish();
                            }
                        }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setOnDismissListener(this); // 监听窗口关闭
        alertDialog.show();
    }

    /**
     * 分享对话框
     */
    private void sharePopupWindow(UploadWinnerVideoBean.ResultEntity.ShareEntity share, final boolean isLeiZhu) {
        // A type 1 popup for the winner video, given the competition id and the share data. A
        // successful share sets status 3 as the activity result, closes the popup and finishes.
        final SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setPopupWindowType(1);
        sharePopupWindow.setIsLeiZhu(isLeiZhu);
        sharePopupWindow.setCompetitionId(competitionId);
        sharePopupWindow.setData(share);
        sharePopupWindow.setShareSuccessListener(new SharePopupWindow.ShareSuccessListener() {
            @Override
            public void shareSuccess(int type) {
                VideoUploadActivity.this.setResult(RESULT_OK, new Intent().putExtra("status", 3));
                sharePopupWindow.dismiss();
                finish();
            }
        });
        sharePopupWindow.showAtLocation(getRootView(this), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed and routed to the discard dialog; other keys get the default handling.
        boolean isReturn;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //返回键
                fangQiVideo();
                isReturn = true;
                break;
            default:
                isReturn = super.onKeyDown(keyCode, keyEvent);
        }
        return isReturn;
    }

    @Override
    protected void onDestroy() {
        // Recycles the preview bitmap and the last extracted bitmap, then drops the frame map so
        // its bitmaps can be collected.
        super.onDestroy();
        // 回收图片
        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
            selectBitmap = null;
        }
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
        listBitmaps = null;
    }

    /**
     * Part of BaseRoomView; it has no body on this screen.
     */
    @Override
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {

    }

    /**
     * Drives the two-step check. The first success is for the title: if the description has text
     * it is sent for checking next, otherwise it counts as passed. The second success marks the
     * description passed. Once the description flag is true, both flags are reset and
     * uploadVideoToServer runs, so each completed check leads to one upload.
     */
    @Override
    public void characterCheckSuccess(String content) {
        if (!isVideoNameCheck) {
            isVideoNameCheck = true;

            if(videoDescriptEdit.getText()!= null&&videoDescriptEdit.getText().toString() != null&&!TextUtils.isEmpty(videoDescriptEdit.getText().toString().trim())){
                isVideoDescribeCheck = false;
                characterCheck(videoDescriptEdit.getText().toString());
            }else{
                isVideoDescribeCheck = true;
            }
        } else {
            if (!isVideoDescribeCheck && isVideoNameCheck)
                isVideoDescribeCheck = true;
        }
        if (isVideoDescribeCheck) {
            isVideoNameCheck = false;
            isVideoDescribeCheck = false;
            uploadVideoToServer();
        }
    }

    /**
     * Enables publishing again and picks the message from the flags. While the title is being
     * checked both flags are false, so both toasts appear; during the description check only the
     * description toast appears.
     */
    @Override
    public void characterCheckFailure() {
        gkTextView.setEnabled(true);

        if (!isVideoNameCheck) {
            ToastAlone.showToast(getApplicationContext(), "视频名称存在敏感词,请修改！",0);
        }
        if (!isVideoDescribeCheck) {
            ToastAlone.showToast(getApplicationContext(), "视频描述存在敏感词,请修改！",0);

        }
    }
    /**
     * Part of BaseRoomView; it has no body here.
     */
    @Override
    public void getBannerLiveOutSuccess() {

    }

}
