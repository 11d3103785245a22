/*
 * Stand-in for PhotoPicker's me.iwf.photopicker.widget.photoview.PhotoViewPager (plain
 * stand-in): a plain support ViewPager for PhotoView pages.
 */
package me.iwf.photopicker.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
