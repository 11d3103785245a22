/*
 * A ListView that adds pull-down-to-refresh at the top and pull-up-to-load-more at the bottom.
 * init inflates, measures and hides a header and a footer, and setAdapter attaches them once.
 * onInterceptTouchEvent decides whether a vertical drag belongs to the list or to a refresh
 * gesture. onTouchEvent then moves the header through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH
 * and REFRESHING using setState and changeHeaderByState, or it starts a footer load. Callers are
 * told through OnRefreshListener and must call onRefreshComplete, whose delayed handler message
 * resets both ends. The flags isRefreshing, isFooterRefreshing and isNoMore are shared by touch
 * handling, the handler and the public setters.
 */
package com.example.cloudvideo.view.myrefreshview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MyRefreshListView extends ListView {
    private LinearLayout headerLayout;
    private LinearLayout footerMore;
    private boolean isRefreshing;
	private boolean isFooterRefreshing;
	private boolean isNoMore = false;

    /**
     * Values held in state. The header's visuals follow state only when changeHeaderByState is
     * called after state is assigned.
     */
    private static final int DONE = 0;             //初始状态
	private static final int PULL_TO_REFRESH = 1;  //下拉状态
	private static final int RELEASE_TO_REFRESH = 2;//释放状态
	private static final int REFRESHING = 3;       //正在刷新
	private static final int SCROLL_DURATION = 150;

	private TextView tvStatus;
	private TextView tvLoadMore;
	private ImageView ivStatus;
	private View headerView;
	private View footerView;
	private ProgressBar progressBar;
	private Resources resources;        //资源
	/**
	 * Divides the finger offset before it becomes header padding. At 1.0, a 60 px drag opens the
	 * header by 60 px.
	 */
	private static final double RATIO = 1.0;			//下拉界面时滑动的比例系数，越大需要划动的距离越大
	/**
	 * Set once a gesture is claimed for refresh or load-more. Cleared on up or cancel, so later
	 * moves in the same gesture are not re-tested.
	 */
	private boolean isIntercept;

	private int state;
	private boolean isShowHeader;
	private boolean isShowFooter;       //头部？尾部是否显示
	/**
	 * Baseline from the last ACTION_DOWN. Both touch methods measure offsets from the down point,
	 * not from the previous move.
	 */
	private int interceptOldY;			//拦截事件Y
	private int interceptOldX;
	private int headerViewHeight;
	private int footerViewHeight;       //头部尾部的高度
	private boolean isFooterRrfresh = true;

	private ListAdapter adapter;
	/**
	 * Scratch values rewritten on every call of the visibility checks. They hold no state between
	 * calls.
	 */
	private int mostTop;
	private int lastItemPosition;
	private int lastVisiblePosition;
	private View lastVisibleChild;
	private int childIndex;
	private int index;
	private int childCount;
    private Context myContext;
    private AnimationDrawable animationDrawable;



    public MyRefreshListView(Context context) {
        this(context,null);
    }

	public MyRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public MyRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyRefreshListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    //根据headview的state改变显示状态
    private void changeHeaderByState(int sate) {
		// Only applies visuals and flags for the given value. Callers must assign state themselves
		// before calling.
		switch (sate) {
		case PULL_TO_REFRESH:
			ivStatus.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.VISIBLE);
			isRefreshing = false;
            isFooterRefreshing = false;
			tvStatus.setText(resources.getString(R.string.pull_to_refresh_header_hint_normal));
			break;
		case RELEASE_TO_REFRESH:
			isRefreshing = false;
            isFooterRefreshing = false;
			tvStatus.setText(resources.getString(R.string.pull_to_refresh_header_hint_ready));
			break;
		// Starting a refresh also clears isNoMore, so load-more works again on the fresh data.
		case REFRESHING:
			isRefreshing = true;
			isNoMore = false;
            animationDrawable = null;
            try {
                animationDrawable = (AnimationDrawable) AnimationDrawable.createFromXml(resources,resources.getXml(R.drawable.animation_refresh));
                ivStatus.setImageDrawable(animationDrawable);
                // Posted so the animation starts after the drawable is attached to the view.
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
            // If XML parsing threw, animationDrawable is still null, and a GIF resource is shown
            // through Glide instead.
            if (animationDrawable == null){
                Glide.with(myContext).fromResource().asGif()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .fitCenter()
                        .load(R.drawable.icon_g)
                        .into(ivStatus);
            }
            tvStatus.setText(resources.getString(R.string.pull_to_refresh_header_hint_loading));
            // Runs synchronously from the touch-up handling that entered REFRESHING.
            if (onRefreshListener != null){
                onRefreshListener.onRefresh();
            }
			break;
		case DONE:
			isRefreshing = false; 
			ivStatus.setVisibility(View.GONE);
			tvStatus.setVisibility(View.GONE);
			// Negative top padding equal to the measured height collapses the header out of sight.
			headerView.setPadding(0, -headerViewHeight, 0, 0);
			ivStatus.setImageResource(R.drawable.icon_a);
			tvStatus.setText(resources.getString(R.string.pull_to_refresh_header_hint_normal));
			break;
		}
	}


	private void init(Context context) {
		myContext = context;
		// Doubling the scroll friction shortens fling distances.
		setFriction(ViewConfiguration.getScrollFriction() * 2);
		// Guard so the header and footer are built only once per view.
		if (headerView == null) {
			headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
			headerLayout = (LinearLayout) headerView.findViewById(R.id.pull_to_refresh_header_layout);
			ivStatus = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
			tvStatus = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
			footerView = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer,null);
			progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_footer_progressbar);
            footerMore = (LinearLayout) footerView.findViewById(R.id.pull_to_load_footer_content);
			tvLoadMore = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
			// Both views must be measured first, because getMeasuredHeight returns 0 before
			// measure runs.
			measureView(footerView);
			measureView(headerView);
			headerViewHeight = getheaderViewSize();
			footerViewHeight = getFooterViewSize();
			// The header stays in the list but is hidden by padding, so pulling can reveal it
			// gradually.
			headerView.setPadding(0, -headerViewHeight, 0, 0);
			footerView.setPadding(0, 0, 0, 0);
			resources = context.getResources();
			state = DONE;
			isShowHeader = true;
			isShowFooter = true;
			isRefreshing = false;
            isFooterRefreshing = false;
			isFooterRrfresh = true;
			ivStatus.setImageResource(R.drawable.icon_a);
			tvStatus.setText(resources.getString(R.string.pull_to_refresh_header_hint_normal));
			ivStatus.setVisibility(View.GONE);
			tvStatus.setVisibility(GONE);
			progressBar.setVisibility(View.GONE);
			tvLoadMore.setVisibility(View.GONE);
		}
	}

    /**
     * These flags keep the header and footer from being added again when setAdapter is called
     * repeatedly.
     */
    private boolean isAddHeaderView = false;
    private boolean isAddFooterView = false;
	//添加头部尾部view
	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		if (headerView != null && isShowHeader() && !isAddHeaderView) {
            isAddHeaderView = true;
			super.removeHeaderView(headerView);
			// Added as non-selectable before super.setAdapter. Older ListView versions require
			// header and footer views to be added before the adapter is set.
			super.addHeaderView(headerView,null,false);
		}
		if (footerView != null && isShowFooter() && !isAddFooterView) {
            isAddFooterView = true;
			super.removeFooterView(footerView);
			super.addFooterView(footerView,null,false);
		}
		isFooterRrfresh = true;
		super.setAdapter(adapter);
	}

	/**
	 * Uses the measured height. The 60 dp fallback applies only if headerView is null; at density
	 * 2 it gives 120 px.
	 */
	private int getheaderViewSize() {
		int height;	
		if (headerView != null) {
			height = headerView.getMeasuredHeight();
		} else {
			height = (int) (getResources().getDisplayMetrics().density*60);
		}
		return height;
	}
	
	private OnMyScrollChangeListener onMyScrollChangeListener;

	public void setOnMyScrollChangeListener(OnMyScrollChangeListener onMyScrollChangeListener){
		this.onMyScrollChangeListener = onMyScrollChangeListener;
	}
	
	public interface OnMyScrollChangeListener{
		void onUpScroll();
		void onDownScroll();
	}
	
	/**
	 * Same as the header size, with a 30 dp fallback.
	 */
	private int getFooterViewSize() {
		int height;		
		if (footerView != null) {
			height = footerView.getMeasuredHeight();
		} else {
			height = (int) (getResources().getDisplayMetrics().density*30);
		}
		return height;
	}

	public void hideFooterView() {
		// Negative bottom padding equal to the footer height hides the footer's content.
		footerView.setPadding(0, 0, 0, -footerViewHeight);
        tvLoadMore.setVisibility(GONE);
		progressBar.setVisibility(GONE);
	}

	public void setisShowHeaderer(boolean isShowHeader) {
		this.isShowHeader = isShowHeader;
	}
	
	public void setIsShowFooter(boolean isShowFooter){
		this.isShowFooter = isShowFooter;
	}
	
	public boolean isShowFooter(){
		return isShowFooter;
	}
	
	public boolean isShowHeader() {
		return isShowHeader;
	}
	
	public boolean isRefreshing() {
		// True while either a header refresh or a footer load is in progress.
		return isRefreshing || isFooterRefreshing;
	}
	
	public void setIsMore(boolean isNoMore){
		// The argument is stored as isNoMore. True blocks the load-more gesture.
		this.isNoMore = isNoMore;
	}
	
	public void onRefreshComplete() {
		// The reset runs one second later on the handler. It clears whichever refresh is active.
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * Keeps the footer visible with the end-of-data text on a grey background. Load-more stays
	 * blocked until a header refresh or setIsMore(false) clears isNoMore.
	 */
	public void setNoMoreData(){
        isNoMore = true;
		isFooterRefreshing = false;
		footerView.setPadding(0, 10, 0, 10);
		progressBar.setVisibility(View.GONE);
		tvLoadMore.setVisibility(View.VISIBLE);
		footerMore.setBackgroundColor(resources.getColor(R.color.color_f0f0f0));
		tvLoadMore.setText(resources.getString(R.string.string_youdixian));
	}

    /**
     * Same as setNoMoreData, but with 50 px vertical padding instead of 10.
     */
    public void setTopicNoMoreData(){
        isNoMore = true;
        isFooterRefreshing = false;
        footerView.setPadding(0, 50, 0, 50);
        progressBar.setVisibility(View.GONE);
        tvLoadMore.setVisibility(View.VISIBLE);
        footerMore.setBackgroundColor(resources.getColor(R.color.color_f0f0f0));
        tvLoadMore.setText(resources.getString(R.string.string_youdixian));
    }

	public int getHeaderViewCount() {
		// Counts the views inside headerLayout, including any it has from its layout XML.
		return headerLayout.getChildCount();
	}
	
	private OnRefreshListener onRefreshListener;

	public void setOnRefreshListenter(OnRefreshListener onRefreshListener){
		this.onRefreshListener = onRefreshListener;
	}
	
	public interface OnRefreshListener{
		void onLoadeMore();
		void onRefresh();
	}

	@Override
	public void addHeaderView(View v) {
		// Extra headers are nested in headerLayout inside the single pull header, so they move
		// with it. The pull header is removed and re-added around the change.
		if (headerView != null && headerLayout != null) {
			super.removeHeaderView(headerView);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			headerLayout.addView(v, lp);
		}
		super.addHeaderView(headerView,null,false);
	}
	
	@Override
	public boolean removeHeaderView(View v) {
		boolean flag = true;
		// Never lets headerLayout drop below one child; in that case it returns false. It returns
		// true whenever more than one child exists, even if v is not among them.
		if(headerLayout.getChildCount() >1){
			headerLayout.removeView(v);
		}else {
			flag = false;
		}
		return flag;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = true;
		int action = ev.getAction();
		// Up or cancel ends any claimed gesture and lets ListView finish its own handling.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isIntercept = false;
			flag = super.onInterceptTouchEvent(ev);
		} else if (action == MotionEvent.ACTION_DOWN || !isIntercept) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				interceptOldY = (int) ev.getY();
				interceptOldX = (int) ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				int interceptMoveY = (int) ev.getY();
				int interceptMoveX = (int) ev.getX();
				int offsetY = interceptMoveY - interceptOldY;
				int offsetX = interceptMoveX - interceptOldX;
				
				if (onMyScrollChangeListener != null) {
					if (offsetY > 0) {
						onMyScrollChangeListener.onDownScroll();
					}else if (offsetY < 0) {
						onMyScrollChangeListener.onUpScroll();
					}
				}
				
				
				// While the header is refreshing, every move is taken from the children, so list
				// items do not react.
				if (this.isRefreshing) { //正在刷新时，直接拦截此事件
					isIntercept = true;
					return true;
				}
				// Only mostly vertical drags count. For example, offset (x 5, y 30) qualifies, and
				// the 10 px threshold ignores jitter.
				if (Math.abs(offsetY) > Math.abs(offsetX)) {
					if (offsetY > 10 && isFirstItemVisible()&& !this.isRefreshing) { //下拉手势	
						isIntercept = true;
						break;
					} 
					// An upward drag with the bottom in view claims the gesture for load-more,
					// unless a footer load is already running.
					if (offsetY < -10 
							&& isLastItemVisible() 
							&& !this.isFooterRefreshing) {  //向上手势
						isIntercept = true;
					}
				}
				break;
			}
			if (!isIntercept) {
				flag = super.onInterceptTouchEvent(ev);
			}
		}
		return flag;
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = false;
		// A claimed gesture makes the list non-clickable, so its release is not taken as an item
		// click.
		if (isIntercept) {
			setClickable(false);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Resets the baseline so that offsets here also start from the latest down.
			interceptOldY = (int) ev.getY();
			interceptOldX = (int) ev.getX();
			if (isIntercept) {
				flag = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float nowY = ev.getY();
			float offsetY = nowY - interceptOldY;
			
			if (onMyScrollChangeListener != null) {
				if (offsetY > 0) {
					onMyScrollChangeListener.onDownScroll();
				}else if (offsetY < 0) {
					onMyScrollChangeListener.onUpScroll();
				}
			}
			
			// The header branch wins first. The footer branch is tried only when the header
			// conditions fail.
			if (isShowHeader() 
					&& !this.isRefreshing 
					&& isFirstItemVisible() 
					&& offsetY > 10 ) {
				setState(offsetY);
				flag = true;
			}else if(isShowFooter()
					&& isLastItemVisible()
					&& !isNoMore
					&& !this.isFooterRefreshing
					&&offsetY < -10
					) {
                // Footer loading starts on the move itself, not on release. isFooterRefreshing
                // blocks repeats until the handler or setNoMoreData clears it.
                isFooterRefreshing = true;
                footerView.setPadding(0, 5, 0, 5);
                tvLoadMore.setText(resources.getString(R.string.pull_to_refresh_header_hint_loading));
                progressBar.setVisibility(View.VISIBLE);
                footerMore.setBackgroundColor(resources.getColor(android.R.color.white));
                tvLoadMore.setVisibility(VISIBLE);
                if (onRefreshListener != null) {
                    onRefreshListener.onLoadeMore();
                }
                flag = true;
			}
			break;

			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past the threshold starts the refresh. Releasing before it collapses the
			// header back to DONE.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				isIntercept = false;
				changeHeaderByState(state);
				flag = true;
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				isIntercept = false;
				changeHeaderByState(state);
				flag = true;
			}
			// Consumes the up event of a claimed gesture so ListView does not handle it.
			if (isIntercept) {
				isIntercept = false;
				flag = true;
			}
			break;
		}
		// Anything not handled above falls through to normal ListView scrolling.
		if (!flag) {
			flag = super.onTouchEvent(ev);
		}
		return flag;
	}

	private void setState(float offsetY) {
		// Called on each qualifying move. From DONE, the first move only hides the footer and
		// switches state; the padding starts following the finger on the next move.
		switch (state) {
		case DONE:
			if (offsetY > 0  //下拉手势
                    && isFirstItemVisible()
                    && isShowHeader() 
                    && !isRefreshing) {
                footerView.setPadding(0, 0, 0, -footerViewHeight);
                progressBar.setVisibility(View.GONE);
                tvLoadMore.setVisibility(GONE);
				state = PULL_TO_REFRESH;
				changeHeaderByState(state);
			}

			break;
		case PULL_TO_REFRESH:
			// Padding is -height + offset/RATIO. With height 120, offset 50 gives -70, showing 50
			// px. Offset 120 reaches 0 and switches to RELEASE_TO_REFRESH.
			if ((int) ((-headerViewHeight) + offsetY / RATIO) < 0) {
				headerView.setPadding(0, (int) ((-headerViewHeight) + offsetY / RATIO), 0, 0);
				
			} else if ((int) ((-headerViewHeight) + offsetY / RATIO) >= 0) {
				state = RELEASE_TO_REFRESH;
				changeHeaderByState(state);
			} else if(offsetY <= 0) {
				state = DONE;
				changeHeaderByState(state);
			}
			// The drag fraction is mapped to degrees to pick an icon frame. Each later check
			// overrides the earlier ones, so the highest threshold passed wins. For example,
			// height 120 and offset 80 give 120, which shows icon_b.
			float angle = (float)(offsetY/headerViewHeight) * (float)180;
			if (angle >= 0.0f) {
				ivStatus.setImageResource(R.drawable.icon_a);
			} 
			
			if (angle >= 100.0f ) {
				ivStatus.setImageResource(R.drawable.icon_b);
			} 
			
			if (angle >= 130.0f) {
				ivStatus.setImageResource(R.drawable.icon_c);
			}
			
			if (angle >= 150.0f) {
				ivStatus.setImageResource(R.drawable.icon_d);
			}
			
			if (angle >= 170.0f) {
				ivStatus.setImageResource(R.drawable.icon_e);
			} 
			
			if (angle >= 190.0f ) {
				ivStatus.setImageResource(R.drawable.icon_f);
			}
			
			break;
		case RELEASE_TO_REFRESH:
			// In this state, further moves leave the padding where it was last set. They only keep
			// the list at its top.
			isRefreshing = false;
			setSelection(0);
			break;
		case REFRESHING:
			isRefreshing = true;
			setSelection(0);
			break;
		}
	}
	
	private boolean isFirstItemVisible() {
		// At top means position 0 is first visible and its top is not scrolled above the list. An
		// empty list returns true, because mostTop falls back to 0.
		adapter = getAdapter();
		mostTop = (getChildCount() > 0) ? getChildAt(0).getTop() : 0;
		if (mostTop >= 0 && getFirstVisiblePosition() == 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * listview滚动到最后一个item是否可见
	 * @return 是否可见
	 */
	private boolean isLastItemVisible() {
		// With header and footer views added, getAdapter returns the wrapping adapter, so its
		// count includes them. The list counts as at the bottom when the last visible position is
		// within one of the last wrapped position and that child's bottom does not pass
		// getBottom().
		boolean flag = false;
		adapter = getAdapter();
		if (null != adapter && !adapter.isEmpty()) {
			lastItemPosition = adapter.getCount() - 1;
			lastVisiblePosition = getLastVisiblePosition();
			if (lastVisiblePosition >= lastItemPosition - 1) {
				childIndex = lastVisiblePosition - getFirstVisiblePosition();
				childCount = getChildCount();
				// Clamped so the child index never exceeds the children actually laid out.
				index = Math.min(childIndex, childCount - 1);
				lastVisibleChild = getChildAt(index);
				if (lastVisibleChild != null) {
					flag = lastVisibleChild.getBottom() <= getBottom();
				}
			}
		}
		return flag;
	}
	private void measureView(View child) {
		// Measures a view that is not yet attached. Height is EXACTLY when the layout gives a
		// positive height, and unspecified otherwise, so WRAP_CONTENT yields the natural height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	} 
	/**
	 * Handles the delayed message from onRefreshComplete on the thread that created the view. The
	 * footer is hidden only if setNoMoreData has not left it showing the end text.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (isRefreshing) {
				isRefreshing = false;
				state = DONE;
				changeHeaderByState(state);
			}
			if (isFooterRefreshing){
				isFooterRefreshing = false;
				if (!isNoMore){
					footerView.setPadding(0, 0, 0, -footerViewHeight);
					progressBar.setVisibility(GONE);
					tvLoadMore.setVisibility(GONE);
				}
			}
			return false;
		}
	});
	
}
