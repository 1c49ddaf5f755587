package com.galrolix.framework.configuration;

/**
 * Dynamic profile list section of the agenda. Unlike other dynamic sections, the menu keeps it even
 * when no item follows it.
 */
public class MenuSectionAgenda extends MenuSectionDynamicProfileList {

	public MenuSectionAgenda(String title, boolean displayOnGuest, String key) {
		super(title, displayOnGuest, key);
	}
}
