package com.galrolix.framework.model.vo;

import com.galrolix.framework.dao.entity.ProfileEntity;

/**
 * A row of SearchAdapter: a stored profile and the text of it that matched the search, with the
 * kind of that text.
 */
public class SearchItem {

	public enum Type {
		EMAIL,
		DESCRIPTION,
		PHONE,
		COMPANY
	}

	private ProfileEntity profile;

	private String detail;

	private Type type;

	public ProfileEntity getProfile() {
		return profile;
	}

	public String getDetail() {
		return detail;
	}

	public Type getType() {
		return type;
	}
}
