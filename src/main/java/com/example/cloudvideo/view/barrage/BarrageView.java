/*
 * Shows moving items. addItemToHead assigns each item a row and starts a frame loop posted on the
 * view's thread. Each frame moves every item left by its speed, drops items fully past the left
 * edge and redraws. The loop stops itself when the items run out or the view is hidden; show
 * restarts it, and clearing or detaching cancels it.
 */
package com.example.cloudvideo.view.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弹幕区域：新弹幕放进最早空出来的一行，从右向左移动，移出左边后丢弃。
 */
public class BarrageView extends View {

    private static final long FRAME_DELAY = 16;

    private final List<IBarrageItem> items = new ArrayList<>();
    private boolean showing = true;

    /**
     * Reposts itself every FRAME_DELAY ms only while showing and while items remain, so an empty
     * view stops ticking.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            Iterator<IBarrageItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                IBarrageItem item = iterator.next();
                item.setX(item.getX() - item.getSpeed());
                if (item.getX() + item.getWidth() < 0) {
                    iterator.remove();
                }
            }
            invalidate();
            if (showing && !items.isEmpty()) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加入一条弹幕，放在最前面显示。
     */
    public void addItemToHead(IBarrageItem item) {
        item.setY(findFreeLineY(item));
        // Inserting at index 0 makes onDraw paint this item before the others.
        items.add(0, item);
        if (showing) {
            // Removing first keeps at most one frame pending, so two loops never move the items at
            // once.
            removeCallbacks(frame);
            post(frame);
        }
    }

    /** 选一行：该行最后一条已完全进入画面的第一行；都被占用时选尾部最靠左的一行 */
    private float findFreeLineY(IBarrageItem newItem) {
        // Rows are stacked by the new item's height; before layout getHeight() is 0, so every item
        // goes in row 0.
        int lines = Math.max(1, (int) (getHeight() / newItem.getHeight()));
        float bestY = 0;
        float bestTail = Float.MAX_VALUE;
        for (int line = 0; line < lines; line++) {
            float y = line * newItem.getHeight();
            float tail = -1;
            for (IBarrageItem item : items) {
                // Rows are matched by exact y, which holds for items placed here with the same
                // height.
                if (item.getY() == y) {
                    tail = Math.max(tail, item.getX() + item.getWidth());
                }
            }
            // tail is -1 for an empty row, so an empty row always qualifies. For example, with
            // start x 1080, a row whose last item ends at 900 is free, while one ending at 1100 is
            // not.
            if (tail < newItem.getX()) {
                return y;
            }
            if (tail < bestTail) {
                bestTail = tail;
                bestY = y;
            }
        }
        return bestY;
    }

    public void show() {
        showing = true;
        removeCallbacks(frame);
        if (!items.isEmpty()) {
            post(frame);
        }
    }

    public void hide() {
        // Items stay in the list, frozen and undrawn, until show restarts the loop.
        showing = false;
        removeCallbacks(frame);
    }

    /** 停止移动并清空所有弹幕 */
    public void pauseAndClear() {
        removeCallbacks(frame);
        // showing is left unchanged, so a hidden view stays hidden.
        items.clear();
        invalidate();
    }

    public void clear() {
        pauseAndClear();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing) {
            return;
        }
        for (IBarrageItem item : items) {
            item.draw(canvas);
        }
    }
}
