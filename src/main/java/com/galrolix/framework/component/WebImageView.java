package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView receiving an image downloaded from a url (ImageModel.bind loads it).
 */
public class WebImageView extends ImageView implements IWebImageControl {

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
