/*
 * Keeps one child view for each adapter item and lays them edge to edge from the left padding. The
 * children are rebuilt in full at the next measure whenever dataChanged is set, either by a new
 * adapter or by an observer callback. The whole view scrolls with scrollTo between 0 and
 * maxScrollX. Touches go through a GestureDetector: drags move the scroll position directly,
 * flings run a Scroller that computeScroll follows frame by frame, and taps are matched to a child
 * by x position. maxScrollX is known only after onLayout, so every clamp uses the value from the
 * last layout.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out from left to right and scrolled sideways (short lists such as album thumbnails:
 * every row view is created, none is recycled). A tap on a row reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Set by setAdapter and by the observer, and cleared by fillChildren; onMeasure rebuilds the
	 * children only while it is true.
	 */
	private boolean dataChanged = true;
	/**
	 * Rightmost scroll position from the last onLayout: content width plus paddings minus the view
	 * width, never below 0.
	 */
	private int maxScrollX;
	/**
	 * X of the last ACTION_DOWN seen in onInterceptTouchEvent; later moves are compared with it
	 * against touchSlop.
	 */
	private float downX;

	private final int touchSlop;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		dataChanged = true;
		// Stops a running fling first, or computeScroll would keep moving the new content towards
		// the old fling target.
		scroller.forceFinished(true);
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls to show the row at this position from its left edge, as far as the list allows.
	 */
	@Override
	public void setSelection(int position) {
		// The child index stands for the adapter position because fillChildren adds one child per
		// item, in order. For example, a row at left 300 with padding 10 and maxScrollX 200
		// scrolls to 200, not 290.
		if (position >= 0 && position < getChildCount()) {
			scrollTo(Math.min(getChildAt(position).getLeft() - getPaddingLeft(), maxScrollX), 0);
		}
	}

	private void fillChildren() {
		// The in-layout variants change the children without asking for another layout pass, which
		// matters because this runs inside onMeasure.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// No convertView is passed, so the adapter builds a new view for every row at
				// every rebuild.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// A row without params takes its own width and the list's height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		dataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			fillChildren();
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Clamped at 0, so paddings larger than the given height cannot give a negative size.
		int availableHeight = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
		int totalWidth = getPaddingLeft() + getPaddingRight();
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A row with no fixed width is measured unbounded, at its natural width, so the list
			// is as wide as all its rows together.
			int childWidthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			if (params.height >= 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (params.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			totalWidth += child.getMeasuredWidth();
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}

		// For example, three rows 100 wide with paddings of 8 and 8 give 316. resolveSize replaces
		// that with the spec size when the spec is exact, or when it is AT_MOST and smaller.
		setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec),
				resolveSize(maxChildHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// For example, rows ending at 620 with a right padding of 10 in a view 400 wide give 230.
		// Content narrower than the view gives 0.
		maxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
		// Pulls the scroll back when the data or the size shrinks, so no empty area is left on the
		// right.
		if (getScrollX() > maxScrollX) {
			scrollTo(maxScrollX, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A sideways move takes the gesture from the rows, so clickable rows still scroll the list.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			gestureDetector.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance counts, so a vertical drag stays with the rows or the
			// parent.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				// Keeps the parent, such as a vertical scroll container, from taking over once the
				// gesture is a sideways drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returns true for every event, so ACTION_DOWN is consumed and the rest of the gesture
		// comes here.
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// The fling bounds were fixed when it started, so the position is clamped again in
			// case a layout has since lowered maxScrollX.
			scrollTo(Math.max(0, Math.min(scroller.getCurrX(), maxScrollX)), 0);
			postInvalidate();
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Only a mostly horizontal drag claims the gesture from the parent, but the scroll
			// below is applied either way, using distanceX alone.
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// distanceX is the finger movement since the last event and is positive when the
			// finger moves left, so adding it moves the content with the finger.
			scrollTo((int) Math.max(0, Math.min(getScrollX() + distanceX, maxScrollX)), 0);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocity is negated because a finger moving right, which gives positive
			// velocity, must lower scrollX. The min and max x bound the fling to 0..maxScrollX.
			scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
			postInvalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Adding scrollX turns the touch x into child coordinates: a tap at x 50 with scrollX
			// 230 hits the row that covers 280.
			float x = e.getX() + getScrollX();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight()) {
					// The child index serves as the position and as the key for the adapter id,
					// the same mapping setSelection relies on.
					performItemClick(child, i, adapter.getItemId(i));
					break;
				}
			}
			return true;
		}
	}
}
