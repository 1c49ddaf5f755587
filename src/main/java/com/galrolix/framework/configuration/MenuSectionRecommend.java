package com.galrolix.framework.configuration;

/**
 * Clickable section that opens the "recommend the application" share flow instead of a fragment.
 */
public class MenuSectionRecommend extends MenuSection {

	/**
	 * No badge, no picto configuration; always clickable, since a tap is its whole purpose.
	 */
	public MenuSectionRecommend(String title, boolean displayOnGuest, boolean showPicto) {
		super(title, false, displayOnGuest, null, null, null, showPicto, true);
	}
}
