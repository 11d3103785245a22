/*
 * Tests HuoDongWebActivity, which opens the banner page with the user's details AES-encrypted into
 * its URL. It then handles links in its own scheme to follow, unfollow, share, record and log in.
 * open is called by each test rather than by setUp, so a test can change LOGIN_USER first. link
 * hands a URL to the WebView's client and returns whether the client handled it. Results are
 * checked through the stub's follow state, toasts, the confirmation dialog and started activities.
 */
package com.example.cloudvideo.module.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HuoDongWebActivityTest {

    private StubServer server;
    private HuoDongWebActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Kept out of setUp, so the signed-out test can clear LOGIN_USER before the activity reads it.
     */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoDongWebActivity.class);
        intent.putExtra("uri", "http://h5.example/banner/1");
        intent.putExtra("title", "言值演讲海选");
        intent.putExtra("bannerId", 1);
        activity = Robolectric.buildActivity(HuoDongWebActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview_banner);
    }

    /**
     * Returns true when the client handles the URL itself instead of letting the WebView load it.
     */
    private boolean link(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Reverses the encoding of the page URL's data value: Base64 without line wraps, then
     * AES/CBC/PKCS5Padding with a fixed 16-byte key and IV, then UTF-8 text. A wrong key or
     * corrupted input makes doFinal throw.
     */
    private static String decrypt(String data) throws Exception {
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        // Exactly 16 bytes are copied for AES-128; a source shorter than 16 bytes would make
        // arraycopy throw.
        System.arraycopy("AES_KEY_16_BYTES".getBytes("UTF-8"), 0, key, 0, 16);
        System.arraycopy("AES_IV_16_BYTES_".getBytes("UTF-8"), 0, iv, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }

    @Test
    public void pageLoadsWithTheUserHandedOverAesEncoded() throws Exception {
        open();
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://h5.example/banner/1?data="));
        // The value after "data=" (5 characters) is URL-decoded first, because characters such as
        // + / = in Base64 are escaped in the query string.
        String json = decrypt(URLDecoder.decode(loaded.substring(loaded.indexOf("data=") + 5), "UTF-8"));
        assertTrue(json, json.contains("\"userId\":\"1\""));
        assertTrue(json, json.contains("\"bannerId\":\"1\""));
    }

    @Test
    public void followAndUnfollowLinksReachTheServer() {
        open();
        // true means the activity handled the follow link itself.
        assertTrue(link("yanzhi://yanzhi.cn?type=addFocus&userId=3"));
        TestServer.waitFor(() -> server.state().isFollowing(1, 3));
        // The success toast follows the server's answer, so it is waited for rather than checked
        // at once.
        TestServer.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        link("yanzhi://yanzhi.cn?type=cancleFocus&userId=3&nickName=老王");
        // Unfollowing first asks for confirmation; the request is sent only when the positive
        // button is clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> !server.state().isFollowing(1, 3));
    }

    @Test
    public void followingTwiceShowsTheServersRefusal() {
        open();
        // User 1 already follows user 2 in the seeded state, so the server refuses and its message
        // is shown as a toast.
        link("yanzhi://yanzhi.cn?type=addFocus&userId=2");
        TestServer.waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareLinkTellsTheUserNothingWasShared() {
        open();
        link("yanzhi://yanzhi.cn?type=share&shareType=1&title=T&content=C&url=http://h5.example/s");
        // The share link ends in the share-failed toast, meaning nothing was shared.
        TestServer.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordLinkWithoutRecorderLicenceShowsTheTip() {
        open();
        link("yanzhi://yanzhi.cn?type=record&bannerId=1");
        assertEquals(activity.getString(R.string.auth_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginLinkWhileSignedOutOpensLogin() {
        // Saving null clears the signed-in user before the activity is built.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
        open();
        link("yanzhi://yanzhi.cn?type=login");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The login link opens LoginActivity when no user is signed in.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
