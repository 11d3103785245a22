/*
 * Replacement for the design library's android.support.design.widget.CollapsingToolbarLayout
 * (plain layout): a FrameLayout that keeps the title colours it is given. It draws no title of
 * its own and does not collapse; its AppBarLayout parent reports the scroll offset.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {
    private int expandedTitleColor;
    private int collapsedTitleColor;

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; the real layout repaints its title.
     */
    public void setExpandedTitleColor(int color) {
        expandedTitleColor = color;
    }

    public void setCollapsedTitleTextColor(int color) {
        collapsedTitleColor = color;
    }
}
