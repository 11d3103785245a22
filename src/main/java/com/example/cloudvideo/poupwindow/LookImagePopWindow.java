/*
 * Shows a full-screen black popup where the images in a list of addresses can be swiped through
 * and zoomed, with a "current / total" page counter. The constructor stores the list and the
 * zero-based start index, and initPop builds everything at once. Each address gets its own
 * PhotoView, loaded through Universal Image Loader and kept in imageViewList. The inner adapter
 * only adds and removes those same views, so the list must be complete before the adapter is set
 * on the PhotoViewPager. A tap on an image dismisses the window, and the page listener updates the
 * counter.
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

import me.iwf.photopicker.widget.photoview.PhotoView;
import me.iwf.photopicker.widget.photoview.PhotoViewPager;

public class LookImagePopWindow extends PopupWindow {
    private Context mContext;
    private View view;
    private PhotoViewPager pic_viewpage;
    private TextView tv_currentpage;
    private TextView tv_totalpage;
    private List<ImageView> imageViewList;
    private ImageViewPager imageViewPager;
    private List<String> imageList;
    private int currentPosition;
    private View decorView;

    /**
     * Shared load options: memory and disk caching, decoding with an integer sample size in
     * RGB_565, one placeholder for loading, failure and an empty URI, and a reset of each view
     * before its load.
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
     * imageList gives one page per element in list order, and currentPosition is the zero-based
     * page shown first. The window is complete when the constructor returns.
     */
    public LookImagePopWindow(Context mContext, List<String> imageList, int currentPosition, View decorView) {
        this.mContext = mContext;
        this.imageList = imageList;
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
        // Full-size, focusable and outside-touchable with an opaque black background, so the popup
        // covers the screen and outside touches and Back can close it.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xff000000));
        setFocusable(true);
        setTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        pic_viewpage = (PhotoViewPager)view.findViewById(R.id.pic_viewpage);
        tv_currentpage = (TextView)view.findViewById(R.id.tv_currentpage);
        tv_totalpage = (TextView)view.findViewById(R.id.tv_totalpage);

        // The total comes from the list size at construction; later changes to the list do not
        // update it.
        tv_totalpage.setText(imageList.size()+"");
        // fitsSystemWindows pads the content so the counter stays clear of the system bars.
        view.setFitsSystemWindows(true);
        view.setFocusable(true);
        setContentView(view);
        update();

        imageViewList = new ArrayList<ImageView>();
        // Views are created eagerly, so all image loads start here rather than when a page is
        // reached.
        for (int i=0;i<imageList.size();i++){
            // PhotoView is used instead of a plain ImageView so each page can be zoomed, while it
            // still fits the ImageView list and the tap-to-dismiss listener.
            PhotoView imageView = new PhotoView(mContext);
            ImageLoader.getInstance().displayImage(imageList.get(i), imageView, videoDisplayImageOptions);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LookImagePopWindow.this.dismiss();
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
                // Converts the zero-based position to a one-based label; position 0 shows "1" and
                // position 4 shows "5".
                tv_currentpage.setText(position+1+"");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A nonzero start index changes the current item and fires onPageSelected, which sets the
        // counter.
        pic_viewpage.setCurrentItem(currentPosition);
        // Index 0 is already current, so no page-selected callback fires, and "1" is written
        // directly.
        if (currentPosition==0){
            tv_currentpage.setText("1");
        }

    }

    /**
     * Exposes the prebuilt views to the pager; the count is the size of imageViewList.
     */
    public class ImageViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key from instantiateItem is the view itself, so the pager matches pages by
            // identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in the list, so the same instance
            // is reused when the page returns.
            container.removeView(imageViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the prebuilt view for this position and returns it as the page key.
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

    }
}
