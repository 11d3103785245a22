package com.example.cloudvideo.module.my.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

/** Your past messages, a taken-down collection, and your avatar seen large. */
@RunWith(RobolectricTestRunner.class)
public class MySocialScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // User 1 owns the seeded message, collections and profile used below.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 小明's one seeded message (老王's reply) is listed; deleting it from the row's popup removes it on the server. */
    @Test
    public void pastMessageIsDeletedFromItsPopup() {
        final MyHistoryNewsActivity activity = Robolectric.buildActivity(MyHistoryNewsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.prListView_news);
        FollowListsTest.waitRows(list, 1);
        // Tapping the row opens a popup; its reply section is visible for this message.
        list.performItemClick(null, 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.linearReply).getVisibility());
        // Deleting takes two steps: the popup's delete, then the dialog's confirm.
        popup.getContentView().findViewById(R.id.tvDel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FollowListsTest.rows(list) == 0;
            }
        });
        // Once the last message is deleted, the empty text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());

        // Reads the messages straight through the presenter to show the delete reached the server,
        // not only the list on screen.
        final TopicsAndRepliesTest.News news = new TopicsAndRepliesTest.News();
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "10");
        new DongTaiPrensenter(RuntimeEnvironment.getApplication(), news).getTopNewsServer(params);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return news.list != null;
            }
        });
        assertEquals(0, news.list.size());
    }

    /** The seeded collected topic with state -1 (the newest) is taken down: its row opens the notice instead of the topic. */
    @Test
    public void takenDownCollectionOpensTheNotice() {
        final MyShouCangActivity activity = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.prListView_news);
        // Three seeded collections; row 2 is a topic that is still up.
        FollowListsTest.waitRows(list, 3);
        // newest collection first: the taken-down topic is row 0
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XiajiaActivity.class.getName(), next.getComponent().getClassName());
        XiajiaActivity notice = Robolectric.buildActivity(XiajiaActivity.class, next).setup().get();
        assertEquals("下架提示", ((TextView) notice.findViewById(R.id.textView_title)).getText().toString());

        // Row 2 is not taken down, so it opens the topic detail screen.
        list.performItemClick(null, 2, 2);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity",
                next.getComponent().getClassName());
    }

    /** On the My tab, tapping your avatar (once the profile has one) shows it large; a tap closes it. */
    @Test
    public void avatarIsShownLarge() {
        // Set before the activity starts, so the first profile answer already carries the image.
        server.state().users.get(1L).img = "http://img.example/u/1.jpg";
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvTabMy).performClick();
        // Runs the work posted by the tab switch so the My tab is shown before waiting.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小明".equals(((TextView) main.findViewById(R.id.textview_name)).getText().toString());
            }
        });
        // the home tab's rows have avatars with the same id: take the My tab's own
        View myTab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.example.cloudvideo.module.my.view.MyFragment) {
                myTab = f.getView();
            }
        }
        final View avatar = myTab.findViewById(R.id.cImageView_head);
        // taps do nothing until the profile (with its image) has come back from the server
        final Intent[] started = {null};
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tap is retried on each poll until one starts an activity. The intent is kept
                // because reading it takes it off the list of started activities.
                avatar.performClick();
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Intent next = started[0];
        assertEquals(ShowHeaderImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://img.example/u/1.jpg", next.getStringExtra("imageUrl"));
        ShowHeaderImageActivity large = Robolectric.buildActivity(ShowHeaderImageActivity.class, next).setup().get();
        ((android.view.ViewGroup) large.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(large.isFinishing());
    }

    /** With 11 more videos, Lily's list shows 10, the next page brings the rest, a further page adds nothing, a refresh starts over. */
    @Test
    public void otherUsersVideosArePaged() {
        SquareEndpoints.Videos store = SquareEndpoints.Videos.of(server.state());
        // Adds eleven videos for user 2 (ids 1001 to 1011) to those already seeded.
        for (long id = 1001; id <= 1011; id++) {
            SquareEndpoints.Video v = new SquareEndpoints.Video();
            v.id = id;
            v.userId = 2;
            v.name = "视频" + id;
            v.img = "";
            v.url = "http://media.example/v/" + id + ".mp4";
            v.duration = "10";
            v.createTime = 1470000000000L + id;
            store.videos.put(id, v);
        }
        final int all = UserVideosTest.videosOf(server, 2);
        // The total must fill page one and part of page two. With 11 videos, page one shows 10,
        // page two adds 1, and page three is empty.
        assertTrue(all > 10 && all <= 20);
        OtherUserVideoActivity activity = Robolectric.buildActivity(OtherUserVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUserVideoActivity.class).putExtra("otherUserId", "2"))
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.myRefreshListView);
        FollowListsTest.waitRows(list, 10);
        activity.onLoadeMore();
        FollowListsTest.waitRows(list, all);
        // the third page is empty: the list says it has reached the end and keeps its rows
        activity.onLoadeMore();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The end-of-list flag is private to the list's class, so it is read by
                // reflection; renaming that field breaks this wait.
                java.lang.reflect.Field noMore = list.getClass().getDeclaredField("isNoMore");
                noMore.setAccessible(true);
                return noMore.getBoolean(list);
            }
        });
        assertEquals(all, FollowListsTest.rows(list));
        // A refresh starts again at page one, so the list goes back to 10 rows.
        activity.onRefresh();
        FollowListsTest.waitRows(list, 10);
    }

    /** The fans of a user the server does not know: its refusal is shown and the list stays empty. */
    @Test
    public void refusedFansListShowsTheServersMessage() {
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("otherUserId", "999"))
                .setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // "<= 0" accepts both no adapter (-1) and an empty adapter (0).
        assertTrue(FollowListsTest.rows((ListView) fans.findViewById(R.id.pListView_fans)) <= 0);
    }
}
