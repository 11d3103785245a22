/*
 * Drives the search screen end to end under Robolectric against a stub server that is started
 * before and stopped after each test. It covers opening the screen from the discover fragment, hot
 * words, stored history, typed suggestions, results by kind, the no-result page and a blank query.
 * Every test calls hotWords right after opening a screen, so the screen's first load has arrived
 * before anything is typed or searched. Results are read by finding the fragment whose view sits
 * in the result frame. RecyclerView rows are built by hand through the adapter, and history rows
 * are counted in the LitePal table SearchHistoryDB.
 */
package com.example.cloudvideo.module.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.db.SearchHistoryDB;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.arena.view.fragment.DiscoverFragment;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.module.search.view.fragment.SearchNoResultFragment;
import com.example.cloudvideo.module.search.view.fragment.SearchYesResultFragment;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Holds the stub server that setUp starts and tearDown stops, so each test runs against a
     * server started just for it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Runs in @After, so the server is stopped even when a test fails.
        server.stop();
    }

    private static SearchActivity openSearch() {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be looked up as soon as this returns.
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    /**
     * Used as a barrier: it returns only after waitFor has seen an adapter on the hot-word list
     * with at least one row. The list is final so the lambda can read it.
     */
    private static ListView hotWords(final SearchActivity a) {
        final ListView list = (ListView) a.findViewById(R.id.hotSearchList);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Returns the first fragment that is visible and whose root view is a direct child of the
     * result frame. Fragments in other containers, or hidden ones, are skipped. Returns null when
     * none qualifies, which emptyQueryIsNotSent relies on.
     */
    private static Fragment shownResult(SearchActivity a) {
        FrameLayout frame = (FrameLayout) a.findViewById(R.id.searchResultFrameLayout);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().getParent() == frame) {
                return f;
            }
        }
        return null;
    }

    /**
     * Creates a holder of the view type for that position and binds it directly through the
     * adapter, so a row can be read without depending on the RecyclerView's own layout pass. The
     * returned itemView is not attached to the list, but click listeners set during binding still
     * fire.
     */
    private static View bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void searchOpensFromDiscoverShowsHotWordsAndKeepsThenClearsHistory() {
        // DiscoverFragment is hosted in a plain FragmentActivity, so the only thing checked here
        // is the intent its search bar starts.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverFragment discover = new DiscoverFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        main.findViewById(R.id.linearSearch).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        // The recorded intent is reused, so the search screen opens exactly as it was launched.
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ListView list = hotWords(a);
        // Passing a null convertView inflates row 0 fresh. Each hot-word row carries two words, in
        // tvHotWords1 and tvHotWords2.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("日落", ((TextView) row.findViewById(R.id.tvHotWords1)).getText().toString());
        TextView second = (TextView) row.findViewById(R.id.tvHotWords2);
        assertEquals("美食", second.getText().toString());
        // Tapping a hot word alone must run the search. The test expects the result fragment to
        // appear and exactly one history row to be stored for that word.
        second.performClick();
        TestServer.waitFor(() -> shownResult(a) instanceof SearchYesResultFragment);
        assertEquals(1, DataSupport.where("content=?", "美食").find(SearchHistoryDB.class).size());

        // a second screen shows the kept query as history before any search; clearing removes it
        SearchActivity b = openSearch();
        // the searched word now leads the hot words
        ListView hot = hotWords(b);
        // After one search for 美食 the stub server is expected to rank it first, so the order of
        // hot words depends on the searches made earlier in the same test.
        assertEquals("美食", ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.tvHotWords1)).getText().toString());
        EditText box = (EditText) b.findViewById(R.id.etSearch);
        // Clearing and then requesting focus gives the box a fresh focus gain. That is when the
        // history list is expected to be visible.
        box.clearFocus();
        box.requestFocus();
        RecyclerView history = (RecyclerView) b.findViewById(R.id.searchHistoryList);
        assertEquals(View.VISIBLE, history.getVisibility());
        // History and suggestions share the searchHistoryList RecyclerView. Row 0 is the one query
        // stored earlier in this test.
        assertEquals("美食", ((TextView) bindRow(history, 0).findViewById(R.id.tvContent)).getText().toString());
        b.findViewById(R.id.tvClearHistory).performClick();
        // Ordering by id with no filter counts every row, so clearing must empty the whole table,
        // not just hide the list.
        assertEquals(0, DataSupport.order("id").find(SearchHistoryDB.class).size());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void typingGivesSuggestionsAndATappedOneSearchesItsVideo() {
        SearchActivity a = openSearch();
        hotWords(a);
        ((EditText) a.findViewById(R.id.etSearch)).setText("日");
        // The same RecyclerView that shows history is expected to fill with suggestions once text
        // is typed.
        final RecyclerView suggest = (RecyclerView) a.findViewById(R.id.searchHistoryList);
        TestServer.waitFor(() -> suggest.getAdapter() != null && suggest.getAdapter().getItemCount() > 0);
        View row = bindRow(suggest, 0);
        assertEquals("第一次拍日落", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        // Tapping a suggestion is expected both to run the search and to copy the suggestion's
        // full text into the box.
        row.performClick();
        TestServer.waitFor(() -> shownResult(a) instanceof SearchYesResultFragment);
        assertEquals("第一次拍日落", ((EditText) a.findViewById(R.id.etSearch)).getText().toString());

        View page = shownResult(a).getView();
        ((RadioGroup) page.findViewById(R.id.rgSearch)).check(R.id.rbVideo);
        ListView results = (ListView) page.findViewById(R.id.myRefreshListView);
        ListAdapter adapter = results.getAdapter();
        // The ListView's adapter includes header rows, so the first data row is at position
        // getHeaderViewsCount(). For example, with one header the first video is at position 1.
        View video = adapter.getView(results.getHeaderViewsCount(), null, results);
        assertEquals("第一次拍日落", ((TextView) video.findViewById(R.id.tvVideoName)).getText().toString());
        // The cover image, not the row, opens the video. The started intent must carry the video's
        // id as an int extra.
        video.findViewById(R.id.ivFengmian).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("videoId", 0));
    }

    @Test
    public void resultsAreShownByKindAndATopicOpensItsDetail() {
        SearchActivity a = openSearch();
        hotWords(a);
        EditText box = (EditText) a.findViewById(R.id.etSearch);
        box.setText("城市");
        // Firing IME_ACTION_SEARCH on the box triggers the search the same way the keyboard's
        // search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> shownResult(a) instanceof SearchYesResultFragment);
        View page = shownResult(a).getView();
        ListView results = (ListView) page.findViewById(R.id.myRefreshListView);
        RadioGroup kinds = (RadioGroup) page.findViewById(R.id.rgSearch);
        // topics first: none is about a city
        assertEquals(View.GONE, results.getVisibility());
        // Checking another kind refills the same ListView rather than a separate one.
        kinds.check(R.id.rbAlbum);
        // Positions skip the headers, as in the video test.
        View album = results.getAdapter().getView(results.getHeaderViewsCount(), null, results);
        assertEquals("城市漫游", ((TextView) album.findViewById(R.id.tvName)).getText().toString());
        album.findViewById(R.id.ivFengmian).performClick();
        Intent albumScreen = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumDetailListActivity.class.getName(), albumScreen.getComponent().getClassName());
        assertEquals(1, albumScreen.getIntExtra("albumId", 0));

        box.setText("美食");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The condition reads the first row's name, not just the list's visibility. It therefore
        // passes only after the new reply is bound, and not while the previous album rows are
        // still shown.
        TestServer.waitFor(() -> results.getVisibility() == View.VISIBLE && "街头美食".equals(((TextView) results.getAdapter()
                .getView(results.getHeaderViewsCount(), null, results).findViewById(R.id.tvName)).getText().toString()));
        View topic = results.getAdapter().getView(results.getHeaderViewsCount(), null, results);
        // For topics the whole row is clickable, unlike albums and videos, which open from their
        // cover.
        topic.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // String.valueOf lets the check pass whether topicId was put as a number or as a String.
        assertEquals("2", String.valueOf(next.getExtras().get("topicId")));
    }

    @Test
    public void queryWithNoMatchShowsRecommendations() {
        SearchActivity a = openSearch();
        hotWords(a);
        EditText box = (EditText) a.findViewById(R.id.etSearch);
        box.setText("不存在的东西xyz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query that matches nothing is expected to replace the result frame's content with the
        // no-result fragment.
        TestServer.waitFor(() -> shownResult(a) instanceof SearchNoResultFragment);
        View page = shownResult(a).getView();
        RecyclerView users = (RecyclerView) page.findViewById(R.id.recyclerUser);
        assertEquals(3, users.getAdapter().getItemCount());
        RecyclerView videos = (RecyclerView) page.findViewById(R.id.recyclerVideo);
        // Recommended videos are bound by hand like other RecyclerView rows. The cover inside row
        // 0 opens the video's detail screen.
        bindRow(videos, 0).findViewById(R.id.imageview_fengmian1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), next.getComponent().getClassName());
        // Recommended albums are added as child views of a layout, not through an adapter, so they
        // are counted with getChildCount.
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.linearAlbumRcommend)).getChildCount());
    }

    @Test
    public void emptyQueryIsNotSent() {
        SearchActivity a = openSearch();
        hotWords(a);
        EditText box = (EditText) a.findViewById(R.id.etSearch);
        // A query of only spaces counts as empty: it must show the prompt toast, place no fragment
        // in the result frame and store no history.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shownResult(a));
        assertEquals(0, DataSupport.order("id").find(SearchHistoryDB.class).size());
    }
}
