package com.galrolix.framework.component.slidinguppanel;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Layout of two children: the main view, and a panel sliding up over it from the bottom. The
 * collapsed panel shows its top panelHeight pixels; it can be expanded to cover the layout, or
 * stopped at the anchor point, by code or by dragging it.
 * <p/>
 * The slide offset runs from 0 (collapsed) to 1 (expanded); the anchor point is such an offset.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	private static final int DEFAULT_PANEL_HEIGHT_DIPS = 68;

	/**
	 * Told of the panel moves and of where it comes to rest.
	 */
	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelExpanded(View panel);

		void onPanelCollapsed(View panel);

		/** The panel rests between collapsed and expanded, normally at the anchor point. */
		void onPanelAnchored(View panel);
	}

	private final ViewDragHelper dragHelper;

	private int panelHeight;
	private float anchorPoint = 1f;
	private boolean overlayed;
	private boolean slidingEnabled = true;
	private boolean enableDragViewTouchEvents;
	private View scrollableView;
	private int scrollableViewPosition;
	private PanelSlideListener panelSlideListener;

	private float slideOffset;
	/** Offset at which the panel last came to rest, to tell when it rests somewhere new. */
	private float restOffset;

	private float downX;
	private float downY;
	private boolean touchOnPanel;
	private boolean gestureLeftToChildren;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
	}

	private View getMainView() {
		return getChildAt(0);
	}

	private View getPanel() {
		return getChildAt(1);
	}

	/** Top of the panel when collapsed, which is also the distance it slides. */
	private int getSlideRange() {
		return Math.max(0, getMeasuredHeight() - panelHeight);
	}

	private int computePanelTop(float offset) {
		return (int) (getSlideRange() * (1f - offset));
	}

	/**
	 * Height of the panel part showing while it is collapsed.
	 */
	public void setPanelHeight(int panelHeight) {
		this.panelHeight = panelHeight;
		requestLayout();
	}

	public void setAnchorPoint(float anchorPoint) {
		this.anchorPoint = anchorPoint;
	}

	/**
	 * When true the main view takes the whole layout, under the panel; otherwise it stops above
	 * the collapsed panel.
	 */
	public void setOverlayed(boolean overlayed) {
		this.overlayed = overlayed;
		requestLayout();
	}

	/**
	 * When false the panel cannot be dragged; code can still move it.
	 */
	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	/**
	 * When true the views inside the panel receive touches (taps, list scrolling); otherwise the
	 * whole panel is only a handle to drag.
	 */
	public void setEnableDragViewTouchEvents(boolean enableDragViewTouchEvents) {
		this.enableDragViewTouchEvents = enableDragViewTouchEvents;
	}

	/**
	 * Scrolling view inside the panel. While the panel is expanded, drags on it scroll it, and a
	 * downward drag moves the panel only once the list shows the given position at its top.
	 */
	public void setScrollableView(View scrollableView, int position) {
		this.scrollableView = scrollableView;
		this.scrollableViewPosition = position;
	}

	public void setPanelSlideListener(PanelSlideListener panelSlideListener) {
		this.panelSlideListener = panelSlideListener;
	}

	public void expandPane() {
		expandPane(1f);
	}

	/**
	 * Slides the panel to this slide offset.
	 */
	public void expandPane(float offset) {
		slideTo(offset);
	}

	public void collapsePane() {
		slideTo(0f);
	}

	/**
	 * True unless the panel is collapsed.
	 */
	public boolean isExpanded() {
		return slideOffset > 0f;
	}

	/**
	 * Top of the panel as a share of the layout height: 1 when the panel is out of view, 0 when it
	 * covers the layout.
	 */
	public float getCurrentSlideOffset() {
		return getHeight() == 0 ? 1f : (float) getPanel().getTop() / getHeight();
	}

	/**
	 * How far the main view is moved up with the panel. This layout never moves it, so it is 0.
	 */
	public int getCurrentParalaxOffset() {
		return 0;
	}

	private void slideTo(float offset) {
		if (getHeight() == 0) {
			// Not laid out yet: the panel is simply placed there by the first layout.
			slideOffset = offset;
			restOffset = offset;
			requestLayout();
			return;
		}
		View panel = getPanel();
		if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), computePanelTop(offset))) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int mainHeight = overlayed ? height : Math.max(0, height - panelHeight);
		getMainView().measure(widthSpec, MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));
		getPanel().measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View main = getMainView();
		main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
		View panel = getPanel();
		int top = computePanelTop(slideOffset);
		panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private boolean isUnder(View view, float x, float y) {
		return x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
	}

	private boolean isScrollableViewAtTop() {
		if (scrollableView instanceof AbsListView) {
			AbsListView list = (AbsListView) scrollableView;
			if (list.getChildCount() == 0 || list.getFirstVisiblePosition() < scrollableViewPosition) {
				return true;
			}
			return list.getFirstVisiblePosition() == scrollableViewPosition && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !scrollableView.canScrollVertically(-1);
	}

	/** Whether the touch point is on the scrollable view, in this layout's coordinates. */
	private boolean isOnScrollableView(float x, float y) {
		if (scrollableView == null || !scrollableView.isShown()) {
			return false;
		}
		int[] layoutLocation = new int[2];
		int[] viewLocation = new int[2];
		getLocationOnScreen(layoutLocation);
		scrollableView.getLocationOnScreen(viewLocation);
		float viewX = x + layoutLocation[0] - viewLocation[0];
		float viewY = y + layoutLocation[1] - viewLocation[1];
		return viewX >= 0 && viewX < scrollableView.getWidth() && viewY >= 0 && viewY < scrollableView.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchOnPanel = isUnder(getPanel(), downX, downY);
			gestureLeftToChildren = !touchOnPanel;
			if (touchOnPanel && !enableDragViewTouchEvents) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!gestureLeftToChildren && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				if (Math.abs(dx) > dragHelper.getTouchSlop() && Math.abs(dx) > Math.abs(dy)) {
					// Sideways gestures belong to the views inside the panel.
					gestureLeftToChildren = true;
				} else if (slideOffset >= 1f && isOnScrollableView(downX, downY) && Math.abs(dy) > dragHelper.getTouchSlop()
						&& (dy < 0 || !isScrollableViewAtTop())) {
					// The expanded panel cannot go up, and its list is scrolled back first.
					gestureLeftToChildren = true;
				}
			}
			break;
		default:
			break;
		}
		if (gestureLeftToChildren) {
			return false;
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slidingEnabled) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		return touchOnPanel || dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
	}

	private void dispatchRest() {
		if (slideOffset == restOffset || panelSlideListener == null) {
			restOffset = slideOffset;
			return;
		}
		restOffset = slideOffset;
		if (slideOffset <= 0f) {
			panelSlideListener.onPanelCollapsed(getPanel());
		} else if (slideOffset >= 1f) {
			panelSlideListener.onPanelExpanded(getPanel());
		} else {
			panelSlideListener.onPanelAnchored(getPanel());
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == getPanel() && slidingEnabled;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return Math.max(0, Math.min(top, getSlideRange()));
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return getSlideRange();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			int range = getSlideRange();
			slideOffset = range == 0 ? 0f : (float) (range - top) / range;
			if (panelSlideListener != null) {
				panelSlideListener.onPanelSlide(changedView, slideOffset);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Rest positions from the bottom: collapsed, the anchor point if set, expanded. A
			// fling goes to the next one in its direction, otherwise the nearest one is taken.
			float[] stops = anchorPoint > 0f && anchorPoint < 1f ? new float[] { 0f, anchorPoint, 1f } : new float[] { 0f, 1f };
			float target = stops[0];
			if (yvel < 0) {
				target = stops[stops.length - 1];
				for (float stop : stops) {
					if (stop > slideOffset) {
						target = stop;
						break;
					}
				}
			} else if (yvel > 0) {
				for (float stop : stops) {
					if (stop < slideOffset) {
						target = stop;
					}
				}
			} else {
				for (float stop : stops) {
					if (Math.abs(stop - slideOffset) < Math.abs(target - slideOffset)) {
						target = stop;
					}
				}
			}
			dragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTop(target));
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_IDLE) {
				dispatchRest();
			}
		}
	}
}
