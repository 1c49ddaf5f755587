package com.galrolix.framework.service.ro;

/**
 * Section of the user's profile lists (MyProfileRO.profileSections).
 */
public class MyProfileListSectionRO {

	private String name;

	private Integer orderNum;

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

}
