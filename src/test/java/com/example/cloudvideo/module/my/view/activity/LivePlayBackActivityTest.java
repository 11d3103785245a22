/*
 * Robolectric tests that launch the playback screen against a stub server started fresh for each
 * test and stopped afterwards. One test checks that an existing playback's recording path reaches
 * the VideoView and its title reaches the name field. The other checks that an unknown id ends in
 * an error toast. Both go through open, which builds the activity with the id and a fixed type
 * extra.
 */
package com.example.cloudvideo.module.my.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LivePlayBackActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the activity through setup (create, start, resume), so any request it issues in those
     * callbacks is already under way when this returns; type is always 1 here.
     */
    private static LivePlayBackActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayBackActivity.class)
                .putExtra("id", id).putExtra("type", 1);
        return Robolectric.buildActivity(LivePlayBackActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheRecordingOfThePlayback() {
        LivePlayBackActivity activity = open(1);
        final VideoView video = (VideoView) activity.findViewById(R.id.videoView);
        // The path is set only after the reply comes back, so the check sits inside the waitFor
        // condition rather than straight after open.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "http://video.example/playback/1.mp4".equals(shadowOf(video).getVideoPath());
            }
        });
        // Read only after the path check has passed, so the title is expected to come from the
        // same reply.
        assertEquals("小明的周末直播", ((TextView) activity.findViewById(R.id.tvLiveName)).getText().toString());
    }

    @Test
    public void unknownPlaybackIsReported() {
        // Id 42 is expected to be absent from the stub's data; the outcome is observed only
        // through the latest toast.
        open(42);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "回放不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
