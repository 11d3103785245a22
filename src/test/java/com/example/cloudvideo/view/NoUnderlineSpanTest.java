/*
 * Checks that NoUnderlineSpan turns off underlining on the paint it is given.
 */
package com.example.cloudvideo.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.text.TextPaint;

import com.example.cloudvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoUnderlineSpanTest {

    @Test
    public void linkSpanDrawsWithoutUnderline() {
        TextPaint paint = new TextPaint();
        // Underlining is switched on first, so the assertFalse proves the span cleared it.
        paint.setUnderlineText(true);
        new NoUnderlineSpan().updateDrawState(paint);
        assertFalse(paint.isUnderlineText());
        // Also checks that the app's string resources resolve in this Robolectric run.
        assertEquals("CloudVideo", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
