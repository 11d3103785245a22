/*
 * Shows a full-screen black popup with a swipeable pager of remote images and a "current / total"
 * page counter. The constructor stores the URL array and the starting index, then initPop builds
 * the whole window at once. One ImageView is created per URL up front, and the inner adapter only
 * attaches and detaches those same views. The list must therefore be filled before the adapter is
 * set. A tap on any image dismisses the popup, and a page-change listener keeps the counter in
 * step with swipes.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ImageShowPopWindow extends PopupWindow {
    private Context mContext;
    private View view;
    private ViewPager pic_viewpage;
    private TextView tv_currentpage;
    private TextView tv_totalpage;
    private List<ImageView> imageViewList;
    private ImageViewPager imageViewPager;
    private String[] url;
    private int currentPosition;
    private View decorView;

    /**
     * Load options shared by every page: images are cached in memory and on disk and decoded with
     * an integer sample size in RGB_565 to save memory. One placeholder is shown while loading, on
     * failure and for an empty URI. resetViewBeforeLoading clears each view before its load
     * starts.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions videoDisplayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Each element of url becomes one page, in array order, and currentPosition is the zero-based
     * page to open on. The window is fully built before the constructor returns, so it can be
     * shown right away.
     */
    public ImageShowPopWindow(Context mContext,String[] url,int currentPosition,View decorView) {
        this.mContext = mContext;
        this.url = url;
        this.currentPosition = currentPosition;
        this.decorView = decorView;
        initPop();
    }

    private void initPop(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_pic_viewpager,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // MATCH_PARENT in both directions makes the popup cover the whole window. Focusable and
        // outside-touchable, together with the opaque black background drawable, let outside
        // touches and Back close it.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xff000000));
        setFocusable(true);
        setTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        pic_viewpage = (ViewPager)view.findViewById(R.id.pic_viewpage);
        tv_currentpage = (TextView)view.findViewById(R.id.tv_currentpage);
        tv_totalpage = (TextView)view.findViewById(R.id.tv_totalpage);

        // The total is fixed at construction as the array length; for example, five URLs show "5".
        tv_totalpage.setText(url.length+"");
        view.setFocusable(true);
        // setContentView followed by update applies the inflated layout and the size and focus
        // settings above to the window.
        setContentView(view);
        update();

        imageViewList = new ArrayList<ImageView>();
        // Views are built eagerly, so every image load starts now rather than when its page
        // scrolls into range.
        for (int i=0;i<url.length;i++){
            ImageView imageView = new ImageView(mContext);
            ImageLoader.getInstance().displayImage(url[i], imageView, videoDisplayImageOptions);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ImageShowPopWindow.this.dismiss();
                }
            });
            imageViewList.add(imageView);
        }
        imageViewPager = new ImageViewPager();
        pic_viewpage.setAdapter(imageViewPager);
        pic_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the counter shows position+1; the third page
                // (position 2) shows "3".
                tv_currentpage.setText(position+1+"");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Jumping to a nonzero start page changes the current item, which fires onPageSelected and
        // sets the counter.
        pic_viewpage.setCurrentItem(currentPosition);
        // Page 0 is already current, so setCurrentItem(0) fires no page-selected callback, and the
        // counter has to be set by hand.
        if (currentPosition==0){
            tv_currentpage.setText("1");
        }

    }

    /**
     * Serves the prebuilt views from imageViewList; the page count equals that list's size.
     */
    public class ImageViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a plain identity check
            // matches a page to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in imageViewList and is re-added
            // when its page comes back into range.
            container.removeView(imageViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for this position and returns that same view as the key that
            // isViewFromObject compares against.
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

    }

}
