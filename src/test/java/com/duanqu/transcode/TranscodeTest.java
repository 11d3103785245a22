package com.duanqu.transcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Transcoding over the stand-in: Transcode's native library is not here, so Robolectric stands in for
 * its native methods (they do nothing). Transcode still refuses to start without clips, and a started
 * job produces nothing: its callback hears no progress and no completion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.duanqu.transcode"})
public class TranscodeTest {

    @Test
    public void transcodeNeedsClipsAndMakesNothingHere() {
        final List<String> heard = new ArrayList<String>();
        // instrumentedPackages lets Robolectric replace this package's native methods; without the
        // library, a native call would fail.
        Transcode transcode = new Transcode();
        transcode.setCallback(new Transcode.TranscodeCallback() {
            @Override
            public void onProgress(int progress) {
                heard.add("progress");
            }

            @Override
            public void onComplete(long filesize) {
                heard.add("complete");
            }

            @Override
            public void onError(int errcode) {
                heard.add("error");
            }

            @Override
            public void onPartComplete(int partIndex) {
                heard.add("part");
            }
        });

        // The output path comes before the null argument here, unlike LotImportTask.init; with no
        // element, init answers -1.
        assertEquals(-1, transcode.init(1000, 25, 100, 480, 640, "/sdcard/out.mp4", null));

        // addElement answers 0, and then the same init answers 0.
        assertEquals(0, transcode.addElement("/sdcard/a.mp4"));
        assertEquals(0, transcode.init(1000, 25, 100, 480, 640, "/sdcard/out.mp4", null));
        // start and release reach only native methods that do nothing, so nothing reaches the
        // callback.
        transcode.start();
        transcode.release();
        assertTrue(heard.isEmpty());
    }
}
