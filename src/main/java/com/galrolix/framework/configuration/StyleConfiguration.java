package com.galrolix.framework.configuration;

import com.galrolix.framework.activity.BaseActivity;

/**
 * Global style settings: default action of the navigation bar's right button and the feed style.
 */
public class StyleConfiguration {

	/**
	 * The right button opens the messages by default, like the standard navigation item.
	 */
	private BaseActivity.ButtonAction defaultRightButtonAction = BaseActivity.ButtonAction.MESSAGE;
	/**
	 * Never null: feed cells read it when their class loads, possibly before the app sets its own.
	 */
	private StyleFeedConfiguration styleFeedConfiguration = new StyleFeedConfiguration();

	public BaseActivity.ButtonAction getDefaultRightButtonAction() {
		return defaultRightButtonAction;
	}

	public StyleFeedConfiguration getStyleFeedConfiguration() {
		return styleFeedConfiguration;
	}

	public void setStyleFeedConfiguration(StyleFeedConfiguration styleFeedConfiguration) {
		this.styleFeedConfiguration = styleFeedConfiguration;
	}
}
