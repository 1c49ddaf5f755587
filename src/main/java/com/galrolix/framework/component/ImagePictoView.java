package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * PictoView with a main image over the picto: the picto (character or image) shows until a main
 * image is set, then the main image shows instead. ImageModel.bind loads a url into the main image
 * (getFinalImageView) and calls displayMain once it is there.
 */
public class ImagePictoView extends PictoView implements IWebImageControl {

	private ImageView finalImageView;
	private boolean removeImageWhenViewDetached = true;

	public ImagePictoView(Context context) {
		this(context, null);
	}

	public ImagePictoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Added last, so it is drawn above the picto children and fills the view.
		finalImageView = new ImageView(context);
		finalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		finalImageView.setVisibility(View.GONE);
		addView(finalImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The image view receiving the main image.
	 */
	public ImageView getFinalImageView() {
		return finalImageView;
	}

	/**
	 * Shows the main image and hides the picto.
	 */
	public void displayMain() {
		finalImageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
	}

	/**
	 * Hides the main image and shows the picto again, as text or image as it was last set.
	 */
	public void displayPicto() {
		finalImageView.setVisibility(View.GONE);
		textView.setVisibility(isText() ? View.VISIBLE : View.GONE);
		imageView.setVisibility(isText() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets the main image and shows it; null removes it and shows the picto.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		finalImageView.setImageDrawable(drawable);
		if (drawable != null) {
			displayMain();
		} else {
			displayPicto();
		}
	}

	/**
	 * Same as setImageDrawable for a bitmap.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			finalImageView.setImageBitmap(bitmap);
			displayMain();
		} else {
			setImageDrawable(null);
		}
	}

	public void setImageScaleType(ImageView.ScaleType scaleType) {
		finalImageView.setScaleType(scaleType);
	}

	/**
	 * When true (the default) the main image is dropped when the view leaves the window, which
	 * frees its bitmap; the picto shows again.
	 */
	public void setRemoveImageWhenViewDetached(boolean removeImageWhenViewDetached) {
		this.removeImageWhenViewDetached = removeImageWhenViewDetached;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (removeImageWhenViewDetached) {
			setImageDrawable(null);
		}
	}
}
