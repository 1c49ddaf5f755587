package com.galrolix.framework.service.ro;

/**
 * Item of a full profile list: a whole profile and its order in the section.
 */
public class ProfileFullListItemRO extends ProfileRO {

	private Integer orderNum;

	public Integer getOrderNum() {
		return orderNum;
	}

}
