/*
 * Drives the wallet screens in Robolectric against a StubServer started fresh for each test, with
 * user 1 stored as the logged-in user. Each test builds an activity, fills its fields and clicks.
 * It then waits through TestServer.waitFor for the screen or the server to change, and checks the
 * next started activity and the server's account state. The server keeps the balance in
 * hundredths, so a displayed 50.00 is the stored 5000, and a 12.34 withdrawal leaves 3766.
 */
package com.example.cloudvideo.module.my.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.AccountState;
import stubserver.StubServer;

/** The wallet: balance, transactions with their detail, withdrawals and their checks. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * A new server comes from setUp for each test, and tearDown stops it, so no account state
     * carries from one test to the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Stores user id "1" under LOGIN_USER before any activity is built, so every screen asks
        // the server for that user's wallet; firstPayPasswordOpensTheWithdrawal overwrites it with
        // "3".
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Rebuilds the account view from server.state() on every call, so each assertion reads the
     * account as it is at that moment and not as it was earlier in the test.
     */
    private AccountState account() {
        return AccountState.of(server.state());
    }

    /**
     * Waits until the view's whole text equals the given string; a view that only contains it,
     * such as a longer label, keeps the wait going.
     */
    private static void waitForText(final TextView view, final String text) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Compares only against the latest toast, so a matching toast followed by another one is not
     * seen.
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
    public void pocketShowsTheBalanceAndOpensTheTransactions() {
        MyPocketActivity activity = Robolectric.buildActivity(MyPocketActivity.class).setup().get();
        waitForText((TextView) activity.findViewById(R.id.tv_textview_yuer), "50.00");
        activity.findViewById(R.id.tv_right_text).performClick();
        assertEquals(JiaoYiRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transactionsListAndOpenTheirDetail() {
        JiaoYiRecordActivity activity = Robolectric.buildActivity(JiaoYiRecordActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list has a header, so its adapter is a HeaderViewListAdapter; counting the
                // wrapped adapter leaves the header out, and 2 means both transactions have
                // loaded.
                return list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
            }
        });
        // newest first: row 1 (after the header) is trade 2
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("id"));
        // The detail screen is built from the very intent the list started, so it loads the id
        // checked above.
        JiaoYiRecordDetailActivity detail = Robolectric.buildActivity(JiaoYiRecordDetailActivity.class, next).setup().get();
        // The detail has loaded once the amount shows +30.00, and only then is the status text
        // read.
        waitForText((TextView) detail.findViewById(R.id.tv_money), "+30.00");
        assertEquals("交易成功", ((TextView) detail.findViewById(R.id.tv_jiaoyi_status)).getText().toString());
    }

    private WithDrawActivity withDrawScreen() {
        final WithDrawActivity activity = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        // Waiting for the balance line means a withdrawal is only entered once the server's
        // balance has reached the screen.
        waitForText((TextView) activity.findViewById(R.id.tv_jine_info), "当前余额50.00元");
        return activity;
    }

    /**
     * Fills in the amount and the pay password and presses the submit button, then returns at
     * once, so callers must wait for the outcome themselves.
     */
    private static void withdraw(WithDrawActivity activity, String amount, String password) {
        ((EditText) activity.findViewById(R.id.et_money_num)).setText(amount);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_retrieve).performClick();
    }

    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheTransactions() {
        final WithDrawActivity activity = withDrawScreen();
        withdraw(activity, "12.34", "pay123");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // On success the screen finishes after starting the result screen, so finishing
                // marks the end of the request.
                return activity.isFinishing();
            }
        });
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithDrawResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(12.34, result.getDoubleExtra("withDrawAmount", 0), 0.001);
        // 50.00 stored as 5000, minus 12.34 stored as 1234, leaves 3766.
        assertEquals(5000 - 1234, account().wallet(1).balance);
        // The new trade is the last one in the server's list, and its id must equal the tradeId
        // extra given to the result screen.
        AccountState.Trade last = account().trades.get(account().trades.size() - 1);
        assertEquals("12.34", last.tradeAmount);
        assertEquals(String.valueOf(last.id), result.getStringExtra("tradeId"));
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        final WithDrawActivity activity = withDrawScreen();
        withdraw(activity, "10", "wrong1");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A wrong-password count of 1 on the server shows the request was answered, and
                // the screen must still be open.
                return account().wallet(1).wrongCount == 1 && !activity.isFinishing();
            }
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refused withdrawal leaves the balance at 5000.
        assertEquals(5000, account().wallet(1).balance);
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() {
        WithDrawActivity activity = withDrawScreen();
        // 60 is more than the balance of 50.00, so the test expects a toast and an unchanged
        // server balance.
        withdraw(activity, "60", "pay123");
        waitForToast("余额不足不能提现");
        assertEquals(5000, account().wallet(1).balance);
    }

    @Test
    public void emptyPayPasswordIsRefused() {
        WithDrawActivity activity = withDrawScreen();
        withdraw(activity, "10", "");
        // Only the toast is checked here, not the server.
        waitForToast("支付密码不能为空");
    }

    @Test
    public void firstPayPasswordOpensTheWithdrawal() {
        // This test logs in user 3 in place of user 1 and opens the screen with setType 1.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "3");
        final SettingPayPasswordActivity activity = Robolectric.buildActivity(SettingPayPasswordActivity.class,
                new Intent().putExtra("setType", 1)).setup().get();
        ((EditText) activity.findViewById(R.id.edit_passwrod)).setText("abc_123");
        activity.findViewById(R.id.btn_wancheng).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(WithDrawActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server now stores the typed password for user 3.
        assertEquals("abc_123", account().wallet(3).payPassword);
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheCode() {
        final RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        // The country code label is filled once the screen has loaded, and only then is a code
        // requested.
        waitForText((TextView) activity.findViewById(R.id.tv_phone_code), "+86");
        activity.findViewById(R.id.textView_get_yanzhengma).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code request has reached the server once a code is stored for the phone
                // number; the same code is then read back from server state to fill the form.
                return server.state().codes.containsKey("13800000001");
            }
        });
        ((EditText) activity.findViewById(R.id.et_userName)).setText("王小明");
        ((EditText) activity.findViewById(R.id.et_identify)).setText("110101199001011234");
        ((EditText) activity.findViewById(R.id.et_yz_code)).setText(server.state().codes.get("13800000001"));
        // Submits the name, identity number and code together.
        activity.findViewById(R.id.btn_wancheng).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The pay-password screen opens with setType 2, unlike the 1 used in
        // firstPayPasswordOpensTheWithdrawal.
        assertEquals(2, next.getIntExtra("setType", 0));
        // The server has marked user 1's wallet as allowed to reset.
        assertEquals(true, account().wallet(1).resetAllowed);
    }
}
