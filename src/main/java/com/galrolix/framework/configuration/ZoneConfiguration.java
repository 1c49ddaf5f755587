package com.galrolix.framework.configuration;

/**
 * Zone (area) settings.
 */
public class ZoneConfiguration {

	/**
	 * How the navigation bar lets the user change zone: a new screen listing the zones, or a popup
	 * list.
	 */
	public enum NavActionStyle {
		NewActivity,
		PopupList
	}

	private NavActionStyle navActionStyle = NavActionStyle.NewActivity;

	public NavActionStyle getNavActionStyle() {
		return navActionStyle;
	}
}
