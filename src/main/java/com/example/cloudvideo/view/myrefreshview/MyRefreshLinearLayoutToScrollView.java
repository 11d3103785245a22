/*
 * Wraps a single ScrollView in a vertical LinearLayout and puts a pull-to-refresh header above it,
 * hidden by a negative top padding equal to the header's measured height. onInterceptTouchEvent
 * takes over a downward drag once the ScrollView is at its top, and onTouchEvent passes each move
 * step to doMovement, which reveals the header and swaps its icon and hint. On release, fling
 * either calls refresh, which starts the loading animation and notifies the OnRefreshListener, or
 * slides the header back through the Scroller and computeScroll. The owner must call
 * onRefreshCommplete to hide the header after a refresh.
 */
package com.example.cloudvideo.view.myrefreshview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MyRefreshLinearLayoutToScrollView extends LinearLayout {
	private Resources resourcces;
	private Scroller scroller;
	private ScrollView scrollView;
	private View headerView;
	private TextView tvStatus;
	private ImageView ivStatus;
	private Context myContext;

	private int headerHeight = 60;
	private int footerHeight = 60;

	/**
	 * 是否拦截事件
	 */
	private boolean isIntercept;
	/**
	 * Y is updated on every move, so dY is the last step only, while X is set only on ACTION_DOWN,
	 * so dX is the total sideways travel since the press.
	 */
	private int interceptOldX;
	private int interceptOldY;
	/***
	 * 正在刷新状态
	 */
	private boolean isRefreshing;
	private boolean isFootering;

	private OnRefreshListener onRefreshListener;

	public MyRefreshLinearLayoutToScrollView(Context context) {
		super(context);
		init(context);
	}

	public MyRefreshLinearLayoutToScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyRefreshLinearLayoutToScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public MyRefreshLinearLayoutToScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {

		myContext = context;
		resourcces = context.getResources();
		scroller = new Scroller(context, new DecelerateInterpolator());

		setOrientation(LinearLayout.VERTICAL);
		// 初始化header view
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		ivStatus = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
		tvStatus = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);

		ivStatus.setImageResource(R.drawable.icon_a);
		ivStatus.setVisibility(View.VISIBLE);

		tvStatus.setVisibility(View.VISIBLE);
		tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_normal));

		// This must run before getHeaderViewHeight, which reads the measured height; an unmeasured
		// view reports 0.
		measureView(headerView);
		// 初始化headerHeight
		headerHeight = getHeaderViewHeight();
		// Padding -headerHeight is the fully hidden state and padding 0 is fully shown;
		// computeScroll never lets the header go above -headerHeight.
		headerView.setPadding(0, -headerHeight, 0, 0);
		addView(headerView, 0);

	}

	// 当子view 都加载完成后要做的事情
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header is already child 0, so the inflated content starts at index 1 and must be a
		// ScrollView, or the cast throws ClassCastException.
		if (getChildCount() <= 1) {
			throw new RuntimeException("MyRefreshLinearLayout 里必须包含唯一的scrollview");
		} else {
			scrollView = (ScrollView) this.getChildAt(1);
			if (scrollView == null) {
				throw new RuntimeException("MyRefreshLinearLayout 里必须包含唯一的scrollview");
			}
		}
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * 是否正在刷新
	 * 
	 * @return
	 */
	public boolean isRefreshing() {
		return isRefreshing;
	}

	public void onRefreshCommplete() {
		returnInitState();
	}

	// 1.需要拦截scrollview的事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 这个类的对于事件能够拦截事件
		// 1. 如果下拉到头的话，并且MyScrollView可以下拉应该拦截 这个时间的向下滑动事件
		// 2. 由于MyScrollView有正在刷新和不正在刷新状态，正在刷新状态的时候不允许,只关注刷新完成事件就可以
		boolean isHanderResult = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isIntercept = false;
			isHanderResult = super.onInterceptTouchEvent(ev);
			break;
		default:
			// Once a gesture is claimed, its remaining events skip the checks and stay intercepted
			// until ACTION_UP or ACTION_CANCEL clears isIntercept.
			if (ev.getAction() != MotionEvent.ACTION_DOWN && isIntercept) {
				break;
			}
			// During a refresh every event is taken, even ACTION_DOWN, and onTouchEvent ignores
			// them, so the content is frozen until onRefreshCommplete.
			if (isRefreshing || isFootering) {
				isIntercept = true;
				break;
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				interceptOldY = (int) ev.getY();
				interceptOldX = (int) ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) ev.getY();
				int moveX = (int) ev.getX();
				int dY = moveY - interceptOldY;// 大于0 为向下滑动，小于0为向上滑动
				int dX = moveX - interceptOldX;

				// Only a downward move that is more vertical than horizontal, with the ScrollView
				// at scrollY 0, is claimed; other drags stay with the ScrollView.
				if (Math.abs(dY) > Math.abs(dX) && dY > 0 && isHeaderVisibile() && !isRefreshing) {
					isIntercept = true;
				}

				interceptOldY = (int) ev.getY();
				break;
			}

			if (!isIntercept) {
				isHanderResult = super.onInterceptTouchEvent(ev);
			}
		}
		return isHanderResult;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int offsetY = 0;// 屏幕上的触点位置距离
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			interceptOldY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (!isRefreshing) {
				fling();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offsetY = y - interceptOldY;

			if (isHeaderVisibile() && !isRefreshing && offsetY > 0) {
				doMovement(offsetY);
			}
			interceptOldY = y;
			break;
		}

		return true;
	}

	/**
	 * 需要改变ivStatus 和 tvStatus
	 * 
	 * @param moveY
	 */
	private void doMovement(int moveY) {

		if (moveY > 0) {
			// Finger travel is damped to 40%: from padding -120, a 50 px step gives -120 + 20 =
			// -100.
			int topHeight = (int) ((float) headerView.getPaddingTop() + (float) moveY * 0.4f);

			// Results of 0 or more are dropped, so the header never moves past fully shown and the
			// padding keeps its last negative value.
			if (topHeight < 0) {
				headerView.setPadding(0, topHeight, 0, 0);
			}

			isRefreshing = false;
			// Thresholds are raw pixels, checked from most hidden to least, and the first match
			// wins; padding -140 is above -150 and at most -130, so it shows icon_c.
			if (headerView.getPaddingTop() <= -190) {
				ivStatus.setImageResource(R.drawable.icon_a);
			} else if (headerView.getPaddingTop() <= -150) {
				ivStatus.setImageResource(R.drawable.icon_b);
			} else if (headerView.getPaddingTop() <= -130) {
				ivStatus.setImageResource(R.drawable.icon_c);
			} else if (headerView.getPaddingTop() <= -100) {
				ivStatus.setImageResource(R.drawable.icon_d);
			} else if (headerView.getPaddingTop() <= -50) {
				ivStatus.setImageResource(R.drawable.icon_e);
			} else if (headerView.getPaddingTop() <= 0) {
				ivStatus.setImageResource(R.drawable.icon_f);
			}

			if (headerView.getPaddingTop() >= -5) {
				tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_ready));
			}
		}
	}

	/***
	 * 刷新或者放回初始状态
	 */
	private void fling() {
		// This uses the same -5 cut-off as the ready hint: padding -3 refreshes, and padding -20
		// hides the header again.
		if (headerView.getPaddingTop() >= -5) {
			refresh();
		} else {
			returnInitState();
		}
	}

	private AnimationDrawable animationDrawable;

	/***
	 * 回到初始状态
	 */
	private void returnInitState() {
		isRefreshing = false;
		isIntercept = false;
		// The target is the current padding minus headerHeight. With headerHeight 120, a start at
		// 0 ends at -120, and a start at -40 aims for -160, which computeScroll clamps to -120.
		scroller.startScroll(0, headerView.getPaddingTop(), 0, -headerHeight);
		ivStatus.setImageResource(R.drawable.icon_a);

		tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_normal));
	}

	/***
	 * 延时刷新
	 * 
	 * @param delayMillis
	 */
	public void doPullRefreshing(long delayMillis) {

		// After the delay, the header animates from hidden to padding 0, and refresh starts at
		// once without waiting for the animation.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				scroller.startScroll(0, -headerHeight, 0, (int) headerHeight);
				invalidate();

				refresh();
			}
		}, delayMillis);
	}

	/***
	 * 刷新状态
	 */
	private void refresh() {
		isRefreshing = true;
		animationDrawable = null;
		try {
			animationDrawable = (AnimationDrawable) AnimationDrawable
					.createFromXml(resourcces, resourcces.getXml(R.drawable.animation_refresh));
			ivStatus.setImageDrawable(animationDrawable);
			// The start call is posted to the image view's queue, so it runs after
			// setImageDrawable rather than inside this call.
			ivStatus.post(new Runnable() {

				@Override
				public void run() {
					animationDrawable.start();
				}
			});

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (animationDrawable == null) {
			Glide.with(myContext).fromResource().asGif().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().fitCenter()
					.load(R.drawable.icon_g).into(ivStatus);

		}
		tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_loading));

		// The listener is called synchronously once the header shows its loading state. The header
		// stays open until onRefreshCommplete.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// This runs during drawing. While the Scroller is active, it copies the current Y into the
		// header padding, clamped at -headerHeight, and invalidates to get the next frame.
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			currY = Math.max(currY, -headerHeight);
			headerView.setPadding(0, currY, 0, 0);
			invalidate();
		}
	}

	/**
	 * scrollView滑到顶部的时候
	 * 
	 * @return
	 */
	private boolean isHeaderVisibile() {

		if (scrollView != null) {
			int y = scrollView.getScrollY();
			return y == 0;
		}
		return false;
	}

	/***
	 * scrollView滑到底部的时候
	 * 
	 * @return
	 */
	private boolean isFooterVisibile() {

		if (scrollView != null) {
			View childeView = scrollView.getChildAt(0);
			int y = scrollView.getScrollY();
			if (childeView != null && y >= childeView.getHeight() - getHeight()) {
				return true;
			}
		}
		return false;
	}

	/****
	 * 测量header 高度
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// 取出child的布局参数，没有的话new一个宽度填充父布局、高度包裹内容的布局参数
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// 获取宽度测量规则
		int childWidthSpec = getChildMeasureSpec(0, 0, layoutParams.width);
		// 获取高度测量规则
		int childHeightSpec = 0;
		int l = layoutParams.height;
		if (l > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(l, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 获取headerView 的高度
	 * 
	 * @return
	 */
	private int getHeaderViewHeight() {
		return headerView != null ? headerView.getMeasuredHeight()
				: (int) (getResources().getDisplayMetrics().density * 60);
	}

	/***
	 * 刷新监听
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}
}
