package com.example.cloudvideo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stand-in server in-process with the example data file, and points the app's hosts at it
 * through the JVM's proxy setting, as the README's start command does.
 */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() throws Exception {
        // Robolectric keeps static fields between tests: let go of a main screen an earlier test left open.
        Field open = MainActivity.class.getDeclaredField("mainActivity");
        open.setAccessible(true);
        open.set(null, null);
        // Port 0 lets the server pick a free port; the seed path is relative to the directory the
        // tests run from.
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        // Only the http.proxy properties are set, so only plain HTTP is routed, and they stay set
        // after the server stops.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from worker threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // The condition is checked before each idle, so one that already holds returns at once;
        // the limit is 10 seconds of real time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception, so it passes the
                    // catch below unwrapped.
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep becomes an AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Writes the screen to target/screens/NAME (run with GraphicsMode NATIVE) and checks that each
     * view named is laid out on it in full with a word (text or hint) or an image.
     */
    public static void saveScreen(Activity activity, String name, int... shown) throws Exception {
        // Pending layout runs first so the decor view has a size; a zero width or height would
        // make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        for (int id : shown) {
            View view = activity.findViewById(id);
            String what = name + ": " + activity.getResources().getResourceEntryName(id);
            assertOnScreen(what, view);
            // A TextView passes with text or a hint; any other view is cast to ImageView and must
            // have a drawable.
            assertTrue(what, view instanceof TextView ? !TextUtils.isEmpty(((TextView) view).getText())
                    || !TextUtils.isEmpty(((TextView) view).getHint()) : ((ImageView) view).getDrawable() != null);
        }
    }

    /** Checks that the view is shown with a size and lies in full within its window, as a user sees it. */
    public static void assertOnScreen(String what, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only the vertical extent is checked: the top at 0 or below it, and the bottom within the
        // root view's height.
        assertTrue(what, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }
}
