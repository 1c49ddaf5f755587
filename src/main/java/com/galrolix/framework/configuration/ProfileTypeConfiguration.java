/*
 * Per-profile-type settings: the cell, fragment and header view classes used to show a profile,
 * type flags, search and map switches, the picto, posting options, and an ordered list of
 * ProfileTypeSection. The constructor requires a cell class and fills in derived defaults: map
 * marker color from Resources, marker picto from the picto configuration's glyph or
 * PictoCollection.PLACE, feeds enabled and no guest exclusions. Sections are added after
 * construction with addSection and found by profile type with getSectionProfilType.
 */
package com.galrolix.framework.configuration;

import android.view.View;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileTypeConfiguration {
    private Class<? extends ProfileBaseCell> profileCell;
	private Class<? extends BaseFragment<Object>> profileFragment;
	private Class<? extends BaseFragment<Object>> profileFragment2;
	private Class<? extends View> profileHeader;
	private Class<? extends View> topHeader;
	private boolean isUser;
	private boolean isFeedsEnabled;
	private boolean isGroup;
	private boolean isEvent;
	/**
	 * Not a constructor argument, so it stays false until setCategory is called.
	 */
	private boolean isCategory;
	private boolean isZone;
	private boolean isSearchIndexed;
	private boolean isResource;
	private boolean displayInSearch;
	private boolean displayMap;
	/**
	 * Not a constructor argument; stays true unless setSearchEnabled changes it.
	 */
	private boolean searchEnabled = true;
	private List<ProfileTypeSection> sections;
	private boolean displayInfoBlocTitle;
	private boolean subscribable;
	private boolean displayViewMoreButton;
	private PictoConfiguration pictoConfiguration;
	private boolean publishImage;
	private String sendPostType;
	private int mapMarkerColor;
	private String mapMarkerPicto;
	/**
	 * Null until setExcludedPostKeysOnGuest is called.
	 */
	private String[] excludedPostKeysOnGuest;

	public ProfileTypeConfiguration(Class<? extends ProfileBaseCell> cellClass,
									Class<? extends BaseFragment<Object>> fragmentClass,
									Class<? extends BaseFragment<Object>> fragmentClass2,
									Class<? extends View> profileHeader,
									Class<? extends View> topHeader,
									boolean isUser,
									boolean isGroup,
									boolean isEvent,
									boolean isZone,
									boolean isSearchIndexed,
									boolean isResource,
									boolean displayInSearch,
									boolean displayMap,
									boolean displayInfoBlocTitle,
									boolean subscribable,
									boolean displayViewMoreButton,
									PictoConfiguration pictoConfiguration,
									boolean publishImage,
									String sendPostType) throws RuntimeException
	{
		// A null cell class fails fast with a RuntimeException; every other class argument may be
		// null.
		if (cellClass == null) {
			throw new RuntimeException("profileCell cannot be null");
		}
		this.profileCell = cellClass;
		this.profileFragment = fragmentClass;
		this.profileFragment2 = fragmentClass2;
		this.profileHeader = profileHeader;
		this.topHeader = topHeader;
		this.isUser = isUser;
		this.isGroup = isGroup;
		this.isEvent = isEvent;
		this.isZone = isZone;
		this.isSearchIndexed = isSearchIndexed;
		this.isResource = isResource;
		this.displayInSearch = displayInSearch;
		this.displayMap = displayMap;
		this.sections = new ArrayList<ProfileTypeSection>();
		this.displayInfoBlocTitle = displayInfoBlocTitle;
		this.subscribable = subscribable;
		this.setDisplayViewMoreButton(displayViewMoreButton);
		this.pictoConfiguration = pictoConfiguration;
		this.publishImage = publishImage;
		this.sendPostType = sendPostType;
		this.mapMarkerColor = Resources.ColorResources.MAIN_COLOR_DARK;
		// The marker picto is fixed here, so a later setPictoConfiguration does not change it.
		// Example: a configuration with glyph "x" gives "x"; a null configuration gives
		// PictoCollection.PLACE.
		this.mapMarkerPicto = pictoConfiguration != null ? pictoConfiguration.getPictoChar() : PictoCollection.PLACE;
		this.setFeedsEnabled(true);
		this.excludedPostKeysOnGuest = null;
	}

	public void addSection(ProfileTypeSection section) {
		// No duplicate check is made. Sections keep insertion order, so if two share a profile
		// type, the lookup finds the first.
		this.getSections().add(section);
	}

	public boolean isSearchIndexed() {
		return isSearchIndexed;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public boolean isEvent() {
		return isEvent;
	}

	public boolean isCategory() {
		return this.isCategory;
	}

	public void setCategory(boolean category) {
		isCategory = category;
	}

	public boolean isZone() {
		return isZone;
	}

	public boolean isUser() {
		return isUser;
	}

	public boolean isResource() {
		return isResource;
	}

	public boolean getDisplayInSearch() {
		return displayInSearch;
	}

	public boolean getDisplayMap() {
		return displayMap;
	}

	public void setDisplayMap(boolean displayMap) {
		this.displayMap = displayMap;
	}

	public Class<? extends BaseFragment<Object>> getProfileFragment() {
		return profileFragment;
	}

	public Class<? extends BaseFragment<Object>> getProfileFragment2() {
		return profileFragment2;
	}

	public Class<? extends ProfileBaseCell> getProfileCell() {
		return profileCell;
	}

	public Class<? extends View> getProfileHeader() {
		return profileHeader;
	}
	
	/**
	 * Returns the live list, so changes made through it affect this configuration.
	 */
	public List<ProfileTypeSection> getSections() {
		return sections;
	}

	/**
	 * Linear scan that returns the first section whose profile type equals the argument, or null
	 * if none does. Sections with a null profile type never match, and neither does a null
	 * argument.
	 */
	public ProfileTypeSection getSectionProfilType(String profileType) {
		ProfileTypeSection section = null;
		Iterator<ProfileTypeSection> i = sections.iterator();
		
		while (i.hasNext()) {
			section = i.next();
			if (section.getProfileType() != null && section.getProfileType().equals(profileType)) {
				break;
			}
			
			// Reset on every miss so that running off the end returns null rather than the last
			// section scanned.
			section = null;
		}
		return section;
	}

	public Class<? extends View> getTopHeader() {
		return topHeader;
	}

	public boolean isDisplayInfoBlocTitle() {
		return displayInfoBlocTitle;
	}

	public void setDisplayInfoBlocTitle(boolean displayInfoBlocTitle) {
		this.displayInfoBlocTitle = displayInfoBlocTitle;
	}

	public boolean isSubscribable() {
		return subscribable;
	}

	public void setSubscribable(boolean subscribable) {
		this.subscribable = subscribable;
	}

	public boolean isDisplayViewMoreButton() {
		return displayViewMoreButton;
	}

	public void setDisplayViewMoreButton(boolean displayViewMoreButton) {
		this.displayViewMoreButton = displayViewMoreButton;
	}

	public PictoConfiguration getPictoConfiguration() {
		return pictoConfiguration;
	}

	public void setPictoConfiguration(PictoConfiguration pictoConfiguration) {
		this.pictoConfiguration = pictoConfiguration;
	}

	public boolean isPublishImage() {
		return publishImage;
	}

	public void setPublishImage(boolean publishImage) {
		this.publishImage = publishImage;
	}

	public String getSendPostType() {
		return sendPostType;
	}

	public void setSendPostType(String sendPostType) {
		this.sendPostType = sendPostType;
	}

	public int getMapMarkerColor() {
		return mapMarkerColor;
	}

	public void setMapMarkerColor(int mapMarkerColor) {
		this.mapMarkerColor = mapMarkerColor;
	}

	public String getMapMarkerPicto() {
		return mapMarkerPicto;
	}

	public void setMapMarkerPicto(String mapMarkerPicto) {
		this.mapMarkerPicto = mapMarkerPicto;
	}

	public boolean isFeedsEnabled() {
		return isFeedsEnabled;
	}

	public void setFeedsEnabled(boolean feedsEnabled) {
		isFeedsEnabled = feedsEnabled;
	}

	public boolean isSearchEnabled() {
		return searchEnabled;
	}

	public void setSearchEnabled(boolean searchEnabled) {
		this.searchEnabled = searchEnabled;
	}

	public String[] getExcludedPostKeysOnGuest() {
		return excludedPostKeysOnGuest;
	}

	/**
	 * Varargs: a call with no arguments stores an empty array, not null.
	 */
	public void setExcludedPostKeysOnGuest(String... excludedPostKeysOnGuest) {
		this.excludedPostKeysOnGuest = excludedPostKeysOnGuest;
	}
}
