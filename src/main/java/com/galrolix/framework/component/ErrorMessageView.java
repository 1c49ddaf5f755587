package com.galrolix.framework.component;

import android.content.Context;
import android.view.Gravity;

import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Centred message shown in a page in place of missing content (e.g. an empty profile feed).
 */
public class ErrorMessageView extends GalrolixTextView {

	private static final int PADDING_DP = 16;

	public ErrorMessageView(Context context, String message) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Resources.ColorResources.GRAY_DARK);
		int padding = (int) Util.convertDpToPixel(PADDING_DP);
		setPadding(padding, padding, padding, padding);
		setText(message);
	}
}
