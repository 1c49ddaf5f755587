package com.galrolix.framework.fragment;

/**
 * Page of a group profile with the feed of its discussion.
 */
public class FeedGroupFragment extends FeedProfileFragment {

	@Override
	protected void initSource() {
		initSource("v2-feed-group-" + profileId, false, true, false, false, null, null, null, getFeedTimeType(), false, null, Type.FEEDS);
	}

	public static FeedGroupFragment createFragment(Long profileId) {
		FeedGroupFragment fragment = new FeedGroupFragment();
		fragment.setParameter(profileId);
		return fragment;
	}
}
