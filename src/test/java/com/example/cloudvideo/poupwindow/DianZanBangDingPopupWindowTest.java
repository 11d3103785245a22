/*
 * Tests the phone-binding popup, as user 2. setUp creates the popup over a plain activity, sets
 * the country values and fills in the phone number. One test requests a code, reads it from the
 * server's codes map and confirms; the other confirms without a code. The bound phone is read back
 * from server.state().users.
 */
package com.example.cloudvideo.poupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DianZanBangDingPopupWindowTest {

    private static final String PHONE = "13900000055";
    private StubServer server;
    private View content;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DianZanBangDingPopupWindow popup = new DianZanBangDingPopupWindow(activity, 7);
        popup.setViewInfo("中国", "86");
        content = popup.getContentView();
        ((EditText) content.findViewById(R.id.et_phoneNumber)).setText(PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneIsBoundWithTheCodeSentToIt() {
        content.findViewById(R.id.button_yanzhengma).performClick();
        TestServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is taken from the server's record for this phone, so the test needs no fixed
        // code value.
        String code = server.state().codes.get(PHONE);
        ((EditText) content.findViewById(R.id.et_yanzhengma)).setText(code);
        content.findViewById(R.id.button_queding).performClick();
        TestServer.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // User 2's stored phone must now be the number typed in setUp.
        assertEquals(PHONE, server.state().users.get(2L).phone);
    }

    @Test
    public void emptyCodeIsRefusedOnTheDevice() {
        content.findViewById(R.id.button_queding).performClick();
        // The empty check runs on the device: the toast is there without waiting, and user 2 on
        // the server keeps a null phone.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.state().users.get(2L).phone);
    }
}
