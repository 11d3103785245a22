/*
 * Runs one compose request against a recording callback. The task gets two input paths, and start
 * gets a 480 by 640 size and an output path; start must return ERROR_INVALID. After the main
 * looper drains, the record must still be empty.
 */
package com.duanqu.qupai.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Composing a video: the task's licence check answers the licence error (invalid) before anything is
 * started, so the callback hears nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class QupaiComposeTaskImplTest {

    @Test
    public void composeAnswersLicenceError() {
        Application app = RuntimeEnvironment.getApplication();
        // Each callback method adds its own tag, so any call at all, of any kind, leaves an entry
        // that fails the final check.
        final List<String> heard = new ArrayList<String>();
        QupaiComposeTaskImpl task = new QupaiComposeTaskImpl(app);
        task.setComposeCallback(new ComposeCallback() {
            @Override
            public void onProgress(int percent) {
                heard.add("progress");
            }

            @Override
            public void onComplete(long duration) {
                heard.add("complete");
            }

            @Override
            public void onError(int errorCode) {
                heard.add("error");
            }

            @Override
            public void onPartComplete(int index) {
                heard.add("part");
            }
        });
        task.addInputPaths(new String[]{"/sdcard/a.mp4", "/sdcard/b.mp4"});

        assertEquals(QupaiComposeTask.ReturnCode.ERROR_INVALID, task.start(480, 640, "/sdcard/out.mp4"));
        // Runs the work posted to the main looper, so a callback delivered after start returns
        // would be recorded before the check below.
        ShadowLooper.idleMainLooper();
        assertTrue(heard.isEmpty());
    }
}
