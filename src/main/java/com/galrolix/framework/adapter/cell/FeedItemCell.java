package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

/**
 * Base of the feed rows. FeedItemAdapter builds subclasses by reflection from a constructor
 * taking (BaseActivity, LayoutInflater, ViewGroup, ImageModel, FeedInfo); subclasses call
 * super.bind first.
 */
public abstract class FeedItemCell extends BaseCell<FeedItem> {

	/** The feed shown, shared with the adapter (key, time type, paging). */
	protected FeedInfo feedInfo;

	public FeedItemCell(BaseActivity activity, int resource, LayoutInflater inflater, ViewGroup parent,
			ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, resource, inflater, parent, imageModel);
		this.feedInfo = feedInfo;
	}

	@Override
	public void bind(FeedItem feedItem) {
		setDataObject(feedItem);
	}

	/**
	 * The way dates are shown in this feed; null when the feed sets none.
	 */
	public FeedItemAdapter.FeedDatetimeType getTimeType() {
		return feedInfo.timeType;
	}

	/**
	 * True when the feed is a timeline, whose rows show only the time of day.
	 */
	public boolean isShowTimeline() {
		return getTimeType() == FeedItemAdapter.FeedDatetimeType.Timeline;
	}
}
