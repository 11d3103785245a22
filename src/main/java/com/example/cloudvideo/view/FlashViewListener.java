package com.example.cloudvideo.view;

/**
 * Callback for taps on a banner item.
 */
public interface FlashViewListener {
	/**
	 * 点击事件：可做页面跳转操作
	 * @param position 广告索引
	 */
	public abstract void onClick(int position);
}
