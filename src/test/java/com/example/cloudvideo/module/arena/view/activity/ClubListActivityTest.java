/*
 * Builds ClubListActivity against the stub server and polls its list until the fetched clubs
 * appear. The refresh list wraps its adapter in a HeaderViewListAdapter, so rows counts only the
 * wrapped adapter and leaves out header and footer views. The empty-list test replaces the seeded
 * clubs with an empty array before the activity is built, then checks that the tagged "no content"
 * view becomes visible and shows its text.
 */
package com.example.cloudvideo.module.arena.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ClubListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int rows(ListView list) {
        // The cast holds only while the list has a header or footer, because only then does
        // ListView wrap its adapter in a HeaderViewListAdapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void clubListShowsTheClubs() {
        ClubListActivity activity = Robolectric.buildActivity(ClubListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.myRefreshListView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 2;
            }
        });
    }

    @Test
    public void emptyClubListShowsTheEmptyView() {
        // This must run before buildActivity, because setup() starts the first fetch.
        server.state().seed.add("clubs", new JsonArray());
        final ClubListActivity activity = Robolectric.buildActivity(ClubListActivity.class).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View none = activity.findViewById(android.R.id.content).findViewWithTag("content_none_view");
                return none != null && none.getVisibility() == View.VISIBLE;
            }
        });
        View none = activity.findViewById(android.R.id.content).findViewWithTag("content_none_view");
        // The text is read from child index 1 of the empty view, so a change to that layout's
        // child order breaks this lookup.
        assertEquals("暂时没有数据", ((TextView) ((android.view.ViewGroup) none).getChildAt(1)).getText().toString());
    }
}
