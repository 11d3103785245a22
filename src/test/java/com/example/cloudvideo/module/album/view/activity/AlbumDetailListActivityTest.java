/*
 * Tests the album detail screen against a StubServer. Opening album 1 lists its videos, and a tap
 * opens one. Signed in, the subscribe button adds a pair to the server's albumSubscriptions seed
 * and removes it again; signed out, it opens LoginActivity. An empty next page leaves the list as
 * it was. open waits for the first page, and subscriptions reads the server state the checks
 * compare.
 */
package com.example.cloudvideo.module.album.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.MySubscribeAlbumActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailListActivityTest {

    private StubServer server;
    private AlbumDetailListActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(int albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailListActivity.class).putExtra("albumId", albumId);
        activity = Robolectric.buildActivity(AlbumDetailListActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.listviewAlbum);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ListView wraps its adapter in a HeaderViewListAdapter for its added header,
                // so counts come from the wrapped adapter and leave header rows out.
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0;
            }
        });
    }

    private String subscriptions() {
        // The seed value is turned into its JSON text, so subscriptions are compared as strings
        // such as [[2,1]].
        return server.state().seed.get("albumSubscriptions").toString();
    }

    private void waitForToast(final String text) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is read, so the wait ends as soon as the expected text is
                // the newest one shown.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void showsTheAlbumAndItsVideosAndOpensOne() {
        open(1);
        assertEquals("城市漫游", ((TextView) activity.findViewById(R.id.tv_album_name)).getText().toString());
        // the list's added header stands below the hidden pull strip
        TestServer.assertOnScreen("album name", activity.findViewById(R.id.tv_album_name));
        TestServer.assertOnScreen("subscribe", activity.findViewById(R.id.ibShoucang));
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // newest first (type 1): 西安夜市 (203)
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(203, next.getIntExtra("videoId", 0));
    }

    @Test
    public void subscribeAndUnsubscribe() {
        // A LOGIN_USER of "1" counts as signed in, so the click subscribes and does not open
        // login.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        open(1);
        activity.findViewById(R.id.ibShoucang).performClick();
        waitForToast("订阅成功");
        // The new pair comes before the one the seed already held, and that one stays unchanged.
        assertEquals("[[2,1],[1,1]]", subscriptions());
        // and it shows in My → subscriptions
        final ListView mine = (ListView) Robolectric.buildActivity(MySubscribeAlbumActivity.class).setup().get()
                .findViewById(R.id.prListView_news);
        // MySubscribeAlbumActivity loads from the same server, so one row there shows the
        // subscription is read back.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.getAdapter() != null && mine.getAdapter().getCount() == 1;
            }
        });
        // The same button now unsubscribes, removing only the pair added above.
        activity.findViewById(R.id.ibShoucang).performClick();
        waitForToast("取消成功");
        assertEquals("[[2,1]]", subscriptions());
    }

    @Test
    public void subscribingSignedOutOpensLogin() {
        open(1);
        activity.findViewById(R.id.ibShoucang).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The seed's one pair is untouched, so no subscribe request was sent.
        assertEquals("[[2,1]]", subscriptions());
    }

    @Test
    public void anEmptyNextPageEndsPaging() {
        open(1);
        // what a pull-up does: next page, same order
        ReflectionHelpers.setField(activity, "page", 2);
        activity.getAlbumVideoListByServer(1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // page going back to 1 is the sign that the empty reply has been handled.
                return (Integer) ReflectionHelpers.getField(activity, "page") == 1;
            }
        });
        // The three rows from the first page remain; nothing was added or cleared.
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }
}
