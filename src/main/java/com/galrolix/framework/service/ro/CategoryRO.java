/*
 * Holds one catalog category as read from JSON: its name, its order and its functions.
 */
package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Category of the function catalog (GET v1/myfunction/category).
 */
public class CategoryRO {

	private String name;

	/**
	 * A boxed Integer, so it is null when the answer omits it.
	 */
	private Integer orderNum;

	private List<MyFunctionRO> functionList;

	public String getName() {
		return name;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public List<MyFunctionRO> getFunctionList() {
		return functionList;
	}

}
