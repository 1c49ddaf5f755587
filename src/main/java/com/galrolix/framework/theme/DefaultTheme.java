package com.galrolix.framework.theme;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.navigation.IconObject;
import com.galrolix.framework.utils.Util;

/**
 * Icons of the navigation bar's left button: back when a fragment can be popped, menu otherwise.
 * Their characters are glyphs of the picto font.
 */
public class DefaultTheme {

	private IconObject iconObjectBack = new IconObject(Util.getAppContext().getString(R.string.picto_back));

	private IconObject iconObjectMenu = new IconObject(Util.getAppContext().getString(R.string.picto_slide_menu));

	public IconObject getIconObjectBack() {
		return iconObjectBack;
	}

	public IconObject getIconObjectMenu() {
		return iconObjectMenu;
	}
}
