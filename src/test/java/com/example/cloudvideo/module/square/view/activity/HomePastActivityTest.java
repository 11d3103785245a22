/*
 * Robolectric test of the past-issues screen against a stub server. It opens the screen twice to
 * check that a second visit holds only its own first page. loadedRows waits until the list's
 * header-wrapped adapter has rows, then returns the wrapped count, which leaves out the refresh
 * header. The tapped row's intent is then checked against the server's newest video.
 */
package com.example.cloudvideo.module.square.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomePastActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Past issues: the videos by day, newest day first (four days a page); a row opens that video's detail. */
    @Test
    public void pastIssuesOpenTheTappedVideo() {
        // The first visit's row count is the baseline for how many rows one first page holds.
        int firstVisit = loadedRows(Robolectric.buildActivity(HomePastActivity.class).setup().get());
        // a second visit shows its first page once, not after the first visit's rows
        HomePastActivity activity = Robolectric.buildActivity(HomePastActivity.class).setup().get();
        // Equal counts mean the second visit did not add its rows after rows left over from the
        // first.
        assertEquals(firstVisit, loadedRows(activity));
        ListView list = (ListView) activity.findViewById(R.id.refresh_listview);
        // position 0 is the list's refresh header
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1, the one after the header, is the newest video, so its id must be the videoId
        // extra; -1 only stands for a missing extra.
        assertEquals(SquareEndpoints.Videos.of(server.state()).newest().get(0).id, next.getIntExtra("videoId", -1));
    }

    private static int loadedRows(HomePastActivity activity) {
        final ListView list = (ListView) activity.findViewById(R.id.refresh_listview);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The instanceof check is needed because the header wrapper may not be set while
                // loading is still going on.
                return list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0;
            }
        });
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
