package com.example.cloudvideo.config;

import android.graphics.Bitmap;

import com.example.cloudvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * universal-image-loader 的显示配置：视频封面和用户头像（加载中、空地址、失败时显示默认图）。
 */
public class ILDisplayOptionConfig {

    /** 视频封面 */
    public static final DisplayImageOptions videoOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_video_moren)
            .showImageForEmptyUri(R.drawable.icon_video_moren)
            .showImageOnFail(R.drawable.icon_video_moren)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** 用户头像 */
    public static final DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
