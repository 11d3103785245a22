/*
 * Adds a swipe-to-reveal menu to every row of a ListView by wrapping the caller's adapter in
 * MenuAdapter, which puts each content view into a MenuRow that lays the menu just past its right
 * edge. The list's touch handlers follow one gesture at a time: ACTION_DOWN records the start
 * point and the touched row, a mostly horizontal move past the touch slop becomes a swipe that
 * scrolls that row sideways, and release snaps it fully open or closed. At most one row is held in
 * openRow, and a touch while a row is open is used up closing it through ignoreGesture.
 */
package com.example.cloudvideo.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 可左滑出菜单的 ListView：每行右侧放一份由 SwipeMenuCreator 创建的菜单，
 * 左滑超过菜单一半宽度松手即展开，点菜单按钮回调 OnMenuItemClickListener。
 */
public class SwipeMenuListView extends ListView {

    /**
     * Receives taps on menu buttons: position is the adapter position the row was last bound to,
     * and index is the item's place in the SwipeMenu. Returning true leaves the row open; with no
     * listener set, the row always closes.
     */
    public interface OnMenuItemClickListener {
        /**
         * @return false 时点击后收起菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Minimum horizontal travel in pixels, taken from the platform's scaled touch slop, before a
     * move can count as a swipe.
     */
    private final int touchSlop;
    /**
     * Coordinates of the current gesture's ACTION_DOWN, the origin for slop checks and for swipe
     * offsets.
     */
    private float downX;
    private float downY;
    /**
     * Scroll of the touched row at ACTION_DOWN, so a swipe on an already open row continues from
     * its current offset instead of jumping.
     */
    private int startScrollX;
    /**
     * True once the current gesture has been claimed as a horizontal swipe; from then on moves
     * scroll touchedRow instead of the list.
     */
    private boolean swiping;
    /**
     * Set when a down event was used only to close the open row; onTouchEvent then consumes every
     * event until UP or CANCEL clears it.
     */
    private boolean ignoreGesture;
    /**
     * Row under the finger at ACTION_DOWN, or null when the touch misses any MenuRow; swipes only
     * ever act on this row.
     */
    private MenuRow touchedRow;
    /**
     * The single row left fully open, or null; cleared whenever that row closes or is rebound by
     * the adapter.
     */
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Dropping openRow avoids keeping a reference to a row from the old data. A null adapter is
     * passed through unwrapped.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 放在 ScrollView 里时（高度不限）展开全部行
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Measure specs keep the size in the low 30 bits, so Integer.MAX_VALUE >> 2 fits as an
            // AT_MOST size; ListView then sums the heights of all its rows rather than showing
            // one.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                ignoreGesture = false;
                // rowAt yields null for touches outside any MenuRow, such as empty space below the
                // last row, which turns off swiping for this gesture.
                touchedRow = rowAt((int) downX, (int) downY);
                startScrollX = touchedRow == null ? 0 : touchedRow.getScrollX();
                // Returning true steals the gesture from the row's children, so the tap that
                // closes a menu never reaches a button or triggers an item click; onTouchEvent
                // then discards the rest of it.
                if (openRow != null && openRow != touchedRow) {
                    // 有展开的行时，点别处只收起菜单
                    openRow.close();
                    openRow = null;
                    ignoreGesture = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting here takes the rest of the gesture away from the row's children,
                // which the framework sends ACTION_CANCEL; the swipe itself begins in
                // onTouchEvent.
                if (isHorizontalSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events of a gesture already used to close a menu are swallowed; the flag resets on UP or
        // CANCEL so the next gesture is handled normally.
        if (ignoreGesture) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ignoreGesture = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (openRow != null) {
                    // 点在已展开行的内容上：收起
                    openRow.close();
                    openRow = null;
                    ignoreGesture = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // On the first qualifying move the parent is told not to intercept, and ListView
                // gets a synthetic CANCEL so it drops its pending press, long-press and scroll
                // tracking before the row starts moving.
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    // obtain takes the copy from a shared pool, so it is returned with recycle
                    // once ListView has seen it.
                    cancel.recycle();
                }
                if (swiping) {
                    // Offset follows the finger: starting at scroll 0 and dragging left 60px gives
                    // ev.getX() - downX = -60 and a target of 60, which scrollMenu clamps to the
                    // menu width. touchedRow is non-null here because isHorizontalSwipe requires
                    // it.
                    touchedRow.scrollMenu(startScrollX - (int) (ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snap rule: with a 200px menu, letting go at scroll 101 opens fully to 200
                    // and records openRow, while 100 or less closes. CANCEL takes the same path,
                    // so a row is not left half open.
                    if (touchedRow.getScrollX() > touchedRow.menuWidth() / 2) {
                        touchedRow.scrollMenu(touchedRow.menuWidth());
                        openRow = touchedRow;
                    } else {
                        touchedRow.close();
                        openRow = null;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True only for a touch that began on a row with a non-empty menu and has moved more than
     * touchSlop sideways and further sideways than vertically; a row whose menu measured 0 wide
     * can't be swiped.
     */
    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return touchedRow != null && touchedRow.menuWidth() > 0 && dx > touchSlop && dx > dy;
    }

    /**
     * Child indexes are offset by getFirstVisiblePosition because ListView holds views only for
     * the visible rows.
     */
    private MenuRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    /**
     * 一行：左边是适配器给的内容，右边紧接着是菜单；横向滚动这一行即露出菜单。
     */
    private class MenuRow extends ViewGroup {

        /**
         * Adapter-supplied view, kept as the first child and laid out across the row's visible
         * width.
         */
        private View content;
        private final LinearLayout menuView;
        /**
         * Adapter position of the last bind; the menu click handlers read it at click time, so a
         * reused row reports its current position.
         */
        private int position;

        /**
         * Menu buttons are built once per row, in the SwipeMenu's item order, each with the item's
         * own width and the row's full height.
         */
        MenuRow(Context context, View content, final SwipeMenu menu) {
            super(context);
            this.content = content;
            addView(content);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                menuView.addView(createItemView(items.get(i)),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuView.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            close();
                            // openRow is cleared only if it still points at this row, so a click
                            // here never forgets another row that is open.
                            if (openRow == MenuRow.this) {
                                openRow = null;
                            }
                        }
                    }
                });
            }
            addView(menuView);
        }

        /**
         * The title, with its color and size, is applied only when present; an icon resource id of
         * 0 means no icon, and any other id is drawn above the text.
         */
        private View createItemView(SwipeMenuItem item) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setBackgroundDrawable(item.getBackground());
            if (item.getTitle() != null) {
                view.setText(item.getTitle());
                view.setTextColor(item.getTitleColor());
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            if (item.getIcon() != 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            }
            return view;
        }

        /**
         * Re-adding at index 0 keeps the content ahead of menuView in child order.
         */
        void setContent(View newContent) {
            removeView(content);
            content = newContent;
            addView(content, 0);
        }

        /**
         * Valid only after a measure pass; until then it reads 0, which isHorizontalSwipe treats
         * as no menu.
         */
        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        /**
         * Clamps to [0, menuWidth]: with a 180px menu, 250 scrolls to 180 and -30 to 0.
         */
        void scrollMenu(int x) {
            scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        /**
         * Content is forced to the full width and keeps its own height layout param, unconstrained
         * if it has none; the menu is measured at its natural width but forced to the content's
         * height so the buttons fill the row.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int contentHeightSpec = lp == null
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu spans x from width to width + menuWidth, outside the visible area until the
            // row is scrolled by up to menuWidth.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    /**
     * 把每行的内容包进 MenuRow；其余都交给原适配器。
     */
    private class MenuAdapter extends BaseAdapter {

        /**
         * Wrapped adapter; every query except getView is forwarded, including observer
         * registration, so its notifyDataSetChanged reaches the list directly.
         */
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // A recycled MenuRow keeps its menu and only rebinds content, passing the old content
            // as the convert view; a new row gets a fresh SwipeMenu, which stays empty without a
            // menuCreator and leaves that row unswipeable.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            // Each bind closes the row, since a recycled view may have been scrolled open for
            // another item.
            row.close();
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
