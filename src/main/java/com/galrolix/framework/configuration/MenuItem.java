package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

/**
 * Clickable entry of the slide menu, listed under a {@link MenuSection}, opening a fragment.
 */
public class MenuItem extends MenuElement {

	/**
	 * Secondary text of the item, null when none.
	 */
	protected String text;

	/**
	 * Draws its picto and has no secondary text.
	 */
	public MenuItem(String title, boolean showBadge, boolean displayOnGuest, boolean selected, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter) {
		this(title, showBadge, displayOnGuest, selected, pictoConfiguration, fragmentClass, parameter, true, null);
	}

	public MenuItem(String title, boolean showBadge, boolean displayOnGuest, boolean selected, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showPicto, String text) {
		super(title, showBadge, displayOnGuest, pictoConfiguration, fragmentClass, parameter, showPicto);
		this.selected = selected;
		this.text = text;
	}
}
