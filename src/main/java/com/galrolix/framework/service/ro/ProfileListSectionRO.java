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

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public List<ProfileListItemRO> getItems() {
		return items;
	}

	public void setItems(List<ProfileListItemRO> items) {
		this.items = items;
	}

}
