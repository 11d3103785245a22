/*
 * Covers two more parts of the video detail screen, as user 2: the comments shown on the page and
 * reporting from the more menu. openLoaded builds the screen and returns only once the like count
 * shows the expected value. As a result, the tests read the page and click the menu only after the
 * detail response has arrived.
 */
package com.example.cloudvideo.module.square.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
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
public class SquareDetailMoreTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * likes is the count the button shows once the detail has loaded; reaching it is the test's
     * sign that the data has been applied.
     */
    private SquareDetailActivity openLoaded(int videoId, final String likes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("videoId", videoId);
        SquareDetailActivity activity = Robolectric.buildActivity(SquareDetailActivity.class, intent).setup().get();
        final Button count = (Button) activity.findViewById(R.id.btn_zanNum);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return likes.equals(count.getText().toString());
            }
        });
        return activity;
    }

    /** The detail shows the video's comments on top, the newest first. */
    @Test
    public void topCommentsShowNewestFirst() {
        SquareDetailActivity activity = openLoaded(101, "2");
        ListView list = (ListView) activity.findViewById(R.id.listview_all_pinglun);
        // The count is taken from the adapter itself, so this list is expected to carry no header
        // rows; video 101 has two comments.
        assertEquals(2, list.getAdapter().getCount());
        // The first row is compared with the first comment in the server's store for 101, not with
        // a fixed string.
        assertEquals(SquareEndpoints.Videos.of(server.state()).commentsOf(101).get(0).content,
                ((com.example.cloudvideo.bean.SquareMoreInfoBean.CommentInfo) list.getAdapter().getItem(0)).getContent());
    }

    /** Report from the more menu: the server keeps the report and the screen says so. */
    @Test
    public void reportFromTheMoreMenu() {
        SquareDetailActivity activity = openLoaded(101, "2");
        activity.findViewById(R.id.imButton_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.textView_jubao).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "举报成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Each report is stored as a long pair, user id then video id; the first report must be
        // user 2 on video 101.
        long[] report = SquareEndpoints.Videos.of(server.state()).reports.get(0);
        assertEquals(2, report[0]);
        assertEquals(101, report[1]);
    }
}
