package com.galrolix.framework.component.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Pinch zoom and drag of the picture of an ImageView. The picture is first placed by the scale
 * type (FIT_CENTER by default), then zoomed between the minimum and maximum scale, relative to
 * that placement. A tap calls the photo tap listener when it hits the picture and the view tap
 * listener otherwise. While not zoomable, the view shows its picture with the scale type and gets
 * its touch events as usual.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Tap on the picture; x and y are the place in the picture, from 0 to 1.
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * Tap on the view outside the picture; x and y are in view pixels.
	 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private ImageView imageView;
	private ViewTreeObserver viewTreeObserver;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	/** Placement given by the scale type. */
	private final Matrix baseMatrix = new Matrix();
	/** Zoom and drag applied over the base placement. */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private float minimumScale = 1f;
	private float maximumScale = 3f;
	private boolean zoomable = true;

	private OnPhotoTapListener onPhotoTapListener;
	private OnViewTapListener onViewTapListener;

	private int lastWidth;
	private int lastHeight;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		viewTreeObserver = imageView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(this);

		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				suppMatrix.postTranslate(-distanceX, -distanceY);
				boolean atHorizontalEdge = checkBoundsAndApply();
				// At the left or right edge of the picture the gesture is given back to the parent,
				// so a pager can go to the next page.
				ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
				if (parent != null && atHorizontalEdge && Math.abs(distanceX) > Math.abs(distanceY)) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}
		});

		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				float newScale = Math.max(minimumScale, Math.min(maximumScale, scale * factor));
				suppMatrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
				checkBoundsAndApply();
				return true;
			}
		});

		update();
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		update();
	}

	public void setMinimumScale(float minimumScale) {
		this.minimumScale = minimumScale;
		update();
	}

	public void setMaximumScale(float maximumScale) {
		this.maximumScale = maximumScale;
		update();
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
		this.onPhotoTapListener = onPhotoTapListener;
	}

	public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
		this.onViewTapListener = onViewTapListener;
	}

	/**
	 * Detaches from the view: listeners removed, nothing more happens.
	 */
	public void cleanup() {
		if (imageView == null) {
			return;
		}
		viewTreeObserver = imageView.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.removeGlobalOnLayoutListener(this);
		}
		imageView.setOnTouchListener(null);
		onPhotoTapListener = null;
		onViewTapListener = null;
		imageView = null;
	}

	/**
	 * Places the picture again, unzoomed: on a new picture, a new size or new settings.
	 */
	public void update() {
		if (imageView == null) {
			return;
		}
		if (!zoomable) {
			imageView.setScaleType(scaleType);
			return;
		}
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		suppMatrix.reset();
		updateBaseMatrix();
		if (minimumScale > 1f) {
			suppMatrix.setScale(minimumScale, minimumScale, getViewWidth() / 2f, getViewHeight() / 2f);
		}
		checkBoundsAndApply();
	}

	@Override
	public void onGlobalLayout() {
		if (imageView != null && (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight)) {
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!zoomable || imageView.getDrawable() == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			// The pager waits until the picture reaches an edge (see onScroll).
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	private void onTap(float x, float y) {
		// The picture is placed inside the padding.
		x -= imageView.getPaddingLeft();
		y -= imageView.getPaddingTop();
		RectF rect = getDisplayRect();
		if (rect != null && rect.contains(x, y)) {
			if (onPhotoTapListener != null) {
				onPhotoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
			}
		} else if (onViewTapListener != null) {
			onViewTapListener.onViewTap(imageView, x, y);
		}
	}

	private int getViewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int getViewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	private float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable drawable = imageView.getDrawable();
		float viewWidth = getViewWidth();
		float viewHeight = getViewHeight();
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float drawableWidth = drawable.getIntrinsicWidth();
		float drawableHeight = drawable.getIntrinsicHeight();
		if (drawableWidth <= 0 || drawableHeight <= 0) {
			return;
		}
		float widthScale = viewWidth / drawableWidth;
		float heightScale = viewHeight / drawableHeight;
		RectF source = new RectF(0, 0, drawableWidth, drawableHeight);
		RectF view = new RectF(0, 0, viewWidth, viewHeight);

		switch (scaleType) {
		case CENTER:
			baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
			break;
		case CENTER_CROP: {
			float scale = Math.max(widthScale, heightScale);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
			break;
		}
		case CENTER_INSIDE: {
			float scale = Math.min(1f, Math.min(widthScale, heightScale));
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
			break;
		}
		case FIT_START:
			baseMatrix.setRectToRect(source, view, Matrix.ScaleToFit.START);
			break;
		case FIT_END:
			baseMatrix.setRectToRect(source, view, Matrix.ScaleToFit.END);
			break;
		case FIT_XY:
			baseMatrix.setRectToRect(source, view, Matrix.ScaleToFit.FILL);
			break;
		default:
			baseMatrix.setRectToRect(source, view, Matrix.ScaleToFit.CENTER);
			break;
		}
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * Where the picture is drawn, in view coordinates, or null without a picture.
	 */
	private RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getDrawMatrix().mapRect(rect);
		return rect;
	}

	/**
	 * Keeps the picture in the view (centred on an axis where it is smaller than the view), then
	 * draws it.
	 *
	 * @return whether the picture touches the left or right edge of the view
	 */
	private boolean checkBoundsAndApply() {
		RectF rect = getDisplayRect();
		boolean atHorizontalEdge = true;
		if (rect != null) {
			float viewWidth = getViewWidth();
			float viewHeight = getViewHeight();
			float deltaX = 0;
			float deltaY = 0;
			if (rect.height() <= viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2f - rect.left;
			} else if (rect.left >= 0) {
				deltaX = -rect.left;
			} else if (rect.right <= viewWidth) {
				deltaX = viewWidth - rect.right;
			} else {
				atHorizontalEdge = false;
			}
			suppMatrix.postTranslate(deltaX, deltaY);
		}
		imageView.setImageMatrix(getDrawMatrix());
		return atHorizontalEdge;
	}
}
