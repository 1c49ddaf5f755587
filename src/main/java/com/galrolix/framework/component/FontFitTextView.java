package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView whose text size follows its size: the text gets the largest size that fits
 * inside the padded area, so a picto character fills its box.
 */
public class FontFitTextView extends TextView {

	private final Paint testPaint = new Paint();

	public FontFitTextView(Context context) {
		this(context, null);
	}

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setIncludeFontPadding(false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			refitText(getText().toString(), w, h);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(text.toString(), getWidth(), getHeight());
	}

	/**
	 * Binary search of the text size, in pixels. Nothing changes while the view has no size yet.
	 */
	private void refitText(String text, int width, int height) {
		int availableWidth = width - getPaddingLeft() - getPaddingRight();
		int availableHeight = height - getPaddingTop() - getPaddingBottom();
		if (text.length() == 0 || availableWidth <= 0 || availableHeight <= 0) {
			return;
		}

		testPaint.set(getPaint());
		float low = 1;
		float high = availableHeight;
		while (high - low > 0.5f) {
			float size = (low + high) / 2;
			testPaint.setTextSize(size);
			Paint.FontMetrics metrics = testPaint.getFontMetrics();
			if (testPaint.measureText(text) <= availableWidth && metrics.descent - metrics.ascent <= availableHeight) {
				low = size;
			} else {
				high = size;
			}
		}
		if (Math.abs(getTextSize() - low) >= 0.5f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
		}
	}
}
