/*
 * Shows a centered icon-and-text hint over a page's content area and hides it again, through one
 * shared instance. setData stores the target page and the message, and show and hidden then act on
 * whatever setData last stored, so setData must come first and the latest call wins. show finds
 * the tagged hint view in the content FrameLayout or builds and adds it, fills it and brings it to
 * front; hidden only sets it GONE, leaving it in place to be reused.
 */
package com.example.cloudvideo;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 内容为空时的提示（图标+文字），居中显示在页面内容之上，不拦截点击；
 * 每个页面内容区只有一个提示视图，show显示、hidden隐藏。
 */
public class ContentNoneManager {

    /**
     * Marks the single hint view so show and hidden find it again with findViewWithTag, which also
     * searches descendants.
     */
    private static final String TAG_NONE_VIEW = "content_none_view";

    private static ContentNoneManager contentNoneManager;

    private Activity activity;
    private View rootView;
    private String content;
    private int drawableId;

    private ContentNoneManager() {
    }

    public static synchronized ContentNoneManager getInstance() {
        if (contentNoneManager == null) {
            contentNoneManager = new ContentNoneManager();
        }
        return contentNoneManager;
    }

    /**
     * @param activity   页面（与rootView二选一）
     * @param rootView   页面的根视图
     * @param content    提示文字
     * @param drawableId 提示图标，0为无图标
     */
    public ContentNoneManager setData(Activity activity, View rootView, String content, int drawableId) {
        this.activity = activity;
        this.rootView = rootView;
        this.content = content;
        this.drawableId = drawableId;
        return this;
    }

    public void show() {
        FrameLayout container = findContainer();
        if (container == null) {
            return;
        }
        LinearLayout noneView = (LinearLayout) container.findViewWithTag(TAG_NONE_VIEW);
        if (noneView == null) {
            noneView = createNoneView(container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            container.addView(noneView, params);
        }
        // Index 0 is the image and 1 the text, as createNoneView adds them; the casts depend on
        // that order.
        ImageView imageView = (ImageView) noneView.getChildAt(0);
        TextView textView = (TextView) noneView.getChildAt(1);
        // With drawableId 0 the icon is GONE, so it takes no space and the text sits alone.
        if (drawableId != 0) {
            imageView.setImageResource(drawableId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(content == null ? "" : content);
        noneView.setVisibility(View.VISIBLE);
        // Brought to front so it draws above page views added after it.
        noneView.bringToFront();
    }

    public void hidden() {
        FrameLayout container = findContainer();
        if (container == null) {
            return;
        }
        View noneView = container.findViewWithTag(TAG_NONE_VIEW);
        if (noneView != null) {
            noneView.setVisibility(View.GONE);
        }
    }

    /**
     * 页面的内容区（android.R.id.content）
     */
    private FrameLayout findContainer() {
        // Tried in order: the activity's content view, the content view of rootView's window, then
        // rootView itself if it is a FrameLayout; anything that is not a FrameLayout gives null,
        // and show and hidden then do nothing.
        View content = null;
        if (activity != null) {
            content = activity.findViewById(android.R.id.content);
        }
        if (content == null && rootView != null) {
            content = rootView.getRootView().findViewById(android.R.id.content);
            if (content == null && rootView instanceof FrameLayout) {
                content = rootView;
            }
        }
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    private LinearLayout createNoneView(FrameLayout container) {
        LinearLayout layout = new LinearLayout(container.getContext());
        layout.setTag(TAG_NONE_VIEW);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Not clickable, so touches reach the page beneath.
        layout.setClickable(false);
        ImageView imageView = new ImageView(container.getContext());
        layout.addView(imageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(container.getContext());
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10dp is converted with the screen density, e.g. 30 px at density 3.0.
        textParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                container.getResources().getDisplayMetrics());
        layout.addView(textView, textParams);
        return layout;
    }
}
