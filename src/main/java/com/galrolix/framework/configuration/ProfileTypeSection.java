/*
 * One section of a profile page, given its kind, title, the profile type it lists, the cell class
 * for its rows and whether parent names are shown. Fields are set only in constructors. The two
 * short constructors build PARENT sections with no profile type and CHILDREN sections of a given
 * type.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;

public class ProfileTypeSection {
	/**
	 * Only the full constructor can create PUBLIC_SUBSCRIBERS, PUBLIC_SUBSCRIBED or OWNER
	 * sections.
	 */
	public enum ProfileTypeSectionType {CHILDREN, PARENT, PUBLIC_SUBSCRIBERS, PUBLIC_SUBSCRIBED, OWNER }
	private ProfileTypeSectionType type;
	private String title;
	private String profileType;
	private Class<? extends ProfileBaseCell> profileCell;
	private boolean displayParentName;
	
	public ProfileTypeSection(ProfileTypeSectionType type, String title, String profileType, Class<? extends ProfileBaseCell> profileCellClass, boolean displayParentName) {
		this.type = type;
		this.title = title;
		this.profileType = profileType;
		this.profileCell = profileCellClass;
		this.displayParentName = displayParentName;
	}

	/**
	 * PARENT sections have a null profile type, so getSectionProfilType never returns them.
	 */
	public ProfileTypeSection(String title, Class<? extends ProfileBaseCell> parentProfileCellClass, boolean displayParentName) {
		this(ProfileTypeSectionType.PARENT, title, null, parentProfileCellClass, displayParentName);
	}

	public ProfileTypeSection(String title, String childrenProfileType, Class<? extends ProfileBaseCell> childrenProfileCellClass, boolean displayParentName) {
		this(ProfileTypeSectionType.CHILDREN, title, childrenProfileType, childrenProfileCellClass, displayParentName);
	}

	public ProfileTypeSectionType getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}
	
	public String getProfileType() {
		return profileType;
	}

	public Class<? extends ProfileBaseCell> getProfileCell() {
		return profileCell;
	}

	public boolean isDisplayParentName() {
		return displayParentName;
	}
}
