/*
 * Robolectric tests for three account screens: the collected videos list, the cache size and
 * clearing in the settings, and the withdrawal form with its result screen. Each test runs against
 * a StubServer started in setUp and stopped in tearDown, with the login id "1" saved in SPUtils
 * before any screen is built. Screens fill in their data asynchronously, so each test polls
 * through TestServer.waitFor, directly or through waitForText, before it asserts. Where a screen
 * works on timers, the test advances the main looper instead. The collected-videos test seeds the
 * server's collectVideos rows first and finally reads that same state back, so it checks that the
 * batch cancel reached the server.
 */
package com.example.cloudvideo.module.my.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Collected videos, clearing the cache in the settings, and the withdrawal's result screen. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountScreensTest {

    /**
     * A new server for every test; the tests seed its state and inspect it afterwards.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Saved before any activity is built, so every screen starts with user 1 logged in.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls until the view's text equals the expected string exactly, so a partial or differently
     * formatted text keeps the wait going.
     */
    private static void waitForText(final TextView view, final String text) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /** A cached video of 2 MB is measured on the settings screen; clearing deletes it and shows zero. */
    @Test
    public void settingsMeasureAndClearTheCache() throws Exception {
        // Written directly into Contants.VideoCachePath, so that directory must already exist; 2 *
        // 1024 * 1024 bytes is the size the screen is expected to show as 2.00MB.
        File cached = new File(Contants.VideoCachePath, "cached.mp4");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2 * 1024 * 1024]);
        out.close();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final TextView size = (TextView) activity.findViewById(R.id.textview_size);
        // The size is filled in after setup returns, and an empty text means it has not been
        // measured yet.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return size.getText().length() > 0;
            }
        });
        assertEquals("2.00MB", size.getText().toString());
        activity.findViewById(R.id.relative_huancun).performClick();
        assertEquals("正在清除...", ShadowToast.getTextOfLatestToast());
        // The "clearing" toast shows at once, but the success toast and the zeroed size come only
        // after three seconds of main-looper time, which idleFor advances without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0Byte", size.getText().toString());
        // Clearing deletes the cached file but keeps the cache directory itself.
        assertFalse(cached.exists());
        assertTrue(new File(Contants.VideoCachePath).isDirectory());
    }

    /** After a withdrawal the result screen shows the amount; sharing asks the server for this trade's text. */
    @Test
    public void withdrawalResultShowsTheAmountAndSharesTheTrade() {
        final WithDrawActivity draw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        // Waiting for the balance line makes sure the account reply has arrived before the amount
        // and password are filled in.
        waitForText((TextView) draw.findViewById(R.id.tv_jine_info), "当前余额50.00元");
        ((EditText) draw.findViewById(R.id.et_money_num)).setText("12.5");
        ((EditText) draw.findViewById(R.id.et_password)).setText("pay123");
        draw.findViewById(R.id.btn_retrieve).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form screen finishes once the withdrawal goes through, and the intent it
                // started is taken next for the result screen.
                return draw.isFinishing();
            }
        });
        Intent next = shadowOf(draw).getNextStartedActivity();
        // The result screen is built from that exact intent, so the amount it shows comes from the
        // extras, and 12.5 is expected to be shown as 12.50.
        WithDrawResultActivity result = Robolectric.buildActivity(WithDrawResultActivity.class, next).setup().get();
        assertEquals("12.50", ((TextView) result.findViewById(R.id.tv_tixian_jine)).getText().toString());

        result.findViewById(R.id.button_weixin).performClick();
        // the server's withdrawal text is fetched for this trade, then the share stand-in reports that nothing was sent
        // (the server refuses the withdrawal text without the trade's number)
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "分享失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The finish button only closes the result screen.
        result.findViewById(R.id.tv_wancheng).performClick();
        assertTrue(result.isFinishing());
    }

    /** Collected videos: a taken-down one (status 0) opens the notice; the edit bar cancels them all on the server. */
    @Test
    public void collectedVideosOpenTheTakenDownNoticeAndAreCancelledInABatch() {
        // Two rows for user 1: id 101 is live (status 1) and id 102 is taken down (status 0).
        JsonArray rows = new JsonArray();
        rows.add(JsonParser.parseString("{\"userId\": 1, \"id\": 101, \"name\": \"第一次拍日落\", \"img\": \"\", \"duration\": \"32\", \"status\": 1}"));
        rows.add(JsonParser.parseString("{\"userId\": 1, \"id\": 102, \"name\": \"已下架\", \"img\": \"\", \"duration\": \"10\", \"status\": 0}"));
        server.state().seed.add("collectVideos", rows);
        MyShouCangActivity activity = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
        final RadioButton videos = (RadioButton) activity.findViewById(R.id.rbShiPin);
        waitForText(videos, "视频(2)");
        final ListView list = (ListView) activity.findViewById(R.id.prListView_news);
        // The list first shows the other tab's three rows, and edit mode is entered only after
        // they load.
        FollowListsTest.waitRows(list, 3);
        // every collected topic chosen, then the videos tab
        activity.findViewById(R.id.tv_edite).performClick();
        // Select-all is ticked while the topic tab is active; the later check that no video is
        // chosen depends on this choice staying with that tab.
        activity.findViewById(R.id.relative_cancle_album).findViewById(R.id.ck_select).performClick();
        videos.performClick();
        // Two rows, one for each seeded video, once the videos tab is active.
        FollowListsTest.waitRows(list, 2);
        // newest first: the taken-down video is row 0
        list.performItemClick(null, 0, 0);
        // A taken-down video opens XiajiaActivity instead of a player; only the class of the
        // started intent is checked.
        assertEquals(XiajiaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_edite).performClick();
        // no video is chosen yet, so there is nothing to cancel
        Dialog shown = ShadowAlertDialog.getLatestDialog();
        activity.findViewById(R.id.tv_cancle_subscribe).performClick();
        // The latest dialog is still the same instance, so the cancel button opened nothing while
        // no video was selected.
        assertSame(shown, ShadowAlertDialog.getLatestDialog());
        // Select-all in the videos tab now chooses both videos.
        activity.findViewById(R.id.relative_cancle_album).findViewById(R.id.ck_select).performClick();
        activity.findViewById(R.id.tv_cancle_subscribe).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(videos, "视频(0)");
        // The server's own collectVideos array is now empty, which shows that both ids were
        // removed on the server and not only from the list.
        assertEquals(0, server.state().seed.getAsJsonArray("collectVideos").size());
    }
}
