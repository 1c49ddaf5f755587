package com.galrolix.framework.v2.view;

import android.view.ViewGroup;

public class ViewUtils {

	/**
	 * Sets the height of the given parameters so that width / height equals ratio. A ratio of 0 or
	 * less leaves them unchanged.
	 */
	public static ViewGroup.LayoutParams computeLayoutParametersWithRatio(float ratio, ViewGroup.LayoutParams layoutParams, int width) {
		if (ratio > 0 && layoutParams != null) {
			layoutParams.height = (int) (width / ratio);
		}
		return layoutParams;
	}
}
