package com.galrolix.framework.component.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Side menu layout holding two children: the first is the menu (behind), the second the content
 * (above). Showing the menu slides the content to the right, leaving the behind offset of it in
 * view; the content can also be dragged sideways, as the touch mode allows.
 */
public class SlidingMenu extends ViewGroup {

	/** The content can be dragged from its left edge only. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** The content can be dragged from anywhere. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** The content cannot be dragged; the menu opens only from code. */
	public static final int TOUCHMODE_NONE = 2;

	/** Width of the edge the content is dragged from in TOUCHMODE_MARGIN. */
	private static final int MARGIN_DIPS = 48;

	private final ViewDragHelper dragHelper;

	private int touchModeAbove = TOUCHMODE_NONE;
	private boolean slidingEnabled = true;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;

	/** Left edge of the content: 0 when closed, getBehindWidth() when the menu shows. */
	private int aboveLeft;
	private boolean behindShowing;

	private float downX;
	private float downY;
	private boolean verticalGesture;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		setWillNotDraw(false);
	}

	private View getBehind() {
		return getChildAt(0);
	}

	private View getAbove() {
		return getChildAt(1);
	}

	/** How far the content moves when the menu shows. */
	private int getBehindWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	public boolean isBehindShowing() {
		return behindShowing;
	}

	/**
	 * Slides the content back over the menu.
	 */
	public void showAbove(boolean animate) {
		behindShowing = false;
		moveAbove(0, animate);
	}

	/**
	 * Slides the content to the right to show the menu.
	 */
	public void showBehind(boolean animate) {
		behindShowing = true;
		getBehind().setVisibility(VISIBLE);
		moveAbove(getBehindWidth(), animate);
	}

	private void moveAbove(int left, boolean animate) {
		View above = getAbove();
		if (animate && getWidth() > 0 && dragHelper.smoothSlideViewTo(above, left, above.getTop())) {
			postOnAnimation(settleStep);
		} else {
			above.offsetLeftAndRight(left - above.getLeft());
			aboveLeft = left;
			updateBehindVisibility();
			invalidate();
		}
	}

	/**
	 * TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE.
	 */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/**
	 * When false the content cannot be dragged; showBehind and showAbove still work.
	 */
	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/**
	 * Width of the content left in view while the menu shows.
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		getBehind().measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
		getAbove().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View behind = getBehind();
		View above = getAbove();
		behind.layout(0, 0, behind.getMeasuredWidth(), behind.getMeasuredHeight());
		if (behindShowing && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			aboveLeft = getBehindWidth();
		}
		above.layout(aboveLeft, 0, aboveLeft + above.getMeasuredWidth(), above.getMeasuredHeight());
		updateBehindVisibility();
	}

	/** The menu is hidden while fully covered, so it gets no touch and costs no drawing. */
	private void updateBehindVisibility() {
		getBehind().setVisibility(aboveLeft > 0 || behindShowing ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && shadowWidth > 0 && aboveLeft > 0) {
			shadowDrawable.setBounds(aboveLeft - shadowWidth, 0, aboveLeft, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	/**
	 * Moves the settling content on by one frame. Frames drive it rather than drawing
	 * (computeScroll), so the content also arrives where nothing is drawn.
	 */
	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			if (dragHelper.continueSettling(true)) {
				postOnAnimation(this);
			}
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			verticalGesture = false;
			// While the menu shows, a touch on the content strip is for this layout (a tap or a
			// drag closes the menu), not for the content.
			if (behindShowing && downX >= aboveLeft) {
				return true;
			}
		} else if (action == MotionEvent.ACTION_MOVE && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			float dy = Math.abs(ev.getY() - downY);
			// A gesture that goes up or down first is left to the content (lists scroll).
			if (dy > dragHelper.getTouchSlop() && dy > Math.abs(ev.getX() - downX)) {
				verticalGesture = true;
			}
		}
		if (verticalGesture || !canDrag(downX)) {
			return false;
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && behindShowing
				&& dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && event.getX() >= aboveLeft) {
			// A tap on the content strip closes the menu.
			showAbove(true);
		}
		return true;
	}

	/**
	 * Whether a gesture starting at this x may drag the content.
	 */
	private boolean canDrag(float x) {
		if (!slidingEnabled) {
			return false;
		}
		if (behindShowing) {
			return true;
		}
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return x <= MARGIN_DIPS * getResources().getDisplayMetrics().density;
		default:
			return false;
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == getAbove() && (slidingEnabled || behindShowing);
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.max(0, Math.min(left, getBehindWidth()));
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getBehindWidth();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			aboveLeft = left;
			updateBehindVisibility();
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// The menu opens on a fling to the right or when dragged past half its width.
			boolean open = xvel > 0 || (xvel == 0 && aboveLeft > getBehindWidth() / 2);
			behindShowing = open;
			dragHelper.settleCapturedViewAt(open ? getBehindWidth() : 0, releasedChild.getTop());
			postOnAnimation(settleStep);
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_IDLE) {
				behindShowing = aboveLeft > 0;
				updateBehindVisibility();
			}
		}
	}
}
