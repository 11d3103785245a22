package com.duanqu.qupai.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Importing clips: LotImportTask runs on the Qupai native library, which is not here (Robolectric stands
 * in for its native methods, which do nothing). The task refuses to start without clips, and an import
 * that is started makes nothing: its callback hears no progress and no completion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.duanqu.qupai.trim"})
public class LotImportTaskTest {

    @Test
    public void importNeedsClipsAndMakesNothingHere() {
        final List<String> heard = new ArrayList<String>();
        // instrumentedPackages lets Robolectric replace this package's native methods; without the
        // library, a native call would fail.
        LotImportTask task = new LotImportTask();
        task.setCallback(new LotImportCallback() {
            @Override
            public void onProgress(long curPos) {
                heard.add("progress");
            }

            @Override
            public void onComplete(long sizeOfFile) {
                heard.add("complete");
            }

            @Override
            public void onError(int error) {
                heard.add("error");
            }

            @Override
            public void onPartComplete(int partIndex) {
                heard.add("part");
            }
        });

        // With no element added, init answers -1.
        assertEquals(-1, task.init(1000, 25, 100, 480, 640, null, "/sdcard/out.mp4"));

        task.addElement("/sdcard/a.mp4", new Rect(0, 0, 480, 640), 480, 640, 0, 0, 3000);
        // After one element is added, the same init call answers 0.
        assertEquals(0, task.init(1000, 25, 100, 480, 640, null, "/sdcard/out.mp4"));
        // start and release only reach native methods that do nothing, so no callback fires and
        // release after start must not throw.
        task.start();
        task.release();
        assertTrue(heard.isEmpty());
    }
}
