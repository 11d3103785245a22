package com.example.cloudvideo.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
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
        server = TestServer.start();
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

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(View.GONE, cover.getVisibility());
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

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(33));
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.linear_fenxiang_chongbo).getVisibility());
    }
}
