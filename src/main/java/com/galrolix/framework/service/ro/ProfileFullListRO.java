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

	public Boolean getDisplayFastScroll() {
		return displayFastScroll;
	}

	public Date getUpdated() {
		return updated;
	}

	public List<ProfileFullListSectionRO> getSections() {
		return sections;
	}

}
