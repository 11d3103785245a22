/*
 * Tests of the personal page and another user's home page against a stub server restarted for each
 * test, with user 1 logged in. pageOf builds the launching Intent and text reads a TextView.
 * follow posts to the follow endpoint directly and returns the failure message, or null on
 * success. Checks mix widget text with the stub's follow state (isFollowing, fans, focus), so they
 * cover both what a screen shows and what the server stored.
 */
package com.example.cloudvideo.module.my.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Your own page and another user's page: counts, follow and unfollow, and the follow rules. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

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
     * Package-visible so other tests can reuse it; only the id is set on the UserInfo, so the
     * screen has to fetch everything else itself.
     */
    static Intent pageOf(Class<?> screen, long userId) {
        SquareMoreInfoBean.UserInfo info = new SquareMoreInfoBean.UserInfo();
        info.setId(userId);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userInfo", info);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Seeded: users 2 and 3 follow 1, 1 follows 2. No follow button on your own page. */
    @Test
    public void ownPageShowsCountsWithoutFollowButton() {
        // Opened on user 1, the logged-in user's own page.
        final MyPersonalPageActivity a = Robolectric.buildActivity(MyPersonalPageActivity.class,
                pageOf(MyPersonalPageActivity.class, 1)).setup().get();
        // The nickname arriving marks the profile reply as loaded, after which the counts are read
        // once without waiting.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小明".equals(text(a, R.id.tvNikeName));
            }
        });
        assertEquals("2", text(a, R.id.tvFansNum));
        assertEquals("1", text(a, R.id.tvAttention));
        // The expected video count is computed from the stub store, so adding seeded videos does
        // not break this assertion.
        assertEquals(String.valueOf(UserVideosTest.videosOf(server, 1)), text(a, R.id.tvVideoNum));
        assertEquals(View.GONE, a.findViewById(R.id.imbtn_guanzhu).getVisibility());
    }

    /** Following 老王 puts 小明 in his fans and him in 小明's follows; unfollowing (after the confirm dialog) undoes both. */
    @Test
    public void followAndUnfollowAnotherUser() {
        final UserHomeActivity a = Robolectric.buildActivity(UserHomeActivity.class,
                pageOf(UserHomeActivity.class, 3)).setup().get();
        // Waiting for the button to become visible ensures user 3's page has loaded before its
        // counts are read and the button is pressed.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.imbtn_guanzhu).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("0", text(a, R.id.tvFansNum));
        a.findViewById(R.id.imbtn_guanzhu).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "关注成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // focus(1) goes from 1 to 2 because user 1 already follows user 2 in the seed.
        assertTrue(server.state().isFollowing(1, 3));
        assertEquals(1, server.state().fans(3));
        assertEquals(2, server.state().focus(1));

        // A second press on the button asks for confirmation; the positive button confirms the
        // unfollow.
        a.findViewById(R.id.imbtn_guanzhu).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The outcome is checked in the server's follow state, not in a toast.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.state().isFollowing(1, 3);
            }
        });
        assertEquals(0, server.state().fans(3));
    }

    /** Lily has album 2 shown and a taken-down one: her page counts the one her album list shows. */
    @Test
    public void albumCountLeavesOutTakenDownAlbums() {
        // Appends a status-0 album for user 2 to the seed JSON before the page opens, so the
        // page's request sees it alongside album 2.
        server.state().seed.getAsJsonArray("albums").add(JsonParser.parseString("{\"id\": 4, \"userId\": 2, \"status\": 0}"));
        final UserHomeActivity a = Robolectric.buildActivity(UserHomeActivity.class,
                pageOf(UserHomeActivity.class, 2)).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lily".equals(text(a, R.id.tvNikeName));
            }
        });
        assertEquals("1", text(a, R.id.tvAlbumNum));
    }

    /**
     * Sends addFocus with one id or a comma-separated list and waits until onSuccess or onFailure
     * sets done. onComplete is not used as the finish signal. The result is null on success,
     * otherwise the server's message.
     */
    private String follow(String focusId) {
        final String[] failure = {null};
        final boolean[] done = {false};
        Map<String, String> params = new HashMap<>();
        params.put("focusId", focusId);
        NetWorkUtil.getInitialize().sendPostRequest(RuntimeEnvironment.getApplication(),
                "http://api.videoapp.example/twitter/v11/service/user/focus/addFocus", params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(String msg) {
                        failure[0] = msg;
                        done[0] = true;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return failure[0];
    }

    @Test
    public void followingYourselfOrAMissingUserIsRefused() {
        // None of the three refused calls may change the follow state, which is checked for user 3
        // after the list case.
        assertEquals("不能关注自己", follow("1"));
        assertEquals("用户不存在", follow("999"));
        // a list (find users' "follow all") is refused whole when one id is bad
        assertEquals("用户不存在", follow("3,999"));
        assertFalse(server.state().isFollowing(1, 3));
        // Evaluated left to right, so follow runs before isFollowing reads its effect.
        assertTrue(follow("3") == null && server.state().isFollowing(1, 3));
    }
}
