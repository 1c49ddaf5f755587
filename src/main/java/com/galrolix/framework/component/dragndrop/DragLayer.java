package com.galrolix.framework.component.dragndrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A ViewGroup that coordinates dragging across its descendants. This must host
 * the tree of any view implementing {@link DragSource} or {@link DropTarget}</p>
 *
 * This guy also serves as a {@link DragController.DragListener}, which registers the
 * children of the grid view as drop targets while dragging.
 */
public class DragLayer extends FrameLayout implements DragController.DragListener {
	
	/**
	 * Must be set through setDragController before any key or touch event reaches this layer.
	 * Every delegating method dereferences it without a null check.
	 */
	DragController dragController;
	
	// Variables only required when adapting two panel view, for example when drag and drop over different spinner (not mandatory)
    DragDropGridView ddGridView;

    /**
     * Used to create a new DragLayer from XML.
     *
     * @param context The application's context.
     * @param attrs The attributes set containing the customization values.
     */
    public DragLayer(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    /**
     * Set the drag controller that handles the events.
     */
    public void setDragController(DragController controller) {
    	dragController = controller;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// The controller sees key events first. Normal dispatch runs only when it returns false.
    	return dragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }
    
    /**
     * Let the drag controller handle this.
     */
    @SuppressLint("ClickableViewAccessibility")
	@Override
    	public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Whether children lose the gesture is decided entirely by the controller.
    	return dragController.onInterceptTouchEvent(ev);
    }
    
    /**
     * Let the drag controller handle this.
     */
    @SuppressLint("ClickableViewAccessibility")
	@Override
    	public boolean onTouchEvent(MotionEvent ev) {
    	return dragController.onTouchEvent(ev);
    }
    
    /**
     * If the drag controller is active, it should get all the key events.
     */
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
    	return dragController.dispatchUnhandledMove(focused, direction);
    }
    
    /* ADAPTE FROM HERE FOR 2-PANELS VIEW */
    
    /* ---- BEGIN OF OPTIONNAL CODE ---- */
   public DragDropGridView getGridView() {
		return ddGridView;
	}

	public void setGridView(DragDropGridView ddGridView) {
		this.ddGridView = ddGridView;
	}
	
	/**
	 * With no grid view set, nothing is registered and drops depend on targets added elsewhere.
	 */
	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		// KEEP THIS FOR MULTIPLE VIEW OVER A SPINNER
		if (null != ddGridView) {
            // Only the grid's current children are registered, not every item in its adapter. Each
            // child must implement DropTarget or the cast throws.
            int numVisibleChildren = ddGridView.getChildCount();
            for (int i = 0; i < numVisibleChildren; i++) {
                DropTarget view = (DropTarget) ddGridView.getChildAt(i);
                dragController.addDropTarget(view);
            }
        }
	}
	
	@Override
	public void onDragEnd() {
		// Clears every drop target, including ones not added by onDragStart.
		dragController.removeAllDropTargets();
	}
	 
	/* ---- END OF OPTIONNAL CODE ---- */
}
