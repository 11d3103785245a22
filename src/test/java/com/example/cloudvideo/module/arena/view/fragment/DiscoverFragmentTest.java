package com.example.cloudvideo.module.arena.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.module.arena.view.activity.ClubListActivity;
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.my.view.activity.LivePlayBackActivity;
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
    private FragmentActivity main;
    private DiscoverFragment discover;

    /**
     * The fragment MainActivity shows as its discover tab, hosted alone (MainActivity opens on the home
     * tab first, whose page is another area's).
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        discover = new DiscoverFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup content = (ViewGroup) main.findViewById(R.id.lLayoutContent);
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
        for (int i = 1; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no section with " + main.getResources().getResourceEntryName(id));
    }

    @Test
    public void discoverTabShowsItsSectionsAndOpensAPlayback() {
        assertEquals(3, ((LinearLayout) section(R.id.linearHotTopic)).getChildCount());
        assertEquals(2, ((LinearLayout) section(R.id.linearClub)).getChildCount());
        assertEquals(4, ((LinearLayout) section(R.id.linearLike)).getChildCount());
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
        section(R.id.imbtnMoreTopic).performClick();
        assertEquals(HotTopicListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        section(R.id.imbtnMoreClub).performClick();
        assertEquals(ClubListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerClickIsLoggedOnTheServer() {
        discover.getBannerPreviewByServer(1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner(1).get("previews").getAsInt() == 1;
            }
        });
    }

    private JsonObject banner(int id) {
        for (com.google.gson.JsonElement e : server.state().array("findBanners")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no banner " + id);
    }
}
