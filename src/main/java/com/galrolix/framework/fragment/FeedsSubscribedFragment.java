/*
 * Subscribed news feed: the parent init builds the feed key from isSubscribers(), which returns
 * true here, and this init then sets the analytics name, the publish button and the navigation
 * bar.
 */
package com.galrolix.framework.fragment;

import android.view.View;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.PublishTask;

/**
 * Feed of the profiles the user subscribed to, with a publish button.
 */
public class FeedsSubscribedFragment extends FeedsFragment {

	@Override
	public void init() {
		super.init();
		// Runs after super.init(), so it replaces the "News" name set there.
		setAnalyticsViewName("News - Subscribed");
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PublishTask(getBaseActivity(), (Long) null).executeAsync(null);
			}
		};
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.FEEDS_SUBSCRIBED);
	}

	@Override
	protected boolean isSubscribers() {
		return true;
	}
}
