/*
 * Loads remote images into ImageViews through an ImageFetcher that is created on first use, with a
 * cache named "cache". The Uri and shorter overloads turn their input into a String url with
 * default flags and end in the six-argument bind. The ImagePictoView overloads clear and style the
 * container, take the placeholder and rounding from a PictoConfiguration, and wrap the listener so
 * the container shows its main view when loading finishes. closeCache releases the fetcher; the
 * next bind builds a new one.
 */
package com.galrolix.framework.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.media.ImageCache;
import com.galrolix.framework.component.media.ImageFetcher;
import com.galrolix.framework.configuration.PictoConfiguration;

public class ImageModel {
	// Static ---------------------------------------------------------------------------------------------------------------------------------
	private static final String IMAGE_CACHE_DIR = "cache";
	
	// Fields ---------------------------------------------------------------------------------------------------------------------------------
	private ImageFetcher _imageFetcher;
	/**
	 * Used to build the fetcher and its cache, and to supply the fragment manager on every load.
	 */
	private FragmentActivity _fragmentActivity;
	
	// Constructors ---------------------------------------------------------------------------------------------------------------------------
	public ImageModel(FragmentActivity activity) {
		_fragmentActivity = activity;
	}
	
	// Logic methods --------------------------------------------------------------------------------------------------------------------------
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    // Returns null for a null drawable, and also for a BitmapDrawable that holds no bitmap. A
	    // BitmapDrawable's own bitmap is returned directly; any other drawable is drawn into a new
	    // ARGB_8888 bitmap. For example, intrinsic size -1 by 48 gives a 1 by 48 bitmap.
	    Bitmap bitmap = null;
	    if (drawable == null) {
	    	bitmap = null;
	    } else if (drawable instanceof BitmapDrawable) {
	        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
	        if (bitmapDrawable.getBitmap() != null) {
	            return bitmapDrawable.getBitmap();
	        }
	    } else  {
			// Other drawables are rendered at their intrinsic size. Drawables reporting no
			// intrinsic size (-1) are rendered at a size of 1 pixel in that dimension.
			bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The bounds must match the canvas, or the drawable draws at whatever bounds it
			// already had.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
	    return bitmap;
	}
	
	public void bind(ImageView imageView, Uri uri, Drawable defaultPicture) {
		this.bind(imageView, uri, defaultPicture, null);
	}
	
	public void bind(ImageView imageView, Uri uri, Drawable defaultPicture, BindListener bindListener) {
		// A null Uri becomes a null url, which is passed on to the fetcher unchanged.
		String url = uri != null ? uri.toString() : null;
		this.bind(imageView, url, defaultPicture, bindListener);
	}
	
	public void bind(ImageView imageView, String url, Drawable defaultPicture) {
		// Plain bindings load without fading and without rounding.
		this.bind(imageView, url, defaultPicture, false, false, null);
	}
	
	public void bind(ImageView imageView, String url, Drawable defaultPicture, BindListener bindListener) {
		this.bind(imageView, url, defaultPicture, false, false, bindListener);
	}
	
	public void bind(ImagePictoView cointainerImageView, Uri uri, PictoConfiguration pictoConf) {
		this.bind(cointainerImageView, uri, pictoConf, null);
	}
	
	public void bind(ImagePictoView cointainerImageView, Uri uri, PictoConfiguration pictoConf, BindListener bindListener) {
		String url = uri != null ? uri.toString() : null;
		// ImagePictoView bindings fade in by default.
		this.bind(cointainerImageView, url, pictoConf, bindListener, true);
	}
	
	public void bind(final ImagePictoView cointainerImageView, String url, PictoConfiguration pictoConf) {
		this.bind(cointainerImageView, url, pictoConf, null, true);
	}
	
	public void bind(final ImagePictoView cointainerImageView, String url, PictoConfiguration pictoConf, final BindListener bindListener, boolean fading) {
		// Delete the image, if some is assigned.
		cointainerImageView.getFinalImageView().setImageDrawable(null);
		
		// Apply picto configuration to the imagePictoView.
		cointainerImageView.applyPictoConf(pictoConf);
		
		// applyPictoConf has already received the caller's value, possibly null. The empty default
		// here only supplies the placeholder drawable and the rounding flag below.
		if (pictoConf == null) {
			pictoConf = new PictoConfiguration();
		}
		
		// Load the image.
		this.bind(cointainerImageView.getFinalImageView(), url, pictoConf.getPictoDrawable(), fading, pictoConf.isRounded(), new BindListener() {
			@Override
			public void onError(ImageView bindedImageView) {
				if (bindListener != null) {
					bindListener.onError(bindedImageView);
				}
			}
			@Override
			public void onFinished(ImageView bindedImageView) {
				// The final image view may sit directly in the container or one level deeper;
				// whichever ancestor is the ImagePictoView switches to its main display before the
				// caller's listener runs.
				if (bindedImageView.getParent() instanceof ImagePictoView) {
					((ImagePictoView)bindedImageView.getParent()).displayMain();
				} else if (bindedImageView.getParent().getParent() instanceof ImagePictoView) {
					((ImagePictoView)bindedImageView.getParent().getParent()).displayMain();
				}
				
				if (bindListener != null) {
					bindListener.onFinished(bindedImageView);
				}
			}
		});
	}
	
	public synchronized void bind(ImageView imageView, String url, Drawable defaultPicture, boolean fading, boolean rounded, final BindListener bindListener) {
		// Create image fetcher.
		if (_imageFetcher == null) {
			// Created on the first bind and again after closeCache has cleared it; the
			// synchronized method keeps two concurrent binds from creating two fetchers.
			_imageFetcher = new ImageFetcher(_fragmentActivity);
			
			// Set memory cache to 20% of mem class.
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(_fragmentActivity, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(0.2f);
			_imageFetcher.addImageCache(_fragmentActivity.getSupportFragmentManager(), cacheParams);
		}

		// The placeholder is converted to a bitmap on every call, and the fetcher receives the
		// listener, the fade flag and the rounding flag.
		_imageFetcher.loadImage(url, imageView, drawableToBitmap(defaultPicture), _fragmentActivity.getSupportFragmentManager(), fading, rounded, bindListener);
	}
	
	/**
	 * Binds the image without a listener.
	 */
	public synchronized void bind(ImageView imageView, String url, Drawable defaultPicture, boolean fading, boolean rounded) {
		this.bind(imageView, url, defaultPicture, fading, rounded, null);
	}
	
	/**
	 * Closes the ImageFetcher cache and releases the fetcher.
	 */
	public synchronized void closeCache() {
		if (_imageFetcher != null) {
			// Clearing the reference makes the next bind build a new fetcher and cache instead of
			// using the closed one.
			_imageFetcher.closeCache();
			_imageFetcher = null;
		}
	}
	
	// Interfaces -----------------------------------------------------------------------------------------------------------------------------
	public interface BindListener {
		public void onFinished(ImageView bindedImageView);
		public void onError(ImageView bindedImageView);
	}
}
