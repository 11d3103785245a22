/*
 * Checks the @-user picker when signed in as user 1. The list shows the one followed user, and
 * choosing her finishes the screen with RESULT_OK and that user in the result intent. The sign-in
 * is written inside the test, before the activity is built, because the list loads when the screen
 * starts.
 */
package com.example.cloudvideo.module.square.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PingLunAiteActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 小明 (1) follows Lily (2): she is the one user to @, and picking her returns her to the comment screen. */
    @Test
    public void pickAFollowedUser() {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        PingLunAiteActivity activity = Robolectric.buildActivity(PingLunAiteActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView_aite);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This list has no header wrapper, so the adapter count is the row count; one row
                // is the one followed user.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // performItemClick with a null view fires the list's item listener for position 0, the
        // same as a tap on the first row.
        list.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The chosen user comes back as a serializable AiTeUserInfoDB under the extra key names.
        assertEquals("Lily", ((AiTeUserInfoDB) result.getSerializableExtra("names")).getNickName());
    }
}
