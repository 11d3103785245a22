/*
 * Checks that the boutique album screen, started against the test server, lays out the server's
 * album labels two to a list row. The server is started before each test and stopped after it, so
 * each test begins from the data file's state. The test waits for the list to fill before it
 * builds and reads the first row.
 */
package com.example.cloudvideo.module.square.view.activity;

import static org.junit.Assert.assertEquals;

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
public class BoutiqueAlbumActivityTest {

    /**
     * Kept between setUp and tearDown so that each test stops the same instance it started.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The data file's two boutique labels fill one row of two cells. */
    @Test
    public void boutiqueLabelsShowTwoToARow() {
        BoutiqueAlbumActivity activity = Robolectric.buildActivity(BoutiqueAlbumActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.myRefreshListView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list wraps its adapter in a HeaderViewListAdapter, so the count comes from
                // the wrapped adapter and header rows are not included; one row means both labels
                // share it.
                return list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1;
            }
        });
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("旅行", ((TextView) row.findViewById(R.id.tvAlbumTypeName1)).getText().toString());
        assertEquals("美食", ((TextView) row.findViewById(R.id.tvAlbumTypeName2)).getText().toString());
    }
}
