/*
 * Opens the fans, follows and find-users activities against a stub server, with user "1" saved as
 * LOGIN_USER, and waits for their lists to fill from it. rows counts only data rows, waitRows
 * polls until that count is reached, and intent builds explicit intents for the activities. The
 * follow-all test then checks the server state directly. The last block calls
 * FindUserAdapter.getView by hand to check how rows behave when recycled.
 */
package com.example.cloudvideo.module.my.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.module.my.view.adapter.FindUserAdapter;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Fans and follows lists and finding users to follow. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Runs before every test and before any activity is built, so each activity acts as user
        // 1.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
        // and that wrapper's count includes them. Unwrapping it counts only data rows.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        // Returns -1 when there is no adapter yet, so a wait for 0 rows is not met before the list
        // has been given an adapter.
        return a == null ? -1 : a.getCount();
    }

    static void waitRows(final ListView list, final int n) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == n;
            }
        });
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** User 1's fans are 2 and 3; 1 follows only 2. */
    @Test
    public void fansAndFollowsOfAUser() {
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                intent(FansActivity.class).putExtra("otherUserId", "1")).setup().get();
        waitRows((ListView) fans.findViewById(R.id.pListView_fans), 2);

        FenSiOrGuanZhuActivity follows = Robolectric.buildActivity(FenSiOrGuanZhuActivity.class,
                intent(FenSiOrGuanZhuActivity.class).putExtra("queryType", 2).putExtra("otherUserId", "1")).setup().get();
        waitRows((ListView) follows.findViewById(R.id.prListView_new), 1);
    }

    /** A user nobody follows gets the empty-list text. */
    @Test
    public void userWithoutFansShowsTheEmptyText() {
        final FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                intent(FansActivity.class).putExtra("otherUserId", "3")).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The empty case is detected by non-empty text in textView_none_content, because
                // no row count is waited on.
                return ((TextView) fans.findViewById(R.id.textView_none_content)).getText().length() > 0;
            }
        });
    }

    /** The find-users page lists the other users; "follow all" follows every one not followed yet. */
    @Test
    public void findUsersAndFollowAll() {
        FaXianUserActivity find = Robolectric.buildActivity(FaXianUserActivity.class, intent(FaXianUserActivity.class))
                .setup().get();
        // Two rows: the users other than the logged-in user 1.
        waitRows((ListView) find.findViewById(R.id.pullToListView_faxian), 2);
        find.findViewById(R.id.tv_guanzhu_all).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the follow of user 3 reaches the server. Only then are the follow of
                // user 2 and focus(1) == 2 checked.
                return server.state().isFollowing(1, 3);
            }
        });
        assertTrue(server.state().isFollowing(1, 2));
        assertEquals(2, server.state().focus(1));

        // a row recycled for the user's own result hides the other user's videos
        FindUserAdapter adapter = new FindUserAdapter(find, GsonUtil.jsonToList(
                "[{\"id\":2,\"videos\":[{\"id\":5}]},{\"id\":1}]", FindUserInfoBean.FindUserInfo.class));
        ListView list = (ListView) find.findViewById(R.id.pullToListView_faxian);
        // The row built for position 0, which shows a video, is passed back as convertView for
        // position 1. getView must therefore reset the grid's visibility rather than keep user 2's
        // state.
        View row = adapter.getView(0, null, list);
        adapter.getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.noGridView_tuijian).getVisibility());
    }
}
