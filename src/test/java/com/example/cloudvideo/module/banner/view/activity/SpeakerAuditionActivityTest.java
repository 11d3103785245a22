/*
 * Robolectric tests of SpeakerAuditionActivity against a StubServer. Each test starts the server,
 * stores user 1 as logged in and opens banner 1. It then drives views and checks the screen, a
 * toast, the next started activity or the comments the server kept. Server-backed results arrive
 * asynchronously and are polled with TestServer.waitFor, while checks made only on the device are
 * asserted right after the click.
 */
package com.example.cloudvideo.module.banner.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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

import stubserver.BannerEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeakerAuditionActivityTest {

    private StubServer server;
    private SpeakerAuditionActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The saved LOGIN_USER value is the id that the posted comment is expected to carry.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakerAuditionActivity.class);
        intent.putExtra("bannerId", 1);
        activity = Robolectric.buildActivity(SpeakerAuditionActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheAuditionAndPostsAComment() {
        final TextView count = (TextView) activity.findViewById(R.id.textview_video_num);
        // The count text appears only once the banner data has loaded, so the title is asserted
        // after this wait.
        TestServer.waitFor(() -> "视频总数：3个".equals(count.getText().toString()));
        assertEquals("第一届言值演讲海选", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());

        // the first (empty) comment page comes back before the new comment is posted
        TestServer.waitFor(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.textview_edit_pinglun).performClick();
        ((EditText) activity.findViewById(R.id.edit_pinglun)).setText("讲得好");
        activity.findViewById(R.id.button_pinglun).performClick();
        final ListView comments = (ListView) activity.findViewById(R.id.listview_pinglun);
        // One adapter row means the posted comment is listed; the server state is then checked for
        // its stored text and author.
        TestServer.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        BannerEndpoints.Comment kept = BannerEndpoints.of(server.state()).comments.get(0);
        assertEquals("讲得好", kept.content);
        assertEquals(1, kept.userId);
    }

    @Test
    public void blankCommentIsRefusedOnTheDevice() {
        activity.findViewById(R.id.textview_edit_pinglun).performClick();
        ((EditText) activity.findViewById(R.id.edit_pinglun)).setText("   ");
        activity.findViewById(R.id.button_pinglun).performClick();
        // Asserted without waiting, so the refusal must happen on the device before any request;
        // the server keeps no comment.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(BannerEndpoints.of(server.state()).comments.isEmpty());
    }

    @Test
    public void videoCountOpensTheSignUpResults() {
        activity.findViewById(R.id.linaerLayout_video_num).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignupResultActivity.class.getName(), next.getComponent().getClassName());
        // The banner id from the launch intent is passed on unchanged.
        assertEquals(1, next.getIntExtra("bannerId", -1));
    }
}
