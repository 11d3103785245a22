/*
 * A movement method that claims a touch only when it lands on a clickable span. Other touches
 * return false, so the TextView or its list item can handle them as normal clicks.
 */
package com.example.cloudvideo.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理落在链接上的点击；点在普通文字上的触摸不消费，交给条目自己的点击处理。
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    private static LinkMovementClickMethod instance;

    public static LinkMovementClickMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementClickMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Turns view coordinates into layout coordinates by removing the padding and adding
            // the scroll, before finding the character under the finger.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                // With no layout yet, there is no text to hit.
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            }
            // DOWN on a link is claimed so that the matching UP arrives here, and only UP fires
            // the first span's onClick.
            return true;
        }
        // Moves and cancels are never claimed.
        return false;
    }
}
