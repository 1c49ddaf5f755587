package com.galrolix.framework.service.ro;

/**
 * Item of a profile list: a profile summary and its order in the section.
 */
public class ProfileListItemRO extends ProfileInfoRO {

	private Integer orderNum;

	public Integer getOrderNum() {
		return orderNum;
	}

}
