/*
 * Tests how BannerWebActivity handles links, with user 1 signed in and the activity built on a
 * banner page in setUp. link passes a URL straight to the WebView's client as though the page had
 * navigated, so the scheme handling runs without loading any HTML. A follow link ends with user 1
 * following user 3. A record link without the recorder licence shows the auth tip, starts no
 * activity and stores no record.
 */
package com.example.cloudvideo.module.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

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

import stubserver.BannerEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BannerWebActivityTest {

    private StubServer server;
    private BannerWebActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerWebActivity.class);
        intent.putExtra("uri", "http://h5.example/banner/1");
        intent.putExtra("bannerId", 1);
        // Built after LOGIN_USER is saved, so the page is opened for the signed-in user.
        activity = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview_banner);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // This page's links use the videoapp://videoapp.example scheme (BannerWebActivity.YANZHI_URL).
    private void link(String url) {
        // The return value is ignored; these tests check only the effects.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void followLinkFollowsTheUser() {
        link("videoapp://videoapp.example?type=addFocus&viewUserId=3&viewUserNickName=老王");
        TestServer.waitFor(() -> server.state().isFollowing(1, 3));
    }

    @Test
    public void recordLinkStopsAtTheRecordersLicence() {
        link("videoapp://videoapp.example?type=record&bannerId=1");
        assertEquals(activity.getString(R.string.auth_tips), ShadowToast.getTextOfLatestToast());
        // null means the record link did not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(BannerEndpoints.of(server.state()).userRecords.isEmpty());
    }
}
