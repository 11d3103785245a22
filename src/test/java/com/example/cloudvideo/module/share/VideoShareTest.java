/*
 * Opens SquareDetailActivity for video 101 as user "2" and drives its share popup. It first copies
 * the link, then tries each of four platforms in turn. openShare remembers the popup that was
 * latest before pressing share and waits for a different one that is showing. Each round therefore
 * works on a fresh popup, not the one closed in the previous round. Every platform tap is expected
 * to close the popup and show the failure toast, and no share may reach the server's share list.
 */
package com.example.cloudvideo.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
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

import stubserver.ShareEndpoints;
import stubserver.StubServer;

/** A video's share button (SquareDetailActivity) through ShareWenAn and SharePopupWindow to each platform. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {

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

    /** Presses the share button and waits for a new share popup to be shown; returns it. */
    private PopupWindow openShare(SquareDetailActivity activity) {
        // Captured before the click, so the wait below cannot be satisfied by the popup of an
        // earlier round.
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        activity.findViewById(R.id.imButton_fenxiang).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow now = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return now != null && now != before && now.isShowing();
            }
        });
        // Reads the latest popup again. It is the one the wait just found showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void videoShareToEachPlatformTellsTheUserNothingWasSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("videoId", 101);
        SquareDetailActivity activity = Robolectric.buildActivity(SquareDetailActivity.class, intent).setup().get();
        // Waiting for the like count to read "2" makes sure the video's details have loaded before
        // share is pressed.
        final Button count = (Button) activity.findViewById(R.id.btn_zanNum);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(count.getText().toString());
            }
        });

        openShare(activity).getContentView().findViewById(R.id.textView_fuzhilianjie).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the link as a Uri item, so it is read through getUri.
        assertEquals("http://share.example/video/101", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());

        int[] platforms = {R.id.textView_weixin, R.id.textView_peng_you_quan, R.id.textView_xinlang,
                R.id.textView_qq_kongjian};
        for (int platform : platforms) {
            // Clears the toasts left by the previous round; otherwise its failure toast would
            // satisfy this round's wait at once.
            ShadowToast.reset();
            PopupWindow popup = openShare(activity);
            popup.getContentView().findViewById(platform).performClick();
            // The popup must close as soon as a platform is tapped, before the toast arrives.
            assertTrue(!popup.isShowing());
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "分享失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        }
        // After all four platforms, the server must still hold no shares.
        assertTrue(ShareEndpoints.of(server.state()).shares.isEmpty());
    }
}
