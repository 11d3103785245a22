/*
 * A red rounded count label that can be hung on any view. Its constructor installs
 * FrameLayout.LayoutParams placed at the top right, and the gravity and margin setters cast to
 * that type.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 数字角标：挂在目标 View 上显示一个计数。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        setLayoutParams(lp);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
        // 9 dp corners with red fill, the default look.
        setBackground(9, Color.RED);
    }

    /**
     * 圆角背景，半径单位 dp。
     */
    public void setBackground(int dipRadius, int badgeColor) {
        float radius = dip2Px(dipRadius);
        // Eight values give an x and a y radius for each of the four corners.
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(badgeColor);
        setBackgroundDrawable(drawable);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Setting the params again triggers a new layout with the new gravity.
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * 角标外边距，单位 dp。
     */
    public void setBadgeMargin(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = dip2Px(leftDipMargin);
        params.topMargin = dip2Px(topDipMargin);
        params.rightMargin = dip2Px(rightDipMargin);
        params.bottomMargin = dip2Px(bottomDipMargin);
        setLayoutParams(params);
    }

    /**
     * 把角标放到目标 View 上：目标的父布局是 FrameLayout 时直接加入，
     * 否则用一个 FrameLayout 在原位置包住目标再加入。
     */
    public void setTargetView(View target) {
        // Detaches the badge from any earlier parent first, so calling this again moves the badge
        // and a null target only removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // A FrameLayout parent can stack the badge over the target directly.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The wrapper takes the target's index and layout params, so sibling layout stays as
            // before, and the target fills the wrapper.
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    private int dip2Px(float dip) {
        // Rounds to the nearest pixel, e.g. 5 dp at density 1.5 gives 7.5 + 0.5, which is 8 px. A
        // target with no parent gets no badge.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
