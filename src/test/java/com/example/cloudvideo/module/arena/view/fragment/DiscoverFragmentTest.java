/*
 * Drives MainActivity's discover tab against a stub server that is started before and stopped
 * after each test. setUp builds the activity, clicks the tab, idles the main looper, confirms a
 * visible DiscoverFragment, and waits until section rows follow the head view. The tests find
 * views through section(), click them, and read the Intent of the next started activity. The
 * banner test also reads the server's recorded state through banner(), to see that a click was
 * logged.
 */
package com.example.cloudvideo.module.arena.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.adapter.FindAdapter;
import com.example.cloudvideo.module.arena.view.activity.ClubListActivity;
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.my.view.activity.LivePlayBackActivity;
import com.example.cloudvideo.module.square.view.activity.BoutiqueAlbumActivity;
import com.example.cloudvideo.module.album.view.activity.BoutiqueAlbumDetailActivity;
import com.example.cloudvideo.module.square.view.activity.HomePastActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    private StubServer server;
    private MainActivity main;

    /** MainActivity opened as a user does, then its discover tab chosen. */
    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built, because the content the waits below
        // expect comes from it.
        server = TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvTabDiscover).performClick();
        // Idling the main looper runs the work posted by the tab click, such as the fragment
        // transaction, before the fragment manager is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The |= keeps shown true once any fragment matches, so one visible DiscoverFragment
            // among all the fragments is enough.
            shown |= f instanceof DiscoverFragment && f.isVisible();
        }
        assertTrue("the discover tab is not shown", shown);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup content = (ViewGroup) main.findViewById(R.id.lLayoutContent);
                // Child 0 is the head view, so a count above 1 means at least one section row has
                // been added. The null check covers polls made before the layout exists.
                return content != null && content.getChildCount() > 1;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A view of the sections under the head view (the head has its own, hidden hot-topic row). */
    private View section(int id) {
        ViewGroup content = (ViewGroup) main.findViewById(R.id.lLayoutContent);
        // Starts at 1 so the head view's own hot-topic row is never returned. The first match in a
        // later child wins.
        for (int i = 1; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // getResourceEntryName turns the id back into its resource name, so a failure reads, for
        // example, "no section with linearClub".
        throw new AssertionError("no section with " + main.getResources().getResourceEntryName(id));
    }

    @Test
    public void discoverTabShowsItsSectionsAndOpensAPlayback() {
        LinearLayout columns = (LinearLayout) section(R.id.linearHotTopic);
        // These counts match the data the stub server serves: 3 topic columns, 2 clubs, 4 liked
        // videos and 2 playbacks.
        assertEquals(3, columns.getChildCount());
        columns.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent started by its own click.
        assertEquals(TopicDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ((LinearLayout) section(R.id.linearClub)).getChildCount());
        LinearLayout likes = (LinearLayout) section(R.id.linearLike);
        assertEquals(4, likes.getChildCount());
        // The click goes to the imageCover inside the row, not to the row itself.
        likes.getChildAt(0).findViewById(R.id.imageCover).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), video.getComponent().getClassName());
        // Both extras must be positive. A missing extra falls back to the default 0 and fails the
        // check.
        assertTrue(video.getIntExtra("videoId", 0) > 0 && video.getIntExtra("albumId", 0) > 0);
        LinearLayout playBacks = (LinearLayout) section(R.id.linearPlayBack);
        assertEquals(2, playBacks.getChildCount());

        // newest playback first: id 2
        playBacks.getChildAt(0).findViewById(R.id.ivLivePic).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
    }

    @Test
    public void moreButtonsOpenTheTopicAndClubLists() {
        // Each "more" button is looked up in its own section, and each must start its list
        // activity. The likes button opens HomePastActivity.
        section(R.id.imbtnMoreTopic).performClick();
        assertEquals(HotTopicListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        section(R.id.imbtnMoreClub).performClick();
        assertEquals(ClubListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        section(R.id.imbtnMoreLike).performClick();
        assertEquals(HomePastActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The chosen-album strip: one cell per boutique label, then "see all". */
    @Test
    public void chosenAlbumStripOpensALabelAndAllAlbums() {
        LinearLayout albums = (LinearLayout) section(R.id.linearAlbum);
        // There are three children: per the comment above, that is two label cells followed by
        // "see all".
        assertEquals(3, albums.getChildCount());
        albums.getChildAt(0).performClick();
        Intent label = shadowOf(main).getNextStartedActivity();
        assertEquals(BoutiqueAlbumDetailActivity.class.getName(), label.getComponent().getClassName());
        // The first label cell must carry labelId 1.
        assertEquals(1, label.getIntExtra("labelId", 0));
        section(R.id.imbtnMoreAlbum).performClick();
        assertEquals(BoutiqueAlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a competition section has no row type, so it adds no second album strip
        FindBean bean = new Gson().fromJson("{\"album\":[{}],\"compation\":[{}]}", FindBean.class);
        // The adapter is built directly from a Gson bean, without the server. With one album entry
        // and one compation entry, a count of 1 means only the album produced a row.
        assertEquals(1, new FindAdapter(main, bean).getCount());
    }

    @Test
    public void bannerClickOpensItsPageAndIsLoggedOnTheServer() {
        // The banner ViewPager is the first child of the flashView container.
        final ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.flashView)).getChildAt(0);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter holds both banners and the pager has laid out at least
                // one page. Clicking earlier would find no child view to click.
                return pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0;
            }
        });
        // the first banner (id 1) links to a web page
        pager.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HuoDongWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("bannerId", 0));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The click is logged asynchronously, so this polls the server state until banner
                // 1's previews reach 1.
                return banner(1).get("previews").getAsInt() == 1;
            }
        });
        // Banner 3 stays at 0, so the click was counted only for the banner that was clicked.
        assertEquals(0, banner(3).get("previews").getAsInt());
    }

    private JsonObject banner(int id) {
        // Scans the server's findBanners array for the entry with this id. A missing banner fails
        // the test rather than returning null.
        for (com.google.gson.JsonElement e : server.state().array("findBanners")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no banner " + id);
    }
}
