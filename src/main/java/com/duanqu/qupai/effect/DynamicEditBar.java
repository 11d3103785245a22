/*
 * Draws a draggable range bar over a zoomable timeline and keeps its pixel position in step with
 * an EditBarData's start and end times. Times map to x coordinates through a scale derived from
 * the screen width and the timeline's current quantum, and this scale is recomputed on every zoom
 * event. setData must run before any other call, because the listeners, touch handlers and layout
 * methods all read data. While editing, dragging the start or end handle moves that bound. Near
 * the visible window's edge the drag scrolls the timeline and reposts a task that keeps nudging
 * the bound every 500 ms. Completing an edit hides the bar and hands its time range to the mask
 * view, keyed by the root view's hash code.
 */
package com.duanqu.qupai.effect;

import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.duanqu.qupai.widget.EditBarMaskView;
import com.duanqu.qupainilui.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DynamicEditBar {

    // 自动接近当前时间线左/右边界时调整幅度
    private static final float AUTO_OFFSET_DISTANCE = 20;
    private EditBarData data;
    private Timeline timeline;
    private FrameLayout edit;
    private View root, start, end;
    private EditBarMaskView maskView;
    private int screenWidth;
    private boolean editable;
    private float extraWidth;//对start方块,end方块和进度条的距离
    private int defaultWidth;//默认宽度
    private int minWidth;//最小宽度
    private int maxWidth;//最大宽度
    private long quantumDuration;//时间缩放线的单位时间
    private float maxDurationWidth;//slider的最大宽度

    // ///////////////////////////
    // 时间线改变(放大/缩小事件)
    // ///////////////////////////
    private final PropertyChangeListener quantumChangeListener = new PropertyChangeListener() {

        // 放大/缩小的事件
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updateEditIndicatorWhenQuantumChange();
        }
    };

    // ///////////////////////////
    // 剪切/完成事件
    // ///////////////////////////
    private final PropertyChangeListener editStartOrEndListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // true begins editing and false completes it.
            Boolean data = (Boolean) evt.getNewValue();
            if (data)
                editStart();
            else
                editCompleted();
        }
    };

    // ///////////////////////////
    // 拖动改变Duration的监听事件
    // ///////////////////////////

    private final PropertyChangeListener editBarDurationChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Lays out from the event's source object rather than the data field.
            EditBarData data = (EditBarData) evt.getSource();
            updateEditIndicator(data);
        }
    };

    // ///////////////////////////
    // 可见性变化监听
    // ///////////////////////////

    private final PropertyChangeListener editVisibleListener = new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            boolean visible = (boolean) evt.getNewValue();
            setVisibility(visible);
        }
    };

    /**
     * A single reused instance, so removeCallbacks can cancel whichever post is still pending.
     */
    private final OffsetStartAndEndTask offsetStartAndEndTask = new OffsetStartAndEndTask();

    DynamicEditBar(EditorUIConfig uiConfig,
                   EditBarMaskView maskView,
                   Timeline timeline) {

        root = View.inflate(uiConfig.getActivity(), R.layout.qupai_editor_timeline_slider, null);

        edit = (FrameLayout) root.findViewById(R.id.edit_dynamic);
        start = root.findViewById(R.id.start);
        end = root.findViewById(R.id.end);
        edit.setBackgroundResource(uiConfig.getTimelineEditUIBackground());
        start.setBackgroundResource(uiConfig.getTimelineEditUIStart());
        end.setBackgroundResource(uiConfig.getTimelineEditUIEnd());

        // 15dp converted to pixels. The edit view extends this far past both ends of the range so
        // the handles sit outside it.
        extraWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 15, uiConfig.getActivity().getResources().getDisplayMetrics());
        this.maskView = maskView;

        this.timeline = timeline;
        screenWidth = uiConfig.getActivity().getResources().getDisplayMetrics().widthPixels;
        quantumDuration = this.timeline.getQuantumDuration();
        // Recomputed when the timeline zoom changes.
        maxDurationWidth = getMaxScrollDistance();

        // Lets code that holds only the root view find this bar.
        root.setTag(this);
    }

    public void setData(EditBarData data) {
        this.data = data;
        long start = data.getStartTime();
        long end = data.getEndTime();
        // The default, minimum and maximum durations are converted to pixel widths at the current
        // zoom.
        defaultWidth = (int) computeWidthByDuration(end - start);
        minWidth = (int) computeWidthByDuration(data.getMinTime());
        maxWidth = (int) computeWidthByDuration(data.getMaxTime());

        Log.d("TIMEEDIT", "newEditbar max : " + maxWidth + " min : " + minWidth + " default : " + defaultWidth);
        data.setDuration(quantumDuration);

        float x = computeWidthByTime(start); //开头坐标的X位置

        // Shifted left by the margin so the range body begins exactly at the start time's x.
        edit.setX(x - extraWidth);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edit.getLayoutParams();
        // For a 200 px range and a 30 px margin the view is 260 px wide.
        params.width = defaultWidth + (int) (extraWidth * 2);


        data.addPropertyChangeListener("edit_visible", editVisibleListener);
        data.addPropertyChangeListener("edit_start", editStartOrEndListener);
        data.addPropertyChangeListener("edit_duration_change", editBarDurationChangeListener);
        timeline.addPropertyChangeListener("change_timeline_quantum", quantumChangeListener);
    }

    /**
     * 当放大/缩小修改Edit Indicator宽度.
     * <p>
     * 放大缩小是改变时间单位,但不改变数据,需要重新计算宽度
     */
    private void updateEditIndicatorWhenQuantumChange() {
        // Zoom changes the quantum, so the scale must be recomputed before laying out again.
        quantumDuration = timeline.getQuantumDuration();
        maxDurationWidth = getMaxScrollDistance();
        updateEditIndicator(data);
    }

    /**
     * 当发生了时间改变,修改Edit Indicator的位置/宽度.
     * <p>
     * 时间改变有可能带来数据的改变,需要重新计算开始和宽度
     */
    private void updateEditIndicator() {
        updateEditIndicator(data);
    }

    private void updateEditIndicator(EditBarData data) {
        long start = data.getStartTime();
        long end = data.getEndTime();
        float originX = computeWidthByTime(start);
        // With a start x of 100, an end x of 300 and a 30 px margin, the view sits at 70 and is
        // 260 px wide.
        edit.setX(originX - extraWidth);
        int edx = (int) computeWidthByTime(end);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edit.getLayoutParams();
        params.width = edx - (int) originX + (int) (extraWidth * 2);
        // Triggers a layout pass so the changed width takes effect.
        this.end.requestLayout();
    }

    public boolean isEditCompleted() {
        return !editable;
    }

    public EditBarData getData() {
        return data;
    }

    public void setVisibility(boolean b) {
        root.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    void editCompleted() {
        editable = false;

        start.setVisibility(View.GONE);
        end.setVisibility(View.GONE);

        edit.setOnTouchListener(null);
        edit.setVisibility(View.GONE);
        end.setOnTouchListener(null);

        setVisibility(false);
        long[] range = new long[]{data.getStartTime(), data.getEndTime()};

        maskView.getVisibility();
        // editStart hides this mask again by passing the same root hash code.
        maskView.addEditMask(root.hashCode(), range);
    }

    void editStart() {
        editable = true;

        setVisibility(true);

        edit.setVisibility(View.VISIBLE);

        start.setVisibility(View.VISIBLE);
        end.setVisibility(View.VISIBLE);

        // true makes a listener drag the start bound; false makes it drag the end bound.
        start.setOnTouchListener(new MyOnTouchListener(true));
        end.setOnTouchListener(new MyOnTouchListener(false));

        editable = true;
        maskView.hide(root.hashCode());
        // Re-lays out from the current data before handles become draggable.
        updateEditIndicator();

    }

    private void seekToPosition(long positionX) {
        timeline.setProgress(positionX);
    }

    // 根据时间算出X坐标
    private float computeWidthByTime(long time) {
        // The screen centre stands for quantumStart plus half a quantum. With a 1080 px screen, a
        // quantumStart of 10000 and a quantum of 4000, time 12000 maps to x = 540. Times outside
        // 0..duration map to 0.
        long start = timeline.getQuantumStart();
        long end = timeline.getQuantumEnd();
        if (time > timeline.getDuration() || time < 0) {
            return 0;
        }
        long offsetX = -quantumDuration / 2;
        float width = 0;
        float start1 = computeWidthByDuration(start - offsetX);
        float data = (screenWidth / 2) + computeWidthByDuration(time);
        width = data - start1;
        return width;
    }

    private float computeWidthByDuration(long duration) {
        // Pixels per time unit is maxDurationWidth divided by the total duration.
        return duration * (maxDurationWidth / timeline.getDuration());
    }

    private int getThumbnailItemCount() {
        // With 8 thumbnails per shot, a duration of 30000 and a quantum of 4000, this is ceil(8 ×
        // 7.5) = 60.
        return (int) Math.ceil(timeline.getThumbnailLengthOneshot()
                * ((float) timeline.getDuration() / quantumDuration));
    }

    private float getMaxScrollDistance() {
        // Continuing that example, 1080 × 60 / 8 gives 8100 px, so one quantum spans about one
        // screen width.
        return (float) screenWidth * getThumbnailItemCount() / timeline.getThumbnailLengthOneshot();
    }

    private long computeTimeByWidth(float width) {
        // The inverse of computeWidthByDuration: 81 px gives 30000 / 8100 × 81 = 300.
        return (long) ((long) timeline.getDuration() / getMaxScrollDistance() * width);
    }

    /**
     * 拖动开头坐标或者末尾坐标
     */
    private void offsetStartAndEndTimeByDrag(float offsetXValueByHandDrag, boolean isOffsetStartByHandDrag) {
        // A zero offset changes nothing. Auto-shift steps that end up with 0 skip this method's
        // work.
        if (offsetXValueByHandDrag == 0)
            return;
        long duration = computeTimeByWidth(offsetXValueByHandDrag);
        long offsetStart = data.getStartTime();
        long offsetEnd = data.getEndTime();
        if (isOffsetStartByHandDrag) {
            // Only the dragged bound moves. It is clamped to 0 at the start or to the duration at
            // the end.
            offsetStart += duration;
            if (offsetStart <= 0)
                offsetStart = 0;
        } else {
            offsetEnd += duration;
            if (offsetEnd >= timeline.getDuration()) {
                offsetEnd = timeline.getDuration();
            }
        }
        // Moves that would shrink the range below the minimum, or stretch it past a maximum
        // (0 means none), are dropped entirely, not clamped.
        if (offsetEnd - offsetStart >= data.getMinTime()
                && (data.getMaxTime() <= 0 || offsetEnd - offsetStart <= data.getMaxTime())) {
            // 拖动改变Start/End坐标
            long progress = timeline.getProgress();
            // 这里检测是否在缩放线的临界点,如果在临界点就自动拖动到下一位置
            long autoOffsetX = isInThresHold(isOffsetStartByHandDrag ? offsetStart : offsetEnd);
            // The offset is negative near the left edge and positive near the right, so the seek
            // scrolls the timeline toward the bound being dragged.
            if (autoOffsetX != 0) {
                long toPositionX = progress + autoOffsetX;
                seekToPosition(toPositionX);
                // 提交自动拖动边界任务
                resetOffsetStartAndEndTask(isOffsetStartByHandDrag);
            }
            // Applies the new range even when an auto-scroll was triggered.
            data.setStartAndEnd(offsetStart, offsetEnd);
        }
    }

    /**
     * 拖动End坐标到达临界时间,重置或开始边界自动任务
     */
    private void resetOffsetStartAndEndTask(boolean isOffsetStart) {
        removeOffsetStartAndEndTask();
        postOffsetStartAndEndTask(isOffsetStart);
    }

    // 停止自动移动时间线任务
    private void removeOffsetStartAndEndTask() {
        edit.removeCallbacks(offsetStartAndEndTask);
    }

    // 提交自动移动时间线任务
    private void postOffsetStartAndEndTask(boolean isOffsetStart) {
        offsetStartAndEndTask.setOffsetStart(isOffsetStart);
        // The auto-shift runs 500 ms after the last accepted edge drag.
        edit.postDelayed(offsetStartAndEndTask, 500);
    }

    private long getThresoldTime() {
        // A quarter quantum; for a 4000 quantum this gives a 1000 edge band.
        return quantumDuration / 4;
    }

    /**
     * 判断是否在单位时间线的临界状态
     *
     * @return 0 不在临界点, 偏移量非0
     */
    private long isInThresHold(long time) {
        long autoOffsetX = 0;
        long start = timeline.getQuantumStart();
        long end = timeline.getQuantumEnd();
        long thresoldTime = getThresoldTime();
        // For the window 10000..14000, time 10500 gives -500, 13800 gives 800, and 12000 gives 0.
        if (time < start + thresoldTime)
            autoOffsetX = time - (start + thresoldTime);
        else if (time > end - thresoldTime)
            autoOffsetX = time - (end - thresoldTime);
        return autoOffsetX;
    }

    View getEditView() {
        return root;
    }

    /**
     * Detaches the bar so the data and timeline stop calling into it; call this when the bar is
     * discarded.
     */
    void clearListener() {
        data.removePropertyChangeListener("edit_visible", editVisibleListener);
        data.removePropertyChangeListener("edit_start", editStartOrEndListener);
        timeline.removePropertyChangeListener("change_timeline_quantum", quantumChangeListener);
    }

    /**
     * 自动偏移任务,拖动到临界点时自动移动边界
     */
    private class OffsetStartAndEndTask implements Runnable {
        private boolean isOffsetStart;

        void setOffsetStart(boolean isOffsetStart) {
            this.isOffsetStart = isOffsetStart;
        }

        @Override
        public void run() {
            long start0 = timeline.getQuantumStart();
            long end0 = timeline.getQuantumEnd();
            long threshold = getThresoldTime();
            long offsetStart = 0;
            if (isOffsetStart) {
                offsetStart = data.getStartTime();
            } else {
                offsetStart = data.getEndTime();
            }
            float autoOffsetX = 0;
            // The checks here include the threshold itself, but isInThresHold excludes it. A bound
            // sitting exactly on the threshold is nudged once without reposting.
            if (offsetStart <= start0 + threshold) {
                // 自动起点偏移
                autoOffsetX = -AUTO_OFFSET_DISTANCE;
            } else if (offsetStart >= end0 - threshold) {
                autoOffsetX = AUTO_OFFSET_DISTANCE;
            }
            // A synthetic 20 px drag. It reposts this task only while each step is accepted and
            // lands past the threshold, so the loop ends at the min or max limit or on touch up.
            offsetStartAndEndTimeByDrag(autoOffsetX, isOffsetStart);
        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        private final boolean touchOnStart;
        private float mLastTouchX;

        MyOnTouchListener(boolean touchOnStart) {
            this.touchOnStart = touchOnStart;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Marks both the data and the timeline as being edited for the length of the
                    // gesture.
                    data.setIsInEditing(true);
                    timeline.setIsOnEditing(true);
                    mLastTouchX = event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Stops any pending auto-shift so the bound no longer moves after release.
                    removeOffsetStartAndEndTask();

                    data.setIsInEditing(false);
                    timeline.setIsOnEditing(false);
                    // Seeks to the dragged bound and re-lays out the bar from the final data.
                    seekToPosition(touchOnStart ? data.getStartTime() : data.getEndTime());
                    updateEditIndicator(data);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The delta since the previous event uses raw screen coordinates, which are
                    // unaffected by the edit view moving under the finger.
                    float n = event.getRawX() - mLastTouchX;
                    Log.d("DISTANCE", "distance : " + n);
                    mLastTouchX = event.getRawX();
                    offsetStartAndEndTimeByDrag(n, touchOnStart);
                    break;
            }
            // Consumes every event so the handle keeps receiving the whole gesture.
            return true;
        }
    }

}
