/*
 * Checks the toasts LiveShare shows when it asks the stub server for a live stream's share text,
 * with user "1" logged in. With a stream id, sharing ends in the failure toast. Without one, the
 * server's own error message is shown to the user.
 */
package com.example.cloudvideo.module.share;

import android.app.Activity;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveShareTest {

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

    @Test
    public void liveShareToWechatReportsThatNothingWasSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both tests pass 6 and null for the other arguments, so only the stream id differs
        // between them.
        new LiveShare(activity, 1).getShareWenAn("stream9", 6, null);
        TestServer.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareTextWithoutItsIdShowsTheServersMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new LiveShare(activity, 1).getShareWenAn(null, 6, null);
        TestServer.waitFor(() -> "缺少参数 streamId".equals(ShadowToast.getTextOfLatestToast()));
    }
}
