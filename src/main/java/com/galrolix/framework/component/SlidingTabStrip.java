package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.galrolix.framework.utils.Resources;

/**
 * Row of tabs of a SlidingTabLayout. It draws the dividers between the tabs and the indicator
 * under the selected tab, which follows the pager while it scrolls.
 */
public class SlidingTabStrip extends LinearLayout {

	private static final int INDICATOR_THICKNESS_DIPS = 3;
	private static final int DIVIDER_THICKNESS_DIPS = 1;
	/** Share of the strip height covered by a divider, centred. */
	private static final float DIVIDER_HEIGHT = 0.5f;

	private final int indicatorThickness;
	private final Paint indicatorPaint = new Paint();
	private final Paint dividerPaint = new Paint();

	private final DefaultTabColorizer defaultTabColorizer = new DefaultTabColorizer();
	private ITabColorizer customTabColorizer;

	private int selectedPosition;
	private float selectionOffset;

	public SlidingTabStrip(Context context) {
		super(context);
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
		dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
	}

	/**
	 * A custom colorizer replaces the colours given by the two setters below.
	 */
	public void setCustomTabColorizer(ITabColorizer customTabColorizer) {
		this.customTabColorizer = customTabColorizer;
		invalidate();
	}

	/**
	 * Indicator colours, used in turn from the first tab; they replace a custom colorizer.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		customTabColorizer = null;
		defaultTabColorizer.indicatorColors = colors;
		invalidate();
	}

	/**
	 * Divider colours, used in turn from the first tab; they replace a custom colorizer.
	 */
	public void setDividerColors(int... colors) {
		customTabColorizer = null;
		defaultTabColorizer.dividerColors = colors;
		invalidate();
	}

	/**
	 * The pager shows the page at this position, moved by this share of a page towards the next.
	 */
	public void onViewPagerPageChanged(int position, float positionOffset) {
		selectedPosition = position;
		selectionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		int childCount = getChildCount();
		ITabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

		if (childCount > 0 && selectedPosition < childCount) {
			View selectedTitle = getChildAt(selectedPosition);
			float left = selectedTitle.getLeft();
			float right = selectedTitle.getRight();
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			if (selectionOffset > 0f && selectedPosition < childCount - 1) {
				// Between two tabs the indicator spans the interpolated bounds and mixes the colours.
				View nextTitle = getChildAt(selectedPosition + 1);
				left = selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left;
				right = selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right;
				int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor) {
					color = blendColors(nextColor, color, selectionOffset);
				}
			}

			indicatorPaint.setColor(color);
			canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
		}

		int dividerTop = (int) (height * (1f - DIVIDER_HEIGHT) / 2f);
		for (int i = 0; i < childCount - 1; i++) {
			int color = tabColorizer.getDividerColor(i);
			if (Color.alpha(color) == 0) {
				continue;
			}
			View child = getChildAt(i);
			dividerPaint.setColor(color);
			canvas.drawLine(child.getRight(), dividerTop, child.getRight(), height - dividerTop, dividerPaint);
		}
	}

	/**
	 * Mix of two colours: ratio 1 gives color1, 0 gives color2.
	 */
	private static int blendColors(int color1, int color2, float ratio) {
		float inverse = 1f - ratio;
		return Color.rgb((int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
				(int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
				(int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
	}

	/**
	 * Colours from the setters; by default the framework indicator colour and no dividers.
	 */
	private static class DefaultTabColorizer implements ITabColorizer {
		private int[] indicatorColors = { Resources.ColorResources.STL_INDICATOR_COLOR_SELECTED };
		private int[] dividerColors = { Color.TRANSPARENT };

		@Override
		public int getIndicatorColor(int position) {
			return indicatorColors[position % indicatorColors.length];
		}

		@Override
		public int getDividerColor(int position) {
			return dividerColors[position % dividerColors.length];
		}
	}
}
