/*
 * Plays a live recording. initData sends the "id" and "type" extras, plus the signed-in user id
 * when there is one, to MyPresenter.getPlayBackDetailsByServer. getPlayBackDetailsSuccess then
 * starts the VideoView on the returned play URL. Playback is paused in onPause and stopped in
 * onDestroy.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.LivePlayBackBean;
import com.example.cloudvideo.module.my.iview.LiveBackView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.util.SPUtils;

/**
 * 直播回放：opened with the playback's "id" and "type" (from the discover tab, the home live list
 * and My -> lives); asks the server for the playback's details and plays its recording.
 */
public class LivePlayBackActivity extends BaseActivity implements LiveBackView {

    private VideoView videoView;
    private TextView tvLiveName;
    private ImageButton imageButton_back;
    private MyPresenter myPresenter;
    private int id;
    private int type;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_live_play_back);
        videoView = (VideoView) findViewById(R.id.videoView);
        tvLiveName = (TextView) findViewById(R.id.tvLiveName);
        imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
    }

    @Override
    public void initData() {
        // Missing extras default to 0 and are still sent, as the string "0".
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        sourceId = id;
        myPresenter = new MyPresenter(this, this);
        ArrayMap<String, String> params = new ArrayMap<>();
        // Prefixing "" turns the int into its decimal string for the string-valued map.
        params.put("id", "" + id);
        params.put("type", "" + type);
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // A stored id that is empty or only blanks is left out rather than sent.
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        showProgressDialog("正在加载，请稍后...");
        myPresenter.getPlayBackDetailsByServer(params);
    }

    @Override
    public void addLisenter() {
        imageButton_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imageButton_back) {
            finish();
        }
    }

    @Override
    public void getPlayBackDetailsSuccess(LivePlayBackBean livePlayBackBean) {
        // A null reply or one with no play URL shows an error and leaves the player idle.
        if (livePlayBackBean == null || TextUtils.isEmpty(livePlayBackBean.getPlayUrl())) {
            showErrMess("回放不存在");
            return;
        }
        tvLiveName.setText(livePlayBackBean.getLiveName());
        // The name is set before playback starts, so the title shows even while the stream is
        // still buffering.
        videoView.setVideoPath(livePlayBackBean.getPlayUrl());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // stopPlayback releases the VideoView's media player before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
