/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.widget.BackgroundMaskView (not served). Plain stand-in: a plain View.
 */
package com.duanqu.qupai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BackgroundMaskView extends View {

    public BackgroundMaskView(Context context) {
        super(context);
    }

    public BackgroundMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
