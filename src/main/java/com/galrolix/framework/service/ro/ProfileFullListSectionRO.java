/*
 * Named section of a full profile list with its order number and items, each a whole profile with
 * its own order in the section.
 */
package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Section of a ProfileFullListRO.
 */
public class ProfileFullListSectionRO {

	private String name;

	private Integer orderNum;

	private List<ProfileFullListItemRO> items;

	public String getName() {
		return name;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public List<ProfileFullListItemRO> getItems() {
		return items;
	}

}
