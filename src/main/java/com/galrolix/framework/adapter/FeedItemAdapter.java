/*
 * Adapts a FeedInfo's FeedItem list to a list view, and FeedModel picks each row's cell class.
 * Every list given to setItems passes through FeedModel's filter, including the list passed in at
 * construction, because the base constructor calls the overridden setItems. The view type is the
 * cell class's position in FeedModel's full class list. A caller may set one override class, which
 * is used for every item except section, separator, title and footer items. getView remembers the
 * item drawn at position 0 so that its separator can be hidden, and notifyDataSetChanged forgets
 * it.
 */
package com.galrolix.framework.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.adapter.cell.FeedItemTitleCell;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedItemAdapter extends GalrolixListAdapter<FeedItem> {

	public static enum FeedPostDisplayMode {
		/**
		 * A post is displayed in the center of the feed and in the middle of the screen
		 */
		DEFAULT,
		/**
		 * A post is displayed on the left of the screen (used to post article)
		 */
		ARTICLE,
		/**
		 * A post is displayed in the large feed of the screen (used to post new activity)
		 */
		NEWS
	}
	
	public static enum FeedDatetimeType {
		Header,Timeline,Section
	}
	
	/**
	 * These types keep FeedModel's cell class even when an override class is set.
	 */
	private List<FeedItem.FeedItemType> unrepleacableType;
	/**
	 * The item drawn at position 0. Rows are matched to it by reference, and a match hides the
	 * separator.
	 */
	private FeedItem firstFeedItem = null;
	private List<BaseCell<FeedItem>> feedCells = new ArrayList<BaseCell<FeedItem>>();
	/**
	 * Override cell class. When it is null, every item uses FeedModel's choice.
	 */
	private Class<? extends BaseCell<FeedItem>> feedItemBaseCellClass;
	private FeedInfo feedInfo;

	public FeedItemAdapter(BaseActivity context, FeedInfo info) {
		// The image model comes from the activity's current fragment, so a fragment must be
		// current when the adapter is created.
		super(context, info.feedItems, context.getCurrentFragment().getImageModel());
		this.feedInfo = info;
		
		unrepleacableType = new ArrayList<FeedItem.FeedItemType>();
		unrepleacableType.add(FeedItem.FeedItemType.SECTION);
		unrepleacableType.add(FeedItem.FeedItemType.SEPARATOR);
		unrepleacableType.add(FeedItem.FeedItemType.TITLE);
		unrepleacableType.add(FeedItem.FeedItemType.FOOTER);
	}	
	
	public FeedFragmentBase.Type getType() {
		return feedInfo.type;
	}
	
	public int getCount()
	{ 
		// Reports at least one row, so an empty feed still draws a row; getView returns a blank
		// View for it.
		return Math.max(1, super.getCount());
	}
	
	@Override
	public int getItemViewType(int position) {
		// With no items, the single placeholder row uses type 0.
		if(getItems() == null || getItems().isEmpty()) {
			return 0;
		}
		
		FeedItem feedItem = getItem(position);
		Class<? extends BaseCell<FeedItem>> klass = FeedModel.getInstance().getFeedCellClass(feedItem);	
		List<Class<? extends BaseCell<FeedItem>>> allFeedCell = FeedModel.getInstance().getAllFeedCellClasses();
		return allFeedCell.indexOf(klass);
	}

	@Override
	public int getViewTypeCount()  {
		int count = FeedModel.getInstance().getAllFeedCellClasses().size();
		// Never less than 1, since a list needs at least one view type and the empty placeholder
		// uses type 0.
		return Math.max(1, count);
	}

	private BaseCell<FeedItem> inflateCell(FeedItem feedItem, ViewGroup parent) throws Exception {
		Class<? extends BaseCell<FeedItem>> klass;

		// Example: with an override set, a TITLE item still gets FeedModel's title cell, while any
		// other type gets the override.
		if ( feedItemBaseCellClass != null && !unrepleacableType.contains(feedItem.getType())){
			klass = feedItemBaseCellClass;
		} else {
			klass = FeedModel.getInstance().getFeedCellClass(feedItem);
		}		

		BaseCell<FeedItem> feedItemCell = null;
		if ( klass != null ) {
			// Cell classes must declare a constructor with exactly these five parameter types. The
			// new cell is also linked back to this adapter.
			feedItemCell = klass.getDeclaredConstructor(BaseActivity.class, LayoutInflater.class, ViewGroup.class, ImageModel.class, FeedInfo.class).newInstance(context, inflater, parent, imageModel, feedInfo);
			feedItemCell.setAdapter(this);
		} else {
			//TODO Manage default cell
			Log.d("Galrolix", "Can't find cell for feed item type "+feedItem.getType());
		}
		
		return feedItemCell;
	}
	
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		Date now = new Date();
		
		if(getItems() == null || getItems().isEmpty()) {
			return new View(context);
		}
		
		FeedItem feedItem = getItem(position);
		
		// Try to reuse Cell
		BaseCell<FeedItem> feedItemCell = null;
		// Reuse depends on the recycled view's tag holding its cell; otherwise a new cell is built
		// for this item.
		if (convertView != null && convertView.getTag() != null) {
			feedItemCell = (BaseCell<FeedItem>) convertView.getTag();
		} else {
			try {
				feedItemCell = inflateCell(feedItem, parent);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed reflective build falls back to an empty View, so one bad row does not
				// stop the list.
				return new View(context);
				
			}
		}
		
		// inflateCell returns null when FeedModel has no class for the item, and that also gives
		// an empty View.
		if (feedItemCell==null)
			return new View(context);
		
		// Update Cell  with data
		feedItemCell.bind(feedItem);
		View cellView = feedItemCell.getCellView();
		
		// The record is set once and held until notifyDataSetChanged clears it, so each new data
		// set records its own first item.
		if ( firstFeedItem == null && position==0) {
			firstFeedItem = feedItem;
		}
		
		// Hide separator between publication if it's the first
		View ivSeparator = cellView.findViewById(R.id.ivSeparator);
		if (firstFeedItem == feedItem) {
			
			if (ivSeparator != null) {
				ivSeparator.setVisibility(View.GONE);
			}
		} else {
			// On other rows, only title cells have their separator made visible here; other cells
			// keep whatever their layout or bind left.
			if (feedItemCell instanceof FeedItemTitleCell) {
				if (ivSeparator != null) {
					ivSeparator.setVisibility(View.VISIBLE);
				}
			}
		}
		
		return cellView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Cleared after notifying, so the next drawing of position 0 records the new first item.
		firstFeedItem = null;
	}
	
	public void refreshData() {
		this.getContext().getCurrentFragment().refreshData();
	}
	
	@Override
	public void setItems(List<FeedItem> listFeedItem) {
		List<FeedItem> filteredFeedItems = FeedModel.getInstance().filterFeedList(listFeedItem); 
		super.setItems(filteredFeedItems);
	}
	
	public FeedDatetimeType getTimeType() {
		return feedInfo.timeType;
	}

	public void setTimeType(FeedDatetimeType timeType) {
		// Writes into the FeedInfo object, so every holder of that same FeedInfo sees the new
		// type.
		this.feedInfo.timeType = timeType;
	}
	
	public Class<? extends BaseCell<FeedItem>> getFeedItemBaseCell() {
		return feedItemBaseCellClass;
	}
	
	/**
	 * Only cells built after this call use the new class; recycled cells keep the class they were
	 * built with.
	 */
	public void setFeedItemBaseCell(Class<? extends BaseCell<FeedItem>> feedItemCellBaseClass) {
		this.feedItemBaseCellClass = feedItemCellBaseClass;
	}
}
