/*
 * Shows an avatar full screen on black using a plain ImageView built in code, with no layout file.
 * It loads the "imageUrl" extra through Universal Image Loader with the header display options and
 * closes on a tap anywhere on the image.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大头像：MyFragment 点头像时打开，extra "imageUrl" 是头像地址。整屏显示图片，点击任意处关闭。
 */
public class ShowHeaderImageActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    public void initViews() {
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER keeps the whole image visible at its aspect ratio, with black bars filling
        // the rest.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
    }

    @Override
    public void initData() {
        String imageUrl = getIntent().getStringExtra("imageUrl");
        ImageLoader.getInstance().displayImage(imageUrl, imageView, ILDisplayOptionConfig.headerOptions);
    }

    @Override
    public void addLisenter() {
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imageView) {
            finish();
            // Zero animations make the close instant instead of playing the default exit
            // transition.
            overridePendingTransition(0, 0);
        }
    }
}
