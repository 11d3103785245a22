package com.example.cloudvideo.module.square.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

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
public class JingXuanFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The selected tab: the data file's one "推荐" section, filled from the video store, then the footer. */
    @Test
    public void selectedFeedShowsTheRecommendedVideos() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final JingXuanFragment fragment = new JingXuanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LinearLayout content = (LinearLayout) fragment.getView().findViewById(R.id.lLayoutContent);
                return content.getChildCount() == 2;
            }
        });
        LinearLayout content = (LinearLayout) fragment.getView().findViewById(R.id.lLayoutContent);
        android.widget.ListView list = (android.widget.ListView) content.getChildAt(0).findViewById(R.id.noScrollListTodayRecommend);
        assertEquals(Math.min(10, SquareEndpoints.Videos.of(server.state()).videos.size()), list.getAdapter().getCount());
    }
}
