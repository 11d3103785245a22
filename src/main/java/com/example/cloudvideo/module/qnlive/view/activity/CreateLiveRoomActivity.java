/*
 * Screen where a logged-in user names a live room, picks one share target and starts a broadcast.
 * The start button runs a chain of steps: title and login checks, a network check, a camera check,
 * an audio check, then a create-stream request through LivePresenter. The request's success
 * callback opens the chat room and closes this screen. On Android 6.0 and later the checks are
 * runtime permission requests answered in onRequestPermissionsResult; on older systems the code
 * probes the hardware by opening the camera and recording a short audio file. camera and recorder
 * are shared by the probing methods and cleanCameraAudio, which releases them before the request
 * is sent and again on destroy.
 */
package com.example.cloudvideo.module.qnlive.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.qnlive.iview.BaseLiveView;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.module.qnlive.presenter.LivePresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CreateLiveRoomActivity extends BaseActivity implements BaseLiveView {

    private View createView;
    private ImageButton ib_close;
    private Button btn_startlive;
    private EditText et_live_name;
    /**
     * Read once in initData. Null or blank means no logged-in user, so the start button goes to
     * LoginActivity instead.
     */
    private String userId;
    private LivePresenter livePresenter;
    //分享类型  0：不分享  1：朋友圈  2：微信  3：新浪  4：qq
    //默认分享到朋友圈
    private int shareType = 1;
    /**
     * These four boxes act as a single-choice group handled in onClick: checking one clears the
     * other three.
     */
    private CheckBox cb_xinlang, cb_weixin, cb_friend, cb_qq;

    /**
     * Opened only by openCamera on pre-6.0 systems as a probe, and held until cleanCameraAudio
     * releases it.
     */
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * The request codes let onRequestPermissionsResult tell the camera reply from the audio reply.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    public static final int MY_PERMISSIONS_REQUEST_AUDIO = 2;
    /**
     * Fires 200 ms after openAudio starts recording. If the recording file exists by then, the
     * microphone is taken as working and the stream request goes out; otherwise the audio dialog
     * is shown. The message code is not inspected.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            File mAudioFile = new File(Contants.VideoCachePath + "peipei.amr");
            if (mAudioFile!=null && mAudioFile.exists()){
                getCreateStreamByServer();
            }else{
                showAudioDialog();
            }
            return false;
        }
    });

    @Override
    public void initViews() {
        createView = LayoutInflater.from(this).inflate(R.layout.activity_create_live_room, null);
        setContentView(createView);

        // The views are looked up here, so initViews must run before addLisenter registers
        // listeners on them.
        ib_close = (ImageButton) findViewById(R.id.ib_close);
        et_live_name = (EditText) findViewById(R.id.et_live_name);
        btn_startlive = (Button) findViewById(R.id.btn_startlive);
        cb_xinlang = (CheckBox) findViewById(R.id.cb_xinlang);
        cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
        cb_friend = (CheckBox) findViewById(R.id.cb_pengyouquan);
        cb_qq = (CheckBox) findViewById(R.id.cb_qq);
    }

    @Override
    public void initData() {
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        livePresenter = new LivePresenter(this, this);
    }

    @Override
    public void addLisenter() {
        // Registering this activity means every click on these views arrives in onClick below.
        btn_startlive.setOnClickListener(this);
        ib_close.setOnClickListener(this);
        cb_xinlang.setOnClickListener(this);
        cb_weixin.setOnClickListener(this);
        cb_friend.setOnClickListener(this);
        cb_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_startlive) {
            // The title is checked after trimming, so a title of only spaces is rejected.
            // getCreateStreamByServer sends the untrimmed text.
            if (et_live_name.getText() == null || TextUtils.isEmpty(et_live_name.getText().toString().trim())) {
                ToastAlone.showToast(this, "直播标题不能为空", Toast.LENGTH_LONG);
                return;
            }
            //判断是否登陆
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // Network status 2 first asks the user to accept carrier data use. Status 1 goes
                // straight to the camera check, and 0 only shows a toast. Any other value does
                // nothing.
                if (2 == Utils.getNetWorkStatus(this)) {
                    showDiaLog();
                } else if (1 == Utils.getNetWorkStatus(this)) {
                    checkIsCanOpenCamer();
                } else if (Utils.getNetWorkStatus(this) == 0) {
                    ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
        if (v == ib_close) {
            finish();
        }
        // Each checkbox branch sets its share code, and unticking the current box sets 0. Example:
        // tapping cb_weixin sets shareType 2 and unticks the other three; tapping it again leaves
        // all boxes unticked with shareType 0.
        if (v == cb_xinlang) {
            if (cb_xinlang.isChecked()){
                shareType = 3;
                cb_weixin.setChecked(false);
                cb_friend.setChecked(false);
                cb_qq.setChecked(false);
            }else{
                shareType = 0;
            }
        }
        if (v == cb_weixin) {
            if (cb_weixin.isChecked()){
                shareType = 2;
                cb_xinlang.setChecked(false);
                cb_friend.setChecked(false);
                cb_qq.setChecked(false);
            }else{
                shareType = 0 ;
            }
        }
        if (v == cb_friend) {
            if (cb_friend.isChecked()){
                shareType = 1;
                cb_weixin.setChecked(false);
                cb_xinlang.setChecked(false);
                cb_qq.setChecked(false);
            } else {
                shareType = 0 ;
            }

        }
        if (v == cb_qq) {
            if (cb_qq.isChecked()){
                shareType = 4;
                cb_weixin.setChecked(false);
                cb_friend.setChecked(false);
                cb_xinlang.setChecked(false);
            } else {
                shareType = 0 ;
            }
        }
    }

    private void showDiaLog() {
        // The negative button only dismisses the dialog. The positive button continues to the same
        // camera check that status 1 reaches directly.
        new AlertDialog.Builder(this).setTitle("温馨提示您").setMessage("您现在使用的是运营商网络，继续直播可能产生超额流量费。").setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkIsCanOpenCamer();
            }
        }).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ENTER events, both down and up, are consumed before any view sees them, so the title
        // field never gets a line break or an editor action. All other keys pass through normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Last step of the chain, reached from checkIsCanOpenAudio, the audio permission callback or
     * the handler. Hardware held by the pre-6.0 probes is released first, and the network is
     * checked again because the earlier steps can span several dialogs.
     */
    public void getCreateStreamByServer() {
        cleanCameraAudio();
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("title", et_live_name.getText().toString());
        livePresenter.getCreateStreamByServer(map);
    }

    @Override
    public void getListStreamSuccess(String data) {

    }

    @Override
    public void getCreateStreamSuccess(CreateLiveBean.ResultBean resultBean) {
        // The chat room id from the server response names the conversation. The response and the
        // chosen shareType are passed along, and this screen finishes so that back does not return
        // to it.
        RongIM.getInstance().startConversation(this,
                Conversation.ConversationType.CHATROOM, resultBean.getUser().getChatRoomId(), resultBean, shareType);
        finish();
    }

    @Override
    public void getLiveSnapshotSuccess(String data) {

    }

    @Override
    public void deleteLiveStreamSuccess(String s) {

    }

    @Override
    public void getRtmpLiveUrlsSuccess(PlayLiveBean.ResultBean resultBean) {

    }

    @Override
    public void getCheckLiveStatusSuccess(String data) {

    }

    @Override
    public void getCheckLiveStatusFailure() {

    }


    //检查摄像头权限
    public void checkIsCanOpenCamer(){

        // Runtime permissions exist from Android 6.0 (M); below that level the camera is probed by
        // opening it. On 6.0 and later a granted permission moves straight to the audio check.
        // Otherwise a request is made, and the chain resumes in onRequestPermissionsResult.
        if (Utils.getAndroidOSVersion() >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
            }else{
                checkIsCanOpenAudio();
            }
        }else{
            openCamera();
        }
    }

    //打开摄像头
    public void openCamera() {
        try{
            // Camera.open throws a RuntimeException when the camera is unavailable or blocked, and
            // reading then writing back the parameters exercises the device further. Any failure
            // lands in the catch, which shows the dialog and stops the chain. On success the
            // camera stays open.
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            checkIsCanOpenAudio();
        }catch (Exception e){
            e.printStackTrace();
            AlertDialog.Builder builder =new AlertDialog.Builder(this).setTitle("提示").setMessage("无法获取摄像头权限，请检查是否已经打开摄像头权限！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();

        }
    }

    public void checkIsCanOpenAudio(){
        // Same pattern as the camera check, for RECORD_AUDIO. On 6.0 and later a granted
        // permission goes to getCreateStreamByServer, otherwise request code 2 is used. Older
        // systems probe with a real recording.
        if (Utils.getAndroidOSVersion() >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                            MY_PERMISSIONS_REQUEST_AUDIO);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                            MY_PERMISSIONS_REQUEST_AUDIO);
                }
            }else{
                getCreateStreamByServer();
            }
        }else{
            openAudio();
        }
    }

    //打开录音
    public void openAudio(){
        try{
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start. A call out of order throws, and the catch turns that into the audio
            // dialog.
            recorder = new MediaRecorder();
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置音频录入源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置录音输出格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频编码
            recorder.setOutputFile(Contants.VideoCachePath+ "peipei.amr");
            recorder.prepare();// 准备录制
            recorder.start();// 开始录制
            // The file check is deferred by 200 ms so the recording has started. The recorder
            // keeps running until cleanCameraAudio stops it.
            handler.sendEmptyMessageDelayed(0,200);
        }catch (Exception e){
            e.printStackTrace();
            showAudioDialog();
        }
    }

    //录音提示
    public void showAudioDialog(){
        // Reached from three places: an openAudio failure, a missing recording file, or a denied
        // permission. The button only dismisses, so the user must press start again.
        AlertDialog.Builder builder =new AlertDialog.Builder(this).setTitle("提示").setMessage("无法获取录音权限，请检查是否已经打开录音权限！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    //相机提示
    public void shoCameraDialog(){
        // Shown only when the camera permission is denied. openCamera builds its own dialog with
        // the same text.
        AlertDialog.Builder builder =new AlertDialog.Builder(this).setTitle("提示").setMessage("无法获取摄像头权限，请检查是否已经打开摄像头权限！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // grantResults can be empty when the request is cancelled, hence the length check.
                // Only index 0 is read because each request asks for a single permission. A
                // granted camera continues to the audio check, and granted audio sends the
                // create-stream request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkIsCanOpenAudio();
                } else {
                    shoCameraDialog();
                }
                break;
            case MY_PERMISSIONS_REQUEST_AUDIO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCreateStreamByServer();
                } else {
                    showAudioDialog();
                }
                break;
        }
    }



    public void cleanCameraAudio(){
        // Each resource is released in its own try, so a failure with the camera does not skip the
        // recorder. Fields are set to null after release so later calls skip them. recorder.stop
        // throws a RuntimeException if nothing was recorded, and the catch absorbs it.
        if (camera!=null){
            try{
                camera.lock();
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (recorder!=null){
            try{
                recorder.stop();
                recorder.release();
                recorder = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera or recorder if the screen closes before the stream request was sent.
        cleanCameraAudio();
    }
}
