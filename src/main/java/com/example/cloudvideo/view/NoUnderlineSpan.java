/*
 * Keeps the UnderlineSpan type but clears the underline flag on the TextPaint, so text it covers
 * is drawn without an underline.
 */
package com.example.cloudvideo.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setUnderlineText(false);

    }
}
