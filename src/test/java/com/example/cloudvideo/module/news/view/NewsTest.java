/*
 * Covers the same notice screen as NewActivityTest, but opens it with type 0 and an explicit
 * component, and reads row titles by building row views. Each test logs in a user, opens the
 * screen and waits for the list to hold the expected rows. It then clicks, deletes or checks the
 * empty state against the server's NewsEndpoints view.
 */
package com.example.cloudvideo.module.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.NewsEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private StubServer server;
    /**
     * Taken once in setUp; the delete test reads it after the delete and expects the change there,
     * so it must follow the server's current state.
     */
    private NewsEndpoints news;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        news = NewsEndpoints.of(server.state());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NewActivity open(String userId) {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", userId);
        return Robolectric.buildActivity(NewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewActivity.class).putExtra("type", 0)).setup().get();
    }

    /**
     * Waits until an adapter exists and holds exactly rows entries; more or fewer keeps the wait
     * going.
     */
    private static ListView loaded(NewActivity a, final int rows) {
        final ListView list = (ListView) a.findViewById(R.id.prListView_news);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String title(ListView list, int position) {
        // Asks the adapter for a fresh row view, with no recycled view, and reads its title, so
        // the check does not depend on what the ListView has laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textView_title)).getText().toString();
    }

    @Test
    public void aFollowByAnotherUserMakesANoticeThatOpensTheirPage() {
        server.state().follows.add("3>2");
        NewActivity a = open("2");
        ListView list = loaded(a, 1);
        assertEquals("老王 关注了你", title(list, 0));
        // With a notice present, textView_qingkong is visible, the reverse of the empty case
        // below.
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView_qingkong).getVisibility());
        // Clicking the follow notice opens UserHomeActivity.
        list.performItemClick(null, 0, 0);
        Intent user = shadowOf(a).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), user.getComponent().getClassName());
    }

    @Test
    public void eachNoticeOpensItsTarget() {
        NewActivity a = open("1");
        ListView list = loaded(a, 2);
        assertEquals("系统消息", title(list, 0));

        list.performItemClick(null, 0, 0);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhanHaoSettingActivity.class.getName(), settings.getComponent().getClassName());

        list.performItemClick(null, 1, 1);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(103, video.getIntExtra("videoId", 0));
    }

    @Test
    public void swipeDeleteRemovesTheNoticeOnServerAndList() {
        NewActivity a = open("1");
        ListView list = loaded(a, 2);
        // The list shows newest first, so its row 0 is the last notice in the server's list; that
        // id is kept to prove it is the one removed.
        long id = news.notices.get(news.notices.size() - 1).id;
        // the swipe menu's only item (index 0) is delete
        a.onMenuItemClick(0, null, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        // No notice left on the server has the deleted id.
        for (NewsEndpoints.Notice n : news.notices) {
            assertEquals(false, n.id == id);
        }
        // The remaining notice moves up to row 0.
        assertEquals("Lily 评论了你的视频", title(list, 0));
    }

    @Test
    public void userWithoutNoticesSeesTheEmptyList() {
        NewActivity a = open("3");
        TestServer.waitFor(() -> a.findViewById(R.id.prScrollView_news).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.textView_qingkong).getVisibility());
        // A user without notices gets no adapter at all.
        assertEquals(null, ((ListView) a.findViewById(R.id.prListView_news)).getAdapter());
    }
}
