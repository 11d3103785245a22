/*
 * Runs a recording screen. A caller builds a Request, which starts this activity for a result, and
 * onCreate turns the session factory's workspace into output, thumbnail and temp paths for the
 * RecordView. The record button toggles between starting and stopping, and RecordView reports back
 * through the RecorderCallback methods. Progress updates keep the latest duration, and
 * OnCompletion returns the paths and that duration as RESULT_OK and closes. Any other way out
 * leaves the RESULT_CANCELED set in onCreate. Return codes declared after WARNING_UNKNOWN count as
 * failures and are shown as a tip.
 */
package com.example.cloudvideo.qupai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.minisdk.RecorderCallback;
import com.duanqu.qupai.minisdk.RecorderInterface.QupaiStatus;
import com.duanqu.qupai.minisdk.RecorderInterface.ReturnCode;
import com.duanqu.qupai.minisdk.view.RecordView;
import com.example.cloudvideo.R;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.qupai.session.VideoSessionClientFactoryImpl;

import java.io.File;

/**
 * 录制页：用趣拍的 RecordView 录制，录完把视频路径、缩略图、时长（RecordResult 的键）交回调用者。
 * 趣拍授权不通过时 RecordView 拒绝开始录制（ERROR_LICENSEFAILED），这里提示用户录制未授权。
 */
public class RecordActivity2 extends Activity implements RecorderCallback, View.OnClickListener {

    public static final String EXTRA_FACTORY = "record.request.factory";
    public static final String EXTRA_DATA = "record.request.data";

    /**
     * 打开录制页的请求。
     */
    public static class Request {

        /**
         * Sent as a Serializable extra, so the factory is serialized along with anything it holds.
         */
        private VideoSessionClientFactoryImpl factory;
        private Bundle data;

        public Request(VideoSessionClientFactoryImpl factory, Bundle data) {
            this.factory = factory;
            this.data = data;
        }

        /**
         * The result comes back to activity.onActivityResult with requestCode. The data bundle is
         * attached only when it is not null.
         */
        public void startForResult(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, RecordActivity2.class);
            intent.putExtra(EXTRA_FACTORY, factory);
            if (data != null) {
                intent.putExtra(EXTRA_DATA, data);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private RecordView recordView;
    private TextView tipView;
    private String outputPath;
    private String thumbnailPath;
    /**
     * The last duration reported by onProgress; the result carries this value.
     */
    private long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qupai_activity_record);
        recordView = (RecordView) findViewById(R.id.qupai_record_view);
        tipView = (TextView) findViewById(R.id.qupai_record_tip);
        findViewById(R.id.qupai_btn_record).setOnClickListener(this);
        findViewById(R.id.qupai_btn_close).setOnClickListener(this);

        VideoSessionClientFactoryImpl factory = (VideoSessionClientFactoryImpl) getIntent().getSerializableExtra(EXTRA_FACTORY);
        // Opened without a factory extra, the screen falls back to a default factory.
        if (factory == null) {
            factory = new VideoSessionClientFactoryImpl();
        }
        File workspace = factory.createSessionClient(this).createWorkspace(this);
        // One timestamp names both files, so a video and its thumbnail share a base name, such as
        // record_<ms>.mp4 and record_<ms>.png.
        long now = System.currentTimeMillis();
        outputPath = new File(workspace, "record_" + now + ".mp4").getPath();
        thumbnailPath = new File(workspace, "record_" + now + ".png").getPath();
        recordView.setTempPath(new File(workspace, "parts").getPath());
        recordView.setOutputPath(outputPath);
        recordView.setPngPath(thumbnailPath);
        recordView.setCallback(this);
        // Set first, so closing, going back or an error leaves the caller with a cancelled result
        // until OnCompletion replaces it.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReturnCode code = recordView.onResume();
        // This relies on enum order: any code whose ordinal comes after WARNING_UNKNOWN is treated
        // as a failure to start the camera.
        if (code.ordinal() > ReturnCode.WARNING_UNKNOWN.ordinal()) {
            showTip(R.string.qupai_camera_failed);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        recordView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is released before the activity's own teardown.
        recordView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qupai_btn_close) {
            finish();
        } else if (v.getId() == R.id.qupai_btn_record) {
            ReturnCode code;
            // One button both starts and stops: while recording, it stops and builds the video;
            // otherwise it starts a new recording.
            if (recordView.getRecordStatus() == QupaiStatus.RECORDING) {
                code = recordView.stopRecordToVideo();
            } else {
                code = recordView.startRecord();
            }
            // A license failure gets its own message; other codes after WARNING_UNKNOWN get the
            // generic one.
            if (code == ReturnCode.ERROR_LICENSEFAILED) {
                showTip(R.string.qupai_record_not_licensed);
            } else if (code.ordinal() > ReturnCode.WARNING_UNKNOWN.ordinal()) {
                showTip(R.string.qupai_record_failed);
            }
        }
    }

    private void showTip(int resId) {
        tipView.setText(resId);
        // The tip stays on screen after the toast disappears; nothing here hides it again.
        tipView.setVisibility(View.VISIBLE);
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(long duration) {
        this.duration = duration;
    }

    @Override
    public void onPartCompletion(long duration) {
    }

    @Override
    public void OnCompletion() {
        Intent data = new Intent();
        data.putExtra(RecordResult.XTRA_PATH, outputPath);
        // The thumbnail path is sent as a one-element String array.
        data.putExtra(RecordResult.XTRA_THUMBNAIL, new String[]{thumbnailPath});
        data.putExtra(RecordResult.XTRA_DURATION, duration);
        // This replaces the cancelled result set in onCreate before the activity finishes.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onError(ReturnCode code) {
        // The activity stays open after an error; only the tip is shown.
        showTip(R.string.qupai_record_failed);
    }
}
