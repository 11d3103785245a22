/*
 * Shows the activity_xiajia layout under a title bar titled 下架提示 created by TitleBarManager; it
 * loads no data and handles no clicks.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;

public class XiajiaActivity extends BaseActivity{

	private boolean isPause;
	private View view;
	
	@Override
	public void initViews() {
		view = LayoutInflater.from(this).inflate(R.layout.activity_xiajia, null);
		setContentView(view);
		new TitleBarManager(this,"下架提示",true,false);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void addLisenter() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
