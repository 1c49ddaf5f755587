/*
 * Draws the framework border over the layout: the constructor turns drawing on, and onDraw paints
 * the normal background first and the border after it.
 */
package com.galrolix.framework.component.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;

/**
 * RelativeLayout with the framework border drawn around it.
 */
public class GalrolixRelativeLayout extends RelativeLayout {

	public GalrolixRelativeLayout(Context context) {
		this(context, null);
	}

	public GalrolixRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw by default.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super.onDraw so the border lies over the background; children are drawn
		// later and can cover it.
		ViewTools.drawingWithBorder(canvas, Resources.NumberResources.RELATIVELAYOUT_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
	}
}
