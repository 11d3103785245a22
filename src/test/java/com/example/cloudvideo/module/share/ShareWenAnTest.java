/*
 * Opens HuoDongWebActivity for a banner id and presses its share button, which is expected to
 * fetch share text from the stub server and show a share popup. For banner 1, the copy-link entry
 * puts the server's link on the clipboard. A WeChat share shows the failure toast and records no
 * share on the server, while the banner's share counter ends at 8. For an unknown id, the server's
 * error text appears as a toast.
 */
package com.example.cloudvideo.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BannerEndpoints;
import stubserver.ShareEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareWenAnTest {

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

    /** An activity page's share button (HuoDongWebActivity) asks ShareWenAn for the banner's share text. */
    private HuoDongWebActivity pageOfBanner(int bannerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoDongWebActivity.class);
        // The page uri and the bannerId extra are both built from the same id, so the page and its
        // share request agree. For 99 the uri ends in /banner/99.
        intent.putExtra("uri", "http://h5.example/banner/" + bannerId);
        intent.putExtra("bannerId", bannerId);
        HuoDongWebActivity activity = Robolectric.buildActivity(HuoDongWebActivity.class, intent).setup().get();
        activity.findViewById(R.id.imageButton_share2).performClick();
        return activity;
    }

    @Test
    public void bannerShareOffersTheServersLinkAndReportsThatNothingWasSent() {
        pageOfBanner(1);
        // getLatestPopupWindow stays null until some popup has been shown in the application.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();

        content.findViewById(R.id.textView_fuzhilianjie).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the one the server returned, not the page uri. For banner 1 it is the
        // page uri with /enroll added.
        assertEquals("http://h5.example/banner/1/enroll",
                clipboard.getPrimaryClip().getItemAt(0).getUri().toString());

        content.findViewById(R.id.textView_weixin).performClick();
        TestServer.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failure toast must come without any share being stored by the server.
        assertTrue(ShareEndpoints.of(server.state()).shares.isEmpty());
        assertEquals(8, BannerEndpoints.of(server.state()).banners.get(1).shareTimes);
    }

    @Test
    public void unknownBannerShowsTheServersMessage() {
        pageOfBanner(99);
        TestServer.waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
