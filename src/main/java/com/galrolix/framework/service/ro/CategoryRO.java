package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Category of the function catalog (GET v1/myfunction/category).
 */
public class CategoryRO {

	private String name;

	private Integer orderNum;

	private List<MyFunctionRO> functionList;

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

	public List<MyFunctionRO> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(List<MyFunctionRO> functionList) {
		this.functionList = functionList;
	}

}
