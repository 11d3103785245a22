/*
 * Opens MainActivity, switches to the My tab and checks what the tab shows for the user saved
 * under LOGIN_USER. An empty value gives the log-in prompt, while user 1 makes the tab load the
 * profile from the test server. The profile arrives asynchronously, so the signed-in tests first
 * wait for the name field to show user 1's nickname. They then check the signature, the BadgeView
 * beside the notice row, the dynamics dot and the circle page link.
 */
package com.example.cloudvideo.module.my.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.my.view.activity.CircleWebActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The My tab of MainActivity, signed out and signed in (profile, unread badge, main tab dot). */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity openMyTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tvTabMy).performClick();
        // Idling the main looper runs the work posted by the tab click, so the My page is in place
        // when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signedOutAsksToLogIn() {
        // SPUtils keeps one preferences object for the whole run: clear the user another test may have saved
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "");
        // With an empty user, the no-login block must show and the logged-in block must be gone.
        MainActivity activity = openMyTab();
        assertEquals("立即登录看看我的主页", ((TextView) activity.findViewById(R.id.tvPersonl)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_no_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_login).getVisibility());
    }

    /** User 1 has one unread reply (seeded comment 302): the notice row's badge and the tab dot show it. */
    @Test
    public void signedInShowsProfileAndUnreadBadge() {
        // Saved before the activity is built, so the tab reads user 1 when it opens.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        final MainActivity activity = openMyTab();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小明".equals(((TextView) activity.findViewById(R.id.textview_name)).getText().toString());
            }
        });
        assertEquals("喜欢拍视频", ((TextView) activity.findViewById(R.id.textView_qian_ming)).getText().toString());
        BadgeView badge = null;
        // The badge has no id here. It is found by type among the children of the notice row's
        // parent; if there are several, the last one wins. If there is none, badge stays null and
        // the visibility check throws NullPointerException.
        ViewGroup box = (ViewGroup) activity.findViewById(R.id.relative_tongzhi).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BadgeView) {
                badge = (BadgeView) box.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // The dot on the main tab follows the same unread count.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewDongTaiPoint).getVisibility());
    }

    /** The dynamics row opens the circle page at the profile's circleUrl. */
    @Test
    public void dynamicsRowOpensTheCirclePage() {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        final MainActivity activity = openMyTab();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小明".equals(((TextView) activity.findViewById(R.id.textview_name)).getText().toString());
            }
        });
        activity.findViewById(R.id.relative_dongtai).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CircleWebActivity.class.getName(), started.getComponent().getClassName());
        // The expected value is user 1's circleUrl from the profile, passed in the uri extra.
        assertEquals("http://h5.app.example/circle?userId=1", started.getStringExtra("uri"));
    }
}
