// Stand-in for Android-PullToRefresh (served only as an apklib): a small working pull-to-refresh. A vertical
// LinearLayout holds a header (a label and a last-updated label) above the refreshable view. Dragging down
// while the view is at its top opens the header by half the drag; releasing with the header open past its
// full height starts refreshing (the header stays open and OnRefreshListener.onRefresh is called), otherwise
// it closes. onRefreshComplete() closes it. Mode.DISABLED stops pulling.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only two modes in this stub; the library's Mode also has PULL_FROM_END, BOTH and
	 * MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		DISABLED,
		PULL_FROM_START
	}

	public enum AnimationStyle {
		ROTATE,
		FLIP
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2f;
	private static final int HEADER_HEIGHT_DP = 64;

	private final T refreshableView;
	private final Header header;
	private final int headerHeight;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean dragging;
	private float initialY;
	private float initialX;

	public PullToRefreshBase(Context context) {
		this(context, null, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, null, mode);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		// The animation style is ignored in this stub, while the library uses it to choose the
		// header's loading animation.
		this(context, null, mode);
	}

	private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// In this stub the mode comes only from the constructor; the library also reads it from
		// the ptrMode attribute in attrs.
		this.mode = mode;
		headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = new Header(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very top, so that a pull may start. */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final Mode getCurrentMode() {
		return mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setPull(false);
		// The header snaps shut at once in this stub, unlike the library, which scrolls it back
		// smoothly.
		setHeaderOpening(0);
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return header;
	}

	private boolean canPull() {
		return mode != Mode.DISABLED && !refreshing && isReadyForPullStart();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dragging = false;
				initialY = event.getY();
				initialX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - initialY;
				if (!dragging && dy > touchSlop && dy > Math.abs(event.getX() - initialX) && canPull()) {
					dragging = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no child took the touch, e.g. over an empty list.
				if (!canPull()) {
					return false;
				}
				initialY = event.getY();
				initialX = event.getX();
				dragging = true;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					return false;
				}
				int opening = (int) (Math.max(0, event.getY() - initialY) / FRICTION);
				setHeaderOpening(opening);
				header.setPull(opening >= headerHeight);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!dragging) {
					return false;
				}
				dragging = false;
				if (event.getActionMasked() == MotionEvent.ACTION_UP && header.getLayoutParams().height >= headerHeight) {
					refreshing = true;
					header.setRefreshing();
					setHeaderOpening(headerHeight);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh(this);
					}
				} else {
					header.setPull(false);
					setHeaderOpening(0);
				}
				return true;
		}
		return false;
	}

	private void setHeaderOpening(int height) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		if (params.height != height) {
			params.height = height;
			header.setLayoutParams(params);
		}
	}

	/** The pull header: what to do now, and when the content was last updated. */
	private static final class Header extends LinearLayout implements ILoadingLayout {

		private final TextView label;
		private final TextView lastUpdatedLabel;

		Header(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			lastUpdatedLabel = new TextView(context);
			lastUpdatedLabel.setGravity(Gravity.CENTER);
			lastUpdatedLabel.setVisibility(GONE);
			addView(label);
			addView(lastUpdatedLabel);
			setPull(false);
		}

		void setPull(boolean farEnough) {
			// The labels here are fixed English text, unlike the library, which takes them from
			// localised string resources.
			label.setText(farEnough ? "Release to refresh…" : "Pull to refresh…");
		}

		void setRefreshing() {
			label.setText("Loading…");
		}

		@Override
		public void setLastUpdatedLabel(CharSequence text) {
			lastUpdatedLabel.setText(text);
			lastUpdatedLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
		}
	}
}
