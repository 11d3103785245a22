/*
 * Fits the text of an AutoScaleTextView by binary-searching a text size on a shared paint and
 * measuring each candidate with a StaticLayout. Text with no newline starts from the paint's size
 * and may grow up to double it, while text with newlines is searched between zero and the current
 * size, which is raised to at least 10sp. refitText either paints the text into a TextBoxDrawable
 * that is rasterized into a background bitmap, or removes the background and searches with
 * testSize. mDrawnText and _Canvas carry state between calls.
 */
package com.duanqu.qupai.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.duanqu.qupai.stage.android.TextBoxDrawable;
import com.duanqu.qupai.utils.CompatUtil;
import com.duanqu.qupai.utils.MathUtil;
import com.duanqu.qupai.widget.AutoScaleTextView;

class TextDynamicLayout extends TextLayout {

	private AutoScaleTextView mTextview;
	/**
	 * Reused by rasterize for every bitmap: it is pointed at each new bitmap instead of being
	 * allocated per call.
	 */
	private final Canvas _Canvas = new Canvas();
	/**
	 * Text last rasterized into the background; refitText compares it with new text so that it can
	 * skip rebuilding the bitmap.
	 */
	private String mDrawnText;

	TextDynamicLayout(TextView textview, Typeface typeface, int defaultTextColor, int textcolor,
							 int defaultStrokeColor, int strokecolor, float strokewidth, float strokeminwidth, float textsize, boolean quickText) {
		super(textview, typeface, defaultTextColor, textcolor, defaultStrokeColor, strokecolor, strokewidth, strokeminwidth, textsize, quickText);
		mTextview = (AutoScaleTextView) textview;
		mTextview.setStroke(strokewidth, strokecolor);
		mTextview.setOnMeasureListener(listener);
	}

	@Override
	public float getTextStrokeWidth() {
		return mTextview.getTextStrokeWidth();
	}

	@Override
	public void setTextStrokeColor(int textstrokecolor) {
		currentStrokeColor = textstrokecolor;
		mTextview.setStroke(textstrokecolor);
	}


	@Override
	public void refitTextForTextOnly(CharSequence text, int textviewWidth) {
		if (text == null || text.length() == 0)
			return;
		// Copies the view's paint so that probing sizes leaves the TextView's own paint alone
		// until setTextSize runs at the end.
		paint.set(textview.getPaint());

		if (!text.toString().contains("\n")) {
			refitTextForSingleline(text, textviewWidth);
		} else {
			//multilines
			float lower_size = 0;
			float upper_size = textview.getTextSize();
			// The search ceiling is the current size, but not below 10sp in pixels, so small text
			// can still grow.
			upper_size = Math.max(upper_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, textview.getResources().getDisplayMetrics()));
			float medium_size = 0;
			RectF textbounds = new RectF();
			// Bisection stops once the interval is 0.5px or less; for example, 0..40 tries 20,
			// then 10 or 30, and so on.
			while ((upper_size - lower_size) > 0.5f) {
				medium_size = (upper_size + lower_size) / 2f;
				paint.setTextSize(medium_size);
				float[] spacing = new float[2];
				CompatUtil.generateSpacingmultAndSpacingadd(spacing, textview);
				staticLayout = generateStaticLayout(text, paint, textviewWidth, Layout.Alignment.ALIGN_CENTER, spacing[0], spacing[1], true);
				textbounds.bottom = staticLayout.getHeight();
				textbounds.right = getMaxWidth(staticLayout);
				textbounds.offsetTo(0, 0);
				if (!isContains(textbounds))
					upper_size = medium_size;
				else
					lower_size = medium_size;
			}
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium_size);
		}
	}

	private void refitTextForSingleline(CharSequence text, int textviewWidth) {
		int finalLimit = text.length();

		float textWidth = StaticLayout.getDesiredWidth(text, paint);
		// Text whose natural width is already more than 50px short of the view width keeps its
		// size.
		if (textWidth < textviewWidth - 50)
			finalLimit = 0;

		if (finalLimit == 0)
			return;
		//one line - scaling text
		float lower_size = 0;
		float medium_size = paint.getTextSize();
		float upper_size = medium_size * 2f;

		while ((upper_size - lower_size) > 0.5f) {
			medium_size = (upper_size + lower_size) / 2;
			paint.setTextSize(medium_size);
			float[] spacing = new float[2];
			CompatUtil.generateSpacingmultAndSpacingadd(spacing, textview);
			staticLayout = generateStaticLayout(text, paint, textviewWidth, Layout.Alignment.ALIGN_CENTER, spacing[0], spacing[1], true);
			// Wrapping to a second line means the size is too big, and a line still more than 50px
			// short means it is too small; anything in between is accepted at once.
			if (staticLayout.getLineCount() > 1) {
				upper_size = medium_size;
			} else if (staticLayout.getLineWidth(0) < textviewWidth - 50) {
				lower_size = medium_size;
			} else {
				break;
			}
		}
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium_size);
	}

	@Override
	protected void refitText(CharSequence text) {
		// With nothing to draw or no space, the cached layout is dropped and the size is left
		// alone.
		if (TextUtils.isEmpty(text) || availableSpaceRect.isEmpty()) {
			staticLayout = null;
			return;
		}
		final int targetWidth = (int) availableSpaceRect.right;
		float lower_size = 0;
		float upper_size = 0;
		// On API 19 and 20 the search starts from MAX_TEXTSIZE and drawable mode is switched on;
		// other levels start from getMaxTextSize().
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			upper_size = MAX_TEXTSIZE;
				//using drawable
			setUseMaxSize(true);
		} else {
			upper_size = getMaxTextSize();
		}


		float medium_size = 0;
		RectF textbounds = new RectF();

		if (isUseMaxSize()
				&& testSize(textbounds, upper_size, text, targetWidth)) {
			// The bitmap is built when no background is set or when the text differs from the text
			// last drawn into it.
			if (textview.getBackground() == null || !TextUtils.equals(text, mDrawnText)) {
				//using drawable
				TextBoxDrawable drawable = new TextBoxDrawable();
				drawable.setText(text);
				mDrawnText = text.toString();
				drawable.setSize((int) availableSpaceRect.right, (int) availableSpaceRect.bottom);
				drawable.setTypeface(textview.getTypeface());
				drawable.setFillColor(getTextColor());
				drawable.setStrokeColor(getTextStrokeColor());
				drawable.setStrokeJoin(Paint.Join.ROUND);
				drawable.setFakeBoldText(false);
				((AutoScaleTextView)textview).setScaleByDrawable(true);
				textview.setBackgroundDrawable(new BitmapDrawable(getImageAligned(drawable, (int) availableSpaceRect.right, (int) availableSpaceRect.bottom)));
			}
		} else {
			((AutoScaleTextView)textview).setScaleByDrawable(false);
			textview.setBackgroundDrawable(null);
			upper_size = getMaxTextSize();
			paint.set(textview.getPaint());
			while ((upper_size - lower_size) > 0.5f) {
				medium_size = (upper_size + lower_size) / 2f;
				if (testSize(textbounds, medium_size, text, targetWidth)) {
					lower_size = medium_size;
				} else {
					upper_size = medium_size;
				}
			}
			//check again if one of the elements leads to oversize
			while (!testSize(textbounds, medium_size, text, targetWidth)) {
				medium_size = medium_size - 1;
			}

			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					medium_size - 1f);
		}
	}

	private Bitmap getImageAligned(Drawable drawable, int w, int h) {
		// Width goes through MathUtil.align2 with 16, and height is scaled by the same ratio; if
		// 200 becomes 208, the scale is 1.04 and a height of 100 becomes 104.
		int aligned_w = MathUtil.align2(w, 16);
		float scale = aligned_w / (float) w;
		int aligned_h = Math.round(h * scale);
		return rasterize(drawable, aligned_w, aligned_h);
	}

	public Bitmap rasterize(Drawable drawable, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		_Canvas.setBitmap(bitmap);
		drawable.setBounds(0, 0, w, h);
		// Save and restore around the draw stop canvas state set by the drawable from carrying
		// into the next call.
		int save_count = _Canvas.save();
		drawable.draw(_Canvas);
		_Canvas.restoreToCount(save_count);
		return bitmap;
	}

	/**
	 * Returns 1dp in pixels, grown above 27sp: 42sp gives 1 + 15/15 = 2, so 2dp. On API 19 and
	 * below, a size over 256px divides this by 5.
	 */
	private float getStrokeWidth(float textSize)
	{
		int texturesize = px2sp(textview.getContext(), textSize);
		float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, textview.getResources().getDisplayMetrics());
		if (texturesize > 27) {
			//27sp
			texturesize = texturesize - 27;
			float strokescale = texturesize / 15.0f + 1.0f;
			scale = scale * strokescale;
			if (Build.VERSION.SDK_INT <= 19) {
				//scale down on API 19 and below
				if (textSize > 256) {
					scale = scale / 5;
				}
			}
		}
		return scale;
	}

	public int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncating rounds to the nearest sp; for example, 45px at
		// scaledDensity 3 gives 15.
		return (int) (pxValue / fontScale + 0.5f);
	}

}
