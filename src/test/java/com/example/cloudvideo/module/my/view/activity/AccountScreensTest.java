/*
 * Covers the account screens reached from the My tab, running against the test server. setUp saves
 * user 1 as LOGIN_USER, so every screen starts signed in. Most tests build an activity, wait until
 * a list or label reflects what the server returned, act through the UI, then check the server's
 * seed JSON or account state to confirm the change reached the server. Rows the seed lacks are
 * added with seedRow before the screen opens. The batch cancellations share selectAllAndCancel,
 * and the certification tests call UploadProfessionInfoPresenter directly, with CertView recording
 * its callbacks.
 */
package com.example.cloudvideo.module.my.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.UserProfessionInfoBean;
import com.example.cloudvideo.module.my.iview.BaseUploadProfessionInfoView;
import com.example.cloudvideo.module.my.presenter.UploadProfessionInfoPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.AccountState;
import stubserver.StubServer;

/** Collections, subscriptions, certification, settings and the circle page of the My tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Every test starts as user 1; a test that needs another user calls login again before
        // building its screen.
        login("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void login(String userId) {
        // An empty string, as the circle test uses, stands for a signed-out user.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", userId);
    }

    /**
     * Counts the entries in the seed's collectTopics array whose userId matches, so the server
     * side can be checked after cancelling. If the array were missing, getAsJsonArray would return
     * null and the loop would throw NullPointerException.
     */
    private int collectedTopics(long userId) {
        int n = 0;
        for (JsonElement e : server.state().seed.getAsJsonArray("collectTopics")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void collectedTopicsAreCancelledInABatch() {
        // The activity loads the counts on its own once built; the wait below watches the topics
        // label.
        final MyShouCangActivity activity = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
        final RadioButton topics = (RadioButton) activity.findViewById(R.id.rbZhuanTi);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // User 1 starts with three collected topics, shown in the radio button's label.
                return "专题(3)".equals(topics.getText().toString());
            }
        });
        selectAllAndCancel(activity);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "专题(0)".equals(topics.getText().toString());
            }
        });
        // The label could change locally, so the seed is checked as well: none of user 1's topics
        // may remain.
        assertEquals(0, collectedTopics(1));
    }

    private void seedRow(String key, String json) {
        // Creates the array on first use, so a key the seed lacks can still be seeded.
        if (!server.state().seed.has(key)) {
            server.state().seed.add(key, new JsonArray());
        }
        // Each row is parsed from JSON text, so a row may be an object or, as for
        // albumSubscriptions, an array.
        server.state().seed.getAsJsonArray(key).add(JsonParser.parseString(json));
    }

    @Test
    public void playHistoryIsListedAndCleared() {
        // One play-history row for user 1. The empty img and the numbers only need to parse.
        seedRow("playHistory", "{\"userId\": 1, \"id\": 201, \"name\": \"上海清晨\", \"img\": \"\", \"duration\": 125, \"hits\": 80}");
        final PlayHistoryActivity activity = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        // tvEmpty acts as the clear action: it becomes visible once history has loaded and is
        // hidden after clearing.
        final View clear = activity.findViewById(R.id.tvEmpty);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clear.getVisibility() == View.VISIBLE;
            }
        });
        // button1 is the platform id of a dialog's positive button, so the next line confirms the
        // clear.
        clear.performClick();
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clear.getVisibility() == View.GONE;
            }
        });
        // Clearing must remove the row from the server's seed, not only from the list.
        assertEquals(0, server.state().seed.getAsJsonArray("playHistory").size());
    }

    @Test
    public void myLivesAreListed() {
        // A live row owned by user 1, so the list has something to show.
        seedRow("lives", "{\"userId\": 1, \"id\": 77, \"type\": 1, \"status\": 1, \"liveName\": \"周末直播\", \"coverImg\": \"\", \"lookNum\": \"5\", \"createTime\": 1470000000000}");
        MyLiveListActivity activity = Robolectric.buildActivity(MyLiveListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.myRefreshListView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list wraps its adapter with header views, so the item count is read from the
                // wrapped adapter. The wait ends once at least one live row has arrived.
                return list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0;
            }
        });
    }

    /** Lily subscribes to albums 1 and 2; select all and cancel sends "2,1" and empties her subscriptions. */
    @Test
    public void subscribedAlbumsAreListedAndCancelledInABatch() {
        // Switches to user 2 before the screen is built.
        login("2");
        // Appends the row [2, 2] to albumSubscriptions. Together with the seed's own rows, the
        // list is expected to reach exactly two entries.
        seedRow("albumSubscriptions", "[2, 2]");
        MySubscribeAlbumActivity activity = Robolectric.buildActivity(MySubscribeAlbumActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.prListView_news);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        selectAllAndCancel(activity);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Cancelling must leave albumSubscriptions empty in the seed, including the row added
        // above.
        assertEquals(0, server.state().seed.getAsJsonArray("albumSubscriptions").size());
    }

    @Test
    public void playbacksOpenThePlayback() {
        // The screen loads playbacks for user 1 with no extra seeding.
        PlaytBackListActivity activity = Robolectric.buildActivity(PlaytBackListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.myRefreshListView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0;
            }
        });
        // Position 1 is used rather than 0 because header views come ahead of the data rows in
        // this list.
        list.performItemClick(null, 1, 1);
        assertEquals(LivePlayBackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Edit, the edit bar's select-all box (the rows have their own ck_select), cancel, confirm. */
    private static void selectAllAndCancel(Activity activity) {
        // Order matters. Edit mode brings up the edit bar, the bar's select-all marks the rows,
        // then cancel opens the AlertDialog, whose positive button confirms.
        activity.findViewById(R.id.tv_edite).performClick();
        // Scoping the lookup to relative_cancle_album picks the bar's box rather than whichever
        // ck_select the activity would find first.
        activity.findViewById(R.id.relative_cancle_album).findViewById(R.id.ck_select).performClick();
        activity.findViewById(R.id.tv_cancle_subscribe).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Writes a three-byte file into the app's cache directory so the presenter gets a real path;
     * the bytes themselves are never checked.
     */
    private static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return f;
    }

    /** The certification view the presenter reports to, recording what arrives. */
    private static class CertView implements BaseUploadProfessionInfoView {
        /**
         * Each field stays null until its callback fires, which is what the waits in the
         * certification tests watch for.
         */
        String saved;
        String error;
        UserProfessionInfoBean info;

        @Override
        public void showProgressDialog(String message) {
        }

        @Override
        public void canleProgressDialog() {
        }

        @Override
        public void showErrMess(String message) {
            error = message;
        }

        @Override
        public void uploadProfessionInfoSuccess(String message) {
            saved = message;
        }

        @Override
        public void getProfessionInfoSuccess(UserProfessionInfoBean bean) {
            info = bean;
        }
    }

    @Test
    public void certificationWithPhotosGoesToReviewAndReadsBack() throws Exception {
        final CertView view = new CertView();
        UploadProfessionInfoPresenter presenter = new UploadProfessionInfoPresenter(RuntimeEnvironment.getApplication(), view);
        Map<String, String> params = new HashMap<>();
        params.put("career", "摄影师");
        // The first path is the id photo. The second is the card photo, whose name must come back
        // in vcardImg. The last two are null.
        presenter.uploadProfessionInfoToServer(params, photo("id.jpg").getPath(), photo("card1.jpg").getPath(), null, null);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.saved != null;
            }
        });
        // Reads the record back through the same presenter, with no extra parameters.
        presenter.getProfessionInfoByServer(new HashMap<String, String>());
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.info != null;
            }
        });
        // Status 2 is the value a freshly submitted certification is expected to read back with.
        assertEquals(2, view.info.getStatus());
        assertEquals("摄影师", view.info.getCareer());
        assertTrue(view.info.getVcardImg().endsWith("card1.jpg"));
    }

    @Test
    public void certificationWithoutTheIdPhotoIsRefused() {
        final CertView view = new CertView();
        UploadProfessionInfoPresenter presenter = new UploadProfessionInfoPresenter(RuntimeEnvironment.getApplication(), view);
        Map<String, String> params = new HashMap<>();
        params.put("career", "摄影师");
        // With no id photo, the presenter must report an error.
        presenter.uploadProfessionInfoToServer(params, null, null, null, null);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.error != null;
            }
        });
        assertEquals("请上传身份证照片", view.error);
        // AccountState keys careers by user id as a long, and nothing may have been stored for
        // user 1.
        assertNull(AccountState.of(server.state()).careers.get(1L));
    }

    @Test
    public void settingsSignOut() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The exit row opens an AlertDialog, and its positive button confirms the sign-out.
        activity.findViewById(R.id.relative_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the dialog button runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Signing out must clear LOGIN_USER and close the settings screen.
        assertNull(SPUtils.getInstance(activity).getData("LOGIN_USER", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOpenAbout() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.relative_guanyuour).performClick();
        assertEquals("com.example.cloudvideo.module.left.view.GuanYuActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void circlePageLoadsAndItsLinksReachTheirScreens() {
        // The circle page receives its address in the uri extra.
        Intent intent = new Intent().putExtra("uri", "http://circle.cloudvideo.example/circle.html");
        CircleWebActivity activity = Robolectric.buildActivity(CircleWebActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview_banner);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The activity loads the given URL with a data query parameter appended.
        assertTrue(loaded, loaded.startsWith("http://circle.cloudvideo.example/circle.html?data="));
        // Each pair is a query for the videoapp scheme and the activity it must start.
        String[][] links = {
                {"type=play&videoId=5", "com.example.cloudvideo.module.square.view.activity.SquareDetailActivity"},
                {"type=view&userId=2", "com.example.cloudvideo.module.my.view.activity.UserHomeActivity"},
                {"type=editUser", "com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity"},
                {"type=finder", "com.example.cloudvideo.module.my.view.activity.FaXianUserActivity"},
        };
        for (String[] link : links) {
            // Each link is fed straight to the WebView client, which must claim the URL and start
            // the listed activity. That activity is then taken from the activity's queue of
            // started intents, in order.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "videoapp://videoapp.example?" + link[0]));
            assertEquals(link[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // With LOGIN_USER emptied, the login link must open LoginActivity.
        login("");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "videoapp://videoapp.example?type=login"));
        assertEquals("com.example.cloudvideo.module.login.view.activity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Handling links must leave the WebView visible.
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
