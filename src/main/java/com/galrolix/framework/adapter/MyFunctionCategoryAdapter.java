/*
 * Flattens a list of categories into one ListView row sequence: each category becomes a
 * non-clickable header row followed by its functions as clickable rows. The constructor builds the
 * flat items list once, and every later count, type, item lookup and view call indexes into it by
 * position. A row's view type comes from the runtime class of its item, so header views are
 * recycled only into header rows. Function views are inflated anew on each call and get their
 * picture through the ImageModel created in the constructor.
 */
package com.galrolix.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyFunctionCategory;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Provides an adapter for categories and their functions.
 * 
 */
public class MyFunctionCategoryAdapter extends BaseAdapter
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Constants 
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private final static int ITEM_VIEW_TYPE_FUNCTION = 0;
	
	/**
	 * These values are returned as view types, so they must stay within 0 to getViewTypeCount() -
	 * 1. ListView only hands a recycled view to a row of the same type.
	 */
	private final static int ITEM_VIEW_TYPE_SECTION = 1;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Members
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	private LayoutInflater inflater;
	
	private ImageModel imageModel;
	
	/**
	 * Holds MyFunctionCategory and MyFunction objects mixed together in display order. For
	 * category A with functions f1 and f2, and category B with none, it holds [A, f1, f2, B],
	 * whose types are section, function, function, section.
	 */
	private List<Object> items;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Constructor
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public MyFunctionCategoryAdapter(BaseActivity activity, List<MyFunctionCategory> categories)
	{
		inflater = LayoutInflater.from(activity);
		imageModel = new ImageModel(activity);
		
		items = new ArrayList<Object>();
		
		// A null or empty category list leaves items empty, so getCount returns 0. A category with
		// a null or empty function list still gets its header row.
		if (categories != null && !categories.isEmpty())
		{
			for (MyFunctionCategory category : categories)
			{
				items.add(category);
				
				if (category.getFunctionList() != null && !category.getFunctionList().isEmpty())
				{
					for (MyFunction function : category.getFunctionList())
					{
						items.add(function);
					}
				}
			}
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Inherited methods
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions; they stay stable because items is filled only in the
		// constructor.
		return position;
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Anything that is not a category counts as a function, and the casts in getFunction and
		// getViewFunction rely on that.
		return items.get(position) instanceof MyFunctionCategory ? ITEM_VIEW_TYPE_SECTION : ITEM_VIEW_TYPE_FUNCTION;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// Only function rows respond to clicks or selection; category header rows are disabled.
		return getItemViewType(position) == ITEM_VIEW_TYPE_FUNCTION;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Public methods
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public MyFunctionCategory getCategory(int position)
	{
		// Returns null instead of throwing when the position holds a function, so callers can
		// probe what kind of row it is.
		return getItemViewType(position) == ITEM_VIEW_TYPE_SECTION ? (MyFunctionCategory) items.get(position) : null;
	}
	
	public MyFunction getFunction(int position)
	{
		return getItemViewType(position) == ITEM_VIEW_TYPE_FUNCTION ? (MyFunction) items.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View viiew = null;
		
		// There is no default branch, because the two cases cover every value getItemViewType can
		// return.
		switch (getItemViewType(position))
		{
			case ITEM_VIEW_TYPE_SECTION:
				viiew = getViewSection(position, convertView, parent);
				break;
				
			case ITEM_VIEW_TYPE_FUNCTION:
				viiew = getViewFunction(position, convertView, parent);
				break;
		}
		
		return viiew;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Private methods
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	private View getViewSection(int position, View convertView, ViewGroup parent) 
	{
		ViewHolderSection holder;
		View view = convertView;

		// When ListView supplies convertView, it comes from a row of the same view type, so its
		// tag holds a ViewHolderSection.
		if (view == null) {
			holder = new ViewHolderSection();
			view = inflater.inflate(R.layout.my_function_section, parent, false);
			holder.tvSection = (TextView) view.findViewById(R.id.tvSection);
			view.setTag(holder);
		} else {
			holder = (ViewHolderSection) view.getTag();
		}

		MyFunctionCategory category = getCategory(position);

		holder.tvSection.setText(category.getName());

		return view;
	}

	/**
	 * Always inflates a new function view; the given convertView is not reused.
	 */
	private View getViewFunction(int position, View convertView, ViewGroup parent) 
	{
		ViewHolderFunction holder = new ViewHolderFunction();
		View view = inflater.inflate(R.layout.my_function_item, parent, false);
		LinearLayout llroot = (LinearLayout) view.findViewById(R.id.llroot);

		holder.tvFunctionName = (TextView) view.findViewById(R.id.tvFunctionName);
		holder.tvFunctionDesc = (TextView) view.findViewById(R.id.tvFunctionDesc);
		holder.wivFunction = (WebImageView) view.findViewById(R.id.wivFunction);
		holder.position = position;

		view.setTag(holder);

		MyFunction function = getFunction(position);

		holder.tvFunctionName.setText(function.getName());
		holder.tvFunctionDesc.setText(function.getDescription());
		// The picture URL is bound into the web image view through ImageModel, with the function
		// default drawable passed alongside it.
		imageModel.bind(holder.wivFunction, function.getPictureUrl(), Resources.DrawableResources.FUNCTION_DEFAULT());

		return view;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Inner classes
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	private final class ViewHolderFunction 
	{
		public TextView tvFunctionName;

		public TextView tvFunctionDesc;

		public WebImageView wivFunction;

		public int position;
	}
	
	private final class ViewHolderSection 
	{
		public TextView tvSection;
	}
}
