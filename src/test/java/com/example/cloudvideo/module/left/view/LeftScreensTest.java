/*
 * Covers several side-menu screens against a stub server that is restarted for each test, with
 * user 3 stored as logged in. The about screen must show its version, report a newer one in a
 * dialog, and hand off to a rating screen that finishes at once. The feedback screen must send
 * filled-in text and refuse empty text. For real-name verification, fillVerification fills the
 * form, supplies both ID photos through the camera path and requests a code. The tests then submit
 * either the code the server issued or a wrong one, and check the auth status the server keeps for
 * the account.
 */
package com.example.cloudvideo.module.left.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.AccountState;
import stubserver.StubServer;

/** About (version check, rating), feedback and real-name verification. */
@RunWith(RobolectricTestRunner.class)
public class LeftScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the latest toast instead of asserting once, because toasts raised from server replies
     * appear later; the whole text must match, so a prefix is not enough.
     */
    private static void waitForToast(final String text) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aboutChecksForANewVersionAndOpensRating() {
        GuanYuActivity activity = Robolectric.buildActivity(GuanYuActivity.class).setup().get();
        // The version label does not wait for the server, so it is checked right after setup.
        assertEquals("V3.1.5", ((TextView) activity.findViewById(R.id.textView_version)).getText().toString());
        activity.findViewById(R.id.rlayout_updateSoft).performClick();
        // The dialog appears only after the version reply, and until then getLatestDialog may be
        // null or have no message, hence both null checks; the message is matched by its prefix
        // only.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                return dialog != null && shadowOf(dialog).getMessage() != null
                        && shadowOf(dialog).getMessage().toString().startsWith("新版本3.2.0");
            }
        });
        activity.findViewById(R.id.textView_qu_pingfen).performClick();
        // getNextStartedActivity consumes the recorded intent, so it is read once and reused to
        // build the rating activity.
        Intent rating = shadowOf(activity).getNextStartedActivity();
        assertEquals(PingFenActivity.class.getName(), rating.getComponent().getClassName());
        Activity pingFen = Robolectric.buildActivity(PingFenActivity.class, rating).setup().get();
        // The rating screen is expected to finish during its own setup, which returns the user to
        // the about screen.
        assertTrue(pingFen.isFinishing());
    }

    @Test
    public void feedbackIsSent() {
        final YiJianFanKuiActivity activity = Robolectric.buildActivity(YiJianFanKuiActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_yijian)).setText("播放时偶尔卡顿");
        ((EditText) activity.findViewById(R.id.editText_yijian_lianxi)).setText("qq 12345");
        activity.findViewById(R.id.textView_baocun).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The success toast is read only after the activity finishes, so it is the last
                // toast raised for this submission.
                return activity.isFinishing();
            }
        });
        assertEquals("提交成功，谢谢您的支持！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        YiJianFanKuiActivity activity = Robolectric.buildActivity(YiJianFanKuiActivity.class).setup().get();
        // Nothing is typed, so the screen must refuse with the prompt toast instead of sending.
        activity.findViewById(R.id.textView_baocun).performClick();
        waitForToast("请输入您对言值的意见或者建议");
        // Checked after the toast has appeared, so the refusal has been fully handled and the
        // screen must still be open.
        assertTrue(!activity.isFinishing());
    }

    /** Fills the form, takes both photos with the camera and asks for a code; returns the activity. */
    private UserRenZhengActivity fillVerification() {
        final UserRenZhengActivity activity = Robolectric.buildActivity(UserRenZhengActivity.class).setup().get();
        final EditText phone = (EditText) activity.findViewById(R.id.editText_user_phone);
        // the account's phone is read back (masked) from user/auth/details
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.getText().length() > 0;
            }
        });
        ((EditText) activity.findViewById(R.id.editText_user_name)).setText("王老");
        ((EditText) activity.findViewById(R.id.editText_user_identity)).setText("110101198001011111");
        // For each ID side, the image is clicked before the camera is started and the result is
        // delivered, so each photo follows the selection of its own side.
        for (int side : new int[]{R.id.iamgeView_shenfenzheng_zheng, R.id.iamgeView_shenfenzheng_fan}) {
            activity.findViewById(side).performClick();
            try {
                activity.startCamera();
            } catch (NullPointerException e) {
                // Robolectric's MediaStore cannot scan the file:// EXTRA_OUTPUT; the photo file is made first
            }
            // A null intent with RESULT_OK is what a camera returns after writing to EXTRA_OUTPUT,
            // so nothing is passed in the result data.
            activity.onActivityResult(0x22, Activity.RESULT_OK, null);
        }
        // The code is requested last, so the server has issued it by the time callers read it from
        // the server's codes.
        activity.findViewById(R.id.textView_get_yanzhengma).performClick();
        waitForToast("验证码已发送");
        return activity;
    }

    @Test
    public void verificationIsSubmittedAndReadBackInReview() {
        UserRenZhengActivity activity = fillVerification();
        ((EditText) activity.findViewById(R.id.editText_user_phone_code)).setText(server.state().codes.get("13800000003"));
        activity.findViewById(R.id.textView_upload_info).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the server's record rather than the UI, so the second activity below
                // reads data that has already been stored.
                return AccountState.of(server.state()).auth(3).authStatus == 1;
            }
        });
        // A new activity loads its details from the server again, which shows the submission was
        // stored and is not just left over in the first screen's fields.
        UserRenZhengActivity again = Robolectric.buildActivity(UserRenZhengActivity.class).setup().get();
        final TextView status = (TextView) again.findViewById(R.id.textView_shenhe_status);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "审核中".equals(status.getText().toString());
            }
        });
        assertEquals("王老", ((EditText) again.findViewById(R.id.editText_user_name)).getText().toString());
    }

    @Test
    public void verificationWithAWrongCodeIsRefused() {
        UserRenZhengActivity activity = fillVerification();
        ((EditText) activity.findViewById(R.id.editText_user_phone_code)).setText("000000x");
        activity.findViewById(R.id.textView_upload_info).performClick();
        waitForToast("验证码错误");
        assertEquals(0, AccountState.of(server.state()).auth(3).authStatus);
    }
}
