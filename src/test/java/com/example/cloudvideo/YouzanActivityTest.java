/*
 * Opens YouzanActivity on a shop URL with a StubServer running and raises the page's sign-in
 * request. With a saved login user, the server ends up holding a shop token for user 1. With none,
 * LoginActivity is started and the server's token map stays empty.
 */
package com.example.cloudvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.util.SPUtils;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.StubServer;
import stubserver.YouzanEndpoints;

@RunWith(RobolectricTestRunner.class)
public class YouzanActivityTest {

    private static final String SHOP = "http://shop.example/club/3";
    private StubServer server;
    private YouzanActivity activity;
    private YouzanBrowser browser;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouzanActivity.class);
        intent.putExtra("url", SHOP);
        intent.putExtra("title", "商城");
        activity = Robolectric.buildActivity(YouzanActivity.class, intent).setup().get();
        browser = (YouzanBrowser) activity.findViewById(R.id.youZanBrowser);
    }

    /** The stand-in browser has no page bridge, so the test raises the page's sign-in request itself. */
    private void pageAsksToSignIn() throws Exception {
        // The handler is read from YouzanBrowser's private authEvent field and is invoked directly
        // with the browser.
        Field field = YouzanBrowser.class.getDeclaredField("authEvent");
        field.setAccessible(true);
        ((AbsAuthEvent) field.get(browser)).call(browser, true);
    }

    @Test
    public void signedInUserGetsAShopToken() throws Exception {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        open();
        // The url extra is loaded into the browser as given.
        assertEquals(SHOP, shadowOf(browser).getLastLoadedUrl());
        pageAsksToSignIn();
        YouzanEndpoints youzan = YouzanEndpoints.of(server.state());
        // The token reply comes from a worker thread, so the test waits until the server stores a
        // token under 1, the same value saved as LOGIN_USER.
        TestServer.waitFor(() -> youzan.tokens.containsKey(1L));
    }

    @Test
    public void signInWhileSignedOutOpensLoginAndGetsNoToken() throws Exception {
        // Saving null clears the login, so the request finds no user.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
        open();
        pageAsksToSignIn();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // There is no wait here: the map is read as it stands once LoginActivity has been started.
        assertTrue(YouzanEndpoints.of(server.state()).tokens.isEmpty());
    }
}
