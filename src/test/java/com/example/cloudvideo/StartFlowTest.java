/*
 * Drives StartActivity's splash against a local StubServer and checks which screen follows. A
 * first run goes through WelcomeActivity to MainActivity. With the ANZHUANG_ONE flag already
 * saved, the splash goes straight to MainActivity. A refused storage permission ends at a dialog.
 * runSplash is the shared loop, and setUp and tearDown start and stop the server around each test.
 */
package com.example.cloudvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The app's start as a user goes through it. The first-run test is also the README's run command: it
 * writes the screen it reaches to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Plays the splash, answering each permission request as a user would, until a screen is started. */
    private Intent runSplash(StartActivity start, boolean grantStorage) {
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.PermissionsRequest answered = null;
        // The limit is measured on the wall clock, so looper steps and worker threads together get
        // at most 20 s before the final AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // The identity check answers each request object once, though
            // getLastRequestedPermission keeps returning it until the activity asks again.
            if (request != null && request != answered) {
                answered = request;
                // Everything is granted except WRITE_EXTERNAL_STORAGE when grantStorage is false;
                // only the request's first permission decides, and one result is sent for it.
                boolean grant = grantStorage
                        || !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(request.requestedPermissions[0]);
                if (grant) {
                    // The grant is recorded on the application's shadow before the result is
                    // delivered, so later permission checks agree with it.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                }
                start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // Such an intent is dropped and the loop tries again at once, without the idle below.
            if (next != null && next.getComponent() == null) {
                continue; // the system's permission request
            }
            // With storage refused, a dialog ends the loop and null is returned; with it granted,
            // only a started screen ends it.
            if (next != null || !grantStorage && ShadowDialog.getLatestDialog() != null) {
                return next;
            }
            // Advances main-looper time by 100 ms so the splash's posted delays run; the short
            // real sleep gives worker threads time to deliver replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the splash started no screen");
    }

    @Test
    public void firstRunGoesThroughWelcomeToMain() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent welcome = runSplash(start, true);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        VideoView video = (VideoView) welcomeActivity.findViewById(R.id.videoView);
        View startButton = welcomeActivity.findViewById(R.id.btn_start);
        // The welcome video's end is raised by hand through the shadow's completion listener, and
        // that is what shows the start button.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        startButton.performClick();
        // One second of looper time runs what the click posted before the next started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The welcome path stores "1" under ANZHUANG_ONE, the same flag laterRunGoesStraightToMain
        // saves up front.
        assertEquals("1", SPUtils.getInstance(app).getData("ANZHUANG_ONE", null));
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(mainActivity.findViewById(R.id.tvTabMy));
        // No view ids are passed, so only the PNG is written and no layout is asserted.
        TestServer.saveScreen(mainActivity, "main.png");
    }

    @Test
    public void laterRunGoesStraightToMain() {
        SPUtils.getInstance(app).saveData("ANZHUANG_ONE", "1");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = runSplash(start, true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedStoragePermissionShowsThePermissionDialog() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // null means the loop ended on the dialog with no screen started.
        assertEquals(null, runSplash(start, false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
