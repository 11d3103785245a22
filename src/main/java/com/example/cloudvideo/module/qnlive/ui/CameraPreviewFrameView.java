/*
 * Turns touches on a GL preview surface into four callbacks on one optional Listener. onTouchEvent
 * feeds every event to the scale detector first. It passes the event to the gesture detector only
 * while no pinch is in progress, so a two-finger zoom is never also read as a tap or fling. Each
 * detector callback checks the listener for null, so gestures made before setListener are dropped.
 */
package com.example.cloudvideo.module.qnlive.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The camera preview the streaming manager draws into. Reports a tap (focus), a pinch (zoom factor)
 * and a horizontal fling (left: hide the room's overlays, right: show them) to its Listener.
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);

        void onLeftScroll();

        void onRightScroll();
    }

    private Listener listener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public CameraPreviewFrameView(Context context) {
        super(context);
        init(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Without a listener the tap reports unhandled; otherwise the listener's own
                // return value is passed back.
                return listener != null && listener.onSingleTapUp(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either event can be missing, in which case the fling is ignored.
                if (listener == null || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Only mostly horizontal flings count. For example, dx=-120 with dy=30 reaches
                // onLeftScroll, while dx=40 with dy=90 returns false. A fling with both dx and dy
                // equal to zero falls through to onRightScroll.
                if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (dx < 0) {
                    listener.onLeftScroll();
                } else {
                    listener.onRightScroll();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the span ratio since the last accepted scale event. Returning
                // false, including when there is no listener, makes the detector keep measuring
                // from that older span, so the next factor accumulates.
                return listener != null && listener.onZoomValueChanged(detector.getScaleFactor());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Gesture detection is skipped during a pinch so lifting fingers after a zoom is not taken
        // for a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true for every event keeps this view receiving the rest of each gesture, which
        // both detectors need to see.
        return true;
    }
}
