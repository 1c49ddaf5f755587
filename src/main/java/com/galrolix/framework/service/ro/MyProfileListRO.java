package com.galrolix.framework.service.ro;

/**
 * List of the user's profile (MyProfileRO.profileLists).
 */
public class MyProfileListRO {

	private String key;

	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
