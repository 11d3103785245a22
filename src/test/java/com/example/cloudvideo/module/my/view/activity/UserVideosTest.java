/*
 * Tests of video and album lists and of the delete/report presenter against a stub server
 * restarted for each test, with user 1 logged in. videosOf counts a user's videos in the stub
 * store, so list expectations follow the seed instead of fixed numbers; other test classes call it
 * too. run drives JuBaoShanChuPresenter with a Recorder view. It waits for canleProgressDialog,
 * which these tests treat as the end of a request, whether it succeeded or failed.
 */
package com.example.cloudvideo.module.my.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.my.iview.BaseJuBaoShanChuView;
import com.example.cloudvideo.module.my.presenter.JuBaoShanChuPresenter;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

/** Another user's videos and albums, your own video list, and deleting / reporting a video. */
@RunWith(RobolectricTestRunner.class)
public class UserVideosTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** How many videos of the shared store the user uploaded. */
    static int videosOf(StubServer server, long userId) {
        // Counts over all videos in the shared store, including ones a test has added, so call it
        // after seeding.
        int n = 0;
        for (SquareEndpoints.Video v : SquareEndpoints.Videos.of(server.state()).videos.values()) {
            if (v.userId == userId) {
                n++;
            }
        }
        return n;
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void otherUsersVideosAndAlbums() {
        OtherUserVideoActivity videos = Robolectric.buildActivity(OtherUserVideoActivity.class,
                intent(OtherUserVideoActivity.class).putExtra("otherUserId", "2")).setup().get();
        // A first page holds at most 10 rows, so the expected count is capped: for example, 4
        // videos expect 4 rows and 11 expect 10.
        FollowListsTest.waitRows((ListView) videos.findViewById(R.id.myRefreshListView), Math.min(10, videosOf(server, 2)));
        OtherUserAlbumActivity albums = Robolectric.buildActivity(OtherUserAlbumActivity.class,
                intent(OtherUserAlbumActivity.class).putExtra("otherUserId", "1")).setup().get();
        // The expected album count is taken from the raw seed, counting only albums of user 1 with
        // status 1.
        int shown = 0;
        for (com.google.gson.JsonElement e : server.state().array("albums")) {
            com.google.gson.JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() == 1 && a.get("status").getAsInt() == 1) {
                shown++;
            }
        }
        FollowListsTest.waitRows((ListView) albums.findViewById(R.id.myRefreshListView), shown);
    }

    @Test
    public void ownVideoListShowsYourVideos() {
        // isMySelf "1" together with user 1 opens the logged-in user's own list.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                intent(VideoListActivity.class).putExtra("isMySelf", "1").putExtra("otherUserId", "1")).setup().get();
        FollowListsTest.waitRows((ListView) list.findViewById(R.id.pullToListView), Math.min(10, videosOf(server, 1)));
    }

    /** Records what the presenter reports back. */
    static class Recorder implements BaseJuBaoShanChuView {
        /**
         * Message passed to showErrMess; it stays null when no error is reported.
         */
        String error;
        boolean deleted;
        boolean reported;
        /**
         * Set by canleProgressDialog; run waits on this flag, so a presenter path that never
         * cancels the dialog keeps run's condition false.
         */
        boolean done;

        @Override
        public void juBaoSuccess() {
            reported = true;
        }

        @Override
        public void shanChuSuccess() {
            deleted = true;
        }

        @Override
        public void showProgressDialog(String msg) {
        }

        @Override
        public void canleProgressDialog() {
            done = true;
        }

        @Override
        public void showErrMess(String msg) {
            error = msg;
        }
    }

    /**
     * Deletes when delete is true and reports otherwise, for the given video id, then returns the
     * recorder once the progress dialog has been cancelled.
     */
    private Recorder run(String videoId, boolean delete) {
        final Recorder view = new Recorder();
        JuBaoShanChuPresenter presenter = new JuBaoShanChuPresenter(RuntimeEnvironment.getApplication(), view);
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        if (delete) {
            presenter.shanChuServer(params);
        } else {
            presenter.juBaoServer(params);
        }
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.done;
            }
        });
        return view;
    }

    @Test
    public void deleteOnlyYourOwnVideo() {
        SquareEndpoints.Videos store = SquareEndpoints.Videos.of(server.state());
        // Video 101 is expected to belong to someone other than user 1, so deletion is refused
        // with an error message and deleted stays false.
        Recorder other = run("101", true);
        assertFalse(other.deleted);
        assertEquals("只能删除自己的视频", other.error);
        // Video 103 belongs to user 1, so deletion succeeds and removes it from the store, whose
        // keys are Long.
        assertTrue(run("103", true).deleted);
        assertFalse(store.videos.containsKey(103L));
    }

    @Test
    public void reportAVideo() {
        // Reporting video 101, the one deletion refused, succeeds and adds exactly one entry to
        // reports.
        assertTrue(run("101", false).reported);
        assertEquals(1, SquareEndpoints.Videos.of(server.state()).reports.size());
    }
}
