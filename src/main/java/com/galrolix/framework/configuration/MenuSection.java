/*
 * A menu section, extending MenuElement, that owns a mutable list of MenuItem entries. It also
 * holds a section type, a clickable flag, two custom background colors and a flag for showing
 * pictos on items. Every constructor funnels into the eight-argument one, which starts the section
 * as STATIC with an empty list and both colors at -1. loadItems does nothing here, so any section
 * can be asked to load; subclasses override it to rebuild the list.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MenuSection extends MenuElement {
	public enum MenuSectionType { DYNAMIC, STATIC }

	protected List<MenuItem> items;
	protected MenuSectionType type;
	protected boolean isClickable;
	protected int customBackgroundColor;
	protected int customBackgroundHighlightedColor;
	protected boolean showPictoItems;

	public MenuSection(String title, boolean displayOnGuest, boolean showPicto) {
		// Defaults to no badge, no picto configuration, no fragment or parameter, and not
		// clickable; the showPicto argument becomes drawPicto, not showPictoItems.
		this(title, false, displayOnGuest, null, null, null, showPicto, false);
	}

	public MenuSection(String title, boolean showBadge, boolean displayOnGuest, boolean selected, PictoConfiguration pictoConf, Class<? extends BaseFragment<?>> fragment, Object parameter) {
		// Always draws the picto and is never clickable.
		this(title, showBadge, displayOnGuest, pictoConf, fragment, parameter, true, false);
	}

	public MenuSection(String title, boolean showBadge, boolean displayOnGuest, PictoConfiguration pictoConf, Class<? extends BaseFragment<?>> fragment, Object parameter, boolean isClickable) {
		this(title, showBadge, displayOnGuest, pictoConf, fragment, parameter, true, isClickable);
	}

	public MenuSection(String title, boolean showBadge, boolean displayOnGuest, PictoConfiguration pictoConf, Class<? extends BaseFragment<?>> fragment, Object parameter, boolean drawPicto, boolean isClickable) {
		super(title, showBadge, displayOnGuest, pictoConf, fragment, parameter, drawPicto);
		this.isClickable = isClickable;
		items = new ArrayList<>();
		type = MenuSectionType.STATIC;
		// Both colors start at -1. The dynamic subclass copies customBackgroundColor onto its
		// items as their left bar color, so items get -1 unless a setter runs before loading.
		customBackgroundColor = -1;
		customBackgroundHighlightedColor = -1;
	}

    /**
     * Returns the live list, not a copy, so callers that add to it or clear it change the section
     * itself; the lock only guards reading the field.
     */
    public synchronized List<MenuItem> getItems() {
		return items;
	}

	public MenuSectionType getType() {
		return type;
	}

	public boolean isClickable() {
		return isClickable;
	}

	public void setClickable(boolean clickable) {
		this.isClickable = clickable;
	}

	public int getCustomBackgroundColor() {
		return customBackgroundColor;
	}

	public void setCustomBackgroundColor(int customBackgroundColor) {
		this.customBackgroundColor = customBackgroundColor;
	}

	public int getCustomBackgroundHighlightedColor() {
		return customBackgroundHighlightedColor;
	}

	public void setCustomBackgroundHighlightedColor(int customBackgroundHighlightedColor) {
		this.customBackgroundHighlightedColor = customBackgroundHighlightedColor;
	}

	public boolean isShowPictoItems() {
		return showPictoItems;
	}

	public void setShowPictoItems(boolean showPictoItems) {
		this.showPictoItems = showPictoItems;
	}

	/**
	 * Base sections keep whatever items were added to them; dynamic subclasses override this to
	 * rebuild the list from data.
	 */
	public void loadItems() {
	}
}
