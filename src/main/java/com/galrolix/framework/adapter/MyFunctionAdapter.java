/*
 * Shows MyFunction entries in a drag-and-drop grid, where each cell has a name, a picture and a
 * delete button. getView gives each DragDropGridViewCell its position, the shared touch listener
 * and this adapter as drop listener. onDrop then moves the dragged item in the stored list and
 * sets the flag that isReordered reports. The delete button shows only in EDIT mode and passes its
 * row's function to the listener given at construction.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.component.dragndrop.DragDropGridViewCell;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.utils.Resources;

import java.util.List;

public class MyFunctionAdapter extends GalrolixListAdapter<MyFunction> implements DragDropGridViewCell.DragDropListener {
	public interface MyFunctionAdapterListener
	{
		void onDeleteClick(MyFunction f);
	}
	
	/**
	 * May be null, and delete taps are then ignored.
	 */
	private final MyFunctionAdapterListener listener;
	/**
	 * Becomes true at the first drop; nothing in this class sets it back to false.
	 */
	private boolean reordered;
	/**
	 * Handed to each cell in getView, so a new listener reaches a cell only when that cell is next
	 * drawn.
	 */
	private View.OnTouchListener touchListener;

	public void setOnTouchListener(View.OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public boolean isReordered()
	{
		return reordered;
	}
	
	public MyFunctionAdapter(BaseActivity context, List<MyFunction> items, MyFunctionAdapterListener l, ImageModel model) {
		super(context, items, model);
		this.listener = l;
		
		reordered = false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.function_profile_item, parent, false);
			
			holder.ddgvCell = (DragDropGridViewCell) convertView.findViewById(R.id.ddgvCell);
			
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.wivFunction = (WebImageView) convertView.findViewById(R.id.wivFunction);
			holder.ibDelete = (ImageButton) convertView.findViewById(R.id.ibDelete);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every call, not only at inflation, because a recycled cell may now stand at a
		// different position.
		holder.ddgvCell.setOnTouchListener(touchListener);
		holder.ddgvCell.setCellIndex(position);
		holder.ddgvCell.setDragDropListener(this);
		
		final MyFunction function = getItem(position);
		
		holder.tvName.setText(function.getName());
		imageModel.bind(holder.wivFunction, function.getPictureUrl(), Resources.DrawableResources.FUNCTION_DEFAULT());
		if(displayMode == DisplayMode.EDIT)
		{
			holder.ibDelete.setVisibility(View.VISIBLE);
			// A new listener on each bind makes a recycled button delete its current row's
			// function.
			holder.ibDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null)
					{
						listener.onDeleteClick(function);
					}
					
				}
			});
		}
		else
		{
			holder.ibDelete.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onDrop(int startIndex, int endIndex) {
		// Example: [A,B,C,D] with startIndex 0 and endIndex 2 becomes [B,C,A,D]. A is removed
		// first, and then inserted at index 2 of the shorter list.
		MyFunction myFunction = items.get(startIndex);
		
		List<MyFunction> functions = items;
		// This edits in place the same list object passed in at construction, so that list must be
		// modifiable.
		functions.remove(startIndex);
		functions.add(endIndex, myFunction);
		
		// Passing the same list back only triggers notifyDataSetChanged, which redraws the grid in
		// the new order.
		setItems(functions);
		reordered = true;
	}
	
	private final class ViewHolder {
		public DragDropGridViewCell ddgvCell;
		public TextView tvName;
		public WebImageView wivFunction;
		public ImageButton ibDelete;
	}
}
