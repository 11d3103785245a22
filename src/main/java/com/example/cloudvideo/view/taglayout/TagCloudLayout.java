/*
 * Lays out adapter-provided tag views in lines that wrap when the next tag would cross the right
 * padding, using one spacing value between tags and between lines. Each data change rebuilds all
 * children through bindViews, called from setAdapter and from the registered DataSetObserver. When
 * selectable, a tag click toggles its entry in a boolean array sized by setDataSize and reports
 * the new state to TagItemClickListener; that array lives in the layout, apart from any selection
 * kept by the adapter.
 */
package com.example.cloudvideo.view.taglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 流式标签布局：标签从左到右排，一行放不下就换行。可选时点击标签切换其选中状态并通知监听器。
 */
public class TagCloudLayout extends ViewGroup {

    public interface TagItemClickListener {
        void itemClick(boolean isSelect, int position);
    }

    private BaseAdapter adapter;
    private boolean selectable;
    /**
     * One flag per position; it stays empty until setDataSize is called, clicks on positions past
     * its length are ignored, and adapter or data changes neither resize nor clear it.
     */
    private boolean[] selected = new boolean[0];
    private TagItemClickListener itemClickListener;
    /**
     * 8dp rounded to the nearest pixel, e.g. 21px at density 2.625.
     */
    private final int spacing;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 标签总数，用来记录每个标签的选中状态。
     */
    public void setDataSize(int size) {
        // A new array, so every earlier selection is cleared.
        selected = new boolean[size];
    }

    public void setItemClickListener(TagItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * @param selectable 为 true 时点击标签切换选中状态
     */
    public void setAdapter(BaseAdapter adapter, boolean selectable) {
        // Unregistering stops later changes in the old adapter from rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        this.selectable = selectable;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindViews();
    }

    /**
     * Views are never recycled: all children are removed and getView always receives a null
     * convertView. Click handlers read selected at click time, so they see an array replaced by a
     * later setDataSize.
     */
    private void bindViews() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            if (selectable) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position >= selected.length) {
                            return;
                        }
                        selected[position] = !selected[position];
                        if (itemClickListener != null) {
                            itemClickListener.itemClick(selected[position], position);
                        }
                    }
                });
            }
            addView(child);
        }
    }

    /**
     * Applies the same wrap rule as onLayout: a tag starts a new line when the line already holds
     * one and spacing plus the tag would exceed maxWidth. With maxWidth 300, spacing 20 and tags
     * 120, 140 and 100 wide, the first two make a 280px line and the third wraps, giving usedWidth
     * 280 and a height of both lines plus 20. An UNSPECIFIED width never wraps.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children get at most the available width, so a tag wider than the line is limited to
            // it.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > getPaddingLeft() test ensures a tag wider than the line is still placed,
            // alone on a new line; x already includes the spacing after the previous tag, matching
            // how onMeasure adds spacing before each tag.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
