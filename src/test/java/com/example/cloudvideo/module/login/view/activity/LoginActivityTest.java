/*
 * Runs LoginActivity under Robolectric with native graphics against the test server, filling in
 * the account and password, ticking the agreement box and clicking login as a user would. A
 * successful login is observed through the activity finishing and through the LOGIN_USER and
 * LOGIN_TYPE preferences. A refusal is observed through the latest toast text and through
 * LOGIN_USER staying null. setUp clears LOGIN_USER before the activity is built, so these checks
 * start from a known state. The agreement link is followed into BannerWebActivity to check the
 * loaded asset URL and the asset's content.
 */
package com.example.cloudvideo.module.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import android.widget.CheckBox;
import android.widget.EditText;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.banner.view.BannerWebActivity;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
        // The preference is cleared first and the activity built second, so the activity is
        // created with no saved user.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String account, String password) {
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText(account);
        ((EditText) activity.findViewById(R.id.edit_passwrod)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkbox_argee_xieyi)).setChecked(true);
        // The box is ticked before every click, so each login attempt is made with the agreement
        // accepted.
        activity.findViewById(R.id.button_login).performClick();
    }

    private String loginUser() {
        return SPUtils.getInstance(activity).getData("LOGIN_USER", null);
    }

    @Test
    public void logsInByPhoneAndPassword() throws Exception {
        // Captures the screen, with these view ids, before any input changes it.
        TestServer.saveScreen(activity, "login.png", R.id.tvClose, R.id.imageView_logo, R.id.tvRegister,
                R.id.button_login, R.id.edit_user_name, R.id.edit_passwrod, R.id.textView_find_password,
                R.id.button_xinlang, R.id.button_weixin, R.id.button_qq, R.id.checkbox_argee_xieyi, R.id.textView_xieyi);
        login("13800000001", "123456");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Account 13800000001 is expected to be user id 1 in the server's data, and a password
        // login is expected to record login type 0.
        assertEquals("1", loginUser());
        assertEquals("0", SPUtils.getInstance(activity).getData("LOGIN_TYPE", null));
    }

    @Test
    public void wrongPasswordIsRefusedByServer() {
        login("13800000001", "999999");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused login must leave LOGIN_USER as setUp cleared it.
        assertNull(loginUser());
    }

    @Test
    public void shortOrEmptyPasswordIsNotSent() {
        // The toast is read right after the click, with no wait. The short password, and the blank
        // one below, must therefore be refused on the client before any request is sent.
        login("13800000001", "123");
        assertEquals("密码不能少于6位大于18位", ShadowToast.getTextOfLatestToast());
        login("13800000001", " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal may close the screen.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheTermsPage() throws Exception {
        activity.findViewById(R.id.textView_xieyi).performClick();
        // The click is expected to start an activity. Its intent is replayed into
        // BannerWebActivity to see what the WebView actually loads.
        Intent page = shadowOf(activity).getNextStartedActivity();
        BannerWebActivity web = Robolectric.buildActivity(BannerWebActivity.class, page).setup().get();
        String loaded = shadowOf((WebView) web.findViewById(R.id.webview_banner)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("file:///android_asset/xieyi.htm"));
        InputStream asset = web.getAssets().open("xieyi.htm");
        // The \\A delimiter makes Scanner return the whole stream as one token, so contains
        // searches the full asset.
        assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains("<h3>用户协议</h3>"));
        asset.close();
    }
}
