/*
 * Sets its own image matrix each time the frame or the drawable changes. The scale is the larger
 * of the width and height ratios, so the picture covers the padded area. The picture is then
 * shifted to centre it horizontally, while its top stays at the top edge.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture fills the view like CENTER_CROP, but keeps the top of the picture: it is
 * centred horizontally and cut at the bottom only.
 */
public class CropImageView extends ImageView {

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX mode is needed for the view to draw with the matrix set in updateMatrix.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		updateMatrix();
		return changed;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateMatrix();
	}

	private void updateMatrix() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is set before layout or for a drawable without an intrinsic size. The next
		// setFrame or setImageDrawable call tries again.
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// Example: a 200x100 view and a 100x100 picture give a scale of max(2, 1) = 2. The picture
		// becomes 200x200 with an x offset of (200 - 200) / 2 = 0, and its bottom 100 px fall
		// outside the view.
		float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f, 0);
		setImageMatrix(matrix);
	}
}
