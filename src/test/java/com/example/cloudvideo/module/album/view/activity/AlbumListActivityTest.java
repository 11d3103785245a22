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

    @Test
    public void labelScreensShowTheLabelAndItsContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoutiqueAlbumDetailActivity.class).putExtra("labelId", 1);
        final BoutiqueAlbumDetailActivity boutique = Robolectric.buildActivity(BoutiqueAlbumDetailActivity.class, intent).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "旅行".equals(((TextView) boutique.findViewById(R.id.tvSpecial)).getText().toString());
            }
        });
        intent = new Intent(RuntimeEnvironment.getApplication(), AlbumClassifyVideoListActivity.class).putExtra("labelId", 2);
        final AlbumClassifyVideoListActivity classify = Robolectric.buildActivity(AlbumClassifyVideoListActivity.class, intent).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "美食".equals(((TextView) classify.findViewById(R.id.tvSpecial)).getText().toString());
            }
        });
    }
}
