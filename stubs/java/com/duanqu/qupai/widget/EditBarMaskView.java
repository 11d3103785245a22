/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.widget.EditBarMaskView (not served). Plain stand-in: a View that keeps the
 * masked ranges of the timeline's edit bars (keyed by bar) and draws nothing itself.
 */
package com.duanqu.qupai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class EditBarMaskView extends View {

    private final SparseArray<long[]> masks = new SparseArray<long[]>();
    private final SparseArray<Boolean> hidden = new SparseArray<Boolean>();
    private int maskColor;
    private int thumbnailLengthOneshot;
    private int currentStart;
    private int currentEnd;
    private int duration;

    public EditBarMaskView(Context context) {
        super(context);
    }

    public EditBarMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskColor(int color) {
        maskColor = color;
    }

    public void setThumbnailLengthOneshot(int length) {
        thumbnailLengthOneshot = length;
    }

    public void addEditMask(int key, long[] range) {
        masks.put(key, range);
        hidden.remove(key);
        invalidate();
    }

    public void hide(int key) {
        hidden.put(key, Boolean.TRUE);
        invalidate();
    }

    public void removeMask(int key) {
        masks.remove(key);
        hidden.remove(key);
        invalidate();
    }

    public void setCurrentStartAndEnd(int start, int end, int duration) {
        currentStart = start;
        currentEnd = end;
        this.duration = duration;
        invalidate();
    }
}
