package com.galrolix.framework.component;

import android.graphics.drawable.Drawable;

/**
 * A view that shows a downloaded image.
 */
public interface IWebImageControl {

	/**
	 * Shows the image; null clears it.
	 */
	void setImageDrawable(Drawable drawable);
}
