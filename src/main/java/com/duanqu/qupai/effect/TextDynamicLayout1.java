/*
 * Fits the text of an AutoScaleEditText. Single-line text shrinks in 2px steps from double its
 * size until it fits within the width less 50px. Multiline text is bisected, and a candidate that
 * lays out as one line grows until it reaches that margin.
 */
package com.duanqu.qupai.effect;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.duanqu.qupai.utils.CompatUtil;
import com.duanqu.qupai.widget.AutoScaleEditText;

class TextDynamicLayout1 extends TextLayout {

	/**
	 * Text length at which single-line shrinking began; zero means no shrinking is in effect, and
	 * it is reset when the text gets shorter.
	 */
	private int limitLength;
	private AutoScaleEditText mTextview;

	TextDynamicLayout1(TextView textview, Typeface typeface, int defaultTextColor, int textcolor,
							 int defaultStrokeColor, int strokecolor, float strokewidth, float strokeminwidth, float textsize, boolean quickText) {
		super(textview, typeface, defaultTextColor, textcolor, defaultStrokeColor, strokecolor, strokewidth, strokeminwidth, textsize, quickText);
		mTextview = (AutoScaleEditText) textview;
		mTextview.setStroke(strokewidth, strokecolor);
		mTextview.setOnMeasureListener(listener);
	}

	@Override
	public void setTextStrokeColor(int textstrokecolor) {
		currentStrokeColor = textstrokecolor;
		mTextview.setStroke(textstrokecolor);
	}

	@Override
	public float getTextStrokeWidth() {
		return mTextview.getTextStrokeWidth();
	}

	@Override
	protected void refitTextForTextOnly(CharSequence text, int textviewWidth) {
		if (text == null || text.length() == 0)
			return;
		final int finalLimit;
		paint.set(textview.getPaint());
		if (!text.toString().contains("\n")) {
			// Single-line text of seven characters or fewer keeps its size.
			if (text.length() <= 7)
				return;
			int finalLimit_tmp = text.length();
			if (limitLength > finalLimit_tmp)
				limitLength = 0;
			finalLimit = limitLength;

			if (finalLimit == 0) {

				float textWidth = StaticLayout.getDesiredWidth(text, paint);
				if (textWidth < textviewWidth - 50)
					return;
				limitLength = finalLimit_tmp;
			}
			// The step-down loop can only reach its target when the width is above 50.
			if (textviewWidth <= 50)
				return;
			// For example, 20px starts at 40 and then tries 38, 36, and so on until the desired
			// width is at most width minus 50.
			float textsize = paint.getTextSize() * 2;
			float textwidth = 0;
			//one line - scaling text
			do {
				paint.setTextSize(textsize);
				textwidth = StaticLayout.getDesiredWidth(text, paint);
				Log.d("TEXTW", "text width : " + textwidth + " size : " + textsize);
				if (textwidth > (textviewWidth - 50))
					textsize -= 2;
			} while (textwidth > (textviewWidth - 50));

			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		} else {
			//multilines
			float lower_size = 0;
			float upper_size = textview.getTextSize();
			upper_size = Math.max(upper_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, textview.getResources().getDisplayMetrics()));
			float medium_size = 0;
			RectF textbounds = new RectF();
			while ((upper_size - lower_size) > 0.5f) {
				medium_size = (upper_size + lower_size) / 2f;
				paint.setTextSize(medium_size);
				float[] spacing = new float[2];
				CompatUtil.generateSpacingmultAndSpacingadd(spacing, textview);
				staticLayout = generateStaticLayout(text, paint, textviewWidth, Layout.Alignment.ALIGN_CENTER, spacing[0], spacing[1], true);
				// Two or more lines are judged by isContains on their bounds; a single line grows
				// while it is over 50px short and stops the search once it reaches that margin.
				if(staticLayout.getLineCount() > 1) {
					textbounds.bottom = staticLayout.getHeight();
					textbounds.right = getMaxWidth(staticLayout);
					textbounds.offsetTo(0, 0);
					if (!isContains(textbounds))
						upper_size = medium_size;
					else
						lower_size = medium_size;
				} else {
					if(staticLayout.getLineWidth(0) < textviewWidth - 50){
						lower_size = medium_size;
					} else break;
				}
			}

			// The size set is one pixel under the search result, and it is applied only when the
			// result is positive.
			if (!(medium_size <= 0)) {
				textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium_size - 1f);
			}
		}
	}
}
