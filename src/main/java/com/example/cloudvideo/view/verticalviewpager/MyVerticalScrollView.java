/*
 * A ScrollView that must wrap one LinearLayout whose first child is a VerticalViewPager, and that
 * decides when a vertical drag belongs to itself rather than to the pager. onFinishInflate finds
 * the pager once after inflation, and both edge checks read it afterwards. onInterceptTouchEvent
 * uses isFooterVisibile (the pager is on its last page) and getScrollY to take over upward drags
 * when the last page shows and the view is unscrolled, while downward drags in that state stay
 * with the children. isHeaderVisibile reports the opposite edge: page 0 with no scroll.
 */
package com.example.cloudvideo.view.verticalviewpager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MyVerticalScrollView extends ScrollView {
    /**
     * Set only in onFinishInflate; while null, every edge check and the intercept logic treat the
     * pager as absent.
     */
    private VerticalViewPager myVerticalViewPager;
    private LinearLayout linearLayout;

    public MyVerticalScrollView(Context context) {
        super(context);
    }

    public MyVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Last touch point seen by onInterceptTouchEvent; each vertical delta is measured from here.
     */
    private int interceptOldX;
    private int interceptOldY;
    /**
     * Latched by an upward drag at the last page and cleared only on the next ACTION_DOWN, so the
     * rest of that gesture stays with this view.
     */
    private boolean isIntercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // With no pager, or with the pager off its last page and the view at scroll 0, children
        // get every event; for example page 2 of 5 at scroll 0 returns false here.
        if (myVerticalViewPager == null || !(isFooterVisibile() || getScrollY() != 0)) {
            return false;
        }
        // getAction is not masked, so multi-touch pointer actions match neither case and go
        // straight to the default ScrollView decision.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                int x = (int) ev.getX();
                int deltaY = y - interceptOldY;
                int deleaX = x - interceptOldX;
                // Only mostly vertical moves count; dy -30 with dx 10 qualifies, dy 5 with dx 20
                // does not.
                if (Math.abs(deltaY) > Math.abs(deleaX)) {
                    // A finger moving up (negative delta) on the last page at scroll 0 starts this
                    // view's own scrolling.
                    if (deltaY < 0 && isFooterVisibile() && getScrollY() == 0) {
                        isIntercept = true;
                    }
                    // A downward drag in the same state is left to the pager; interceptOldY is not
                    // updated on this early return.
                    if (deltaY > 0 && isFooterVisibile() && getScrollY() == 0) {
                        return false;
                    }
                }
                // Updated on every move, so the delta compares consecutive events, not the
                // distance from the down point.
                interceptOldY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_DOWN:
                interceptOldY = (int) ev.getY();
                interceptOldX = (int) ev.getX();
                isIntercept = false;
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent, so the ScrollView scrolls
        // instead of the pager.
        if (isIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // getChildAt returns null when there is no child; a first child of another type fails the
        // cast instead.
        linearLayout = (LinearLayout) getChildAt(0);
        if (linearLayout == null) {
            throw new RuntimeException("MyVerticalScrollView 里必须包含唯一的LinearLayout");
        }
        myVerticalViewPager = (VerticalViewPager) this.linearLayout.getChildAt(0);
        if (myVerticalViewPager == null) {
            throw new RuntimeException("LinearLayout 里必须包含唯一的MyVerticalViewPager");
        }
    }

    /**
     * True when the pager is on page 0 and the view is unscrolled; with no pager, only the scroll
     * offset counts.
     */
    public boolean isHeaderVisibile() {
        if (myVerticalViewPager != null) {
            return myVerticalViewPager.getCurrentItem() == 0 && getScrollY() == 0;
        } else {
            return getScrollY() == 0;
        }
    }

    /**
     * With 5 pages this is true only on item 4; an empty adapter gives count 0, so the item is
     * compared with -1.
     */
    public boolean isFooterVisibile() {
        return myVerticalViewPager != null
                && myVerticalViewPager.getAdapter() != null
                && myVerticalViewPager.getCurrentItem() == myVerticalViewPager.getAdapter().getCount() - 1;
    }

}
