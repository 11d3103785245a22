/*
 * Exercises the comment screen for video 101 in two ways. Through the activity, it posts a comment
 * and checks that a blank one is refused. Through PingLunPresenter directly, it pages the comment
 * list. Each test starts the test server and signs in user 2 by writing LOGIN_USER. The tests
 * check both what the screen shows and what the server stored, read through
 * SquareEndpoints.Videos. The presenter test passes in a Listener whose callbacks are all empty
 * except the list-success one it overrides.
 */
package com.example.cloudvideo.module.square.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.iview.BasePingLunView;
import com.example.cloudvideo.module.square.presenter.PingLunPresenter;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PingLunActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // LOGIN_USER is written before any activity is built, so the screen and its requests act
        // as user 2.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts the comment list's data rows without header views. It returns 0 while no adapter is
     * set, so waiting conditions can call it before the first load finishes.
     */
    private static int rows(ListView list) {
        if (list.getAdapter() == null) {
            return 0;
        }
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Builds and fully starts the comment screen with the int extra videoId set to 101, the video
     * that the data file gives two comments.
     */
    private PingLunActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PingLunActivity.class).putExtra("videoId", 101);
        return Robolectric.buildActivity(PingLunActivity.class, intent).setup().get();
    }

    @Test
    public void postedCommentShowsFirstInTheList() {
        PingLunActivity activity = open();
        final ListView list = (ListView) activity.findViewById(R.id.prListView_pinglun);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two rows is the data file's comment count for 101. Waiting for it means the post
                // below starts from a loaded list.
                return rows(list) == 2;
            }
        });
        ((EditText) activity.findViewById(R.id.edit_pinglun)).setText("拍得真好");
        activity.findViewById(R.id.button_pinglun).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three rows means the posted comment came back and was added to the list; the
                // check below confirms it sits at position 0.
                return rows(list) == 3;
            }
        });
        SquareMoreInfoBean.CommentInfo first = (SquareMoreInfoBean.CommentInfo)
                ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals("拍得真好", first.getContent());
        // The server's own store must also hold three comments for 101, which shows the row is not
        // only a local insert.
        assertEquals(3, SquareEndpoints.Videos.of(server.state()).commentsOf(101).size());
    }

    @Test
    public void emptyCommentIsNotSent() {
        PingLunActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_pinglun)).setText("   ");
        activity.findViewById(R.id.button_pinglun).performClick();
        // Input that is only whitespace counts as empty: the screen shows this toast at once, with
        // no waiting.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The send button stays enabled, so the user can type again and resend.
        assertTrue(activity.findViewById(R.id.button_pinglun).isEnabled());
        // The server store still holds only the two seeded comments, so no comment was added on
        // the server.
        assertEquals(2, SquareEndpoints.Videos.of(server.state()).commentsOf(101).size());
    }

    /** The comment list pages by page / pageSize, newest first; a page past the end is empty. */
    @Test
    public void commentListPages() {
        // A one-element array lets the anonymous listener hand the result back to the test.
        final PingLunListBean.PingLunListResultBean[] got = new PingLunListBean.PingLunListResultBean[1];
        PingLunPresenter presenter = new PingLunPresenter(RuntimeEnvironment.getApplication(), new Listener() {
            @Override
            public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean bean) {
                got[0] = bean;
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", "101");
        // With pageSize 1, page 2 is the second-newest of the two comments; getTotal still reports
        // 2, the count of all comments.
        params.put("pageSize", "1");
        params.put("page", "2");
        presenter.getPingLunListByServer(params);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0] != null;
            }
        });
        assertEquals(2, got[0].getTotal());
        assertEquals("好美的日落", got[0].getList().get(0).getContent());
        // Cleared so that the next wait passes only on the reply to the page-3 request.
        got[0] = null;
        // Page 3 with pageSize 1 lies past both comments, so the callback still fires, with an
        // empty list.
        params.put("page", "3");
        presenter.getPingLunListByServer(params);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0] != null;
            }
        });
        assertEquals(0, got[0].getList().size());
    }

    /**
     * An empty BasePingLunView, so a test only writes the callbacks it checks. Because it is
     * abstract and leaves out onGetPingLunListSuccess, each subclass must supply that method.
     */
    private abstract static class Listener implements BasePingLunView {
        @Override
        public void onPingLunFailure() {
        }

        @Override
        public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo result) {
        }

        @Override
        public void onDelPingLunSuccess(String msg) {
        }

        @Override
        public void onGetPingLunListFailure() {
        }

        @Override
        public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> list) {
        }

        @Override
        public void showProgressDialog(String message) {
        }

        @Override
        public void canleProgressDialog() {
        }

        @Override
        public void showErrMess(String message) {
        }
    }
}
