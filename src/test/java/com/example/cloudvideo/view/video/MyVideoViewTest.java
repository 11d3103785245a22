package com.example.cloudvideo.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyVideoViewTest {

    private StubServer server;
    private MediaPlayer mediaPlayer;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "2");
        // Robolectric's MediaPlayer: video 101 lasts 32 s and starts rendering 0.1 s after it starts
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(32000, 0);
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/v/101.mp4"), info);
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                mediaPlayer = player;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The detail's player on a mobile network asks first, then plays (a hit on the server), pauses and
     * resumes, moves its progress bar, and at the end shows the cover again and leaves a play-history row.
     */
    @Test
    public void playPauseAndComplete() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("videoId", 101);
        SquareDetailActivity activity = Robolectric.buildActivity(SquareDetailActivity.class, intent).setup().get();
        final Button likes = (Button) activity.findViewById(R.id.btn_zanNum);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(likes.getText().toString());
            }
        });
        final MyVideoView player = (MyVideoView) activity.findViewById(R.id.myVideoView_square_more);
        TextureView texture = (TextureView) player.findViewById(R.id.textureView);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 360);

        // Robolectric's network is mobile: the player asks before using it
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final SquareEndpoints.Video video = SquareEndpoints.Videos.of(server.state()).need("101");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.hits > 150;
            }
        });
        final View cover = player.findViewById(R.id.imageView_video_fengmian);
        assertEquals(View.GONE, cover.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SeekBar progress = (SeekBar) player.findViewById(R.id.seekBar_video_play);
        assertEquals(32000, progress.getMax());
        assertTrue(progress.getProgress() >= 2000);

        View startOrPause = player.findViewById(R.id.imageButton_start_pause);
        startOrPause.performClick();
        assertTrue(!mediaPlayer.isPlaying());
        startOrPause.performClick();
        assertTrue(mediaPlayer.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(33));
        assertEquals(View.VISIBLE, cover.getVisibility());
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonElement e : server.state().array("playHistory")) {
                    if (e.getAsJsonObject().get("userId").getAsLong() == 2 && e.getAsJsonObject().get("id").getAsLong() == 101) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
