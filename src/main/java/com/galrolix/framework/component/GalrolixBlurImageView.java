package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView showing a blurred copy of the picture it is given (background of the album cover).
 */
public class GalrolixBlurImageView extends ImageView {

	/** The picture is shrunk by this factor before blurring; the view scales it back up. */
	private static final int DOWNSCALE = 8;
	private static final int RADIUS = 2;

	public GalrolixBlurImageView(Context context) {
		super(context);
	}

	public GalrolixBlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A bitmap picture (or the last layer of a fading one) is replaced by its blurred copy; other
	 * drawables are shown as given.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable source = drawable;
		if (source instanceof LayerDrawable && ((LayerDrawable) source).getNumberOfLayers() > 0) {
			LayerDrawable layers = (LayerDrawable) source;
			source = layers.getDrawable(layers.getNumberOfLayers() - 1);
		}
		if (source instanceof BitmapDrawable && ((BitmapDrawable) source).getBitmap() != null) {
			drawable = new BitmapDrawable(getResources(), blur(((BitmapDrawable) source).getBitmap()));
		}
		super.setImageDrawable(drawable);
	}

	private static Bitmap blur(Bitmap source) {
		int width = Math.max(1, source.getWidth() / DOWNSCALE);
		int height = Math.max(1, source.getHeight() / DOWNSCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] buffer = new int[pixels.length];
		// A horizontal then a vertical box blur, twice, comes close to a gaussian blur.
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, buffer, width, height, 1, width);
			boxBlur(buffer, pixels, height, width, width, 1);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Averages each pixel with its RADIUS neighbours along lines of the given length; step is the
	 * distance between two pixels of a line and lineStep between two lines.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
					int color = in[start + k * step];
					a += color >>> 24;
					r += (color >> 16) & 0xff;
					g += (color >> 8) & 0xff;
					b += color & 0xff;
					count++;
				}
				out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
	}
}
