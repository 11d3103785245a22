/*
 * Records portrait videos with the device camera and hands the result, or a video picked from the
 * gallery, to VideoUploadActivity. The surface callbacks and onResume open the camera, apply
 * parameters derived from a CamcorderProfile and start the preview. A record click runs
 * startVideo, which builds a MediaRecorder around the unlocked camera; progressHandler then
 * advances the progress bar every 100 ms, and a Timer sets isVideoTimeMin once the minimum length
 * has passed. stopVideo tears the recorder down and either opens the upload screen or deletes the
 * file. The fields camera, mParameters, mediaRecorder, isVideoIng, isVideoStart and isVideoTimeMin
 * are shared by all these paths, and every teardown path calls cleanMediaRecorder before
 * cleanCarmer.
 */
package com.example.cloudvideo.module.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.VideoProgerssBar;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback, MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener, Camera.PreviewCallback {

    /**
     * Upper limit of a recording in milliseconds (100 s). It is the progress bar maximum and the
     * point where progressHandler stops recording by itself. Gallery picks are accepted up to this
     * plus 5000 ms.
     */
    private final static int VIDEO_MAX_TIME = 100000;
    /**
     * Delay in milliseconds (10 s) before the Timer in startVideo sets isVideoTimeMin. Until then
     * onClick refuses to stop the recording.
     */
    private final static int VIDEO_MIN_TIME = 10000;
    private SurfaceView surfaceView;              // 视频预览的View
    /**
     * Written only by the listener in startOrientationChangeListener, as one of 0, 90, 180 or 270.
     * updateCameraOrientation reads it to compute the parameter rotation. It starts at 0.
     */
    protected int mOrientation = 0;
    private VideoProgerssBar videoProgerssBar;            // 视频录制进度
    int indexAuto = 0;
    private Camera camera;
    /**
     * Cached camera parameters. They are null until setCameraParameters runs with an open camera,
     * and openFlashlight reloads them from the live camera before toggling the torch.
     */
    private Parameters mParameters;
    private MediaRecorder mediaRecorder;// 录制视频的类
    private ImageButton videoButton;    // 视频录制按钮
    private SurfaceHolder surfaceHolder;
    /**
     * Set in onPause. Once it is true, onResume reopens the camera itself, and the camera error
     * callback skips its reopen path.
     */
    private boolean isPuase = false;    // 是否是onpause
    /**
     * isVideoIng and isVideoStart are set together in startVideo and cleared together by
     * stopVideo, cleanMediaRecorder and the start failure paths; isVideoStart also gates each
     * progress tick.
     */
    private boolean isVideoIng = false; // 视频是否正在录制
    private boolean isVideoTimeMin = false; // 是否大于最短视频时间
    private boolean isVideoStart = false;    // 是否开始了录制
    /**
     * Chooses which finder initCamera uses, the orientation hint in initMediaRecorder and whether
     * the flash button is shown. initCamera rewrites it when the requested facing is missing.
     */
    private int cameraPosition = 1;        // 设置前后置摄像头 0 为前置  1为后置
    private ImageButton switchCameraButton;    // 视频转换摄像头按钮
    private ImageButton openFlashLightButton;//闪光灯
    private ImageButton closeButton;            // 关闭按钮
    /**
     * Elapsed recording time in milliseconds. progressHandler raises it in steps of 100, and it
     * goes back to 0 at each start and stop.
     */
    private int intVideoTime = 0;        // 视频已经录制的时间
    private Handler progressHandler;    // 录制视频的时间handler
    /**
     * True only when openScreenLiangDu switched the system brightness mode from automatic to
     * manual, so that coloseScreenLiangDu knows to switch it back.
     */
    private boolean isScreenAuto;        // 是否修改过系统亮度  (未保存之前的状态)
    private int intScreenBrightness;    // 系统亮度值
    private Button localVideoButton;    // 选择本地视频
    private int mScreenWidth;
    /**
     * Request code for the gallery chooser; VIDEO_UPLOADE_CODE below marks the upload screen
     * started by stopVideo. onActivityResult tells the two apart by these codes.
     */
    private final static int LOCAL_VIDEO_CODE = 17;
    private ProgressDialog progressDialog;
    private final static int VIDEO_UPLOADE_CODE = 34;
    /**
     * Read from the launching intent, with a default of 1. Value 2 also makes this screen forward
     * competitionId to the upload screen.
     */
    private int requestType = 1; // 录制类型
    /**
     * Static, so it keeps its value across instances; it stays -1 until an intent with requestType
     * 2 sets it.
     */
    private static int competitionId = -1;


    /**
     * Rebuilt by readVideoPreferences each time parameters or a recorder are set up.
     */
    private CamcorderProfile mProfile; // 视频录制配置

    /**
     * Both are set to the screen width in initData.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Width and height of the preview size chosen in setCameraParameters.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private RelativeLayout videoRelativeLayout;
    private LinearLayout videoLinearLayout;
    private int mScreenHeight;

    /**
     * Height given to the bottom control panel, computed in initData from the space left under the
     * width-sized area.
     */
    private int bottomLayoutHeight;

    /**
     * Its on-screen rectangle becomes the camera focus area in setCameraParameters.
     */
    private View videoFocusView;
    /**
     * Maps the display rotation to a preview angle: ROTATION_0 gives 90, ROTATION_90 gives 0,
     * ROTATION_180 gives 270 and ROTATION_270 gives 180. Any other value leaves 0.
     */
    public static int getPreviewDegree(Activity activity) {

        int degree = 0;
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * A null list means the camera reported nothing for that setting, so the value counts as
     * unsupported. Otherwise the value must appear in the list.
     */
    private static boolean isSupported(String value, List<String> supported) {
        return supported == null ? false : supported.indexOf(value) >= 0;
    }
    /**
     * Returns true only for exactly "youtube" or "high"; because equals is called on the literals,
     * null simply yields false.
     */
    public static boolean getVideoQuality(String quality) {

        if("youtube".equals(quality) || "high".equals(quality)){
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initViews() {
        // Locks the screen to portrait. The fixed display orientation of 90 and the recorder
        // orientation hints are chosen for portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Extras are optional. Bundle.getInt returns 0 when competitionId is absent, so a type-2
        // launch without it forwards 0.
        if (null != getIntent().getExtras()) {
            requestType = getIntent().getExtras().getInt("requestType", 1);
            if(2 == requestType){
                competitionId = getIntent().getExtras().getInt("competitionId");
            }
        }
        // The layout must be set before any findViewById call below can find its views.
        setContentView(R.layout.activity_video);
        videoButton = (ImageButton) this.findViewById(R.id.button_video_start);
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView_video);
        switchCameraButton = (ImageButton) findViewById(R.id.button_switch_carme);
        openFlashLightButton = (ImageButton) findViewById(R.id.button_open_flashlight);
        closeButton = (ImageButton) findViewById(R.id.imbutton_close_carme);
        localVideoButton = (Button) findViewById(R.id.button_video_local);
        videoProgerssBar = (VideoProgerssBar) findViewById(R.id.videoProgressBar);
        videoRelativeLayout = (RelativeLayout) findViewById(R.id.relative_video);
        videoLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_video);
        videoFocusView = findViewById(R.id.view_video);
    }

    @Override
    public void initData() {
        // Index 0 of the helper's array is used as the width and index 1 as the height.
        mWidth = Utils.getScreenWithAndHeight(this)[0];
        mHeight = mWidth;
        mScreenWidth = mWidth;
        mScreenHeight = Utils.getScreenWithAndHeight(this)[1];
        // For example, a 1080x1920 screen with a 60 px status bar gives 1920 - 1080 - 60 - 50 =
        // 730 px for the controls.
        bottomLayoutHeight = mScreenHeight - mWidth - Utils.getStatusHeight(this) - 50;
        LogUtils.e("mScreenWidth--" + mScreenWidth + "--hegit--" + bottomLayoutHeight + "--videoLinearLayout.getHeight()--" + videoLinearLayout.getHeight());
        // Pins the control panel to the bottom of the frame at full screen width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth, bottomLayoutHeight, Gravity.BOTTOM);
        videoRelativeLayout.setLayoutParams(layoutParams);

        // A 100 dp square, centred horizontally, with a top margin of half the width minus the
        // status bar height; for example, 1080 / 2 - 60 = 480 px.
        FrameLayout.LayoutParams videoFocusLayoutParams  = new FrameLayout.LayoutParams(Utils.dip2px(this,100), Utils.dip2px(this,100),Gravity.CENTER_HORIZONTAL);
        int top = mWidth/2 - Utils.getStatusHeight(this);
        videoFocusLayoutParams.setMargins(0,top,0,0);
        videoFocusView.setLayoutParams(videoFocusLayoutParams);

        // First sizing of the preview at a 4:3 height, for example 1440 px on a 1080 px screen.
        // The negative top margin, -(1440 - 1080 - 300) = -60 at 3x density, shifts it up.
        // setCameraParameters later resizes it to the profile's aspect ratio.
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParam.height = mScreenWidth*4/3;
        layoutParam.topMargin = -(mScreenWidth*4/3 - mScreenWidth - Utils.dip2px(this, 100));
        surfaceView.setLayoutParams(layoutParam);
        // Registering this activity makes surfaceCreated, not onCreate, the first place the camera
        // is opened.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        // Push buffers are what the camera preview needs on API levels before 11; later versions
        // ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        // The maximum is in milliseconds so that intVideoTime can be passed straight in as the
        // progress.
        videoProgerssBar.setMax(VIDEO_MAX_TIME);
        // Each message adds 100 ms, updates the bar and reposts itself 100 ms later, so one
        // message chain drives the whole recording. After 1000 ticks intVideoTime reaches 100000
        // and the next message stops the recording normally. Once isVideoStart is false, neither
        // branch reposts and the chain ends.
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (intVideoTime < VIDEO_MAX_TIME && isVideoStart) {
                    intVideoTime += 100;
                    videoProgerssBar.setProgress(intVideoTime);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                } else if (intVideoTime >= VIDEO_MAX_TIME && isVideoStart) {
                    // 最大时间处理
                    stopVideo(true);
                }
                // Returning false also lets the Handler's own handleMessage run, which does
                // nothing on a plain Handler.
                return false;
            }
        });
    }

    @Override
    public void addLisenter() {
        // onClick below dispatches all five buttons by comparing view references.
        videoButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        openFlashLightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        localVideoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While recording, a press before the minimum time only shows a toast; after it, the press
        // stops the recording normally. When idle, a press starts recording.
        if (v == videoButton) {
            if (isVideoIng) {
                // isVideoTimeMin is flipped by the Timer thread from startVideo 10 s after start.
                if (isVideoTimeMin == false && isVideoStart) {
                    ToastAlone.showToast(this, "视频最短要10秒!", Toast.LENGTH_LONG);
                    return;
                }
                if (isVideoStart) {
                    stopVideo(true);
                }
            } else {
                startVideo();
            }
        }
        if (v == switchCameraButton) {
            switchCamera();
        }

        if (v == openFlashLightButton) {
            openFlashlight();
        }

        // While recording, closing asks for confirmation first. Otherwise the screen releases the
        // recorder and camera, then finishes.
        if (v == closeButton) {
            if (isVideoIng) {
                fangQiVideo();
            } else {
                cleanMediaRecorder();
                cleanCarmer();
                finish();
            }
        }

        if (v == localVideoButton) {
            // Disabled so a second tap cannot launch another chooser. onActivityResult enables it
            // again, or the catch block does at once when no picker exists.
            localVideoButton.setEnabled(false);
            // Wrapping the pick intent in a chooser with a null title lets the user pick among
            // video providers.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            Intent wrapperIntent = Intent.createChooser(intent, null);
            try {
                startActivityForResult(wrapperIntent, LOCAL_VIDEO_CODE);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                localVideoButton.setEnabled(true);
                ToastAlone.showToast(this, "打开本地视频失败！", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Enabled again for every result, including a cancelled pick.
        localVideoButton.setEnabled(true);

        if (LOCAL_VIDEO_CODE == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            Uri selectVideo = data.getData();
            if (null == selectVideo) {
                ToastAlone.showToast(this, "视频文件格式错误", Toast.LENGTH_LONG);
                return;
            }
            // Resolves the picked Uri to a file path through the DATA column. A null cursor, an
            // empty result or a null path each end with the format error toast.
            String[] filePathColumns = {MediaStore.Video.Media.DATA};
            Cursor cursor = getApplicationContext().getContentResolver().query(selectVideo, filePathColumns, null, null, null);
            if (null == cursor || !(cursor.getCount() > 0)) {
                ToastAlone.showToast(this, "视频文件格式错误", Toast.LENGTH_LONG);
                return;
            }
            cursor.moveToFirst();
            // videoFilePath is shared with recording, so a pick replaces the path of the last
            // recording.
            videoFilePath = null;
            int videoPathIndex = cursor.getColumnIndex(filePathColumns[0]);
            videoFilePath = cursor.getString(videoPathIndex);
            if (null == videoFilePath) {
                ToastAlone.showToast(this, "视频文件格式错误", Toast.LENGTH_LONG);
                return;
            }

            try {
                File localFile = new File(videoFilePath);    // 选择的本地视频文件
                // The duration comes back as a string of milliseconds. A null or non-numeric
                // value, or any open failure, ends in the format error toast via the catch below.
                MediaMetadataRetriever mediaretriever = new MediaMetadataRetriever();
                FileInputStream s = new FileInputStream(localFile);
                FileDescriptor fd = s.getFD();
                mediaretriever.setDataSource(fd);
                String videoTime = mediaretriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Accepts durations from 0 to 105000 ms, giving the 100 s limit 5 s of slack.
                if (null == videoTime || Integer.valueOf(videoTime) < 0 || Integer.valueOf(videoTime) > (VIDEO_MAX_TIME + 5000)) {
                    ToastAlone.showToast(this, "请选择时间为100秒以内的视频", Toast.LENGTH_LONG);
                    return;
                }

                // Size is counted in whole megabytes by integer division: a 15.9 MB file gives 15
                // and passes, while a 16 MB file opens the size dialog.
                if (localFile.length() / (1024 * 1024) > 15) {
                    // 视频超过十五兆
                    showVideSizeIsBigDialog();
                } else {
                    // Started without a result request, so the upload screen finishing does not
                    // reach the VIDEO_UPLOADE_CODE branch below, unlike after a recording.
                    Intent intent = new Intent(this, VideoUploadActivity.class);
                    intent.putExtra("videoPath", videoFilePath);
                    intent.putExtra("requestType", requestType);
                    if(2 == requestType){
                        intent.putExtra("competitionId", competitionId);
                    }
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(this, "视频文件格式错误", Toast.LENGTH_LONG);
                return;
            }
            cursor.close();
        }
        // After a recorded video is uploaded with RESULT_OK and data, this screen releases the
        // recorder and camera and closes.
        if (requestCode == VIDEO_UPLOADE_CODE && Activity.RESULT_OK == resultCode
                && null != data) {
            cleanMediaRecorder();
            cleanCarmer();
            finish();
        }
    }

    public void showVideSizeIsBigDialog() {
        // The dialog only informs the user; its single button dismisses it and nothing else
        // changes.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("视频过大，建议用言值录制并上传").setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The order matters: open the camera and raise brightness, attach the error callback,
        // build the parameters, then commit them through updateCameraOrientation and start the
        // preview. Each later step needs the camera, mParameters or both from the earlier ones.
        startCamera();
        setCameraErrInfo();
        setCameraParameters();
        updateCameraOrientation();
        setStartPreview(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // Keeps the latest holder in the field and fixes the buffer size to the reported surface
        // size.
        surfaceHolder = holder;
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);// translucent半透明 transparent透明
        surfaceHolder.setFixedSize(width, height);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the recorder and camera when the surface goes away and restores brightness.
        // When isPuase is set, onResume reopens them.
        cleanMediaRecorder();
        cleanCarmer();
        coloseScreenLiangDu();
    }

    // 打开屏幕亮度
    public void openScreenLiangDu() {
        try {
            // Only when the system is in automatic mode does it switch to manual and remember
            // having done so. A missing setting is only logged.
            if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {

                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                isScreenAuto = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Saves the current system brightness, 255 if unreadable, so coloseScreenLiangDu can use
        // it.
        intScreenBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A window brightness of 1 means full brightness for this window only, not for the system.
        lp.screenBrightness = Float.valueOf(1);
        getWindow().setAttributes(lp);
    }

    public void coloseScreenLiangDu() {
        // Restores automatic mode only if openScreenLiangDu changed it.
        if (isScreenAuto) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = Float.valueOf(intScreenBrightness);
    }

    /**
     * Releases any open camera, then picks a camera id from cameraPosition, falling back to the
     * other facing when the Utils finder returns -1. The fallback rewrites cameraPosition and
     * shows or hides the flash button to match. If opening throws, a permission toast appears and
     * camera stays null, because any old camera was already released.
     */
    public void initCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }

            int CammeraIndex;
            if (1 == cameraPosition) {//后置
                CammeraIndex = Utils.FindBackCamera();
                if (CammeraIndex == -1) {
                    ToastAlone.showToast(this, "您的手机不支持后置摄像头", Toast.LENGTH_SHORT);
                    CammeraIndex = Utils.FindFrontCamera();
                    openFlashLightButton.setVisibility(View.GONE);
                    cameraPosition = 0;
                }
            } else {
                CammeraIndex = Utils.FindFrontCamera();
                if (CammeraIndex == -1) {
                    ToastAlone.showToast(this, "您的手机不支持前置摄像头", Toast.LENGTH_SHORT);
                    CammeraIndex = Utils.FindBackCamera();
                    cameraPosition = 1;
                    openFlashLightButton.setVisibility(View.VISIBLE);
                }
            }
            camera = Camera.open(CammeraIndex);
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "摄像头打开失败，请检查是否禁止了使用权限", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends a recording abnormally, which deletes its file, and frees the
        // camera for other apps.
        isPuase = true;
        if (isVideoIng) {
            stopVideo(false);
        }
        cleanMediaRecorder();
        cleanCarmer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after creation does nothing here, because surfaceCreated opens the
        // camera. After a pause the camera is reopened; if the surface is not yet valid, the
        // preview setup waits for surfaceCreated, whose initCamera releases this camera and opens
        // a new one.
        if (isPuase) {
            startCamera();
            if (surfaceHolder.getSurface().isValid()) {
                setCameraErrInfo();
                setCameraParameters();
                updateCameraOrientation();
                setStartPreview(surfaceHolder);
            }
        }
    }

    public void startCamera() {
        initCamera();
        openScreenLiangDu();
    }


    /**
     * Takes the first profile available in the order HIGH, LOW, 480P, 720P, 1080P, 2160P. It then
     * overrides the bit rates, frame rate and container, and copies the codecs from the HIGH
     * profile when that exists.
     */
    private void readVideoPreferences() {
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_2160P)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_2160P);
        }
        // 2 * 1024 * 1024 = 2,097,152 bits per second, used for both video and audio.
        mProfile.videoBitRate = 2 * 1024 * 1024;
        mProfile.audioBitRate = 2 * 1024 * 1024;
        mProfile.videoFrameRate = 30;
        mProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;

        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
            CamcorderProfile highProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            mProfile.videoCodec = highProfile.videoCodec;
            mProfile.audioCodec = highProfile.audioCodec;
        }
    }

    /**
     * Loads the profile, resizes the preview view to the profile's aspect ratio and fills
     * mParameters with sizes, focus area and automatic modes. It never calls camera.setParameters
     * itself; the values reach the camera when updateCameraOrientation commits them.
     */
    private void setCameraParameters() {
        readVideoPreferences();
        if (null != camera) {
            mParameters = camera.getParameters();
            mParameters.setPreviewFormat(PixelFormat.YCbCr_420_SP);
            // bs is the long side divided by the short side, rounded half-up to 10 places; for
            // example, 1920x1080 gives 1.7777777778.
            double bs = 0;
            BigDecimal bigDecimalWidth = new BigDecimal(mProfile.videoFrameWidth);
            BigDecimal bigDecimalHeight = new BigDecimal(mProfile.videoFrameHeight);
            if(mProfile.videoFrameWidth > mProfile.videoFrameHeight){
                bs = bigDecimalWidth.divide(bigDecimalHeight,10, BigDecimal.ROUND_HALF_UP).doubleValue();
                LogUtils.e("videoFrameWidth--" + bs);
            }else{
                bs = bigDecimalHeight.divide(bigDecimalWidth,10,BigDecimal.ROUND_HALF_UP).doubleValue();
                LogUtils.e("videoFrameHeight--" + bs);
            }
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

            // With bs 1.7777777778 on a 1080 px screen the view is 1920 px high. Its top margin is
            // -(1920 - 1080 - 300) = -540 at 3x density, so it is shifted up by 540 px.
            layoutParam.height = (int)(mScreenWidth * bs) ;
            layoutParam.topMargin = -((int)(mScreenWidth * bs)  - mScreenWidth - Utils.dip2px(this, 100));
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            surfaceView.setLayoutParams(layoutParam);
            List<Size> mSupportedPreviewSizes = mParameters.getSupportedPreviewSizes();

            // The picture size uses the same matcher as the preview, against the profile's frame
            // size.
            Size mPictureSize = getOptimalPreviewSize(mParameters.getSupportedPictureSizes(), mProfile.videoFrameWidth,
                    mProfile.videoFrameHeight);
            if (mPictureSize != null) {
                mParameters.setPictureSize(mPictureSize.width, mPictureSize.height);
            }
            // Only a non-null match changes the preview size and the recorded mVideoWidth and
            // mVideoHeight.
            Size mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, mProfile.videoFrameWidth, mProfile.videoFrameHeight);
            if (mPreviewSize != null) {
                mVideoWidth = mPreviewSize.width;
                mVideoHeight = mPreviewSize.height;
                mParameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            }

            mParameters.setPreviewFrameRate(mProfile.videoFrameRate);
            // Applies a focus area only if the camera accepts at least one. The view's
            // screen-pixel rectangle is used as is, with each edge clipped to the camera's -1000
            // to 1000 area range. For example, a view at (490, 480) that is 300 px square gives
            // right 790 and bottom 780, so nothing is clipped.
            if(mParameters.getMaxNumFocusAreas() > 0){
                int[] localAdress = new int[2];
                videoFocusView.getLocationOnScreen(localAdress);


                List<Area> listAreas = new ArrayList<Camera.Area>();
                int left = localAdress[0];
                int top = localAdress[1];
                int right = left + videoFocusView.getWidth();
                int bottom = top + videoFocusView.getHeight();
                if(left < -1000){
                    left = -1000;
                }
                if(top < -1000){
                    top = -1000;
                }
                if(right > 1000){
                    right = 1000;
                }

                if(bottom > 1000){
                    bottom = 1000;
                }
                LogUtils.e("--left--" + left + "--top--" + top + "--right--" + right + "--bottom--" + bottom);
                // The weight of 100 applies to the single area in the list.
                listAreas.add(new Area(new Rect(left, top,right, bottom), 100));
                mParameters.setFocusAreas(listAreas);
            }

            // Each automatic mode below is set only when the camera lists it; isSupported treats a
            // null list as unsupported.
            String antibanding = Parameters.ANTIBANDING_AUTO;
            if (isSupported(antibanding, mParameters.getSupportedAntibanding())) {
                mParameters.setAntibanding(antibanding);
            }
            // 自动白平衡
            String whiteBalance = Parameters.WHITE_BALANCE_AUTO;
            if (isSupported(whiteBalance, mParameters.getSupportedWhiteBalance())) {
                mParameters.setWhiteBalance(whiteBalance);
            }
            String sceneModes = Parameters.SCENE_MODE_AUTO;
            if (isSupported(sceneModes, mParameters.getSupportedSceneModes())) {
                mParameters.setSceneMode(sceneModes);
            }
            // 无特殊效果
            String colorEffect = Parameters.EFFECT_NONE;
            if (isSupported(colorEffect, mParameters.getSupportedColorEffects())) {
                mParameters.setColorEffect(colorEffect);
            }
            // 自动录像对焦
            String focusMode = Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            if (isSupported(focusMode, mParameters.getSupportedFocusModes())) {
                mParameters.setFocusMode(focusMode);
            }

            // Video stabilization is enabled only when the camera reports it through these string
            // keys.
            if ("true".equals(mParameters.get("video-stabilization-supported"))) {
                mParameters.set("video-stabilization", "true");
            }
        }
    }

    /**
     * Each buffer holds one frame of width * height * bitsPerPixel / 8 bytes. For example,
     * 1280x720 at 12 bits is 1,382,400 bytes. Three buffers are queued, and onPreviewFrame gives
     * each back. If allocation throws OutOfMemoryError, the error is logged and no frame callback
     * is installed.
     */
    protected void setPreviewCallback() {
        Size size = mParameters.getPreviewSize();
        if (size != null) {
            //抓取图像数据回调
            PixelFormat pf = new PixelFormat();
            PixelFormat.getPixelFormatInfo(mParameters.getPreviewFormat(), pf);
            int buffSize = size.width * size.height * pf.bitsPerPixel / 8;
            try {
                camera.addCallbackBuffer(new byte[buffSize]);
                camera.addCallbackBuffer(new byte[buffSize]);
                camera.addCallbackBuffer(new byte[buffSize]);
                camera.setPreviewCallbackWithBuffer(this);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else {
            // Without a known size, the plain callback is used, with buffers allocated by the
            // camera.
            camera.setPreviewCallback(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and portrait clears the fullscreen flag again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }
    }

    /**
     * Buckets the sensor angle into four orientations with 45° edges: 30 or 330 give 0, 100 gives
     * 90, 200 gives 180 and 300 gives 270. Any value outside 0 to 359, such as the unknown value
     * -1, falls to the else branch and gives 0.
     */
    private void startOrientationChangeListener() {
        OrientationEventListener mOrEventListener = new OrientationEventListener(getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                int nowOrientation = 0;
                if (((rotation >= 0) && (rotation <= 45)) || (rotation > 315)) {
                    nowOrientation = 0;
                } else if ((rotation > 45) && (rotation <= 135)) {
                    nowOrientation = 90;
                } else if ((rotation > 135) && (rotation <= 225)) {
                    nowOrientation = 180;
                } else if ((rotation > 225) && (rotation <= 315)) {
                    nowOrientation = 270;
                } else {
                    nowOrientation = 0;
                }
                if (nowOrientation != mOrientation) {
                    mOrientation = nowOrientation;
                }
            }
        };
        mOrEventListener.enable();
    }

    /**
     * The rotation is mOrientation + 90, wrapped to 0 at 360. For the front camera, 90 and 270 are
     * swapped; for example, mOrientation 0 gives 90 on the back camera and 270 on the front one.
     * camera.setParameters then commits every value cached in mParameters, and any rejection is
     * only logged.
     */
    private void updateCameraOrientation() {
        try {
            if (camera != null) {
                if (mParameters == null) {
                    setCameraParameters();
                }
                int rotation = 0;
                if (mOrientation + 90 == 360) {
                    rotation = 0;
                } else {
                    rotation = mOrientation + 90;
                }
                if (cameraPosition == 0) {
                    if (rotation == 90) {
                        rotation = 270;
                    } else if (rotation == 270) {
                        rotation = 90;
                    }
                }
                mParameters.setRotation(rotation);
                // The display orientation stays fixed at 90 to match the portrait lock.
                camera.setDisplayOrientation(90);
                camera.setParameters(mParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始自动对焦
     */
    public void camreaAuto() {
        // Triggers one autofocus pass; the result is ignored.
        camera.autoFocus(new AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
            }
        });
    }

    /**
     * The first pass keeps sizes whose long-to-short ratio is within 0.1 of w/h and picks the
     * height closest to h. If none qualify, the second pass ignores the ratio. For example, with a
     * 1920x1080 target and sizes 1440x1080 (ratio 1.333, skipped), 1280x720 and 1920x1080, the
     * result is 1920x1080. A null or empty list yields null.
     */
    private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null) return null;
        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;
        double ratio = targetRatio;
        for (Size size : sizes) {
            if (size.width > size.height) {
                ratio = (double) size.width / size.height;
            } else {
                ratio = (double) size.height / size.width;
            }
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }


    /**
     * Names the output file with epoch milliseconds plus .mp4 under the cache path. The camera
     * must be unlocked before MediaRecorder.setCamera. Sources are set before setProfile, which
     * sets the format and encoders, and the output file and preview surface come before prepare in
     * startVideo. Any exception is only logged.
     */
    private void initMediaRecorder() {
        if (camera != null) {
            try {
                videoFileName = System.currentTimeMillis() + ".mp4";
                videoFilePath = Contants.VideoCachePath + videoFileName;// 生成视频录制存放的路径
                Utils.createFile(videoFilePath);
                if (mediaRecorder != null) {
                    cleanMediaRecorder();
                } else {
                    mediaRecorder = new MediaRecorder();
                }
                readVideoPreferences();
                camera.unlock();
                mediaRecorder.setCamera(camera);
                mediaRecorder.reset();
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 设置视频源
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setProfile(mProfile);
                mediaRecorder.setOutputFile(videoFilePath);
                mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
                // The hint is stored in the MP4 so players rotate the video: 90 for the back
                // camera and 270 for the front one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    if(cameraPosition == 1){
                        mediaRecorder.setOrientationHint(90);
                    }else if(cameraPosition == 0){
                        mediaRecorder.setOrientationHint(270);
                    }

                }

                mediaRecorder.setOnInfoListener(this);
                mediaRecorder.setOnErrorListener(this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null camera means initCamera failed, so no recorder is configured.
            ToastAlone.showToast(this, "相机加载失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Attaches the holder, installs the frame callback and starts the preview, in that order.
     * Nothing happens when the camera is null.
     */
    private void setStartPreview(SurfaceHolder holder) {
        try {
            if (null != camera) {
                camera.setPreviewDisplay(holder);
                setPreviewCallback();
                camera.startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 开始录制 **/
    public void startVideo() {
        // Hides the camera switch and flash buttons and sets the recording flags before the
        // recorder exists. Both failure paths, a null recorder and a thrown exception, undo this:
        // they reset the flags, restore the start icon and delete any file already created.
        // isVideoTimeMin is set to true there so a later click is not blocked by the minimum
        // check.
        try {
            switchCameraButton.setVisibility(View.GONE);
            openFlashLightButton.setVisibility(View.GONE);
            videoButton.setImageResource(R.drawable.icon_video_stop);
            isVideoIng = true;
            isVideoTimeMin = false;
            isVideoStart = true;
            initMediaRecorder();
            if (mediaRecorder != null) {
                // prepare must succeed before start. Either one throwing lands in the catch block
                // below.
                mediaRecorder.prepare();
                mediaRecorder.start();
                camreaAuto();// 开启设置对焦
                intVideoTime = 0; // 视频已经录制的时间
                // Resets the elapsed time and sends the first message of the 100 ms progress
                // chain.
                progressHandler.sendEmptyMessage(0); // 开始录制进度条，录制最小规定时间
                // The Timer thread sets isVideoTimeMin after 10 s, then cancels itself and clears
                // the field.
                timer = new Timer();
                timer.schedule(new TimerTask() { // 开始计时
                    @Override
                    public void run() {
                        isVideoTimeMin = true;
                        timer.cancel();
                        timer = null;
                    }
                }, VIDEO_MIN_TIME);
            } else {
                ToastAlone.showToast(this, "开始失败,请重试", Toast.LENGTH_LONG);
                isVideoIng = false;
                isVideoTimeMin = true;
                isVideoStart = false;
                videoButton.setImageResource(R.drawable.icon_video_start);
                if (videoFilePath != null) {
                    File videoFile = new File(videoFilePath);
                    if (videoFile != null && videoFile.exists()) {
                        videoFile.delete();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "开始失败,请重试", Toast.LENGTH_LONG);
            isVideoIng = false;
            isVideoTimeMin = true;
            isVideoStart = false;
            videoButton.setImageResource(R.drawable.icon_video_start);
            if (videoFilePath != null) {
                File videoFile = new File(videoFilePath);
                if (videoFile != null && videoFile.exists()) {
                    videoFile.delete();
                }
            }
        }
    }

    /**
     * Holds either the file being recorded or the file last picked from the gallery;
     * onActivityResult and fangQiVideo rely on it.
     */
    private String videoFilePath;
    private String videoFileName;
    private Timer timer;

    /** 停止录制 **/
    public void stopVideo(boolean isNormal) {
        // Expects a non-null mediaRecorder. Listeners and the preview surface are detached before
        // stop so no callback arrives during teardown. MediaRecorder.stop throws a
        // RuntimeException when no valid data was recorded; the recording is then treated as
        // abnormal and its file is deleted.
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setOnInfoListener(null);
        mediaRecorder.setPreviewDisplay(null);
        switchCameraButton.setVisibility(View.VISIBLE);
        openFlashLightButton.setVisibility(View.VISIBLE);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            isNormal = false;
        }
        // The recorder is reset and released and the field cleared, so the next start builds a new
        // one.
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        isVideoIng = false;
        isVideoStart = false;
        intVideoTime = 0;
        videoButton.setImageResource(R.drawable.icon_video_start);
        // Taking the camera lock back from the recorder lets preview, switching and release work
        // on it again.
        if (null != camera) {
            camera.lock();
        }
        // A normal stop opens the upload screen for a result; RESULT_OK with data then closes this
        // screen in onActivityResult.
        if (isNormal) {
            Intent intent = new Intent(this, VideoUploadActivity.class);
            intent.putExtra("videoPath", videoFilePath);
            intent.putExtra("requestType", requestType);
            if(2 == requestType){
                intent.putExtra("competitionId", competitionId);
            }
            startActivityForResult(intent, VIDEO_UPLOADE_CODE);
        } else {
            File file = new File(videoFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    // 按钮切换前后置的时候执行
    @SuppressLint("NewApi")
    private void switchCamera() {
        // Scans camera ids for the first camera facing the other way, flips cameraPosition,
        // reopens that camera and redoes the error callback, parameters, orientation commit and
        // preview. When there is no such camera, the loop ends without changes. Any failure shows
        // the permission toast and stops the scan.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraPosition == 1) { // 当前为后置 ，则切换到前置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraPosition = 0;
                    try {
                        openFlashLightButton.setVisibility(View.GONE);
                        // The preview is stopped before cleanCarmer releases the old camera and
                        // Camera.open takes the new id.
                        camera.stopPreview();// 停掉原来摄像头的预览
                        cleanCarmer();
                        camera = Camera.open(i);// 通过摄像头的ID值打开摄像头
                        camera.lock();
                        setCameraErrInfo();
                        setCameraParameters();

                        if (null != mParameters) {
                            // 闪光灯开着的话就关闭
                            if (mParameters.getFlashMode() != null && mParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                                mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                            }

                            if (null != camera) {
                                updateCameraOrientation();
                            }
                        }
                        camera.setDisplayOrientation(90);
                        setStartPreview(surfaceHolder);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastAlone.showToast(this, "摄像头打开失败，请检查是否禁止了使用权限", Toast.LENGTH_LONG);
                        break;
                    }
                }
            } else { // 当前为前置摄像头
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraPosition = 1;

                    try {
                        cleanCarmer();
                        openFlashLightButton.setVisibility(View.VISIBLE);
                        camera = Camera.open(i);
                        camera.lock();
                        setCameraErrInfo();
                        setCameraParameters();
                        if (null != mParameters) {
                            // 闪光灯开着的话就关闭
                            if (mParameters.getFlashMode() != null && mParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                                mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                            }

                            if (null != camera) {
                                updateCameraOrientation();
                            }
                        }
                        camera.setDisplayOrientation(90);
                        setStartPreview(surfaceHolder);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastAlone.showToast(this, "摄像头打开失败，请检查是否禁止了使用权限", Toast.LENGTH_LONG);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Attaches an error callback to the current camera. For error code 100, and only while the
     * screen is not paused, it releases the failed camera, opens camera id cameraPosition into the
     * field and redoes the error callback, preview, parameters and brightness. Inside the
     * callback, camera names the callback's argument; the field is reached as
     * VideoActivity.this.camera.
     */
    public void setCameraErrInfo() {
        if (null != camera) {
            camera.setErrorCallback(new ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    if (100 == error) {
                        if(!isPuase){
                            try {
                                camera.release();
                                camera.reconnect();
                                cleanCarmer();
                                VideoActivity.this.camera = Camera.open(cameraPosition);
                                setCameraErrInfo();
                                setStartPreview(surfaceHolder);
                                setCameraParameters();
                                camera.setDisplayOrientation(90);
                                camera.lock();
                                openScreenLiangDu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 打开闪光灯
     */
    public void openFlashlight() {
        // Works only on the back camera and toggles between torch and off; any other current flash
        // mode is left as it is. The toggle needs a non-null supported-mode list and the system
        // flash feature; otherwise a "not supported" toast is shown.
        if(cameraPosition != 0){
            mParameters = camera.getParameters();
            if (null != mParameters) {
                //表示该设备支持闪光灯
                if (mParameters.getSupportedFlashModes() != null && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    //闪光灯是开着的
                    if (mParameters.getFlashMode() != null && mParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                        openFlashLightButton.setImageResource(R.drawable.icon_flight);
                    } else if (mParameters.getFlashMode() != null && mParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        //闪光灯是关着的
                        mParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        openFlashLightButton.setImageResource(R.drawable.icon_flight_open);
                    }
                    try {
                        if (null != camera) {
                            // An exception from setParameters is only logged, but the button icon
                            // has already changed.
                            camera.setParameters(mParameters);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastAlone.showToast(this, "您的手机不支持闪光灯", Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * 释放相机
     **/
    public void cleanCarmer() {
        // Turns off a torch that the cached parameters show as on, retakes the lock from any
        // recorder, stops the preview, clears the frame callback and releases the camera, then
        // resets the progress bar. If any step throws, the rest is skipped and the field keeps its
        // old value.
        if (null != camera) {
            try {

                // 闪光灯开着的话就关闭
                if (null != mParameters && mParameters.getFlashMode() != null && mParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                    camera.setParameters(mParameters);
                }
                camera.lock();
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
                videoProgerssBar.setProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detaches listeners and the preview surface, then stops and releases the recorder and clears
     * the recording flags. If stop throws, the remaining steps are skipped.
     */
    public void cleanMediaRecorder() {
        if (null != mediaRecorder) {
            try {
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                isVideoStart = false;
                isVideoIng = false;
                videoProgerssBar.setProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown by onError; confirming it finishes the screen.
     */
    private void recodError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
        builder.setMessage("该设备暂不支持视频录制");
        builder.setTitle("出错啦");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }
        });
        builder.create().show();
    }

    /**
     * "Yes" ends the recording through stopVideo(false), which already deletes the file. It then
     * clears the path and surface fields, releases everything, restores brightness and finishes.
     * "No" only closes the dialog and the recording continues.
     */
    public void fangQiVideo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
        builder.setMessage("是否放弃该段视频");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopVideo(false);
                File tempVideoFile = new File(videoFilePath);
                if (tempVideoFile.exists()) {
                    tempVideoFile.delete(); // 删除掉已经录制的文件
                }
                videoFilePath = null;
                surfaceView = null;
                surfaceHolder = null;
                cleanMediaRecorder();
                cleanCarmer();
                coloseScreenLiangDu();
                finish();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while recording asks for confirmation instead of leaving; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isVideoIng) {
            fangQiVideo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Any recorder error, whatever the codes, shows the "device not supported" dialog.
        recodError();
    }

    @Override
    protected void onDestroy() {
        // The release calls check for null, so running them again after onPause does nothing for
        // an already released recorder or camera.
        super.onDestroy();
        surfaceView = null;
        surfaceHolder = null;
        cleanMediaRecorder();
        cleanCarmer();
        coloseScreenLiangDu();
    }

    /**
     * The frame content is not read; only the buffer queue from setPreviewCallback is kept full.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // 归还预览缓冲区以便复用
        camera.addCallbackBuffer(data);
    }
    /**
     * Works on a YV12 frame: a full-size Y plane, followed by two quarter-size planes at offsets
     * wh and wh * 5 / 4, each with a row stride of srcWidth / 2. Each plane is read column by
     * column from the rightmost column, bottom to top, so dst must hold wh * 3 / 2 bytes and its
     * rows are srcHeight long. For example, a 4x2 Y plane is written as src[7], src[3], src[6],
     * src[2], src[5], src[1], src[4], src[0].
     */
    private void YV12RotateNegative90(byte[] dst, byte[] src, int srcWidth, int srcHeight) {
        int t = 0;
        int wh = srcWidth * srcHeight;
        for (int i = srcWidth - 1; i >= 0; --i)
            for (int j = srcHeight - 1; j >= 0; --j)
                dst[t++] = src[j * srcWidth + i];
        for (int i = srcWidth / 2 - 1; i >= 0; --i)
            for (int j = srcHeight / 2 - 1; j >= 0; --j)
                dst[t++] = src[wh + j * srcWidth / 2 + i];
        for (int i = srcWidth / 2 - 1; i >= 0; --i)
            for (int j = srcHeight / 2 - 1; j >= 0; --j)
                dst[t++] = src[wh * 5 / 4 + j * srcWidth / 2 + i];
    }
}
