/*
 * Base adapter for list screens on BaseActivity. It holds an item list, a layout inflater, an
 * image model and a display mode, and subclasses read these protected fields from their own
 * getView. setItems and setDisplayMode both go through notifyDataSetChanged, which first informs
 * the platform's observers and then each registered ListAdapterListener in order of registration.
 */
package com.galrolix.framework.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

public abstract class GalrolixListAdapter<T> extends BaseAdapter {

	public static enum DisplayMode {
		/**
		 * View mode.
		 */
		DEFAULT,
		
		/**
		 * Items selection.
		 */
		MULTIPLE_CHOICE,
		
		/**
		 * Items modification.
		 */
		EDIT}
	
	protected BaseActivity context;
	protected final LayoutInflater inflater;
	protected Activity activity;
	protected View.OnClickListener onClickListener;
	protected List<T> items;
	protected ImageModel imageModel;
	protected DisplayMode displayMode = DisplayMode.DEFAULT;
	/**
	 * Duplicates are allowed, and a listener added twice is called twice per change.
	 */
	protected List<ListAdapterListener> listeners = new ArrayList<GalrolixListAdapter.ListAdapterListener>();
	
	public GalrolixListAdapter(BaseActivity context, List<T> items, ImageModel imageModel) {
		this.inflater = LayoutInflater.from(context);
		// setItems runs before context and imageModel are assigned. Any override of setItems or
		// notifyDataSetChanged therefore sees them as null during construction.
		setItems(items);
		this.context = context;
		this.imageModel = imageModel;
		this.activity = context;
	}
	
	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(DisplayMode mode)
	{
		displayMode = mode;
		// Rows are redrawn because subclasses read displayMode in getView, for example to show
		// delete buttons in EDIT mode.
		notifyDataSetChanged();
	}
	
	public List<T> getItems() {
		return items;
	}

	
	public void setItems(List<T> items) {
		// The list is kept by reference, so later changes to the caller's list appear at the next
		// redraw.
		this.items = items;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		// A null list counts as empty.
		return (this.items == null) ? 0 : items.size();
	}

	public T getItem(int position) {
		// No null or range check, so callers must pass 0 <= position < getCount().
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it moves.
		return position;
	}
	
	
	
	public BaseActivity getContext() {
		return context;
	}

	public void setContext(BaseActivity context) {
		this.context = context;
	}

	
	
	/**
	 * Allow other android viewgroup to use this adapter without BaseActivity.
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Interface used to track changes in this Adapter datas set.
	 */
	public interface ListAdapterListener
	{
		void onNotifyDatasetChanged();
	}
	
	/**
	 * Add a listener on the adapter.
	 * @param l
	 */
	public void addListAdapterListener(ListAdapterListener l)
	{
		listeners.add(l);
	}
	
	public void removeListAdapterListener(ListAdapterListener l)
	{
		listeners.remove(l);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// A listener must not add or remove listeners from inside this loop, because the list
		// would change while it is being iterated.
		for (ListAdapterListener l : listeners)
		{
			l.onNotifyDatasetChanged();
		}
	}
	
	public BaseFragment<?> getFragment()
	{
		return context.getCurrentFragment();
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is dropped here instead of being passed on to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public ImageModel getImageModel() {
		return imageModel;
	}
}
