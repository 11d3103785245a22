/*
 * Plays a viewer entering banner live rooms against the stub server while a second chat client
 * acts as the host. setUp saves user 1 as the logged-in viewer, connects a separate RongIMClient
 * as user 2, joins it to room 9001's chat and collects its messages in hostReceived. It then idles
 * the main looper so the join completes before a room opens. Tests check what the host hears, the
 * stream address given to the player, the ended-room cover, and full-screen orientation and
 * layout. NATIVE graphics mode lets real layouts measure and render.
 */
package com.example.cloudvideo.module.live.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.util.SPUtils;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Watching a banner's live room as a viewer does: LiveRoomActivity opened with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWatchTest {

    private StubServer server;
    private RongIMClient host;
    /**
     * Filled from the receive callback and read by the polls in arrival order; the tests index 0
     * for the join notice and 1 for the viewer's text.
     */
    private final List<Message> hostReceived = new ArrayList<Message>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        UserInfoDB user = new UserInfoDB();
        user.setUserId("1");
        user.setNickName("小明");
        user.save();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        // the host (user 2) sits in room 9001's chat and hears what the viewer says there
        host = new RongIMClient();
        host.setReceiveListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                hostReceived.add(message);
                return false;
            }
        });
        // The callbacks are left empty; the connection is proven later only by messages arriving
        // in hostReceived.
        host.connectClient("2", new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // The host joins the same room id the first test opens, so only that room's chat reaches
        // hostReceived.
        host.joinChatRoom("9001", -1, null);
        // Runs the queued main-looper work so the connect and join above finish before a test's
        // activity sends anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
        host.disconnect();
        // The app's singleton client is disconnected too, so the next test starts with fresh
        // connections.
        RongIM.getInstance().disconnect();
    }

    private LiveRoomActivity open(String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        intent.putExtra("roomId", roomId);
        return Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
    }

    /**
     * Reads the private path field of PLVideoTextureView by reflection to see which address the
     * activity gave the player; null means none was set.
     */
    private static String playerPath(LiveRoomActivity room) throws Exception {
        PLVideoTextureView view = (PLVideoTextureView) room.findViewById(R.id.VideoView);
        Field path = PLVideoTextureView.class.getDeclaredField("path");
        path.setAccessible(true);
        return (String) path.get(view);
    }

    /**
     * Creates a holder on a spare FrameLayout and binds the last position, giving the text the
     * adapter would show without laying out the list; it assumes view type 0, and callers must
     * wait for a non-empty adapter first.
     */
    private String lastChatLine(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, adapter.getItemCount() - 1);
        return ((TextView) holder.itemView.findViewById(R.id.textview_chatmsg)).getText().toString();
    }

    @Test
    public void viewerWatchesRoomJoinsItsChatAndSeesOwnMessage() throws Exception {
        final LiveRoomActivity room = open("9001");
        // the viewer's join is announced in the room's chat, where the host hears it
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first message the host receives is the viewer's join notice.
                return !hostReceived.isEmpty();
            }
        });
        assertEquals("小明进入直播间", ((InformationNotificationMessage) hostReceived.get(0).getContent()).getMessage());
        assertEquals("9001", hostReceived.get(0).getTargetId());
        // The player address is expected to be built from the room id, so room 9001 gives the
        // stream path ending in 9001.
        assertEquals("rtmp://127.0.0.1/live/9001", playerPath(room));
        assertEquals("颜值直播间", ((TextView) room.findViewById(R.id.textview_title)).getText().toString());
        // on a mobile network the data-cost warning asks before playing
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The warning appears only on some network types, so it is confirmed only when it is
        // showing.
        if (warning != null && warning.isShowing()) {
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }

        ((EditText) room.findViewById(R.id.edit_input)).setText("你好");
        room.findViewById(R.id.textview_pinglun).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Index 1 is the viewer's text, which arrives after the join notice at index 0.
                return hostReceived.size() >= 2;
            }
        });
        assertEquals("你好", ((TextMessage) hostReceived.get(1).getContent()).getContent());
        final RecyclerView chat = (RecyclerView) room.findViewById(R.id.listview_chatmsg);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for at least two rows, so the last row read below is the viewer's own
                // message.
                return chat.getAdapter() != null && chat.getAdapter().getItemCount() >= 2;
            }
        });
        assertEquals("小明:你好", lastChatLine(chat));
        // The input must be cleared once the message has been sent.
        assertEquals("", ((EditText) room.findViewById(R.id.edit_input)).getText().toString());
    }

    @Test
    public void enteringAnEndedRoomShowsItHasEnded() throws Exception {
        final LiveRoomActivity room = open("9002");
        final TextView cover = (TextView) room.findViewById(R.id.textview_mengceng);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cover.getVisibility() == View.VISIBLE
                        && "当前直播已结束，请观看回放".equals(cover.getText().toString());
            }
        });
        // In an ended room, both the comment bar and the share button must be hidden along with
        // the cover shown.
        assertEquals(View.GONE, room.findViewById(R.id.rl_pinglun).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.imageButton_share).getVisibility());
        // nothing is handed to the player for an ended room
        assertNull(playerPath(room));
    }

    @Test
    public void fullScreenTurnsTheVideoAreaToTheWholeScreenAndBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        intent.putExtra("roomId", "9001");
        // Keeps the controller so that configuration changes can be applied to this same activity
        // instance.
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        final LiveRoomActivity room = controller.get();
        final TextView viewers = (TextView) room.findViewById(R.id.textview_person_num);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Non-empty viewer text signals that the room reply has arrived and the screen is
                // filled in before it is measured.
                return viewers.getText().length() > 0;
            }
        });
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        if (warning != null && warning.isShowing()) {
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        View live = room.findViewById(R.id.rl_live);
        TestServer.saveScreen(room, "live_room.png", R.id.textview_title, R.id.textview_person_num,
                R.id.image_full_screen, R.id.edit_input);
        TestServer.assertOnScreen("video", room.findViewById(R.id.VideoView));
        // Recorded before full screen so the return to portrait can be compared exactly.
        int portraitHeight = live.getHeight();

        room.findViewById(R.id.image_full_screen).performClick();
        // The click only requests landscape; Robolectric does not rotate by itself, so the
        // qualifiers are switched and the change is applied by hand.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The same instance must survive the change, because the views held above would otherwise
        // belong to a destroyed activity.
        assertSame(room, controller.get());
        // Idling lets the post-change layout pass run before sizes and visibility are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, room.findViewById(R.id.rl_pinglun).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_full_pinglun).getVisibility());
        View root = live.getRootView();
        // In full screen the video area must match the root view's width and height.
        assertEquals(root.getWidth(), live.getWidth());
        assertEquals(root.getHeight(), live.getHeight());
        TestServer.saveScreen(room, "live_room_full.png", R.id.edit_full_input);

        room.findViewById(R.id.imageButton_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        // The back button requests portrait, and the same qualifier-and-change steps run in
        // reverse.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The video area must return to exactly the height it had before full screen.
        assertEquals(portraitHeight, live.getHeight());
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_pinglun).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.rl_full_pinglun).getVisibility());
        TestServer.assertOnScreen("chat input", room.findViewById(R.id.edit_input));
    }
}
