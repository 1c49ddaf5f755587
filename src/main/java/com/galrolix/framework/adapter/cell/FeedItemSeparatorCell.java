/*
 * Feed cell made only of the feed_item_separator_cell layout. It adds no views or bind logic of
 * its own.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;

/**
 * Gap between two publications of a feed; it shows no data.
 */
public class FeedItemSeparatorCell extends FeedItemCell {

	/**
	 * Keeps the five-argument signature that FeedItemAdapter needs to build cells by reflection.
	 */
	public FeedItemSeparatorCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
			ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, R.layout.feed_item_separator_cell, inflater, parent, imageModel, feedInfo);
	}
}
