/*
 * Starts MainActivity against the stub server and checks the home tab's vertical video pager. Its
 * adapter must end up with one page per video in the server's store. After jumping to the sixth
 * page, the back-to-top view must appear, and tapping it must return the pager to page 0 and hide
 * the view again.
 */
package com.example.cloudvideo.module.square.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.view.verticalviewpager.VerticalViewPager;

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
public class HomeFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** MainActivity's first tab pages through every video of the store. */
    @Test
    public void homeTabPagesThroughTheVideos() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count is read from the server's state, so the expectation follows whatever videos
        // are seeded.
        final int videos = SquareEndpoints.Videos.of(server.state()).videos.size();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager is looked up inside the wait, which treats a pager that is not found
                // or an unset adapter as not ready yet.
                VerticalViewPager pager = (VerticalViewPager) activity.findViewById(R.id.verticalViewPager);
                return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == videos;
            }
        });
    }

    /** Paged down past the fifth video, 回到顶部 shows and brings the feed back to its first video. */
    @Test
    public void backToTopBringsTheFeedToItsFirstVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final VerticalViewPager pager = (VerticalViewPager) activity.findViewById(R.id.verticalViewPager);
        // More than five pages are needed so that index 5, the sixth video, exists.
        TestServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 5);
        // The jump is made without smooth scrolling. Idling the main looper runs the work posted
        // by the page change before the visibility is read.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        View backTop = activity.findViewById(R.id.tvBackTop);
        assertEquals(View.VISIBLE, backTop.getVisibility());
        backTop.performClick();
        // Idling again lets the return to the top finish before the current item and the
        // visibility are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, backTop.getVisibility());
    }
}
