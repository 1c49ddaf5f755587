/*
 * Profile list of summaries grouped into sections; unlike ProfileFullListRO, it lets callers set
 * its key and update date.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;
import java.util.List;

/**
 * Profile list of profile summaries (lists by key or type, events, subscribers...).
 */
public class ProfileListRO {

	private String key;

	private Boolean displayFastScroll;

	private Date updated;

	private List<ProfileListSectionRO> sections;

	public String getKey() {
		return key;
	}

	/**
	 * key and updated are the only fields with setters; displayFastScroll and sections have none.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public Boolean getDisplayFastScroll() {
		return displayFastScroll;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public List<ProfileListSectionRO> getSections() {
		return sections;
	}

}
