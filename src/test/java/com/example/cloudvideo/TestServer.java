package com.example.cloudvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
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
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from worker threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
