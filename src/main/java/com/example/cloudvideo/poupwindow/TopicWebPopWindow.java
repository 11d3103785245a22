/*
 * Shows an HTML string in a WebView inside a ScrollView, with a read count above it, as a
 * full-screen popup that does not take focus. A touch listener on the ScrollView runs a small
 * state machine with isFirst and isBottom: the close icon appears once the user drags to the exact
 * bottom, and dragging further while still at the bottom, then lifting the finger, dismisses the
 * popup. On dismiss the WebView is paused and the TopicWebPopCloseListener is notified. The host
 * can also forward its own pause and resume to onPause and onResume.
 */
package com.example.cloudvideo.poupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.cloudvideo.R;

public class TopicWebPopWindow extends PopupWindow{
	private Context mContext;
	private String content;
	private View view;
	private ImageView imageView;//滑到底部时显示的关闭图标
	private ScrollView scrollView;
	/**
	 * This is set only by a later move at the bottom after the icon has appeared, and it means the
	 * next finger lift closes the popup.
	 */
	private boolean isBottom;//是否到底
	private WebView webview;
	/**
	 * This is true until the first move at the bottom in a gesture. It is reset whenever a finger
	 * lift does not close the popup.
	 */
	private boolean isFirst;
	private TextView tvSeeNumber;//阅读数目
	private int seeNumber;
	private TopicWebPopCloseListener topicWebPopCloseListener;
	private int contentHeight;
	
	public TopicWebPopWindow(Context context,String content,int seeNum){
		this.mContext = context;
		this.content = content;
		isBottom = false;
		isFirst = true;
		this.seeNumber = seeNum;
		initPop();
	}
	
	private void initPop() {
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_web_popwindow, null);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		setContentView(view);
		
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		webview = (WebView) view.findViewById(R.id.webview);
		tvSeeNumber = (TextView) view.findViewById(R.id.tvSeeNumber);
		// The count is fixed when the view is built, because nothing changes seeNumber later.
		tvSeeNumber.setText("阅读 "+seeNumber);
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
 			// From Lollipop on, the WebView uses compatibility mode for pages that mix secure and
 			// insecure content.
 			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		// The cache is cleared before each load, so the page content does not come from an earlier
		// cached copy.
		webview.clearCache(true);
		webview.setBackgroundColor(Color.WHITE);

		webview.getSettings().setAllowContentAccess(true);
		webview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Returning true consumes long presses, so the WebView does not start its default
				// long-press handling such as text selection.
				return true;
			}
		});
		// 加载html内容
		webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		
        scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
					// Example with a content height of 2000 and a viewport of 800: a drag reaches
					// scrollY 1200 and the icon shows. Another move at 1200 sets isBottom. Lifting
					// the finger then dismisses. Lifting after only the first bottom move resets
					// everything and hides the icon again.
					if (isBottom) {
						isBottom = false;
						imageView.setImageResource(R.drawable.icon_webview_close_one);
						dismiss();
					} else {
						isFirst = true;
						isBottom = false;
						imageView.setVisibility(View.GONE);
						imageView.setImageResource(R.drawable.icon_webview_close_one);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					
					int scrollY = v.getScrollY();
            		int height = v.getHeight();
            		int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
            		// This needs an exact match, so the state changes only when scrollY plus the
            		// viewport height equals the child's measured height.
            		if(scrollY+height == scrollViewMeasuredHeight){
            			if (isFirst) {
            				isFirst = false;
            				imageView.setVisibility(View.VISIBLE);
						} else {
							isBottom = true;
							imageView.setImageResource(R.drawable.icon_webview_close_two);
						}
            		}
					break;
				}
				// Returning false lets the ScrollView handle the same events, so it still scrolls
				// normally.
				return false;
			}
		});
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// The popup does not take focus, so key events such as Back still go to the window below
		// it.
		setFocusable(false);
		setTouchable(true);
		update();
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);  
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setOnDismissListener(new OnDismissListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onDismiss() {
				 // Pausing on dismiss stops the WebView's work once it is off screen.
				 if (webview!=null) {
					 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						 webview.onPause(); 
					 }
				 } 
				 if (topicWebPopCloseListener!=null) {
					 topicWebPopCloseListener.getWebPopupWindowClose();
				 }
			}
		});
	}

	/**
	 * 暂停
	 */
	public void onPause() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (webview!=null) {
				webview.onPause();
			}
		}
	}

	/**
	 * 恢复
	 */
	public void onResume() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (webview!=null) {
				webview.onResume();
			}
		}
	}

	
	/**
	 * 初始化关闭监听
	 * @param topicWebPopCloseListener
	 */
	public void setTopicWebPopCloseListener(
			TopicWebPopCloseListener topicWebPopCloseListener) {
		this.topicWebPopCloseListener = topicWebPopCloseListener;
	}

	/**
	 * 获取关闭监听
	 *
	 */
	public interface TopicWebPopCloseListener{
		public void getWebPopupWindowClose();
	}
}
