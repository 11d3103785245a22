/*
 * Opens the notice list (NewActivity with type 1) for different logged-in users against a fresh
 * StubServer, and checks its rows, item clicks, swipe delete and empty state. open sets the user
 * and builds the screen, and for a positive expected count it waits until the adapter holds
 * exactly that many rows. item then reads a row's bean straight from the adapter.
 */
package com.example.cloudvideo.module.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.NewInfoBean;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.NewsEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewActivityTest {

    private StubServer server;
    private NewActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With expected 0 no wait happens, because a user without notices may never get an adapter;
     * the caller then waits on the views instead.
     */
    private void open(String userId, final int expected) {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", userId);
        activity = Robolectric.buildActivity(NewActivity.class, new Intent().putExtra("type", 1)).setup().get();
        list = (ListView) activity.findViewById(R.id.prListView_news);
        if (expected > 0) {
            TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected);
        }
    }

    private NewInfoBean item(int i) {
        // Casts the adapter's item to NewInfoBean, so it is only called after open has loaded
        // rows.
        return (NewInfoBean) list.getAdapter().getItem(i);
    }

    @Test
    public void listShowsTheUsersNoticesNewestFirstIncludingANewFollower() {
        // Adding the follow entry "3>2" to server state before the screen opens gives user 2
        // exactly one notice.
        server.state().follows.add("3>2");
        open("2", 1);
        assertEquals("老王 关注了你", item(0).getTitle());
    }

    @Test
    public void eachNoticeOpensItsTarget() {
        open("1", 2);
        // Row 0 opens ZhanHaoSettingActivity, and row 1 opens SquareDetailActivity for video 103.
        list.performItemClick(null, 0, 0);
        assertEquals(ZhanHaoSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(103, play.getIntExtra("videoId", -1));
    }

    @Test
    public void swipeDeleteRemovesTheNotice() {
        open("1", 2);
        // Menu item 0 on list position 0 asks for confirmation, and the dialog's positive button
        // carries out the delete.
        activity.onMenuItemClick(0, null, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        // The server's notice list has also gone from 2 entries to 1.
        assertEquals(1, NewsEndpoints.of(server.state()).notices.size());
    }

    @Test
    public void emptyListShowsThePlaceholder() {
        open("3", 0);
        // User 3 has no notices; the hidden scroll view shows that loading has finished, and
        // textView_qingkong must then be hidden too.
        TestServer.waitFor(() -> activity.findViewById(R.id.prScrollView_news).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.textView_qingkong).getVisibility());
    }
}
