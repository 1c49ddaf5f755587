package com.galrolix.framework.service.ro;

/**
 * List of the user's profile (MyProfileRO.profileLists).
 */
public class MyProfileListRO {

	private String key;

	private String name;

}
