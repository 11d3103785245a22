/*
 * Checks that the list of users who liked a video loads from the test server. For video 101, the
 * wrapped adapter must reach two rows. The test ends as soon as that condition holds, so the row
 * count is its only check.
 */
package com.example.cloudvideo.module.square.view.activity;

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
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZanListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Video 101 is liked by users 1 and 3 in the data file. */
    @Test
    public void showsWhoLikedTheVideo() {
        // The videoId extra is a String here, while the detail and comment screens in this package
        // receive it as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZanListActivity.class).putExtra("videoId", "101");
        ZanListActivity activity = Robolectric.buildActivity(ZanListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.prListView_new);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
            }
        });
    }
}
