package com.example.cloudvideo.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.video.topicvideo.CustomVideoView;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    private StubServer server;
    private MediaPlayer mediaPlayer;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stub server, stopped in tearDown; the video counts checked below
        // live in its state.
        server = TestServer.start();
        // Robolectric's MediaPlayer: video 101 lasts 32 s and starts rendering 0.1 s after it starts
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(32000, 0);
        // Rendering starts at 100 ms, so the 200 ms idles below pass the first frame.
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Media info is looked up by data source, so the other addresses played below register
        // their own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/v/101.mp4"), info);
        // Keeps the last MediaPlayer created, which is the one the player under test built, so its
        // state can be asserted directly.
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
     * The topic's full-screen player (KMediaPlayer over the KSY stand-in) starts on its own, counts a
     * hit on the server once the first frame shows, pauses and resumes from its button, and at the end
     * shows the cover with the play button (no replay panel on this screen).
     */
    @Test
    public void topicPlayScreenPlaysPausesAndCompletes() {
        final SquareEndpoints.Video video = SquareEndpoints.Videos.of(server.state()).need("101");
        final long hitsBefore = video.hits;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPlayActivity.class)
                .putExtra("videoUrl", "http://media.example/v/101.mp4")
                .putExtra("videoId", 101);
        TopicPlayActivity activity = Robolectric.buildActivity(TopicPlayActivity.class, intent).setup().get();
        KMediaPlayer player = (KMediaPlayer) activity.findViewById(R.id.kMediaPlayer);
        View cover = player.findViewById(R.id.imageView_video_fengmian);
        View play = player.findViewById(R.id.imageView_play);
        assertEquals(View.VISIBLE, cover.getVisibility());

        // 200 ms passes the first frame scheduled at 100 ms; the player starts on its own and
        // drops the cover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(View.GONE, cover.getVisibility());
        // The hit is recorded on the stub server's side, so it is polled rather than asserted at
        // once.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.hits > hitsBefore;
            }
        });

        View startOrPause = player.findViewById(R.id.imageButton_start_pause);
        startOrPause.performClick();
        assertFalse(mediaPlayer.isPlaying());
        assertFalse(player.isPlaying());
        startOrPause.performClick();
        assertTrue(mediaPlayer.isPlaying());

        // 33 s is more than the 31.8 s left of the 32 s clip, so completion fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(33));
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.linear_fenxiang_chongbo).getVisibility());
    }

    /**
     * The detail's player on a mobile network asks first, then plays (a hit on the server), pauses and
     * resumes, moves its progress bar, and at the end shows the cover again and leaves a play-history row.
     */
    @Test
    public void detailPlayerPlaysPausesAndCompletes() {
        // Logs in as user 2; the play-history row checked at the end must carry that id.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("videoId", 101);
        SquareDetailActivity activity = Robolectric.buildActivity(SquareDetailActivity.class, intent).setup().get();
        final Button likes = (Button) activity.findViewById(R.id.btn_zanNum);
        // Waits until the detail has loaded from the stub server (its like button reads 2) before
        // touching the player.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(likes.getText().toString());
            }
        });
        final MyVideoView player = (MyVideoView) activity.findViewById(R.id.myVideoView_square_more);
        TextureView texture = (TextureView) player.findViewById(R.id.textureView);
        // No surface becomes available in Robolectric by itself, so the test hands one in and
        // calls the listener as the system would.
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
                // Compared with a fixed 150, not with a count taken before, so it depends on the
                // hits the stub server starts with.
                return video.hits > 150;
            }
        });
        final View cover = player.findViewById(R.id.imageView_video_fengmian);
        assertEquals(View.GONE, cover.getVisibility());

        // The max is the 32000 ms duration; after 3 s of looper time, progress must have reached
        // at least 2000 ms.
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

    /**
     * The topic list's player (topicvideo CustomVideoView over TopicVideoPlayManager): a tap on the
     * cover asks first on a mobile network, then plays (a hit on the server), pauses and resumes, at
     * the end offers replay, and its screen button turns the activity to landscape and back. From the
     * first frame until the end the manager's progress thread posts without pause, so the test drives
     * those two player events itself instead of letting the main looper run.
     */
    @Test
    public void topicListPlayerPlaysPausesCompletesAndGoesFullScreen() {
        // No first frame is scheduled for this address, so idling cannot set off the progress
        // thread's endless posting; the test sends that event itself.
        String url = "http://media.example/v/101-topic.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(32000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code and set as content, so it is attached to a window as a list row would be.
        CustomVideoView player = new CustomVideoView(activity);
        LinearLayout row = new LinearLayout(activity);
        row.addView(player);
        activity.setContentView(row);
        player.setActivity(activity);
        player.setVideoUrl(url);
        player.setVideoId("101");
        // Turns on the replay panel that must show at the end.
        player.setIsShowChongBo(true);
        final SquareEndpoints.Video video = SquareEndpoints.Videos.of(server.state()).need("101");
        final long hitsBefore = video.hits;

        View cover = player.findViewById(R.id.imageView_video_fengmian);
        cover.performClick();
        TextureView texture = (TextureView) player.findViewById(R.id.textureView);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 360);
        // Robolectric's network is mobile: the player asks before using it
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(mediaPlayer.isPlaying());
        // The first frame is driven by hand; it hides the cover and marks the view as playing.
        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, cover.getVisibility());

        View startOrPause = player.findViewById(R.id.imageButton_start_pause);
        startOrPause.performClick();
        assertFalse(mediaPlayer.isPlaying());
        startOrPause.performClick();
        assertTrue(mediaPlayer.isPlaying());

        // The end is driven by hand instead of idling 33 s; idle() then runs what the completion
        // posted.
        shadowOf(mediaPlayer).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.linear_fenxiang_chongbo).getVisibility());
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.hits > hitsBefore;
            }
        });

        View screen = player.findViewById(R.id.imageButton_screen_size);
        screen.performClick();
        assertTrue(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        screen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /**
     * The live player manager (QNVideoPlayManager over the PLDroid stand-in): it refuses to start
     * without an address, reports the duration once prepared, starts its progress reports at the first
     * frame, pauses, and reports the end; a stream the player refuses shows as a message. While it
     * plays its progress thread posts without pause, so the test drives the first frame and the end.
     */
    @Test
    public void livePlayerManagerPlaysPausesCompletesAndShowsPlayerErrors() throws Exception {
        String url = "http://media.example/v/101-live.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(32000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_pl_video_texture);
        QNVideoPlayManager manager = new QNVideoPlayManager(activity.findViewById(R.id.content));
        final long[] reported = new long[4]; // duration, started, progress reports, completions
        manager.setVideoPlayStatusChangeLisenter(new QNVideoPlayManager.VideoPlayStatusChangeLisenter() {
            @Override
            public void onChangTextureViewSize(double videoWidth, double videoHeight) {
            }

            @Override
            public void onPlayPrepared(long duration) {
                reported[0] = duration;
            }

            @Override
            public void onPlayStared(long startPosition) {
                reported[1]++;
            }

            @Override
            public void onPlayProgress(int position) {
                reported[2]++;
            }

            @Override
            public void onPlayCompletion() {
                reported[3]++;
            }
        });
        manager.start();
        assertEquals("播放地址错误", ShadowToast.getTextOfLatestToast());

        manager.setVideoPath(url);
        manager.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(32000, reported[0]);
        assertTrue(manager.isPlaying());
        // Progress reports begin at the first frame, which is driven here by hand; started must be
        // counted once.
        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(1, reported[1]);
        // The wait is capped at 10 s of real time, so a thread that never posts cannot hang the
        // test.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(1); // until the progress thread has posted its first position
        }
        manager.pause();
        assertFalse(manager.isPlaying());
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reported[2] > 0;
            }
        });
        manager.start();
        assertTrue(manager.isPlaying());
        // Completion is counted at once with no looper step, so the manager reports it within the
        // player's own callback.
        shadowOf(mediaPlayer).invokeCompletionListener();
        assertEquals(1, reported[3]);

        // The player refuses this rtmp stream; the message shows only after the main looper idles.
        manager.setVideoPath("rtmp://live.example/room/7");
        manager.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }
}
