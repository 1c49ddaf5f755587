package com.galrolix.framework.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the photo viewer. A pinch on a zoomable page can end with a pointer index the
 * ViewPager no longer knows; that event is dropped instead of crashing the screen.
 */
public class GalrolixViewPager extends ViewPager {

	public GalrolixViewPager(Context context) {
		super(context);
	}

	public GalrolixViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
