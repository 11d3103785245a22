/*
 * Checks the video cache's naming helpers and its view wrapper. TempFileNameGenerator turns a URI
 * into a temp file name, or null when there is none to make. HashCodeFileNameGenerator derives a
 * name from the URI's hash, and CacheUtil.generateKey gives the key. VideoViewAware takes its id
 * from the view it wraps.
 */
package com.duanqu.qupai.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.duanqu.qupai.cache.disc.naming.HashCodeFileNameGenerator;
import com.duanqu.qupai.cache.disc.naming.TempFileNameGenerator;
import com.duanqu.qupai.cache.utils.CacheUtil;
import com.duanqu.qupai.cache.videoaware.VideoViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video cache's naming rules and its view wrapper.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheHelpersTest {

    @Test
    public void tempNameIsTheFileNameBetweenPrefixAndSuffix() {
        TempFileNameGenerator temp = new TempFileNameGenerator();
        String uri = "http://cdn.example/v/2016/clip.01.mp4";

        // The last segment is clip.01.mp4 and only the final extension is dropped, so the inner
        // dot stays: VIDEO_ + clip.01 + .temp.
        assertEquals("VIDEO_clip.01.temp", temp.generate(uri));
        // A last segment with no extension gives null, even though the directory name v.dir holds
        // a dot.
        assertNull(temp.generate("http://cdn.example/v.dir/noext"));
        assertNull(temp.generate(""));
        // The name is the decimal text of String.hashCode, which may be negative and so begin with
        // a minus sign.
        assertEquals(String.valueOf(uri.hashCode()), new HashCodeFileNameGenerator().generate(uri));
        // The cache key is the URI itself, unchanged.
        assertEquals(uri, CacheUtil.generateKey(uri));
    }

    @Test
    public void videoViewAwareIsKeyedByItsView() {
        View view = new View(RuntimeEnvironment.getApplication());
        VideoViewAware aware = new VideoViewAware(view);

        assertSame(view, aware.getWrappedView());
        // The id is the view's hashCode, so two wrappers around one view share an id.
        assertEquals(view.hashCode(), aware.getId());
        assertFalse(aware.isCollected());
    }
}
