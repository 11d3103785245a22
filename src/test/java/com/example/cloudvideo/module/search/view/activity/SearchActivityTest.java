/*
 * Tests SearchActivity against the stub server with user "1" saved under LOGIN_USER before the
 * activity is built. The search helper sets the box's text and fires the keyboard search action.
 * Checks then find the result fragment that is not hidden and read the SearchBean it received as
 * its "searchResult" argument. One test adds a user and a video straight into the server's state
 * before searching, and expects both among the results. Suggestions are checked in two lists:
 * searchHistoryList before any search, and searchResultHistoryList once results are showing.
 */
package com.example.cloudvideo.module.search.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.db.SearchHistoryDB;
import com.example.cloudvideo.module.search.view.adapter.SearchSuggestAdapter;
import com.example.cloudvideo.module.search.view.fragment.SearchNoResultFragment;
import com.example.cloudvideo.module.search.view.fragment.SearchYesResultFragment;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.SquareEndpoints;
import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StubServer server;
    /**
     * Built fresh in each setUp, after the login is saved.
     */
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Saved before the activity is built, so anything the activity reads during setup sees a
        // logged-in user.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void search(String text) {
        EditText et = (EditText) activity.findViewById(R.id.etSearch);
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Returns the first fragment of the given class that is not hidden, or null. Unlike
     * shownResult in SearchTest, it ignores the container and the visible state, so it only tells
     * which kind of result was added.
     */
    private <T extends Fragment> T shown(Class<T> c) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f) && !f.isHidden()) {
                return c.cast(f);
            }
        }
        return null;
    }

    @Test
    public void hotWordsShowAndQueriesAreKeptAndCleared() {
        final ListView hot = (ListView) activity.findViewById(R.id.hotSearchList);
        // Waiting for the hot words keeps the later search from racing the screen's first load.
        TestServer.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        TextView first = (TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.tvHotWords1);
        assertEquals("日落", first.getText().toString());

        search("日落");
        TestServer.waitFor(() -> shown(SearchYesResultFragment.class) != null);
        assertEquals(1, DataSupport.where("content=?", "日落").find(SearchHistoryDB.class).size());

        activity.findViewById(R.id.tvClearHistory).performClick();
        // where() with no conditions counts every row, so the clear must remove all stored
        // queries.
        assertEquals(0, DataSupport.where().find(SearchHistoryDB.class).size());
    }

    @Test
    public void typingGetsSuggestions() {
        EditText et = (EditText) activity.findViewById(R.id.etSearch);
        // Focus is taken before typing, as a user would. The test then expects exactly one
        // suggestion for "Li" from the stub data.
        et.requestFocus();
        et.setText("Li");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.searchHistoryList);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        TestServer.assertOnScreen("suggestions before any search", list);
    }

    @Test
    public void typingAfterASearchShowsSuggestionsOverTheResults() {
        search("日落");
        TestServer.waitFor(() -> shown(SearchYesResultFragment.class) != null);
        EditText et = (EditText) activity.findViewById(R.id.etSearch);
        et.requestFocus();
        et.setText("Li");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.searchResultHistoryList);
        // The check requires a SearchSuggestAdapter and not just one row, so another adapter on
        // the same list holding one item cannot satisfy it.
        TestServer.waitFor(() -> list.getAdapter() instanceof SearchSuggestAdapter && list.getAdapter().getItemCount() == 1);
        TestServer.assertOnScreen("suggestions after a search", list);
    }

    @Test
    public void newUserAndUploadedVideoAreFoundByKind() {
        State.User u = new State.User();
        // nextId gives the new user an id that does not clash with the seeded users.
        u.id = server.state().nextId();
        u.nickName = "夏天的小美";
        server.state().users.put(u.id, u);
        SquareEndpoints.Video v = new SquareEndpoints.Video();
        // The video gets a fixed id so its position in the result list can be checked by id.
        v.id = 999;
        v.userId = 1;
        v.name = "夏天的海";
        SquareEndpoints.Videos.of(server.state()).videos.put(v.id, v);

        search("夏天");
        TestServer.waitFor(() -> shown(SearchYesResultFragment.class) != null);
        // The fragment's argument is the deserialized bean, so its lists can be checked without
        // reading rows.
        SearchResultBean.SearchBean bean = (SearchResultBean.SearchBean)
                shown(SearchYesResultFragment.class).getArguments().getSerializable("searchResult");
        assertEquals("夏天的小美", bean.getSearchVips().get(0).getNickName());
        assertEquals(999, bean.getSearchVideos().get(0).getId());
    }

    @Test
    public void queryWithNoMatchShowsRecommendations() {
        search("zzzz");
        TestServer.waitFor(() -> shown(SearchNoResultFragment.class) != null);
        SearchResultBean.SearchBean bean = (SearchResultBean.SearchBean)
                shown(SearchNoResultFragment.class).getArguments().getSerializable("searchResult");
        // On no match the bean is expected to report status 0 and carry recommended users instead
        // of results.
        assertEquals(0, bean.getStatus());
        assertTrue(bean.getRecommendVips().size() > 0);
    }

    @Test
    public void emptyQueryIsNotSent() {
        search("  ");
        // The blank query must not be stored, so the history table stays empty.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DataSupport.where().find(SearchHistoryDB.class).size());
    }
}
