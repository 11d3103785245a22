/*
 * An image carousel: a ViewPager of ImageLoader-loaded pictures with a row of dots on top.
 * setImageUris refills the pages and dots and starts a main-thread timer that advances one page
 * every INTERVAL ms. The timer stops when the view leaves the window and restarts when it is
 * attached again, while the adapter and the dots read the same imageUris list.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告：按地址列表加载图片，底部圆点指示当前页，每 4 秒自动翻页，点击报告广告索引。
 */
public class FlashView extends FrameLayout {

    private static final long INTERVAL = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final List<String> imageUris = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlashViewListener flashViewListener;

    /**
     * Each run schedules the next, so only one chain should be pending. Callers remove it before
     * posting again.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (imageUris.size() > 1) {
                // The modulo wraps to the first page, e.g. with 3 images, page 2 goes to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUris.size(), true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dip2px(8);
        addView(dotLayout, dotParams);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setImageUris(List<String> uris) {
        // Stops the running chain first, so replacing the list never leaves two timers running.
        handler.removeCallbacks(autoPlay);
        imageUris.clear();
        if (uris != null) {
            imageUris.addAll(uris);
        }
        // Combined with POSITION_NONE, this rebuilds every page for the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        dotLayout.removeAllViews();
        // A single image or an empty list gets no dots and no autoplay.
        if (imageUris.size() > 1) {
            for (int i = 0; i < imageUris.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(6), dip2px(6));
                lp.leftMargin = dip2px(3);
                lp.rightMargin = dip2px(3);
                dotLayout.addView(dot, lp);
            }
            handler.postDelayed(autoPlay, INTERVAL);
        }
        updateDots(0);
    }

    public void setOnFlashViewListener(FlashViewListener listener) {
        this.flashViewListener = listener;
    }

    /**
     * Shares one field with setOnFlashViewListener, so whichever is called last wins.
     */
    public void setOnPageClickListener(FlashViewListener listener) {
        this.flashViewListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps re-attachment from stacking a second timer.
        handler.removeCallbacks(autoPlay);
        if (imageUris.size() > 1) {
            handler.postDelayed(autoPlay, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep paging a view that is off screen.
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private void updateDots(int selected) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is white and the others are semi-transparent white. With no dots,
            // the loop does nothing.
            dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dotLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dip2px(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flashViewListener != null) {
                        // Reports the position captured when the page was built, which is the
                        // index in the list.
                        flashViewListener.onClick(position);
                    }
                }
            });
            ImageLoader.getInstance().displayImage(imageUris.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
