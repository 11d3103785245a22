/*
 * Plain holder pairing a crop choice's label and icon with the Intent that launches it.
 */
package com.example.cloudvideo.module.my.view.cropimage;

import android.content.Intent;
import android.graphics.drawable.Drawable;

//裁剪操作实体类
public class CropOption {
    public CharSequence title; //名称
    public Drawable icon; //图标
    public Intent appIntent; //意图
}
