/*
 * Drives the banner video play screen under Robolectric against a stub server that is started
 * fresh for each test, with user 2 stored as the logged-in user before any activity opens. Each
 * test opens the activity with banner, label and video extras, then polls the views the server
 * fills until the expected text or list size appears, because the replies arrive asynchronously.
 * One test checks the author, two same-label videos, and a fan count that goes from 0 to 1 after a
 * follow. The other checks that an unknown video shows the server's message as a toast.
 */
package com.example.cloudvideo.module.banner.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.util.SPUtils;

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
public class ParticipatingVideoPlayActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The follow check below passes 2 as the first argument of isFollowing, so changing this
        // stored id means changing that check too.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so its start-up requests are
     * already sent when this returns; banner and label stay fixed at 1 and only the video varies.
     */
    private ParticipatingVideoPlayActivity open(int videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticipatingVideoPlayActivity.class);
        intent.putExtra("bannerId", 1);
        intent.putExtra("bannerLabelId", 1);
        intent.putExtra("videoId", videoId);
        return Robolectric.buildActivity(ParticipatingVideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheVideoWithItsAuthorAndSameLabelVideosAndFollowsTheAuthor() {
        ParticipatingVideoPlayActivity activity = open(103);
        final TextView title = (TextView) activity.findViewById(R.id.textview_title);
        final TextView fans = (TextView) activity.findViewById(R.id.textView_fensi_num);
        final GridView related = (GridView) activity.findViewById(R.id.nsGridView);
        // Polled rather than asserted at once, because the title and the grid are filled only
        // after the stub server replies, and an immediate check would see empty views.
        TestServer.waitFor(() -> "老王讲故事".equals(title.getText().toString()));
        TestServer.waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() == 2);
        // Read after both waits, so the count belongs to the loaded video; it must be 0 here for
        // the later change to 1 to prove the follow worked.
        assertEquals("粉丝  0", fans.getText().toString());

        activity.findViewById(R.id.iv_guanzhu).performClick();
        // Server state is checked before the label, so a failure shows whether the request or the
        // UI update went wrong.
        TestServer.waitFor(() -> server.state().isFollowing(2, 3));
        TestServer.waitFor(() -> "粉丝  1".equals(fans.getText().toString()));
    }

    @Test
    public void unknownVideoShowsTheServersMessage() {
        // The returned activity is ignored because only the latest toast matters for an id the
        // server rejects.
        open(999);
        TestServer.waitFor(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
