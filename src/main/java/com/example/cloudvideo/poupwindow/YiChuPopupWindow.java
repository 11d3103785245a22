/*
 * Shows a full-screen, dimmed, animated popup that asks whether to remove a video. The only
 * listener is an OnYiChuLisenter passed to the constructor. The confirm text closes the popup and
 * then calls onYichu. The cancel text only closes it.
 */
package com.example.cloudvideo.poupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 类名称：YiChuPopupWindow 
 * 描      述：移除视频
 */
public class YiChuPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * The listener is given in the constructor and cannot be changed later.
	 */
	private Context myContext;
	private TextView yichuTextView, quxiaoTextView;
	private OnYiChuLisenter onYiChuLisenter;

	@SuppressWarnings("deprecation")
	public YiChuPopupWindow(Context context,OnYiChuLisenter onYiChuLisenter) {
		this.myContext = context;
		this.onYiChuLisenter = onYiChuLisenter;
		initPoupWindow();
	}

	/**
	 * 初始化移除视频的Popwindow
	 */
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	private void initPoupWindow() {
		// 获取popwindow体布局并且获取控件，进行必要的处理
		View popupView = LayoutInflater.from(myContext).inflate(R.layout.layout_yichu_video, null);
		// Inflating with a null parent drops the XML root params, so MATCH_PARENT is set on the
		// view here.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		popupView.setLayoutParams(lp);
		
		popupView.setFitsSystemWindows(true);

		// 设置Popwindow体布局
		setContentView(popupView);
		// 设置Popwindow体布局显示的宽和高
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.popwindow_anim_style);
		setFocusable(true);
		// A touch outside the content closes the popup. Because the window is full screen, that
		// means touches on the area around the inner layout.
		setOutsideTouchable(true);// 设置点击窗口外边窗口消失
		setTouchable(true);
		// 实例化颜色为半透明
		ColorDrawable cd = new ColorDrawable(0x88000000);
		// 设置PoupWindow体背景颜色
		setBackgroundDrawable(cd);

		yichuTextView = (TextView) popupView.findViewById(R.id.textView_yichu_video);
		yichuTextView.setOnClickListener(this);
		quxiaoTextView = (TextView) popupView.findViewById(R.id.textView_yichu_quxiao);
		quxiaoTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With a null listener a confirm click does nothing, and the popup stays open. Otherwise
		// the popup is dismissed before the callback runs, so the callback sees it already closed.
		if(v==yichuTextView && onYiChuLisenter!=null){
			dismiss();
			onYiChuLisenter.onYichu();
		}
		
		// Cancel dismisses with no isShowing check and calls no listener.
		if(v==quxiaoTextView){
			dismiss();
		}
	}

	/**
	 *	移除视频的监听
	 *
	 */
	public interface OnYiChuLisenter {
		//移除视频
		public void onYichu();
	}

}
