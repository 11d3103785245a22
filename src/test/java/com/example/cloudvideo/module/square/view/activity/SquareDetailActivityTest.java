/*
 * Drives the video detail screen as user 2 against the test server. The tests cover liking and
 * unliking, collecting, following, and the message shown for an unknown video. Most tests first
 * wait for the like count to show its loaded value, so clicks happen only after the detail has
 * arrived. Effects on the server are read back from server.state() and SquareEndpoints.Videos,
 * whose sets hold entries written as user>target.
 */
package com.example.cloudvideo.module.square.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SquareDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Lily (2): has not liked video 101 (liked by users 1 and 3)
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the detail for the given id through the int videoId extra and runs the activity
     * through its full start-up.
     */
    private SquareDetailActivity open(int videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("videoId", videoId);
        return Robolectric.buildActivity(SquareDetailActivity.class, intent).setup().get();
    }

    /**
     * Waits until the button shows exactly the given text. Tests use this as the sign that a load,
     * or a like round trip, has finished.
     */
    private static void waitText(final Button button, final String text) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(button.getText().toString());
            }
        });
    }

    @Test
    public void likeAndUnlikeChangeTheCount() {
        SquareDetailActivity activity = open(101);
        Button count = (Button) activity.findViewById(R.id.btn_zanNum);
        // Video 101 starts with two likes. Liking takes the count to 3 and adds 2>101 to the
        // praise set; a second click takes both back.
        waitText(count, "2");
        activity.findViewById(R.id.button_zan).performClick();
        waitText(count, "3");
        assertTrue(SquareEndpoints.Videos.of(server.state()).praises.contains("2>101"));
        activity.findViewById(R.id.button_zan).performClick();
        waitText(count, "2");
        assertTrue(!SquareEndpoints.Videos.of(server.state()).praises.contains("2>101"));
    }

    @Test
    public void collectFromTheMoreMenu() {
        SquareDetailActivity activity = open(101);
        // The test waits here so the more menu acts on a loaded video, not on one whose detail
        // request is still pending.
        waitText((Button) activity.findViewById(R.id.btn_zanNum), "2");
        activity.findViewById(R.id.imButton_more).performClick();
        // The menu opens as a popup window, found here as the latest popup the application has
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.textView_shoucang).performClick();
        final SquareEndpoints.Videos store = SquareEndpoints.Videos.of(server.state());
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store.collects.contains("2>101");
            }
        });
    }

    @Test
    public void followTheAuthor() {
        // Video 102 has no likes, so its count reads 0 once loaded. Following from its page
        // records user 2 following user 3.
        SquareDetailActivity activity = open(102);
        waitText((Button) activity.findViewById(R.id.btn_zanNum), "0");
        activity.findViewById(R.id.iv_guanzhu).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.state().follows.contains("2>3");
            }
        });
    }

    @Test
    public void unknownVideoShowsTheServerMessage() {
        open(999);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits for any toast first and then checks its text, so a slow reply
                // does not fail the check on a null.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
    }
}
