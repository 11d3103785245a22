/*
 * Robolectric tests of RegisterActivity in two modes, against a fresh StubServer with no logged-in
 * user: type 1 for signing up by phone and type 2 for resetting a password. RegisterActivity hands
 * off through activities started for a result. The tests take each started intent, build the next
 * activity from it and feed its result back with receiveResult to check how the first screen
 * reacts. Server replies are awaited by polling, while checks made on the device are asserted
 * right after the click. SMS codes are read from server state.
 */
package com.example.cloudvideo.module.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** RegisterActivity's country pick and phone checks, and resetting a password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterAndResetTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The type extra selects the mode; the sign-up tests use 1 and the reset test uses 2.
     */
    private RegisterActivity register(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * The for-result query is needed because RegisterActivity opens the next screen expecting a
     * result. Reading the intent consumes it, so the first non-null one is kept.
     */
    private ShadowActivity.IntentForResult waitForStarted(final Activity activity) {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivityForResult();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Polls until the latest toast has exactly this text.
     */
    private void waitForToast(final String text) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void touchLetter(View letters, int index) {
        // The letter strip is treated as 26 equal bands from A to Z, and the touch lands in the
        // middle of band index. Example: a 520-pixel strip with index 17 gives y = 520 × 17.5 / 26
        // = 350, the centre of the R band; index 1 is B.
        float y = letters.getHeight() * (index + 0.5f) / 26;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_MOVE at x = 5 is enough for the strip to react to the letter under the
        // finger.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, y, 0));
    }

    @Test
    public void picksACountryCodeThroughTheLetterIndex() throws Exception {
        RegisterActivity activity = register(1);
        activity.findViewById(R.id.textView_guojiadiqu).performClick();
        // Tapping the country field opens CountryListActivity for a result, and its intent is
        // reused to build that screen.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CountryListActivity.class.getName(), pick.intent.getComponent().getClassName());

        final CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) countries.findViewById(R.id.listView_Country);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // header + the six countries sorted by letter: Aodaliya, Meiguo, Riben, Yingguo, Zhongguo, Zhongguoxianggang
        assertEquals(7, list.getAdapter().getCount());
        TestServer.saveScreen(countries, "country.png", R.id.imbutton_back, R.id.textView_title);

        View letters = countries.findViewById(R.id.listViewLetter);
        TextView shown = (TextView) countries.findViewById(R.id.tvShowLetter);
        // A country starts with R, so the overlay shows that letter; none starts with B, so a
        // toast says so instead.
        touchLetter(letters, 17);
        assertEquals("R", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        touchLetter(letters, 1);
        assertEquals("没有此字母开头的国家/地区", ShadowToast.getTextOfLatestToast());

        // Position 0 is the header, so position 3 is the third country in letter order, Riben. Its
        // result must set +81 and 日本 on the register screen.
        list.performItemClick(null, 3, 3);
        assertTrue(countries.isFinishing());
        // Passing the list's result intent back to RegisterActivity lets the test check what that
        // screen does with the pick.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("+81", ((EditText) activity.findViewById(R.id.edit_code)).getText().toString());
        assertEquals("日本", ((TextView) activity.findViewById(R.id.textView_guojiadiqu)).getText().toString());
    }

    @Test
    public void emptyPhoneIsRefusedAndAPhoneGetsItsCode() throws Exception {
        RegisterActivity activity = register(1);
        TestServer.saveScreen(activity, "register_phone.png", R.id.imbutton_back, R.id.textView_title, R.id.textView_next,
                R.id.textView_guojiadiqu, R.id.edit_code, R.id.edit_phone, R.id.edit_yanzhengma, R.id.textView_get_yanzhengma,
                R.id.btnRegister, R.id.checkbox_argee_xieyi, R.id.textView_xieyi, R.id.textview_youxiang);
        // The agreement box is checked before the phone number, so the empty phone is reported
        // only once the box is ticked.
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.checkbox_argee_xieyi)).setChecked(true);
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13900000055");
        activity.findViewById(R.id.btnRegister).performClick();
        Intent next = waitForStarted(activity).intent;
        assertEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        // With no country picked, the default +86 code is forwarded, and the server has recorded a
        // code for the number.
        assertEquals("+86", next.getStringExtra("code"));
        assertTrue(server.state().codes.containsKey("13900000055"));
    }

    @Test
    public void resetsAPasswordWithTheSmsCode() throws Exception {
        RegisterActivity activity = register(2);
        TestServer.saveScreen(activity, "forget_password.png", R.id.imbutton_back, R.id.textView_title,
                R.id.edit_phone_or_email, R.id.tvTishi, R.id.btnRegister, R.id.textview_youxiang);
        ((EditText) activity.findViewById(R.id.edit_phone_or_email)).setText("13800000003");
        // In mode 2 one field takes a phone or an e-mail; a phone number here leads to an SMS
        // code.
        activity.findViewById(R.id.btnRegister).performClick();
        ShadowActivity.IntentForResult reset = waitForStarted(activity);

        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class, reset.intent).setup().get();
        final EditText newPassword = (EditText) setting.findViewById(R.id.editPasswordZhaohui);
        EditText code = (EditText) setting.findViewById(R.id.editYanzhengmaZhaohui);
        // The new-password field stays hidden until the server accepts the code.
        assertFalse(newPassword.isShown());
        TestServer.saveScreen(setting, "reset_password.png", R.id.tvSeed, R.id.tvAccount, R.id.editYanzhengmaZhaohui,
                R.id.tvGetyanzhengmaZhaohui, R.id.btnOk);

        String sent = server.state().codes.get("13800000003");
        // Picks a code that is sure to differ from the one sent, so the server must refuse it and
        // the field stays hidden.
        code.setText("000000".equals(sent) ? "111111" : "000000");
        setting.findViewById(R.id.btnOk).performClick();
        waitForToast("验证码错误");
        assertFalse(newPassword.isShown());

        code.setText(sent);
        setting.findViewById(R.id.btnOk).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return newPassword.isShown();
            }
        });
        TestServer.saveScreen(setting, "reset_new_password.png", R.id.tvTishiInfo, R.id.editPasswordZhaohui,
                R.id.checkboxChakanpassZhaohui, R.id.btnOk);
        // A 3-character password is refused on the device, so the toast is asserted without
        // waiting.
        newPassword.setText("123");
        setting.findViewById(R.id.btnOk).performClick();
        assertEquals("密码不能少于6位，大于18位", ShadowToast.getTextOfLatestToast());

        newPassword.setText("newpass3");
        setting.findViewById(R.id.btnOk).performClick();
        final SettingPasswordActivity done = setting;
        // Success finishes the setting screen, which is polled for because it waits on the
        // server's reply.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.isFinishing();
            }
        });
        // User 3 is the server account behind 13800000003, and its stored password must now be the
        // new one.
        assertEquals("newpass3", server.state().user("3").password);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Forwarding the OK result makes RegisterActivity finish as well.
        shadowOf(activity).receiveResult(reset.intent, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        assertTrue(activity.isFinishing());
    }
}
