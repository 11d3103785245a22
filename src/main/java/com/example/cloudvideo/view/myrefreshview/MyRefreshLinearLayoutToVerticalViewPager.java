/*
 * Puts a pull-to-refresh header above a single MyVerticalScrollView inside a vertical
 * LinearLayout, hiding the header with a negative top padding equal to its measured height. A
 * downward, mostly vertical drag is intercepted only when the child's isHeaderVisibile reports
 * true. onTouchEvent then passes each step to doMovement, which reveals the header at 40% of the
 * finger distance and updates its icon and hint. On release, fling either calls refresh, which
 * starts the loading animation and notifies the listener, or animates the header back through the
 * Scroller and computeScroll. The owner calls onRefreshCommplete to close it again.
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
import android.widget.Scroller;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;
import com.example.cloudvideo.view.verticalviewpager.MyVerticalScrollView;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/*
 * 刷新布局包含的唯一的子view应该是 MyVerticalScrollView
 */
public class MyRefreshLinearLayoutToVerticalViewPager extends LinearLayout {
	private Resources resourcces;
	private Scroller scroller;
	private View headerView;
	private View footerView;
	/**
	 * This is bound in onFinishInflate to child 1; until then isHeaderVisibile returns false and
	 * no drag is intercepted.
	 */
	private MyVerticalScrollView myVerticalScrollView;
	private TextView tvStatus;
	private ImageView ivStatus;
	private Context myContext;

	private int headerHeight = 60;
	private int footerHeight = 60;

	/**
	 * 是否拦截事件
	 */
	private boolean isIntercept;
	private int interceptOldX;
	private int interceptOldY;
	/***
	 * 正在刷新状态
	 */
	private boolean isRefreshing;
	private boolean isFootering;

	/**
	 * The type is the interface nested in MyRefreshLinearLayoutToScrollView, so one listener
	 * implementation works with both layouts.
	 */
	private MyRefreshLinearLayoutToScrollView.OnRefreshListener onRefreshListener;
	private int screenHeight;
	private boolean isHeaderScoller;

	public MyRefreshLinearLayoutToVerticalViewPager(Context context) {
		super(context);
		init(context);
	}

	public MyRefreshLinearLayoutToVerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyRefreshLinearLayoutToVerticalViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public MyRefreshLinearLayoutToVerticalViewPager(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		myContext = context;
		resourcces = context.getResources();
		scroller = new Scroller(context, new DecelerateInterpolator());
		// 初始化header view
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		ivStatus = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
		tvStatus = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);

		ivStatus.setImageResource(R.drawable.icon_a);
		ivStatus.setVisibility(View.VISIBLE);

		tvStatus.setVisibility(View.VISIBLE);
		tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_normal));

		measureView(headerView);
		// 初始化headerHeight
		headerHeight = getHeaderViewHeight();
		// Padding -headerHeight keeps the header fully hidden above the content, and computeScroll
		// never animates it higher than this value.
		headerView.setPadding(0, -headerHeight, 0, 0);
		addView(headerView, 0);

	}

	// 当子view 都加载完成后要做的事情
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With the header already at index 0, a child at index 1 must exist and be a
		// MyVerticalScrollView, or the cast throws ClassCastException.
		if (getChildCount() <= 1) {
			throw new RuntimeException("MyRefreshLinearLayout 里必须包含唯一的MyVerticalScrollView");
		} else {
			myVerticalScrollView = (MyVerticalScrollView) getChildAt(1);
			if (myVerticalScrollView == null) {
				throw new RuntimeException("MyRefreshLinearLayout 里必须包含唯一的MyVerticalScrollView");
			}
		}
	}

	public void setOnRefreshListener(MyRefreshLinearLayoutToScrollView.OnRefreshListener onRefreshListener) {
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
			// After the gesture is claimed, its remaining events bypass the checks and stay
			// intercepted until ACTION_UP or ACTION_CANCEL clears isIntercept.
			if (ev.getAction() != MotionEvent.ACTION_DOWN && isIntercept) {
				break;
			}
			// A refresh in progress, or isFootering, intercepts everything, even ACTION_DOWN, so
			// the child receives no touches until onRefreshCommplete.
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
				// interceptOldX is set only on ACTION_DOWN, so dX is the total sideways travel
				// since the press, while dY is only the last step.
				int dX = moveX - interceptOldX;

				if (Math.abs(dY) > Math.abs(dX) && dY > 0 && isHeaderVisibile() && !isRefreshing) {
					// 向下拉的情况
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
			// Each step is measured from the previous event. Upward steps (offsetY <= 0) are
			// ignored, so the header does not shrink while dragging.
			offsetY = y - interceptOldY;

			if (isHeaderVisibile() && !isRefreshing && offsetY > 0) {
				doMovement(offsetY);
			}
			interceptOldY = y;
			break;
		}

		return true;
	}

	private void doMoveFooter(int moveY) {
		LogUtils.e("moveY--" + moveY);
		// The same 40% damping as doMovement applies here: moveY -100 gives f1 -40.
		int f1 = (int) ((float) moveY * 0.4f);
		LogUtils.e("moveY--f1--" + f1);
		// The whole layout scrolls only for a step between -footerHeight and -1. With footerHeight
		// 60, f1 -40 scrolls by -40 and f1 -70 does nothing.
		if (f1 < 0 && f1 >= -footerHeight) {
			scrollBy(0, f1);
		}
		// With footerHeight 60, f1 -4 sets isFootering, f1 -56 clears it, and values in between
		// leave it unchanged.
		if (f1 >= -5) {
			isFootering = true;
		}
		if (f1 <= -footerHeight + 5) {
			isFootering = false;
		}

	}

	/**
	 * 需要改变ivStatus 和 tvStatus
	 * 
	 * @param moveY
	 */
	private void doMovement(int moveY) {

		if (moveY > 0) {
			// The new padding is the current padding plus 40% of the step, truncated toward zero:
			// from -120, a 30 px step gives -108.
			int topHeight = (int) ((float) headerView.getPaddingTop() + (float) moveY * 0.4f);

			// A result of 0 or more is dropped, so the padding stops at its last negative value
			// and the header never overshoots.
			if (topHeight < 0) {
				headerView.setPadding(0, topHeight, 0, 0);
			}

			isRefreshing = false;
			// The first threshold the padding meets picks the image; for example, -60 is above
			// -100 but at most -50, giving icon_e.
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
		// The -5 cut-off is the same one that shows the ready hint, so the hint predicts what
		// release will do.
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
		// The target is the current padding minus headerHeight. From 0 that is exactly hidden, and
		// from any lower start computeScroll clamps the overshoot to -headerHeight.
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

		postDelayed(new Runnable() {

			@Override
			public void run() {
				// The header slides from hidden to padding 0 while refresh runs immediately in the
				// same callback.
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
			// start() is posted so it runs on a later pass of the image view's message queue,
			// after setImageDrawable.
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
		// A parse failure leaves animationDrawable null, in which case Glide shows the icon_g GIF
		// instead.
		if (animationDrawable == null) {
			Glide.with(myContext).fromResource().asGif().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().fitCenter()
					.load(R.drawable.icon_g).into(ivStatus);

		}
		tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_loading));

		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each drawn frame moves the Scroller forward. Every active step writes the clamped Y into
		// the header padding and invalidates for the next frame.
		if (scroller.computeScrollOffset()) {
			isHeaderScoller = false;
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

		if (myVerticalScrollView != null) {
			return myVerticalScrollView.isHeaderVisibile();
		}
		return false;
	}

	/****
	 * 测量header 高度
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Positive layout heights are measured exactly; otherwise the spec is UNSPECIFIED, so the
		// header measures to its own content.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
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
		// Without headerView, the height falls back to 60 dp converted to pixels, for example 120
		// px at density 2.
		return headerView != null ? headerView.getMeasuredHeight()
				: (int) (getResources().getDisplayMetrics().density * 60);
	}

	/**
	 * 获取footerView 的高度
	 * 
	 * @return
	 */
	private int getFooterViewHeight() {
		return footerView != null ? footerView.getMeasuredHeight()
				: (int) (getResources().getDisplayMetrics().density * 60);
	}

	/***
	 * 刷新监听
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}
}
