package com.galrolix.framework.component.dragndrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Cell of a reorderable grid. It can be dragged and dropped on another cell; the listener then
 * moves the item from the dragged cell's index to the index of the cell it was dropped on.
 */
public class DragDropGridViewCell extends FrameLayout implements DragSource, DropTarget {

	/**
	 * Told when a cell is dropped on another one.
	 */
	public interface DragDropListener {
		void onDrop(int fromIndex, int toIndex);
	}

	private int cellIndex;
	private DragDropListener dragDropListener;

	public DragDropGridViewCell(Context context) {
		super(context);
	}

	public DragDropGridViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getCellIndex() {
		return cellIndex;
	}

	/**
	 * Position of the cell's item in the adapter.
	 */
	public void setCellIndex(int cellIndex) {
		this.cellIndex = cellIndex;
	}

	public void setDragDropListener(DragDropListener dragDropListener) {
		this.dragDropListener = dragDropListener;
	}

	@Override
	public void onDrop(DragSource source, Object dragInfo) {
		if (source instanceof DragDropGridViewCell && dragDropListener != null) {
			int fromIndex = ((DragDropGridViewCell) source).getCellIndex();
			if (fromIndex != cellIndex) {
				dragDropListener.onDrop(fromIndex, cellIndex);
			}
		}
	}
}
