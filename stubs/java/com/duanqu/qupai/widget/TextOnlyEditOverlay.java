/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.widget.TextOnlyEditOverlay (not served). Plain stand-in: the text-only
 * overlay frame; it keeps whether text editing is completed.
 */
package com.duanqu.qupai.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TextOnlyEditOverlay extends AbstractEditOverlay {

    private boolean editCompleted = true;

    public TextOnlyEditOverlay(Context context) {
        super(context);
    }

    public TextOnlyEditOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditCompleted(boolean completed) {
        editCompleted = completed;
    }
}
