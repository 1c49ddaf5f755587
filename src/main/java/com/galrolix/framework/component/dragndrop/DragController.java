package com.galrolix.framework.component.dragndrop;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a drag and drop inside a DragLayer, which hands it its key and touch events. A drag starts
 * with startDrag; the dragged view follows the finger and, when it is released, the drop target
 * under the finger gets the drop.
 */
public class DragController {

	public static final int DRAG_ACTION_MOVE = 0;

	/**
	 * Told when a drag starts and ends.
	 */
	public interface DragListener {
		void onDragStart(DragSource source, Object info, int dragAction);

		void onDragEnd();
	}

	private final List<DropTarget> dropTargets = new ArrayList<DropTarget>();
	private DragListener listener;

	private boolean dragging;
	private View dragView;
	private DragSource dragSource;
	private Object dragInfo;
	private float startX;
	private float startY;
	private float startAlpha;

	public void setDragListener(DragListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts dragging the view; the drag follows the touch events the DragLayer passes on next.
	 */
	public void startDrag(View view, DragSource source, Object dragInfo, int dragAction) {
		dragging = true;
		dragView = view;
		dragSource = source;
		this.dragInfo = dragInfo;
		startX = Float.NaN;
		startAlpha = view.getAlpha();
		view.setAlpha(startAlpha / 2);
		if (listener != null) {
			listener.onDragStart(source, dragInfo, dragAction);
		}
	}

	public void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	public void removeAllDropTargets() {
		dropTargets.clear();
	}

	/**
	 * Back cancels a running drag.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (dragging && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				endDrag();
			}
			return true;
		}
		return false;
	}

	/**
	 * While dragging, the DragLayer keeps the touch events from its children.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (Float.isNaN(startX)) {
				startX = ev.getRawX();
				startY = ev.getRawY();
			}
			dragView.setTranslationX(ev.getRawX() - startX);
			dragView.setTranslationY(ev.getRawY() - startY);
			break;
		case MotionEvent.ACTION_UP:
			DropTarget target = findDropTarget((int) ev.getRawX(), (int) ev.getRawY());
			if (target != null) {
				target.onDrop(dragSource, dragInfo);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * While dragging, focus does not move.
	 */
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return dragging;
	}

	private DropTarget findDropTarget(int x, int y) {
		int[] location = new int[2];
		for (DropTarget target : dropTargets) {
			if (target == dragSource || !target.isShown()) {
				continue;
			}
			target.getLocationOnScreen(location);
			if (x >= location[0] && x < location[0] + target.getWidth()
					&& y >= location[1] && y < location[1] + target.getHeight()) {
				return target;
			}
		}
		return null;
	}

	private void endDrag() {
		dragging = false;
		dragView.setTranslationX(0);
		dragView.setTranslationY(0);
		dragView.setAlpha(startAlpha);
		dragView = null;
		dragSource = null;
		dragInfo = null;
		if (listener != null) {
			listener.onDragEnd();
		}
	}
}
