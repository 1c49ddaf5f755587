package com.galrolix.framework.component;

/**
 * Colours of the tab strip of a SlidingTabLayout, by tab position.
 */
public interface ITabColorizer {

	/**
	 * Colour of the indicator under the tab at this position.
	 */
	int getIndicatorColor(int position);

	/**
	 * Colour of the divider drawn after the tab at this position.
	 */
	int getDividerColor(int position);
}
