/*
 * Position, size, speed and drawing for one moving item; BarrageView reads these to place,
 * advance, drop and draw it.
 */
package com.example.cloudvideo.view.barrage;

import android.graphics.Canvas;

/**
 * 一条弹幕：BarrageView 给它分配行位置，每帧左移并绘制。
 */
public interface IBarrageItem {

    float getX();

    void setX(float x);

    float getY();

    void setY(float y);

    /** 文字宽度（像素） */
    float getWidth();

    /** 行高（像素） */
    float getHeight();

    /** 每帧移动的像素数 */
    float getSpeed();

    void draw(Canvas canvas);
}
