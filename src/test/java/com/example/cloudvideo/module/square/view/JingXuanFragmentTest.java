/*
 * Hosts JingXuanFragment in a bare FragmentActivity and waits for the stub server's feed to fill
 * its content layout with seven children: six sections and a footer. Each section's image or list
 * must then have a nonzero height. The recommended list must show as many rows as the video store
 * holds, capped at 10.
 */
package com.example.cloudvideo.module.square.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /**
     * The selected tab: the data file's sections of all six types (banner, today's topic, live, "推荐" filled
     * from the video store, hottest topics, topic) each shown with its image sized, then the footer.
     */
    @Test
    public void selectedFeedShowsEverySectionType() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final JingXuanFragment fragment = new JingXuanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final LinearLayout content = (LinearLayout) fragment.getView().findViewById(R.id.lLayoutContent);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring a height on child 5 as well as the count means the sections have been
                // laid out, not just added.
                return content.getChildCount() == 7 && content.getChildAt(5).getHeight() > 0;
            }
        });
        // Entry i is the view expected in child i. The last two sections are both topics, so they
        // share ivTopicPic.
        int[] shown = {R.id.flashView, R.id.ivHotTopicPic, R.id.ivLivePic, R.id.noScrollListTodayRecommend,
                R.id.ivTopicPic, R.id.ivTopicPic};
        for (int i = 0; i < shown.length; i++) {
            assertTrue("section " + i, content.getChildAt(i).findViewById(shown[i]).getHeight() > 0);
        }
        android.widget.ListView list = (android.widget.ListView) content.getChildAt(3).findViewById(R.id.noScrollListTodayRecommend);
        // The cap means that with 14 videos the list shows 10 rows, and with 3 videos it shows 3.
        assertEquals(Math.min(10, SquareEndpoints.Videos.of(server.state()).videos.size()), list.getAdapter().getCount());
    }
}
