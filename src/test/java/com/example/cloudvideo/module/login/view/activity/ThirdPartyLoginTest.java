/*
 * Clicks the WeChat and QQ buttons of LoginActivity, with the agreement box ticked in setUp. The
 * account each platform returns is set through the system property sharesdk.account.<platform>,
 * holding an open id and a nickname separated by a comma. A successful sign-in is seen as the
 * activity finishing, after which the server's user for the saved LOGIN_USER is checked. A
 * nickname clash must raise an AlertDialog whose positive button leads to ZhanHaoSettingActivity.
 * A platform with no property set must fail with a toast.
 */
package com.example.cloudvideo.module.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

/** Third-party log-in from LoginActivity through the ShareSDK stand-in and the server's login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.checkbox_argee_xieyi)).setChecked(true);
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so each test's account is cleared here;
        // otherwise it would leak into later tests.
        System.clearProperty("sharesdk.account.Wechat");
        System.clearProperty("sharesdk.account.QQ");
        server.stop();
    }

    @Test
    public void weChatAccountLogsInAndMakesTheServerAccount() {
        System.setProperty("sharesdk.account.Wechat", "wx-open-42,微信小张");
        activity.findViewById(R.id.button_weixin).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The user id comes from the preference the login saved. If nothing was saved, this lookup
        // has no id to find.
        State.User made = server.state().user(SPUtils.getInstance(activity).getData("LOGIN_USER", null));
        assertEquals("wx-open-42", made.username);
        assertEquals("微信小张", made.nickName);
        // A WeChat sign-in is expected to show as login type 2, both on the server and in
        // LOGIN_TYPE.
        assertEquals(2, made.loginType);
        assertEquals("2", SPUtils.getInstance(activity).getData("LOGIN_TYPE", null));
    }

    /** Lily is user 2's nickname: the new WeChat account is asked to change it in the account settings. */
    @Test
    public void takenNicknameAsksForANewOne() {
        System.setProperty("sharesdk.account.Wechat", "wx-open-43,Lily");
        activity.findViewById(R.id.button_weixin).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("昵称重复请修改！", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main thread, so the activity start triggered by the dialog
        // button has happened before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ZhanHaoSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAnAccountTheSignInFails() {
        // No sharesdk.account.QQ property is set, so authorization is expected to fail.
        activity.findViewById(R.id.button_qq).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "授权失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(SPUtils.getInstance(activity).getData("LOGIN_USER", null));
        // On failure nothing is saved and the login screen stays open.
        assertFalse(activity.isFinishing());
    }
}
