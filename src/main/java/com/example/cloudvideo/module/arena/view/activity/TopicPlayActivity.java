/*
 * Plays one video whose URL, cover and id come from the launching Intent, in a KMediaPlayer inside
 * a manually inflated layout, with the screen kept on. Playback setup waits for the first
 * onResume, guarded by isFirst. isPause pairs each onPause with one later player resume, and
 * onDestroy hands teardown to the player.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.view.video.KMediaPlayer;

public class TopicPlayActivity extends BaseActivity {

    private ImageButton imbtnBack;

    /**
     * 播放视频控件
     */
    private KMediaPlayer kMediaPlayer;

    private View view;

    /**
     * 是否首次加载界面
     */
    private boolean isFirst;

    /**
     * 是否为重新回到页面
     */
    private boolean isPause;
    private String videoUrl;
    private String videoImg;
    private int videoId;

    @Override
    public void initViews() {
        isFirst = true;
        if (getIntent().getExtras() != null) {
            videoUrl = getIntent().getExtras().getString("videoUrl", null);
            videoImg = getIntent().getExtras().getString("videoImg", null);
            // -1 marks a missing id, and onResume checks it before calling setVideoId.
            videoId = getIntent().getExtras().getInt("videoId", -1);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout is inflated and set here, so the findViewById lookups below only work after
        // setContentView.
        view = LayoutInflater.from(this).inflate(R.layout.activity_topic_play,
                null);
        setContentView(view);
        kMediaPlayer = (KMediaPlayer) findViewById(R.id.kMediaPlayer);
        kMediaPlayer.setShowChongBo(false);
        kMediaPlayer.setFullScreenIsShow(false);
        kMediaPlayer.setIsVolumeAndBrightness(true);
        kMediaPlayer.setActivity(this);
        imbtnBack = (ImageButton) findViewById(R.id.imageButton_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addLisenter() {
        imbtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imbtnBack) {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst is cleared at once, so the cover, id and URL are applied and startPlay is called
        // only once per activity instance.
        if (isFirst) {
            isFirst = false;
            if (videoImg != null && !TextUtils.isEmpty(videoImg.trim())) {
                kMediaPlayer.setVideoCoverScaletype(ImageView.ScaleType.FIT_CENTER);
                kMediaPlayer.setVideoCover(videoImg);
            } 
            if(-1!=videoId){
                kMediaPlayer.setVideoId("" + videoId);
            }
            // A null or blank URL leaves any cover in place, but playback is never started.
            if (videoUrl != null && !TextUtils.isEmpty(videoUrl.trim())) {
                kMediaPlayer.setVideoUrl(videoUrl);
                kMediaPlayer.startPlay();
            }
        }
        // isPause is false on the first resume, so the player's onResume runs only after a
        // matching onPause.
        if (isPause) {
            isPause = false;
            kMediaPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        kMediaPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        kMediaPlayer.onDestory();
    }
}
