package com.galrolix.framework.component.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.galrolix.framework.component.WebImageView;

/**
 * WebImageView whose downloaded photo can be zoomed and dragged (see PhotoViewAttacher).
 */
public class WebPhotoView extends WebImageView {

	private PhotoViewAttacher attacher;

	public WebPhotoView(Context context) {
		this(context, null);
	}

	public WebPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public PhotoViewAttacher getAttacher() {
		return attacher;
	}

	/**
	 * A new picture is placed again from the start, unzoomed.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor sets the XML picture before the attacher exists.
		if (attacher != null) {
			attacher.update();
		}
	}
}
