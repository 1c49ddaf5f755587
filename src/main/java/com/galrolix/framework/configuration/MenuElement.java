package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

/**
 * Common base of every entry of the slide menu, sections and items alike: title, fragment class and
 * parameter to open, picto, badge text, selection state and guest/connected visibility.
 */
public class MenuElement {

	protected String title;
	protected boolean showBadge;
	protected boolean displayOnGuest;
	protected boolean hideIfConnected;
	protected PictoConfiguration pictoConfiguration;
	protected Class<? extends BaseFragment<?>> fragmentClass;
	protected Object parameter;
	protected boolean showPicto;
	protected boolean selected;
	/**
	 * Badge text; the menu cell reads it without a null check, so it starts empty.
	 */
	protected String infoSup = "";
	protected String analyticsViewName;
	/**
	 * -1 means no custom colour: the cells then use the shared menu colours.
	 */
	protected int customLeftBarColor = -1;

	public MenuElement(String title, boolean showBadge, boolean displayOnGuest, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showPicto) {
		this.title = title;
		this.showBadge = showBadge;
		this.displayOnGuest = displayOnGuest;
		this.pictoConfiguration = pictoConfiguration;
		this.fragmentClass = fragmentClass;
		this.parameter = parameter;
		this.showPicto = showPicto;
	}

	public String getTitle() {
		return title;
	}

	public boolean isShowBadge() {
		return showBadge;
	}

	public boolean isDisplayOnGuest() {
		return displayOnGuest;
	}

	/**
	 * When true, signed-in users do not see this element.
	 */
	public boolean isHideIfConnected() {
		return hideIfConnected;
	}

	public PictoConfiguration getPictoConfiguration() {
		return pictoConfiguration;
	}

	public Class<? extends BaseFragment<?>> getFragmentClass() {
		return fragmentClass;
	}

	public Object getParameter() {
		return parameter;
	}

	public boolean isShowPicto() {
		return showPicto;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getInfoSup() {
		return infoSup;
	}

	public void setInfoSup(String infoSup) {
		this.infoSup = infoSup;
	}

	/**
	 * Name under which the opened screen is reported to analytics; null lets the fragment use its
	 * own.
	 */
	public String getAnalyticsViewName() {
		return analyticsViewName;
	}

	public void setAnalyticsViewName(String analyticsViewName) {
		this.analyticsViewName = analyticsViewName;
	}

	public int getCustomLeftBarColor() {
		return customLeftBarColor;
	}
}
