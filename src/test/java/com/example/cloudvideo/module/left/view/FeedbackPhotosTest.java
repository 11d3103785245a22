/*
 * Checks that feedback with picked photos reaches the stub server. Each test gets a fresh server
 * and logged-in user 3. Two small files are written to the app cache, and their paths are handed
 * to the feedback screen as a picker result. After the test types the text and presses save, it
 * waits for the activity to finish. It then reads what the server recorded through its admin
 * feedback endpoint and compares the text, the image count and the user id.
 */
package com.example.cloudvideo.module.left.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Feedback with photos picked in the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPhotosTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes three bytes so the file exists and is not empty; the bytes are never inspected, and a
     * second call with the same name overwrites the same cache file.
     */
    private static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return f.getPath();
    }

    /** Two photos come back from the picker (the stand-in picks none, so the result is handed in as a picker would). */
    @Test
    public void feedbackIsSentWithItsPhotos() throws Exception {
        final YiJianFanKuiActivity activity = Robolectric.buildActivity(YiJianFanKuiActivity.class).setup().get();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("a.jpg"));
        picked.add(photo("b.jpg"));
        // The picked paths go in under the SELECTED_PHOTOS key; the item-count assertion that
        // follows is what shows the activity accepted this request code and result.
        activity.onActivityResult(233, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // two photo cells and the "add" cell
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.myRecyclerView)).getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.editText_yijian)).setText("截图里的按钮点不动");
        // Finishing the activity is the only completion signal the screen gives, so the server
        // record is read only after that wait.
        activity.findViewById(R.id.textView_baocun).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        // Proxy.NO_PROXY sends the request straight to the loopback port even if the JVM has a
        // proxy configured.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/_admin/feedback")
                .openConnection(Proxy.NO_PROXY);
        // Decoded as UTF-8 so the Chinese feedback text compares equal to the typed string.
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
        c.disconnect();
        JsonArray all = reply.getAsJsonArray("result");
        // Takes the last entry, since the server's list can hold earlier submissions and this one
        // is expected at the end.
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("截图里的按钮点不动", sent.get("content").getAsString());
        // images holds a count, so 2 matches the two picked files; userId 3 comes from LOGIN_USER
        // in setUp.
        assertEquals(2, sent.get("images").getAsInt());
        assertEquals(3, sent.get("userId").getAsLong());
    }
}
