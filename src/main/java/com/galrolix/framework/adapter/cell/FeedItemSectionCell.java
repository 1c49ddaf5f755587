package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

/**
 * Day header of a feed grouped by sections: FeedModel inserts a SECTION item holding the formatted
 * day as its title.
 */
public class FeedItemSectionCell extends FeedItemCell {

	private TextView tvTitle;

	public FeedItemSectionCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
			ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, R.layout.feed_item_section_cell, inflater, parent, imageModel, feedInfo);
		tvTitle = (TextView) getCellView().findViewById(R.id.tvTitle);
	}

	@Override
	public void bind(FeedItem feedItem) {
		super.bind(feedItem);
		tvTitle.setText(feedItem.getTitle());
	}
}
