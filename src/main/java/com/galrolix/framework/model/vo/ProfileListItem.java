package com.galrolix.framework.model.vo;

/**
 * Profile row of a ProfileList, linked to the section it belongs to.
 */
public class ProfileListItem extends ProfileSummary implements IProfileListElement {

	private ProfileListSection section;

	public void setSection(ProfileListSection section) {
		this.section = section;
	}
}
