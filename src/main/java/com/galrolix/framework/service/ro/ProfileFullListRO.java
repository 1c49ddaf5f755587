package com.galrolix.framework.service.ro;

import java.util.Date;
import java.util.List;

/**
 * Profile list with whole profiles, as delivered by the list synchronisation.
 */
public class ProfileFullListRO {

	private String key;

	private Boolean displayFastScroll;

	private Date updated;

	private List<ProfileFullListSectionRO> sections;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Boolean getDisplayFastScroll() {
		return displayFastScroll;
	}

	public void setDisplayFastScroll(Boolean displayFastScroll) {
		this.displayFastScroll = displayFastScroll;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public List<ProfileFullListSectionRO> getSections() {
		return sections;
	}

	public void setSections(List<ProfileFullListSectionRO> sections) {
		this.sections = sections;
	}

}
