/*
 * Opens MenuActivity and checks its SlidingMenu. The left button slides the content aside, leaving
 * only a strip as wide as actionbar_home_width. Back slides it home without finishing the
 * activity. A tap on the strip closes a menu that toggle opened. slide() moves the main looper one
 * second so each animation ends before positions and visibility are read.
 */
package com.galrolix.framework.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galrolix.crossover.AppDriver;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The menu behind the content, as MenuActivity opens and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	/** Lets the content's slide run its frames to the end. */
	private static void slide() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * A down and an up 50 ms apart at the same point form a tap; slide() follows because the tap
	 * may start the closing slide.
	 */
	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		slide();
	}

	@Test
	public void menuButtonSlidesTheContentAsideAndBackOrATapOnItsStripSlidesItBack() {
		MenuActivity activity = (MenuActivity) app.launch();
		SlidingMenu slidingMenu = (SlidingMenu) activity.findViewById(R.id.slidingmenu);
		// Child 0 is the menu behind and child 1 the content above it; the test relies on this
		// order.
		View menu = slidingMenu.getChildAt(0);
		View content = slidingMenu.getChildAt(1);
		int strip = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_home_width);
		// Before any opening, the menu behind is invisible.
		assertEquals(View.INVISIBLE, menu.getVisibility());

		activity.findViewById(R.id.btLeft).performClick();
		slide();
		assertTrue(slidingMenu.isBehindShowing());
		assertEquals(View.VISIBLE, menu.getVisibility());
		// the content leaves only its strip in view
		assertEquals(slidingMenu.getWidth() - strip, content.getLeft());

		activity.onBackPressed();
		slide();
		assertFalse(slidingMenu.isBehindShowing());
		assertEquals(0, content.getLeft());
		assertEquals(View.INVISIBLE, menu.getVisibility());
		// Back closed the menu instead of leaving the activity.
		assertFalse(activity.isFinishing());

		activity.toggle();
		slide();
		// Taps the middle of the strip, its left edge plus half its width, at half the menu's
		// height.
		tap(slidingMenu, content.getLeft() + strip / 2, slidingMenu.getHeight() / 2);
		assertFalse(slidingMenu.isBehindShowing());
		assertEquals(0, content.getLeft());
	}
}
