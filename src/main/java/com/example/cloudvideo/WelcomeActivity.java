/*
 * Shows a welcome screen that plays one bundled video, then shows a start button and switches to a
 * second video when the first ends. Tapping the button initializes the application object, then
 * one second later saves a flag through SPUtils, opens MainActivity and finishes this screen.
 * onDestroy stops playback.
 */
package com.example.cloudvideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.CustomVideoView;

public class WelcomeActivity extends BaseActivity {
    private CustomVideoView videoView;
    private RadioButton btn_start;
    private View rootView;

    @Override
    public void initViews() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_welcome, null);
        setContentView(rootView);
        videoView = (CustomVideoView) findViewById(R.id.videoView);
        btn_start = (RadioButton) findViewById(R.id.btn_start);
        videoView.setVideoURI(Uri.parse("android.resource://com.example.cloudvideo/2131230736"));
        videoView.start();
        // This listener stays attached, so when the second clip ends it fires again and restarts
        // that same clip, which loops it until the screen closes.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                btn_start.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse("android.resource://com.example.cloudvideo/2131230735"));
                videoView.start();
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void addLisenter() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The cast requires the manifest's application class to be CloudVideoApplication, or it throws
     * ClassCastException.
     */
    public void startMainActivity() {
        ((CloudVideoApplication) getApplicationContext()).initYanZhiSystem();
        // The Handler is built on the main thread here, so the callback runs on the main looper
        // after the 1000 ms delay.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                SPUtils.getInstance(WelcomeActivity.this).saveData("ANZHUANG_ONE", "1");
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDestroy() {
        // A null check is needed because the field is cleared here after playback stops.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        super.onDestroy();
    }
}
