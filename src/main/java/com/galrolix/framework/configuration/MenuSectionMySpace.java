package com.galrolix.framework.configuration;

/**
 * Clickable section of the user's personal space: a tap runs the configured notification center
 * task instead of opening a fragment.
 */
public class MenuSectionMySpace extends MenuSection {

	/**
	 * Always clickable; showBadge lets the section display the unread count.
	 */
	public MenuSectionMySpace(String title, boolean showBadge, boolean displayOnGuest, PictoConfiguration pictoConfiguration) {
		super(title, showBadge, displayOnGuest, pictoConfiguration, null, null, true, true);
	}
}
