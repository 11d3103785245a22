/*
 * Tests the album list screens with a StubServer. AlbumListActivity lists the published albums
 * under a banner and opens one. BoutiqueAlbumDetailActivity lists a label's albums, and
 * AlbumClassifyVideoListActivity lists a label's videos two to a row. Each tap is checked by the
 * intent it starts. loaded waits until a label screen shows its title and rows.
 */
package com.example.cloudvideo.module.album.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;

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
public class AlbumListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsPublishedAlbumsMostSubscribedFirstWithBanners() {
        AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listviewAlbum);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The instanceof check comes first because the adapter is wrapped only once a
                // header is added; the wait ends at exactly two albums.
                return list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flashView).getVisibility());
        // album 1 has a subscriber, album 2 none; the taken-down album 3 is not listed
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("albumId", 0));
    }

    /** Waits until the list shows its label header and one loaded row or more; returns the list. */
    private static ListView loaded(final android.app.Activity activity, final String label) {
        final ListView list = (ListView) activity.findViewById(R.id.myRefreshListView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must hold at once: the header label matches, the adapter is wrapped,
                // and at least one row is loaded.
                return label.equals(((TextView) activity.findViewById(R.id.tvSpecial)).getText().toString())
                        && list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0;
            }
        });
        return list;
    }

    @Test
    public void boutiqueAlbumDetailListsTheLabelsAlbumsAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoutiqueAlbumDetailActivity.class).putExtra("labelId", 1);
        BoutiqueAlbumDetailActivity boutique = Robolectric.buildActivity(BoutiqueAlbumDetailActivity.class, intent).setup().get();
        ListView list = loaded(boutique, "旅行");
        // label 1: album 1 only (album 3 is taken down)
        android.widget.ListAdapter albums = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, albums.getCount());
        // The click goes to the row view built by getView, so the listener tested is the one the
        // adapter sets on that row.
        albums.getView(0, null, list).performClick();
        Intent next = shadowOf(boutique).getNextStartedActivity();
        assertEquals(AlbumDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("albumId", 0));
    }

    @Test
    public void classifiedVideoListShowsTheLabelsVideosTwoARowAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumClassifyVideoListActivity.class).putExtra("labelId", 1);
        AlbumClassifyVideoListActivity classify = Robolectric.buildActivity(AlbumClassifyVideoListActivity.class, intent).setup().get();
        ListView list = loaded(classify, "旅行");
        // album 1's three videos, newest first (203, 202, 201), in two rows
        android.widget.ListAdapter videos = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Three videos at two a row make two rows: 3 / 2 rounded up is 2.
        assertEquals(2, videos.getCount());
        View lastRow = videos.getView(1, null, list);
        // The last row holds one video, so its second column is INVISIBLE, which keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.relative_column_two).getVisibility());
        lastRow.findViewById(R.id.relative_column_one).performClick();
        Intent next = shadowOf(classify).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), next.getComponent().getClassName());
        // The last row's left cell holds the oldest of 203, 202 and 201, so it opens 201.
        assertEquals(201, next.getIntExtra("videoId", 0));
    }
}
