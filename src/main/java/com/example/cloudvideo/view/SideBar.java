/*
 * Vertical index bar that splits its height into equal slots, one per letter, draws each letter
 * centred in its slot and highlights the one under the finger. A touch maps the finger's y to a
 * slot, and the listener is called only when that slot changes. Lifting or cancelling clears the
 * highlight without calling the listener.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条（A-Z、#），手指按下或滑过时把所在字母报给监听器。
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final String[] letters;
    private final int chosenColor;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when no letter is touched.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, LETTERS, Color.parseColor("#FFD200"));
    }

    /** An index bar over the given letters, the touched one drawn in chosenColor. */
    protected SideBar(Context context, AttributeSet attrs, String[] letters, int chosenColor) {
        super(context, attrs);
        this.letters = letters;
        this.chosenColor = chosenColor;
        // The text size is 12sp, scaled by the user's font setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? chosenColor : Color.parseColor("#666666"));
            // The baseline sits half the leftover space below the slot top. For example, with a
            // 540px view, 27 letters (20px slots) and 24px text, letter 0 sits at baseline (20 +
            // 24) / 2 = 22.
            float y = singleHeight * i + (singleHeight + paint.getTextSize()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot lookup is proportional: at y=100 on a 540px bar with 27 letters, 100 / 540 * 27 =
        // 5.0, which is "F". Positions above or below the bar fall outside 0..length-1 and are
        // ignored below.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
