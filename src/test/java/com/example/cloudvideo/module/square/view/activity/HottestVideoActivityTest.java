/*
 * Checks the weekly hottest-video list. The test waits for the three ranked rows to arrive from
 * the test server, checks the first row's title, and then checks that tapping its cover starts the
 * detail screen for that video. Robolectric records started activities instead of launching them,
 * which is how the test reads the outgoing intent.
 */
package com.example.cloudvideo.module.square.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HottestVideoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The week's ranking, hottest first (101: most hits and likes); its cover opens that video's detail. */
    @Test
    public void weeklyRankingOpensTheTopVideo() {
        HottestVideoActivity activity = Robolectric.buildActivity(HottestVideoActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.myRefreshListView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits on the wrapped adapter because the refresh list's header rows
                // would otherwise be counted; three is the number of videos in the week's ranking.
                return list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3;
            }
        });
        View first = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("第一次拍日落", ((TextView) first.findViewById(R.id.tvVideoName)).getText().toString());
        first.findViewById(R.id.ivCover).performClick();
        // This returns the intent that the cover click passed to startActivity. Using -1 as the
        // default makes a missing videoId extra fail the last check.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("videoId", -1));
    }
}
