/*
 * Replacement for the design library's android.support.design.widget.AppBarLayout (real work,
 * as a plain layout): a vertical LinearLayout that tells its OnOffsetChangedListeners how far it
 * has been moved up from where it was first laid out, as a 0 or negative offset no smaller than
 * -getTotalScrollRange(). The offset is measured from the layout's position in the window before
 * each frame is drawn, so a scrolling parent, a new layout pass or offsetTopAndBottom() all count;
 * listeners hear of each change, and every layout pass reports the current offset, as the design
 * library does.
 * The scroll range is the layout's height less its minimum height (android:minHeight).
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    private final List<OnOffsetChangedListener> listeners = new ArrayList<OnOffsetChangedListener>();
    private final int[] location = new int[2];
    private boolean laidOut;
    private int restingTop;
    private int offset;

    private final ViewTreeObserver.OnPreDrawListener positionWatcher = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (laidOut) {
                dispatchOffset(measureOffset(), false);
            }
            return true;
        }
    };

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Height less minimum height; the design library instead sums the ranges of children with
     * scroll flags, which this stub ignores.
     */
    public int getTotalScrollRange() {
        return Math.max(0, getHeight() - getMinimumHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(positionWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(positionWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
            getLocationInWindow(location);
            restingTop = location[1];
            laidOut = true;
        }
        dispatchOffset(measureOffset(), true);
    }

    @Override
    public void offsetTopAndBottom(int delta) {
        super.offsetTopAndBottom(delta);
        if (laidOut) {
            dispatchOffset(measureOffset(), false);
        }
    }

    private int measureOffset() {
        getLocationInWindow(location);
        int moved = Math.min(0, location[1] - restingTop);
        return Math.max(moved, -getTotalScrollRange());
    }

    private void dispatchOffset(int newOffset, boolean always) {
        if (newOffset == offset && !always) {
            return;
        }
        offset = newOffset;
        for (OnOffsetChangedListener listener : new ArrayList<OnOffsetChangedListener>(listeners)) {
            listener.onOffsetChanged(this, offset);
        }
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
