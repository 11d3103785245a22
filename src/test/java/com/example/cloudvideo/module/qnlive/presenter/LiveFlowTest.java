/*
 * Runs the live-room presenters and the chat client against the stub server without any UI. Each
 * presenter gets a proxy view that records callbacks into a shared map, and a test calls a
 * presenter and then awaits the named callback to get its first argument. The acting user is
 * switched through LOGIN_USER with as, so one test can act as host user 1 and then as viewer user
 * 3. Chat delivery is checked with two clients, one going through the RongIM singleton, and the
 * send result arrives over the default EventBus.
 */
package com.example.cloudvideo.module.qnlive.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.ChatUserInfoBean;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.PlayLiveBean;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.qnlive.iview.BaseChatView;
import com.example.cloudvideo.module.qnlive.iview.BaseLiveView;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.module.qnlive.livekit.model.BusEvent;
import com.example.cloudvideo.util.SPUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The live room jobs through LivePresenter, ChatPresenter, RoomPresenter and RongIM against the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveFlowTest {

    private StubServer server;
    /**
     * Maps a callback name to its first argument, or "" when it had none; a later call with the
     * same name overwrites the value until await removes it.
     */
    private final Map<String, Object> calls = new HashMap<String, Object>();
    /**
     * Set by the bus handler; a non-null value means the send was reported.
     */
    private BusEvent.MessageSent sent;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Clears the logged-in user, so each test picks one with as.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
    }

    @After
    public void tearDown() {
        server.stop();
        // The RongIM instance is shared by all tests, so its connection is closed here and the
        // next test starts disconnected.
        RongIM.getInstance().disconnect();
    }

    @Subscribe
    public void onEventMainThread(BusEvent.MessageSent event) {
        sent = event;
    }

    /**
     * Every method call on the proxy, whatever its name, stores its first argument under the
     * method name and returns null; for example getCreateStreamSuccess(bean) stores bean under
     * "getCreateStreamSuccess".
     */
    private Object recorder(Class<?>... types) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), types, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.put(method.getName(), args != null && args.length > 0 ? args[0] : "");
                return null;
            }
        });
    }

    /**
     * Waits for the name to appear and then removes it, so the same callback must fire again
     * before it can be awaited a second time.
     */
    private Object await(final String name) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.containsKey(name);
            }
        });
        return calls.remove(name);
    }

    private void as(String userId) {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", userId);
    }

    /**
     * Reads the arguments as key, value pairs: params("id", "7") gives {id=7}, and an odd count
     * throws ArrayIndexOutOfBoundsException at the last key.
     */
    private Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private LivePresenter livePresenter() {
        return new LivePresenter(RuntimeEnvironment.getApplication(), (BaseLiveView) recorder(BaseLiveView.class));
    }

    /**
     * Acts as user 1, creates a room and returns the bean passed to the success callback.
     */
    private CreateLiveBean.ResultBean createRoom() {
        as("1");
        livePresenter().getCreateStreamByServer(params("title", "我的直播"));
        return (CreateLiveBean.ResultBean) await("getCreateStreamSuccess");
    }

    @Test
    public void hostCreatesRoomViewerWatchesAndIsListed() {
        CreateLiveBean.ResultBean room = createRoom();
        assertNotNull(room.getLive().getPublishUrl());
        // The room's chat room id is the room id as a string.
        assertEquals(String.valueOf(room.getId()), room.getUser().getChatRoomId());

        as("3");
        // Switches to user 3 before asking for play URLs, and the viewer list below then holds
        // exactly that user.
        livePresenter().getRtmpLiveUrlsByServer(params("id", "" + room.getId()));
        PlayLiveBean.ResultBean play = (PlayLiveBean.ResultBean) await("getRtmpLiveUrlsSuccess");
        assertEquals(0, play.getStatus());
        assertNotNull(play.getLiveUrls());
        // A running room answers with status 0, and the token returned for the viewer is "3".
        assertEquals("3", play.getUser().getRongToken());

        new ChatPresenter(RuntimeEnvironment.getApplication(), (BaseChatView) recorder(BaseChatView.class))
                .getChatRoomUserListByServer(params("chatRoomId", room.getUser().getChatRoomId(), "page", "1", "pageSize", "10"));
        @SuppressWarnings("unchecked")
        List<ChatUserInfoBean> viewers = (List<ChatUserInfoBean>) await("getChatRoomUserListSuccess");
        // Exactly one viewer is listed, user 3; the host is not in the list.
        assertEquals(1, viewers.size());
        assertEquals(3, viewers.get(0).getId());
    }

    @Test
    public void endedRoomAnswersEndedToViewers() {
        CreateLiveBean.ResultBean room = createRoom();
        livePresenter().deleteLiveStreamByServer(params("id", "" + room.getId()));
        // The delete success callback receives "0".
        assertEquals("0", await("deleteLiveStreamSuccess"));

        as("3");
        livePresenter().getRtmpLiveUrlsByServer(params("id", "" + room.getId()));
        PlayLiveBean.ResultBean play = (PlayLiveBean.ResultBean) await("getRtmpLiveUrlsSuccess");
        // After the delete, the same request answers status 1 with no URLs.
        assertEquals(1, play.getStatus());
        assertNull(play.getLiveUrls());
    }

    /** A host allowed to broadcast (isLive 2) keeps the My tab's live entry after a broadcast ends. */
    @Test
    public void hostKeepsTheLivePermissionAfterABroadcast() {
        // User 1's isLive is set to 2 before the room exists, so the later profile read shows
        // whether ending the broadcast changed it.
        server.state().users.get(1L).isLive = 2;
        CreateLiveBean.ResultBean room = createRoom();
        livePresenter().deleteLiveStreamByServer(params("id", "" + room.getId()));
        await("deleteLiveStreamSuccess");
        new MyPresenter(RuntimeEnvironment.getApplication(), (BaseMyView) recorder(BaseMyView.class))
                .getUserInfoByServer(params("userId", "1", "otherUserId", "1"));
        assertEquals(2, ((OtherUserInfoBean.OtherBean) await("onGetUserInfoSuccess")).getUserInfo().getIsLive());
    }

    /**
     * Records the userId under key on success; the token and error callbacks record nothing, so a
     * failed connect leaves await waiting.
     */
    private RongIMClient.ConnectCallback connected(final String key) {
        return new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
                calls.put(key, userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        };
    }

    @Test
    public void chatMessageReachesTheRoom() {
        // Registers this test so onEventMainThread receives MessageSent; the finally block
        // unregisters it even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            RongIMClient host = new RongIMClient();
            // A one-element array lets the anonymous listener hand the message back to the test.
            final Message[] received = new Message[1];
            host.setReceiveListener(new RongIMClient.OnReceiveMessageListener() {
                @Override
                public boolean onReceived(Message message, int left) {
                    received[0] = message;
                    return false;
                }
            });
            // The host, user 2, connects on its own client and joins room 9001 before the viewer
            // sends, so the message has someone to reach.
            host.connectClient("2", connected("hostIn"));
            await("hostIn");
            host.joinChatRoom("9001", -1, null);
            // The viewer, user 3, goes through the RongIM singleton, and its send is what raises
            // the bus event.
            RongIM.getInstance().connect("3", connected("viewerIn"));
            await("viewerIn");
            RongIM.getInstance().joinChatRoom("9001", -1, null);
            RongIM.getInstance().sendMessage(Message.obtain("9001", Conversation.ConversationType.CHATROOM,
                    TextMessage.obtain("你好")));
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Both conditions are needed: the sender's event and the host's receipt.
                    return sent != null && received[0] != null;
                }
            });
            // The send event carries code 0, and the host got the same text.
            assertEquals(0, sent.code);
            assertEquals("你好", ((TextMessage) received[0].getContent()).getContent());
            host.disconnect();
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void emptyChatMessageFailsTheCheck() {
        as("3");
        RoomPresenter roomPresenter = new RoomPresenter(RuntimeEnvironment.getApplication(),
                (BaseRoomView) recorder(BaseRoomView.class));
        // Empty content must fail the check, reported through characterCheckFailure.
        roomPresenter.characterCheck(params("content", ""));
        await("characterCheckFailure");

        // The same presenter then loads room 9001 and gets its play URL with status 0.
        roomPresenter.findBannerZonePlay(params("roomId", "9001"));
        LiveRoomBean bean = (LiveRoomBean) await("findBannerZonePlaySuccess");
        assertEquals("rtmp://127.0.0.1/live/9001", bean.getLiveUrls());
        assertTrue(bean.getStatus() == 0);
    }
}
