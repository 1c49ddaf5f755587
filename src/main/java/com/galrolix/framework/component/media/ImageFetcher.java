package com.galrolix.framework.component.media;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Image fetcher of ImageModel: the v2 fetcher plus loading straight into an ImageView. A view
 * shows only the last url asked for it, so a recycled list row never gets an older image.
 */
public class ImageFetcher extends com.galrolix.framework.v2.imageloader.ImageFetcher {

	private static final int FADE_DURATION = 200;
	private static final String ROUNDED_KEY = "rounded:";

	private final Map<ImageView, Target> targets = new WeakHashMap<ImageView, Target>();

	public ImageFetcher(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * Shows the placeholder (or nothing) at once, then the image of the url. The listener gets
	 * onFinished once the image is shown, or onError when there is none to show (empty url or
	 * failed load). The fragment manager is the one the cache was added with.
	 */
	public void loadImage(String url, ImageView imageView, Bitmap placeholder, FragmentManager fragmentManager,
			boolean fading, boolean rounded, ImageModel.BindListener listener) {
		Target previous = targets.remove(imageView);
		if (previous != null) {
			removeListenerFromTask(previous.url, previous);
		}

		if (placeholder != null) {
			imageView.setImageBitmap(placeholder);
		} else {
			imageView.setImageDrawable(null);
		}

		Target target = new Target(url, imageView, placeholder, fading, rounded, listener);
		targets.put(imageView, target);
		// A cached image comes back inside this call; it is shown without fading.
		target.immediate = true;
		loadImage(url, target);
		target.immediate = false;
	}

	private Bitmap roundedBitmap(String url, Bitmap source) {
		Bitmap rounded = imageCache != null ? imageCache.getBitmapFromMemCache(ROUNDED_KEY + url) : null;
		if (rounded == null) {
			int size = Math.min(source.getWidth(), source.getHeight());
			rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// The middle square of the picture is kept.
			Matrix matrix = new Matrix();
			matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
			shader.setLocalMatrix(matrix);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(shader);
			new Canvas(rounded).drawCircle(size / 2f, size / 2f, size / 2f, paint);
			if (imageCache != null) {
				imageCache.addBitmapToMemCache(ROUNDED_KEY + url, rounded);
			}
		}
		return rounded;
	}

	/**
	 * One load into one view.
	 */
	private class Target implements ImageLoader.ImageLoaderListener {
		private final String url;
		private final WeakReference<ImageView> imageViewRef;
		private final Bitmap placeholder;
		private final boolean fading;
		private final boolean rounded;
		private final ImageModel.BindListener listener;
		private boolean immediate;

		Target(String url, ImageView imageView, Bitmap placeholder, boolean fading, boolean rounded, ImageModel.BindListener listener) {
			this.url = url;
			this.imageViewRef = new WeakReference<ImageView>(imageView);
			this.placeholder = placeholder;
			this.fading = fading;
			this.rounded = rounded;
			this.listener = listener;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinished(BitmapDrawable bitmapDrawable) {
			ImageView imageView = imageViewRef.get();
			// The view is gone, or it has been given another url since.
			if (imageView == null || targets.get(imageView) != this) {
				return;
			}
			targets.remove(imageView);

			if (bitmapDrawable == null || bitmapDrawable.getBitmap() == null) {
				if (listener != null) {
					listener.onError(imageView);
				}
				return;
			}

			Bitmap bitmap = rounded ? roundedBitmap(url, bitmapDrawable.getBitmap()) : bitmapDrawable.getBitmap();
			Drawable image = new BitmapDrawable(imageView.getResources(), bitmap);
			if (fading && !immediate) {
				Drawable start = placeholder != null ? new BitmapDrawable(imageView.getResources(), placeholder) : new ColorDrawable(Color.TRANSPARENT);
				TransitionDrawable transition = new TransitionDrawable(new Drawable[] { start, image });
				transition.setCrossFadeEnabled(true);
				imageView.setImageDrawable(transition);
				transition.startTransition(FADE_DURATION);
			} else {
				imageView.setImageDrawable(image);
			}

			if (listener != null) {
				listener.onFinished(imageView);
			}
		}
	}
}
