package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.galrolix.framework.main.GalrolixApp;

/**
 * Map marker drawn as a pin of the given colour with a white picto in its head. It is drawn into
 * a bitmap to give a marker its icon.
 */
public class MapCustomMarkerView extends View {

	private static final int WIDTH_DIPS = 36;
	private static final int HEIGHT_DIPS = 48;

	private final String picto;
	private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pictoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path pinPath = new Path();

	public MapCustomMarkerView(Context context, String picto, int color) {
		super(context);
		this.picto = picto;
		pinPaint.setColor(color);
		pictoPaint.setColor(Color.WHITE);
		pictoPaint.setTextAlign(Paint.Align.CENTER);
		pictoPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				GalrolixApp.getInstance().getConfiguration().getDefaultPictoFont()));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (WIDTH_DIPS * density), (int) (HEIGHT_DIPS * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = width / 2f;

		// Round head with a point at the bottom centre.
		canvas.drawCircle(radius, radius, radius, pinPaint);
		pinPath.reset();
		pinPath.moveTo(radius * 0.3f, radius * 1.7f);
		pinPath.lineTo(radius, height);
		pinPath.lineTo(radius * 1.7f, radius * 1.7f);
		pinPath.close();
		canvas.drawPath(pinPath, pinPaint);

		if (picto != null) {
			pictoPaint.setTextSize(radius);
			Paint.FontMetrics metrics = pictoPaint.getFontMetrics();
			canvas.drawText(picto, radius, radius - (metrics.ascent + metrics.descent) / 2f, pictoPaint);
		}
	}
}
