/*
 * Named, ordered section of a profile list holding profile summaries, each item with its own order
 * number.
 */
package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Section of a ProfileListRO.
 */
public class ProfileListSectionRO {

	private String name;

	private Integer orderNum;

	private List<ProfileListItemRO> items;

	public String getName() {
		return name;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public List<ProfileListItemRO> getItems() {
		return items;
	}

}
