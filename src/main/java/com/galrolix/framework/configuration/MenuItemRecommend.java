package com.galrolix.framework.configuration;

/**
 * Menu item that opens the "recommend the application" share flow instead of a fragment.
 */
public class MenuItemRecommend extends MenuItem {

	public MenuItemRecommend(String title, boolean displayOnGuest, boolean showPicto) {
		super(title, false, displayOnGuest, false, null, null, null, showPicto, null);
	}
}
