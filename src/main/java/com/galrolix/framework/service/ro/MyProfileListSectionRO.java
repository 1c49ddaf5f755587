package com.galrolix.framework.service.ro;

/**
 * Section of the user's profile lists (MyProfileRO.profileSections).
 */
public class MyProfileListSectionRO {

	private String name;

	private Integer orderNum;

}
