/*
 * A RelativeLayout that watches vertical drags in onInterceptTouchEvent and reports them through
 * OnScreenChangeListener. An upward drag of more than 20 pixels calls onNoScreenWidth and clears
 * isIntercept and isStart. A later downward drag of more than 20 pixels calls onScreenWidth and
 * sets isIntercept again, but only after isStart has been set back to true from outside. Setting
 * isClick to true or isTouch to false blocks both reactions. Callers drive this two-state toggle
 * through the public setters.
 */
package com.example.cloudvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private OnScreenChangeListener onScreenChangeListener;
    private boolean isIntercept = true;
    private boolean isClick = false;
    private boolean isStart = false;
    private boolean isTouch = true;

    private float nowY;
    private float lastY;


    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        nowY = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // lastY changes only on ACTION_DOWN, so distances are measured from the touch-down
                // point, not from the previous move.
                lastY = nowY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouch) {
                    // Example: a touch down at y 500 followed by a move to y 470 gives 30 > 20, so
                    // this branch fires once; isIntercept becomes false, which stops it from
                    // firing again.
                    if (lastY > nowY && lastY - nowY > 20 && isIntercept && !isClick) {
                        isIntercept = false;
                        isStart = false;
                        // setOnScreenChangeListener must be called before a qualifying drag
                        // reaches this line.
                        onScreenChangeListener.onNoScreenWidth();
                        return false;
                    }
                    if (nowY > lastY && nowY - lastY > 20 && !isIntercept && !isClick && isStart) {
                        isIntercept = true;
                        onScreenChangeListener.onScreenWidth();
                        // Returning true takes over the gesture: the rest of it goes to this
                        // layout's onTouchEvent, and the child that had it receives ACTION_CANCEL.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isTouch() {
        return isTouch;
    }

    public void setTouch(boolean touch) {
        isTouch = touch;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
        this.onScreenChangeListener = onScreenChangeListener;
    }

    public interface OnScreenChangeListener {
        void onColosePingLun();

        void onScreenWidth();

        void onNoScreenWidth();
    }

}
