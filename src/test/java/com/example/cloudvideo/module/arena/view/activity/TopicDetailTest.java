/*
 * Tests two topic screens with user 1 saved as the signed-in user before any activity is built.
 * The first test opens TopicDetailActivity with the same extras the hot-topic list uses. It waits
 * until a SpecialTopicAdapter is set, then binds each row to read the video titles. The second
 * test adds a comment post, taps the first data row below TopicActivity's headers with real touch
 * events, and checks that the reply bar opens with a hint naming that row's author.
 */
package com.example.cloudvideo.module.arena.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.arena.view.adapter.SpecialTopicAdapter;
import com.example.cloudvideo.module.arena.view.adapter.TopicAdapter;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.TopicEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The activities read the signed-in user when they are built, so this must be saved before
        // buildActivity.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void topicDetailShowsItsVideos() {
        // opened as HotTopicListActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicId", 1).putExtra("topicName", "我的夏天");
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        final ListView videos = (ListView) a.findViewById(R.id.linearHotList);
        // The wait ends as soon as the adapter is set, and the count is checked only once after
        // that. So this relies on the adapter already holding its data when it is set.
        TestServer.waitFor(() -> videos.getAdapter() instanceof SpecialTopicAdapter);
        ListAdapter adapter = videos.getAdapter();
        assertEquals(2, adapter.getCount());
        // A null convertView makes the adapter inflate a fresh row, so the title can be read
        // without the row being laid out on screen.
        View first = adapter.getView(0, null, videos);
        assertEquals("第一次拍日落", ((TextView) first.findViewById(R.id.tvVideoName)).getText().toString());
        View second = adapter.getView(1, null, videos);
        assertEquals("下班路上", ((TextView) second.findViewById(R.id.tvVideoName)).getText().toString());
        assertEquals("你的夏天是什么颜色？", ((TextView) a.findViewById(R.id.tvInteractivity)).getText().toString());
    }

    @Test
    public void tappingACommentRowOnTheTopicPageOpensTheReplyBox() {
        // Adds a post through the stub's topic endpoints so that the list has a row after its
        // headers.
        TopicEndpoints.of(server.state()).newPost("c", 1, 2, "我想去海边看日落");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("competitionId", 1);
        TopicActivity a = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.prListView);
        // Both conditions are needed: the whole adapter must count more than the headers, and the
        // wrapped TopicAdapter must hold rows. The cast assumes the list has headers.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                && ((TopicAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getCount() > 0);
        // The first data row's position equals the header count; with 1 header, it is position 1.
        int position = list.getHeaderViewsCount();
        list.setSelection(position);
        // Running the main looper lets layout finish, so the selected row exists as a child view.
        shadowOf(Looper.getMainLooper()).idle();
        // Child indexes start at the first visible position, so that offset is subtracted; with
        // position 1 and first visible 1, this is child 0.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        // The point is 5 pixels below the row's top edge, horizontally centred, so it falls inside
        // the row itself.
        float y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // The DOWN and UP events share coordinates and are 50 ms apart, so the list's own touch
        // handling sees a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of idle time runs the posted click callbacks and any delayed UI work before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_bottom).getVisibility());
        assertEquals("回复：" + ((TextView) row.findViewById(R.id.tvUserName)).getText(),
                ((EditText) a.findViewById(R.id.edit_pinglun)).getHint().toString());
    }
}
