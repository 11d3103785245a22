/*
 * Robolectric tests of the e-mail account flows against a fresh StubServer with no logged-in user.
 * Registration runs from EmailRegisterActivity to SettingPasswordActivity to
 * SettingPersonalInfoActivity. Each next screen is built from the intent the previous one started,
 * and the mailed code is read straight from server state. Password recovery first checks the toast
 * for an unknown address, then the hint dialog for a known one, whose positive button leads to
 * LoginActivity. Screens are captured with TestServer.saveScreen along the way.
 */
package com.example.cloudvideo.module.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

/** Registering by e-mail (EmailRegisterActivity, then SettingPasswordActivity) and finding a password by e-mail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmailAccountTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Clearing LOGIN_USER makes every test start logged out, so an id found there after
        // registration can only come from the flow under test.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so the poll keeps the first non-null
     * one in an array, which the anonymous class can write to.
     */
    private Intent waitForStarted(final Activity activity) {
        final Intent[] started = new Intent[1];
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void registersWithTheMailedCode() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EmailRegisterActivity.class).putExtra("type", 1);
        EmailRegisterActivity activity = Robolectric.buildActivity(EmailRegisterActivity.class, open).setup().get();
        TestServer.saveScreen(activity, "register_email.png", R.id.imbutton_back, R.id.textView_next, R.id.textView_title,
                R.id.textView_xieyi, R.id.checkbox_argee_xieyi, R.id.editEmail, R.id.et_mima, R.id.et_querenmima,
                R.id.et_nicheng, R.id.btnRegister);
        ((EditText) activity.findViewById(R.id.editEmail)).setText("newbie@example.com");
        activity.findViewById(R.id.btnRegister).performClick();
        // The agreement check is made before any request, so its toast is asserted without
        // waiting.
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.checkbox_argee_xieyi)).setChecked(true);
        activity.findViewById(R.id.btnRegister).performClick();
        Intent next = waitForStarted(activity);
        assertEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());

        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class, next).setup().get();
        TestServer.saveScreen(setting, "set_password.png", R.id.tvSeed, R.id.tvAccount, R.id.editYanzhengma,
                R.id.checkboxChakanpass, R.id.editPassword, R.id.btnOk);
        ((EditText) setting.findViewById(R.id.editYanzhengma)).setText(server.state().codes.get("newbie@example.com"));
        ((EditText) setting.findViewById(R.id.editPassword)).setText("mail1234");
        // The code entered is the one the server recorded for this address, so verification passes
        // without a real mailbox.
        setting.findViewById(R.id.btnOk).performClick();
        Intent info = waitForStarted(setting);
        assertEquals(SettingPersonalInfoActivity.class.getName(), info.getComponent().getClassName());

        // The server must hold the chosen password, and the app must have stored the new user's id
        // as the login.
        State.User made = server.state().byAccount("newbie@example.com");
        assertEquals("mail1234", made.password);
        assertEquals(String.valueOf(made.id), SPUtils.getInstance(setting).getData("LOGIN_USER", null));
    }

    @Test
    public void findsAPasswordByEmail() throws Exception {
        final EmailFindPasswordActivity activity = Robolectric.buildActivity(EmailFindPasswordActivity.class).setup().get();
        TestServer.saveScreen(activity, "email_find_password.png", R.id.imbutton_back, R.id.textView_next, R.id.et_youxiang);
        EditText email = (EditText) activity.findViewById(R.id.et_youxiang);
        email.setText("nobody@example.com");
        activity.findViewById(R.id.textView_next).performClick();
        // An unregistered address is reported by a toast and opens nothing.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        email.setText("lily@example.com");
        activity.findViewById(R.id.textView_next).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return latest != null && "找回密码提示".equals(shadowOf(latest).getTitle().toString());
            }
        });
        // A known address both shows the hint dialog and leaves a code on the server.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请登录您的邮箱进行修改", shadowOf(dialog).getMessage().toString());
        assertNotNull(server.state().codes.get("lily@example.com"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the click before checking that
        // LoginActivity started and this screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
