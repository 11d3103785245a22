/*
 * Drives the video detail screen under Robolectric against a stub server: a logged-in user opens
 * video 101, opens the report pop-up from the more button, and taps the report entry without
 * choosing a reason. The test then checks that the server holds exactly one report, made by that
 * user for that video. Each test gets a server started and a login stored in setUp, and the server
 * is stopped in tearDown.
 */
package com.example.cloudvideo.poupwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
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

/** The report pop-up (layout_jubao_poupwindow) of a video's more menu: the report is sent with no reason. */
@RunWith(RobolectricTestRunner.class)
public class ReportVideoTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept in a field because its state is read at the end of the test.
        server = TestServer.start();
        // Stores user id "2" as the logged-in user. The final assertion expects 2 as the reporter,
        // so this value and that check must change together.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "2");
    }

    @After
    public void tearDown() {
        // @After runs even after a failed assertion, so the server started in setUp is stopped in
        // every case.
        server.stop();
    }

    @Test
    public void reportWithNoReasonChosenIsTakenForTheVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("videoId", 101);
        SquareDetailActivity activity = Robolectric.buildActivity(SquareDetailActivity.class, intent).setup().get();
        final Button count = (Button) activity.findViewById(R.id.btn_zanNum);
        // Blocks until the like button shows "2", which is taken here as the sign that the detail
        // data has loaded, before the more menu is used.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(count.getText().toString());
            }
        });
        activity.findViewById(R.id.imButton_more).performClick();
        // Robolectric's shadow of the application returns the last PopupWindow shown, so the
        // report entry is looked up in that pop-up's content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.textView_jubao).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The report completes asynchronously, so the test waits for the expected toast
                // text before it reads the server state.
                return "举报成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Each report is an array: index 0 holds the user id (2 from setUp) and index 1 holds the
        // video id (101 from the intent).
        SquareEndpoints.Videos store = SquareEndpoints.Videos.of(server.state());
        assertEquals(1, store.reports.size());
        assertEquals(2L, store.reports.get(0)[0]);
        assertEquals(101L, store.reports.get(0)[1]);
    }
}
