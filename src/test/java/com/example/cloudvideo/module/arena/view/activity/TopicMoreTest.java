/*
 * Tests CommitIdentifyActivity, the winner-info form for competition 1, with user 1 signed in. The
 * first status shown is a prompt to fill in the form. A submit with empty fields is refused before
 * anything is stored. A valid submit is stored in the stub's winners under "1>1", and the status
 * switches to waiting for review. Opening the form again reads the stored details back into its
 * fields.
 */
package com.example.cloudvideo.module.arena.view.activity;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;
import stubserver.TopicEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TopicMoreTest {

    private StubServer server;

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
     * Builds a new activity on each call, so the second call loads the submitted record from the
     * server.
     */
    private static CommitIdentifyActivity openWinnerInfo() {
        return Robolectric.buildActivity(CommitIdentifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommitIdentifyActivity.class).putExtra("competitionId", 1))
                .setup().get();
    }

    @Test
    public void winnerInfoIsCheckedThenStoredAndShownAsWaiting() {
        CommitIdentifyActivity a = openWinnerInfo();
        final TextView status = (TextView) a.findViewById(R.id.tvStatus);
        TestServer.waitFor(() -> "请填写获奖者信息".equals(status.getText().toString()));
        // the title bar leaves the form its room
        TestServer.assertOnScreen("commit", a.findViewById(R.id.btnCommit));

        a.findViewById(R.id.btnCommit).performClick();
        // The toast is checked straight after the click: the empty-field check happens before any
        // request, and winners stays empty.
        assertEquals("请填写真实姓名和证件号", ShadowToast.getTextOfLatestToast());
        TopicEndpoints topics = TopicEndpoints.of(server.state());
        assertEquals(0, topics.winners.size());

        ((EditText) a.findViewById(R.id.etRealName)).setText("王小明");
        ((EditText) a.findViewById(R.id.etIdCard)).setText("110101199001011234");
        a.findViewById(R.id.btnCommit).performClick();
        TestServer.waitFor(() -> "信息已提交，等待审核".equals(status.getText().toString()));
        // Stored entries are keyed "1>1" for this submission.
        Map<String, Object> stored = topics.winners.get("1>1");
        assertEquals("王小明", stored.get("realName"));

        CommitIdentifyActivity again = openWinnerInfo();
        final TextView status2 = (TextView) again.findViewById(R.id.tvStatus);
        TestServer.waitFor(() -> "信息已提交，等待审核".equals(status2.getText().toString()));
        // The ID field is prefilled, which shows that the second screen loaded the stored record.
        assertEquals("110101199001011234", ((EditText) again.findViewById(R.id.etIdCard)).getText().toString());
    }
}
