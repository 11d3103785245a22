package com.example.cloudvideo.view.verticalviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * VerticalViewPager 的适配器基类，页面的创建与回收和 PagerAdapter 相同。
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
