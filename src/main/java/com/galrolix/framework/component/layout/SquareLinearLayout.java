/*
 * Makes the layout square by measuring it with the width spec for both sides.
 */
package com.galrolix.framework.component.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout kept square: its height is its measured width.
 */
public class SquareLinearLayout extends LinearLayout {

	public SquareLinearLayout(Context context) {
		super(context);
	}

	public SquareLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed as the height spec, so an exact width of 300px also gives
		// exactly 300px of height.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
