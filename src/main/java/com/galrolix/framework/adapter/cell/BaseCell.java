package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;

/**
 * An abstract class that must be extended to represent a cell.
 *
 * @param <T> the data object class.
 */
public abstract class BaseCell<T> {

	/** The base adapter. */
	protected BaseAdapter adapter;

	/** The activity. */
	protected BaseActivity activity;

	/** The data object. */
	private T dataObject;

	/** The cell view. */
	private View cellView;

	/** The current image model. */
	protected ImageModel imageModel;

    /** The inflater. */
    protected LayoutInflater inflater;

	/**
	 * The base cell constructor.
	 *
	 * @param activity the activity
	 * @param resource the resource id that should be inflated
	 * @param inflater the inflater
	 * @param parent the parent view
	 * @param imageModel the image model
	 */
	public BaseCell(BaseActivity activity, int resource, LayoutInflater inflater, ViewGroup parent,  ImageModel imageModel) {
		// Builds the cell view once. Subclasses look up their child views from getCellView() after
		// this constructor.
		this.activity = activity;
		// attachToRoot is false: the parent supplies layout params, but the adapter is the one
		// that adds the view.
		this.cellView = inflater.inflate(resource, parent, false);
		// The view is tagged with its cell, so a recycled view can give back its cell through
		// getTag().
		this.cellView.setTag(this);
		this.imageModel = imageModel;
        this.inflater = inflater;
	}

	/**
	 * The adapter.
	 * @return the base adapter
	 */
	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets the adapter.
	 *
	 * @param adapter the new adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		// The constructor never sets the adapter, so getAdapter() returns null until this is
		// called.
		this.adapter = adapter;
	}

	/**
	 * The activity.
	 * @return the activity
	 */
	public BaseActivity getActivity() {
		return activity;
	}

	/**
	 * The cell view.
	 * @return the cell view
	 */
	public View getCellView() {
		return cellView;
	}

	/**
	 * Generic data object passed to a cell.
	 *
	 * @return the data object
	 */
	public T getDataObject() {
		return dataObject;
	}

	/**
	 * Set the data object.
	 *
	 * @param dataObject the new data object
	 */
	public void setDataObject(T dataObject) {
		this.dataObject = dataObject;
	}

	/**
	 * Bind the data object.
	 *
	 * @param dataObject the data object.
	 */
	public abstract void bind(T dataObject);
}
