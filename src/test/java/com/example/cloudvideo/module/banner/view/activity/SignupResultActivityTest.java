/*
 * Exercises the banner's sign-up result screen against a per-test stub server. open() starts the
 * activity for a banner id, and the tests poll the inner grid of the pull-to-refresh view until
 * the server's videos arrive. The main test expects the default list to hold three videos with 103
 * first, the hottest tab to put 102 first, and a tap on a cell to start the play screen with that
 * video and the banner id. An unknown banner must show the server's message as a toast.
 */
package com.example.cloudvideo.module.banner.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignupResultActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SignupResultActivity open(int bannerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupResultActivity.class);
        intent.putExtra("bannerId", bannerId);
        return Robolectric.buildActivity(SignupResultActivity.class, intent).setup().get();
    }

    /**
     * Returns -1 while the adapter is missing or empty, so the polling conditions stay false until
     * data loads instead of throwing; otherwise it casts the first item, so the adapter must hold
     * VideoInfoBean items.
     */
    private static int firstVideoId(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return -1;
        }
        return ((BannerAuditionVideoInfoBean.VideoInfoBean) adapter.getItem(0)).getVideoId();
    }

    @Test
    public void newestFirstThenHottestAndAVideoOpensItsPlayer() {
        SignupResultActivity activity = open(1);
        // The id names the pull-to-refresh wrapper; getRefreshableView gives the GridView inside
        // it that actually holds the adapter.
        final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.prGridView_new_videos)).getRefreshableView();
        TestServer.waitFor(() -> firstVideoId(grid) == 103);
        // Runs after the wait, so the adapter is known to exist here.
        assertEquals(3, grid.getAdapter().getCount());

        ((RadioButton) activity.findViewById(R.id.raButton_hotshiping)).performClick();
        // Both tabs show their videos in this same grid, so waiting on the first id rather than
        // the count is what detects the new order.
        TestServer.waitFor(() -> firstVideoId(grid) == 102);

        // After the tab switch, position 0 is video 102, which is why the started intent must
        // carry 102 as videoId.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParticipatingVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("videoId", -1));
        assertEquals(1, next.getIntExtra("bannerId", -1));
    }

    @Test
    public void unknownBannerShowsTheServersMessage() {
        open(99);
        TestServer.waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
