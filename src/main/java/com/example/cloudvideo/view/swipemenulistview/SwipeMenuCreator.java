/*
 * Callback that fills a given SwipeMenu by adding items to it.
 */
package com.example.cloudvideo.view.swipemenulistview;

/**
 * 为每一行创建侧滑菜单。
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
