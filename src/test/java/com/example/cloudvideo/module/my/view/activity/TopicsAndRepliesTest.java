/*
 * Tests of the My module's topic, arena and message flows against a stub server restarted for each
 * test, with user 1 stored as the logged-in user. Some tests drive presenters directly with small
 * view stubs (Arena, News) that keep only the list they receive. Others launch activities and read
 * their widgets or the stub store. Each asynchronous result is awaited through TestServer.waitFor,
 * with a condition on a field that a callback sets, because callbacks arrive after the calling
 * method returns. News is also reused by MySocialScreensTest.
 */
package com.example.cloudvideo.module.my.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.iview.BaseDongTaiView;
import com.example.cloudvideo.module.my.iview.BaseMyArenaView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.module.my.presenter.MyArenaPresenter;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

/** Topics you joined, arena posts, your dynamic messages and replying to a comment. */
@RunWith(RobolectricTestRunner.class)
public class TopicsAndRepliesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Stores the logged-in user id "1" before any request; the tests below treat user 1 as the
        // author of posts and replies.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void joinedTopicsCountYourComments() {
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must be effectively final.
        final boolean[] posted = {false};
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("competitionId", "1");
        params.put("content", "我的夏天是蓝色的");
        // Posts a comment (type 3) to competition 1 directly through the network layer, so the
        // activity below starts with that comment already counted.
        NetWorkUtil.getInitialize().sendPostRequest(RuntimeEnvironment.getApplication(),
                "http://api.videoapp.example/twitter/v11/service/user/newTopicPub", params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        posted[0] = true;
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // The activity is built only after the post succeeds; built earlier, it could load a count
        // from before the comment existed.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posted[0];
            }
        });
        // otherUserId "1" is the logged-in user, so the screen shows the current user's own joined
        // topics.
        final CanYuTopicActivity a = Robolectric.buildActivity(CanYuTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CanYuTopicActivity.class).putExtra("otherUserId", "1"))
                .setup().get();
        // Matching the whole label text checks that exactly one comment is counted, and it is
        // filled only after the screen's own request returns.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "评论(1)".equals(((RadioButton) a.findViewById(R.id.rbComment)).getText().toString());
            }
        });
    }

    /**
     * View stub for MyArenaPresenter that keeps only the topic list and ignores every other
     * callback; a failure leaves topics null, so the waiting condition stays false.
     */
    static class Arena implements BaseMyArenaView {
        List<MyArenaListBean.MyTopic> topics;

        @Override
        public void onFailure() {
        }

        @Override
        public void getMyTopicSuccess(List<MyArenaListBean.MyTopic> list) {
            topics = list;
        }

        @Override
        public void getMyCompetitiontSuccess(List<MyArenaListBean> list) {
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

    /** User 2 wrote the seeded competition headline. */
    @Test
    public void arenaListsTheUsersPosts() {
        final Arena view = new Arena();
        Map<String, String> params = new HashMap<>();
        params.put("otherUserId", "2");
        // Asks for user 2's posts; the result arrives through getMyTopicSuccess.
        new MyArenaPresenter(RuntimeEnvironment.getApplication(), view).getMyTopicByServer(params);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.topics != null;
            }
        });
        // One post is expected, and it belongs to the seeded competition 1.
        assertEquals(1, view.topics.size());
        assertEquals(1, view.topics.get(0).getCompetitionId());
    }

    /**
     * View stub for DongTaiPrensenter that records the list from getTopNewsSuccess; null means no
     * reply yet, while an empty list means the server returned none.
     */
    static class News implements BaseDongTaiView {
        List<MyTopNewsBean.TopMessInfo> list;

        @Override
        public void onPage() {
        }

        @Override
        public void getDynamicMessageEmptySuccess() {
        }

        @Override
        public void getDynamicMessageDELSuccess() {
        }

        @Override
        public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> list) {
        }

        @Override
        public void getTopNewsSuccess(List<MyTopNewsBean.TopMessInfo> list) {
            this.list = list;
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

    /** 老王's seeded reply to 小明's comment is in 小明's messages; answering it adds a reply to that comment. */
    @Test
    public void replyToACommentFromYourMessages() {
        final News news = new News();
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "10");
        // First page of up to ten messages for the logged-in user 1.
        new DongTaiPrensenter(RuntimeEnvironment.getApplication(), news).getTopNewsServer(params);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return news.list != null;
            }
        });
        // The seed holds exactly one message for user 1, and messageType 5 is the value that
        // seeded reply carries.
        assertEquals(1, news.list.size());
        MyTopNewsBean.TopMessInfo reply = news.list.get(0);
        assertEquals(5, reply.getMessageType());
        assertEquals("老王", reply.getNickName());

        final SquareEndpoints.Videos store = SquareEndpoints.Videos.of(server.state());
        // The reply is expected to be appended, so it will sit at index before once the size has
        // grown by one.
        final int before = store.comments.size();
        // The whole message is passed as the TopMessInfo extra, which compiles only because the
        // bean is Serializable or Parcelable.
        ReplyCommentActivity a = Robolectric.buildActivity(ReplyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplyCommentActivity.class).putExtra("TopMessInfo", reply))
                .setup().get();
        ((EditText) a.findViewById(R.id.editext_focus)).setText("在外滩");
        // The wait below counts comments in the stub store instead of relying on any UI feedback.
        a.findViewById(R.id.tvSend).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store.comments.size() == before + 1;
            }
        });
        // The new comment must come from user 1 and point at comment 302 by user 3, the comment
        // the seeded message is about.
        SquareEndpoints.Comment c = store.comments.get(before);
        assertEquals(1, c.userId);
        assertEquals(302, c.replyCommId);
        assertEquals(3, c.replyUserId);
    }
}
