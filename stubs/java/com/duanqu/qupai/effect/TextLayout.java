/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.TextLayout (not served). Plain stand-in for the base of the overlay
 * text layouts: it keeps the colours, typeface and text box of a TextView and gives its subclasses
 * the fitting helpers they call (StaticLayout building and size tests against the available box).
 */
package com.duanqu.qupai.effect;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.duanqu.qupai.widget.AutoScaleTextView;

abstract class TextLayout {

    protected static final float MAX_TEXTSIZE = 200f;

    protected final TextView textview;
    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected StaticLayout staticLayout;
    protected final RectF availableSpaceRect = new RectF();
    protected int currentStrokeColor;
    protected int currentColor;

    private final int defaultColor;
    private final int defaultStrokeColor;
    private final boolean quickText;
    private float maxTextSize;
    private boolean useMaxSize;
    private boolean editCompleted;

    protected final AutoScaleTextView.OnMeasureListener listener = new AutoScaleTextView.OnMeasureListener() {
        @Override
        public void onMeasure(int width, int height) {
            if (availableSpaceRect.right != width || availableSpaceRect.bottom != height) {
                availableSpaceRect.set(0, 0, width, height);
                refitText(textview.getText());
            }
        }
    };

    TextLayout(TextView textview, Typeface typeface, int defaultTextColor, int textcolor, int defaultStrokeColor,
               int strokecolor, float strokewidth, float strokeminwidth, float textsize, boolean quickText) {
        this.textview = textview;
        this.defaultColor = defaultTextColor;
        this.defaultStrokeColor = defaultStrokeColor;
        this.currentColor = textcolor;
        this.currentStrokeColor = strokecolor;
        this.quickText = quickText;
        this.maxTextSize = textsize > 0 ? textsize : MAX_TEXTSIZE;
        textview.setTypeface(typeface);
        textview.setTextColor(textcolor);
    }

    public abstract float getTextStrokeWidth();

    public abstract void setTextStrokeColor(int color);

    protected abstract void refitTextForTextOnly(CharSequence text, int textviewWidth);

    protected void refitText(CharSequence text) {
    }

    protected StaticLayout generateStaticLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment align,
                                                float spacingMult, float spacingAdd, boolean includePad) {
        return new StaticLayout(text, paint, Math.max(0, width), align, spacingMult, spacingAdd, includePad);
    }

    protected float getMaxWidth(StaticLayout layout) {
        float max = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            max = Math.max(max, layout.getLineWidth(i));
        }
        return max;
    }

    protected boolean isContains(RectF bounds) {
        return bounds.width() <= availableSpaceRect.width() && bounds.height() <= availableSpaceRect.height();
    }

    protected boolean testSize(RectF bounds, float size, CharSequence text, int width) {
        paint.setTextSize(size);
        staticLayout = generateStaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
        bounds.set(0, 0, getMaxWidth(staticLayout), staticLayout.getHeight());
        return isContains(bounds);
    }

    protected void setUseMaxSize(boolean useMaxSize) {
        this.useMaxSize = useMaxSize;
    }

    protected boolean isUseMaxSize() {
        return useMaxSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getDefaulStrokeColor() {
        return defaultStrokeColor;
    }

    public int getTextColor() {
        return currentColor;
    }

    public int getTextStrokeColor() {
        return currentStrokeColor;
    }

    public void setCurrentColor(int color) {
        currentColor = color;
        textview.setTextColor(color);
    }

    public Typeface getTypeface() {
        return textview.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        textview.setTypeface(typeface);
    }

    public CharSequence getText() {
        return textview.getText();
    }

    public void setText(CharSequence text) {
        textview.setText(text);
        if (quickText) {
            refitTextForTextOnly(text, textview.getWidth());
        } else {
            refitText(text);
        }
    }

    public void setVisibility(int visibility) {
        textview.setVisibility(visibility);
    }

    public void setMirror(boolean mirror) {
        textview.setScaleX(mirror ? -1f : 1f);
    }

    public void setEditCompleted(boolean completed) {
        editCompleted = completed;
    }

    public void setTextWidth(int width) {
        availableSpaceRect.right = availableSpaceRect.left + width;
    }

    public void setTextHeight(int height) {
        availableSpaceRect.bottom = availableSpaceRect.top + height;
    }

    public void setTextLeft(int left) {
        textview.setPadding(left, textview.getPaddingTop(), textview.getPaddingRight(), textview.getPaddingBottom());
    }

    public void setTextTop(int top) {
        textview.setPadding(textview.getPaddingLeft(), top, textview.getPaddingRight(), textview.getPaddingBottom());
    }

    public void setTextRight(int right) {
        textview.setPadding(textview.getPaddingLeft(), textview.getPaddingTop(), right, textview.getPaddingBottom());
    }

    public void setTextBottom(int bottom) {
        textview.setPadding(textview.getPaddingLeft(), textview.getPaddingTop(), textview.getPaddingRight(), bottom);
    }

    /**
     * 按保存的文字框大小恢复。
     */
    public void resore(int width, int height) {
        availableSpaceRect.set(0, 0, width, height);
        if (textview.getTextSize() > maxTextSize) {
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        }
    }
}
