/*
 * An EditText that shows a clear button as its right compound drawable while it holds text, clears
 * the text when that right edge is tapped, and draws a one-pixel line along its bottom. init loads
 * the underline colour and the button icon from resources, keeps any existing left drawable, and
 * installs a TextWatcher that refreshes the drawables on each edit. Each setter then either
 * re-runs showCleanButton or invalidates, so changes show at once. cleanButtonDrawablePadding
 * serves both as the compound drawable padding and as the underline's inset.
 */
package com.example.cloudvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.cloudvideo.R;

public class MyCleanAndUnderlineEditText extends EditText {
    private Context myContext;
    //是否显示下划线
    private boolean isShowUnderline = true;
    //默认显示清除按钮
    private boolean isShowCleanButton = true;
    private Drawable cleanButtonDrawable = null;
    private Drawable leftDrawable = null;
    //控制下划线位置的值
    private float cleanButtonDrawablePadding = 10f;
    //下划线的画笔
    private Paint underlinePaint;
    private int underlineColor;


    public MyCleanAndUnderlineEditText(Context context) {
        super(context);
        myContext = context;
        init();
    }

    public MyCleanAndUnderlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        myContext = context;
        init();
    }

    public MyCleanAndUnderlineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        myContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyCleanAndUnderlineEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        myContext = context;
        init();
    }

    /**
     * Every constructor calls this after super, so myContext is already set and any drawables from
     * XML attributes already exist. Index 0 of getCompoundDrawables is the left slot.
     */
    private void init() {
        underlineColor = myContext.getResources().getColor(R.color.color_divider);
        cleanButtonDrawable = myContext.getResources().getDrawable(R.drawable.icon_password_delete);
        if (getCompoundDrawables() != null && getCompoundDrawables().length > 0) {
            leftDrawable = getCompoundDrawables()[0];
        }
        underlinePaint = new Paint();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // beforeTextChanged still sees the old length, so the call in afterTextChanged
                // decides visibility for the new text. For example, deleting the last character
                // hides the button there.
                showCleanButton();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showCleanButton();
            }
        });
        // Text set through XML arrives in the super constructor, before the watcher exists, so
        // this call gives it the correct initial button state.
        showCleanButton();
    }

    public boolean isShowUnderline() {
        return isShowUnderline;
    }

    public void setShowUnderline(boolean showUnderline) {
        isShowUnderline = showUnderline;
        invalidate();
    }

    public boolean isShowCleanButton() {
        return isShowCleanButton;
    }

    public void setShowCleanButton(boolean showCleanButton) {
        isShowCleanButton = showCleanButton;
        showCleanButton();
    }

    /**
     * The int is stored as a float, and showCleanButton casts it back to int for
     * setCompoundDrawablePadding.
     */
    public void setCleanButtonDrawablePadding(int cleanButtonDrawablePadding) {
        this.cleanButtonDrawablePadding = cleanButtonDrawablePadding;
        showCleanButton();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        showCleanButton();
    }

    /**
     * The line sits at y = height - 1 so it stays inside the view's bounds. endX adds getScrollX
     * because the canvas is translated by the scroll offset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowUnderline() && underlinePaint != null) {
            float startX;
            float endX;
            underlinePaint.setColor(underlineColor);
            int scrollX = getScrollX();
            int measuredWidth = getMeasuredWidth();
            if (leftDrawable != null) {
                if (cleanButtonDrawable != null) {
                    // Example: with a width of 300, a scroll of 0, a left icon of 24, a clear icon
                    // of 30 and padding of 10, the line runs from x 34 to x 260.
                    startX = leftDrawable.getIntrinsicWidth() + cleanButtonDrawablePadding;
                    endX = measuredWidth + scrollX - cleanButtonDrawable.getIntrinsicWidth() - cleanButtonDrawablePadding;
                    canvas.drawLine(startX, getHeight() - 1, endX, getHeight() - 1, underlinePaint);
                } else {
                    startX = leftDrawable.getIntrinsicWidth() + cleanButtonDrawablePadding;
                    endX = measuredWidth + scrollX;
                    canvas.drawLine(startX, getHeight() - 1, endX, getHeight() - 1, underlinePaint);
                }
            } else {
                if (cleanButtonDrawable != null) {
                    startX = cleanButtonDrawablePadding;
                    endX = measuredWidth + scrollX - cleanButtonDrawable.getIntrinsicWidth() - cleanButtonDrawablePadding;
                    canvas.drawLine(startX, getHeight() - 1, endX, getHeight() - 1, underlinePaint);
                } else {
                    startX = cleanButtonDrawablePadding;
                    endX = measuredWidth + scrollX;
                    canvas.drawLine(startX, getHeight() - 1, endX, getHeight() - 1, underlinePaint);
                }
            }
        }
    }

    /**
     * 输入显示删除按钮
     */
    private void showCleanButton() {
        // The padding is reset in both branches. The right slot gets the clear icon only while the
        // button is enabled and the text is non-empty; passing null there hides it.
        if (isShowCleanButton() && length() >= 1) {
            setCompoundDrawablePadding((int) cleanButtonDrawablePadding);
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, cleanButtonDrawable, null);
        } else {
            setCompoundDrawablePadding((int) cleanButtonDrawablePadding);
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }

    }

    /**
     * 实现点击删除所有文本
     * 右drawable作为删除按钮
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸的是删除按钮
        if (isShowCleanButton() && cleanButtonDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Raw coordinates are relative to the screen, not the view, so the tap can be compared
            // directly with the global visible rect below.
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            Log.e("eventXY", "eventX = " + eventX + "; eventY = " + eventY);
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // The hit area is the clean button's width at the right of the visible rect, in screen
            // coordinates matching getRawX/getRawY. While enabled, it is tested even when the button
            // is hidden, so a tap there on empty text just clears again.
            rect.left = rect.right - cleanButtonDrawable.getIntrinsicWidth();
            // Rect.contains excludes the right edge. With a visible right edge at 500 and an icon
            // width of 30, taps at raw x 470 through 499 within the view's height clear the text.
            if (rect.contains(eventX, eventY)) {
                setText("");
            }
        }
        // super always runs, so a clearing tap still gets normal focus and cursor handling.
        return super.onTouchEvent(event);
    }

}
