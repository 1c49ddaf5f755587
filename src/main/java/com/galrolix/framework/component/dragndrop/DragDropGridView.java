package com.galrolix.framework.component.dragndrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of DragDropGridViewCell; the DragLayer registers its cells as drop targets during a drag.
 */
public class DragDropGridView extends GridView {

	public DragDropGridView(Context context) {
		super(context);
	}

	public DragDropGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
