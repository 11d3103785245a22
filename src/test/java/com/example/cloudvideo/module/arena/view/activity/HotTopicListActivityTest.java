/*
 * Opens HotTopicListActivity against the stub server and waits until its list holds the three
 * seeded topics. Rows are counted in the wrapped adapter, so refresh headers and footers are left
 * out.
 */
package com.example.cloudvideo.module.arena.view.activity;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HotTopicListActivityTest {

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
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void hotTopicListShowsTheTopics() {
        HotTopicListActivity activity = Robolectric.buildActivity(HotTopicListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.myRefreshListView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test requires exactly 3 rows: a duplicate load or a missing topic never
                // satisfies this condition, so the test keeps polling.
                return rows(list) == 3;
            }
        });
    }
}
