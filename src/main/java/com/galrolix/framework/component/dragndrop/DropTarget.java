package com.galrolix.framework.component.dragndrop;

/**
 * A view accepting drops. DragController finds the target under the finger from its place on
 * screen, so implementations are views.
 */
public interface DropTarget {

	/**
	 * The dragged item was released over this target.
	 */
	void onDrop(DragSource source, Object dragInfo);

	void getLocationOnScreen(int[] location);

	int getWidth();

	int getHeight();

	boolean isShown();
}
