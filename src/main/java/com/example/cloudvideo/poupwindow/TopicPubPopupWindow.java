/*
 * Shows a full-screen popup with three choices (record video, upload image, publish text) and a
 * cancel action. Each choice is sent to the PubTouTiaoListener set by setPubTouTiaoListener. The
 * popup does not close itself after a choice, so the listener or caller decides when to dismiss
 * it. A touch on the background that no button handles closes it.
 */
package com.example.cloudvideo.poupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 类名称：TopicPubPopupWindow
 * 描      述：上传视频、图像、文字的弹窗
 */
@SuppressWarnings("deprecation")
public class TopicPubPopupWindow extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private View view;
	private RadioButton rbtn_upload_video,rbtn_upload_image,rbtn_pub_text;//摄像，上传图像，文字
	private TextView tv_yichu_quxiao;
	/**
	 * This must be set before any of the three choice buttons is clicked, because onClick calls it
	 * without a null check.
	 */
	private PubTouTiaoListener pubTouTiaoListener;//上传视频等的监听
	
	public TopicPubPopupWindow(Context context){
		this.mContext = context;
		initViews();
	}
	
	@SuppressLint("InflateParams")
	private void initViews() {
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_pub_popupwindow, null);
		view.setFitsSystemWindows(true);
		//设置view
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);//设置宽
		setHeight(LayoutParams.MATCH_PARENT);//设置高
		setFocusable(true);//设置可获取焦点
		setTouchable(true);//设置内容可点击
		// The window enters and leaves with the popwindow_anim_style animation.
		setAnimationStyle(R.style.popwindow_anim_style);
		setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0x88000000);
		setBackgroundDrawable(cd);
		// The popup may take the soft keyboard, and the window resizes when the keyboard opens.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);  
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		rbtn_upload_video = (RadioButton) view.findViewById(R.id.rbtn_upload_video);
		rbtn_upload_image = (RadioButton) view.findViewById(R.id.rbtn_upload_image);
		rbtn_pub_text = (RadioButton) view.findViewById(R.id.rbtn_pub_text);
		tv_yichu_quxiao = (TextView) view.findViewById(R.id.textView_yichu_quxiao);
		
		//设置点击监听
		rbtn_upload_video.setOnClickListener(this);
		rbtn_upload_image.setOnClickListener(this);
		rbtn_pub_text.setOnClickListener(this);
		tv_yichu_quxiao.setOnClickListener(this);
		
		// Touches that a child button does not consume reach the root view and close the popup.
		// Returning true consumes the whole gesture, so nothing behind it reacts.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isShowing()) {
					dismiss();//消失
				}
				return true;
			}
		});
		
	}

	/**
	 * 设置点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// The choice buttons only notify the listener and leave the popup on screen. Only cancel
		// or a background touch closes it.
		if (v==rbtn_upload_video) {//上传视频
			pubTouTiaoListener.recordVideoListener();
		}
		if (v==rbtn_upload_image) {//上传图像
			pubTouTiaoListener.uploadImageListener();
		}
		if (v==rbtn_pub_text) {//发表文字
			pubTouTiaoListener.uploadTextListener();
		}
		if (v==tv_yichu_quxiao) {//取消
			dismiss();
		}
	}
	
	/**
	 * 初始化点击监听
	 * @param pubTouTiaoListener
	 */
	public void setPubTouTiaoListener(PubTouTiaoListener pubTouTiaoListener){
		this.pubTouTiaoListener = pubTouTiaoListener;
	}
	
	/**
	 * 监听
	 */
	public interface PubTouTiaoListener{
		public void uploadTextListener();//发表文字
		public void recordVideoListener();//发表视频
		public void uploadImageListener();//上传图像
	}
}
