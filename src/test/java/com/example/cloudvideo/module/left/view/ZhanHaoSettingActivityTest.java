/*
 * Tests the account settings screen. The first test needs no server: it saves a local user row and
 * the login prefs, then checks the labels filled from them and that the personal-info row passes
 * the user on as a serializable extra. A signed-out user must be sent to login while the screen
 * finishes. The last test starts its own stub server inside try/finally. It binds a phone through
 * the pop-up, the country-list result, a verification code and a confirmation, then checks the
 * country code the server stored.
 */
package com.example.cloudvideo.module.left.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.login.view.activity.SettingPersonalInfoActivity;
import com.example.cloudvideo.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZhanHaoSettingActivityTest {

    @Test
    public void showsTheAccountAndOpensPersonalInfo() {
        // The screen reads the user from the local database, so the row is saved before the
        // activity is built, with the same id that LOGIN_USER stores.
        UserInfoDB user = new UserInfoDB();
        user.setUserId("1");
        user.setUsername("13800000001");
        user.setPhone("13800000001");
        user.setNickName("小明");
        user.save();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        // LOGIN_TYPE determines the third-party label checked below, so changing this value
        // changes that expected text.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_TYPE", "2");

        ZhanHaoSettingActivity activity = Robolectric.buildActivity(ZhanHaoSettingActivity.class).setup().get();
        assertEquals("小明", ((TextView) activity.findViewById(R.id.textView_nickName)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.textView_phone)).getText().toString());
        // The saved row has no email, so the unbound text is expected.
        assertEquals("未绑定", ((TextView) activity.findViewById(R.id.textView_email)).getText().toString());
        assertEquals("微信", ((TextView) activity.findViewById(R.id.textView_thirdParty)).getText().toString());

        activity.findViewById(R.id.rlayout_info).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingPersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries a UesrInfoBean, and its nickname must match the saved row.
        assertEquals("小明", ((UesrInfoBean) next.getSerializableExtra("userinfo")).getNickName());
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        // Storing null clears the login, so the screen redirects and finishes during setup.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
        ZhanHaoSettingActivity activity = Robolectric.buildActivity(ZhanHaoSettingActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** 手机号 未绑定 → the binding pop-up → 新加坡 from the country list → the phone is bound under +65. */
    @Test
    public void phoneIsBoundUnderTheChosenCountry() throws Exception {
        // Only this test uses the server, so it starts it here and stops it in finally even when
        // an assertion fails, which keeps the port free for later tests.
        StubServer server = TestServer.start();
        try {
            SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "2");
            ZhanHaoSettingActivity activity = Robolectric.buildActivity(ZhanHaoSettingActivity.class).setup().get();
            activity.findViewById(R.id.rlayout_phone).performClick();
            // The pop-up is not in the activity's view tree, so its views are found through the
            // latest popup window that the application shadow records.
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            popup.findViewById(R.id.relative_guijia).performClick();
            // The started-for-result record keeps the request code, and receiveResult sends the
            // result back through that code, as the country list would.
            Intent countries = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(countries, Activity.RESULT_OK,
                    new Intent().putExtra("CountryName", "新加坡").putExtra("CountryCode", 65));
            assertEquals("+65", ((TextView) popup.findViewById(R.id.textView_countryCode)).getText().toString());

            ((EditText) popup.findViewById(R.id.et_phoneNumber)).setText("91234567");
            popup.findViewById(R.id.button_yanzhengma).performClick();
            TestServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) popup.findViewById(R.id.et_yanzhengma)).setText(server.state().codes.get("91234567"));
            popup.findViewById(R.id.button_queding).performClick();
            TestServer.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
            // The server stores the code as the string 65 without a plus, on user 2, the user set
            // as logged in above.
            assertEquals("65", server.state().users.get(2L).countryCode);
        } finally {
            server.stop();
        }
    }
}
