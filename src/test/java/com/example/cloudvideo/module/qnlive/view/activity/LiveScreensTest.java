/*
 * Walks the host's path through the real screens: CreateLiveRoomActivity with a title, the start
 * click, an optional network warning, then StreamingBaseActivity built from the intent the create
 * screen started. Private fields of the streaming screen are read by reflection, first to wait
 * until it is ready and then to check that it has not begun streaming.
 */
package com.example.cloudvideo.module.qnlive.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.CreateLiveBean;
import com.example.cloudvideo.module.qnlive.livekit.RongIM;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Create a live room as the host does: CreateLiveRoomActivity's start button, then the streaming screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The host is logged in as user 1.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        // Camera and microphone permissions are granted up front, so neither screen stops at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
        RongIM.getInstance().disconnect();
    }

    @Test
    public void hostCreatesARoomAndTheStreamerReportsItCannotStream() throws Exception {
        final CreateLiveRoomActivity create = Robolectric.buildActivity(CreateLiveRoomActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_live_name)).setText("我的直播");
        create.findViewById(R.id.btn_startlive).performClick();
        // on a mobile network the data-cost warning comes first
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The warning is only clicked when a dialog exists and is showing, so the flow also works
        // when none appears.
        if (warning != null && warning.isShowing()) {
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The create screen finishes after it starts the streaming screen.
                return create.isFinishing();
            }
        });
        Intent streaming = shadowOf(create).getNextStartedActivity();
        assertEquals(StreamingBaseActivity.class.getName(), streaming.getComponent().getClassName());
        // The room bean travels as a Serializable extra, and its publish URL is also in the
        // intent's data URI under stream_json_str.
        CreateLiveBean.ResultBean room = (CreateLiveBean.ResultBean) streaming.getSerializableExtra("CreateLiveBean");
        assertNotNull(room.getLive().getPublishUrl());
        assertEquals(room.getLive().getPublishUrl(), streaming.getData().getQueryParameter("stream_json_str"));

        final StreamingBaseActivity streamer = Robolectric.buildActivity(StreamingBaseActivity.class, streaming).setup().get();
        // mIsReady is private, so it is made accessible and polled until the screen reports ready.
        final Field ready = StreamingBaseActivity.class.getDeclaredField("mIsReady");
        ready.setAccessible(true);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ready.getBoolean(streamer);
            }
        });
        // the Qiniu stand-in has no server to push to: it never reports STREAMING
        Field streamingFlag = StreamingBaseActivity.class.getDeclaredField("isStreaming");
        streamingFlag.setAccessible(true);
        // Runs the tasks queued on the main looper, so any pending state change has happened
        // before isStreaming is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // isStreaming is still false.
        assertTrue(!streamingFlag.getBoolean(streamer));
    }
}
