package com.galrolix.framework.fragment;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.utils.Resources;

/**
 * News feed: the items of every profile.
 */
public class FeedsFragment extends FeedFragmentBase<Object> {

	@Override
	public void init() {
		super.init();
		initSource("v2-feed", false, false, false, isSubscribers(), null, null, null, FeedItemAdapter.FeedDatetimeType.Section, false, null, Type.FEEDS);
		setAnalyticsViewName("News");
	}

	/**
	 * True to keep only the items of the profiles the user subscribed to.
	 */
	protected boolean isSubscribers() {
		return false;
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.NEWS;
	}
}
