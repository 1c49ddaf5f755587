package com.galrolix.framework.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ViewTools {

	/**
	 * Draws a border of the given size and colour on the four sides of the canvas.
	 */
	public static void drawingWithBorder(Canvas canvas, int size, int color) {
		drawingWithBorder(true, true, true, true, canvas, size, color);
	}

	/**
	 * Draws a border of the given size and colour on the chosen sides of the canvas.
	 */
	public static void drawingWithBorder(boolean left, boolean right, boolean top, boolean bottom, Canvas canvas, int size, int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if (left) {
			canvas.drawRect(0, 0, size, height, paint);
		}
		if (right) {
			canvas.drawRect(width - size, 0, width, height, paint);
		}
		if (top) {
			canvas.drawRect(0, 0, width, size, paint);
		}
		if (bottom) {
			canvas.drawRect(0, height - size, width, height, paint);
		}
	}

	/**
	 * Lays out a view that is not attached at its wrapped size (at most the screen) and draws it
	 * into a new bitmap.
	 */
	public static Bitmap createBitmapFromView(Activity activity, View view) {
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
